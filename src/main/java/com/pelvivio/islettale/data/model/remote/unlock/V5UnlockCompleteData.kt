/*
 * Holds an unlock completion result read through Gson, with each field bound by @SerializedName to
 * its JSON key and nullable wherever the key may be missing.
 */
package com.pelvivio.islettale.data.model.remote.unlock

import com.google.gson.annotations.SerializedName

data class V5UnlockCompleteData(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("replayed")
    val replayed: Boolean = false,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null,
    @SerializedName("attemptId")
    val attemptId: Long? = null,
    @SerializedName("authorizationId")
    val authorizationId: Long? = null,
    @SerializedName("ticketId")
    val ticketId: Long? = null,
    @SerializedName("completedAdCount")
    val completedAdCount: Int? = null,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int? = null,
    @SerializedName("remainingAdCount")
    val remainingAdCount: Int? = null,
    @SerializedName("totalCoin")
    val totalCoin: Long? = null,
    @SerializedName("walletFlowIds")
    val walletFlowIds: List<Long> = emptyList()
)
