/*
 * Gson model of the current stage, with a code, a display name and a threshold kept as a string.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class CurrentStageData(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("threshold")
    val threshold: String? = null
)
