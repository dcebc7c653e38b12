/*
 * Request body for creating a member package order, which Gson serializes under the listed JSON
 * names.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * The caller must supply requestId, memberPackageId, entranceCode, channel and subject. The
 * optional fields default to null, and Gson leaves null fields out of the JSON unless
 * serializeNulls is enabled.
 */
data class V5CreateOrderRequest(
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("memberPackageId")
    val memberPackageId: Long,
    @SerializedName("jointTargetUserId")
    val jointTargetUserId: Long? = null,
    @SerializedName("entranceCode")
    val entranceCode: String,
    @SerializedName("channel")
    val channel: Int,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("callbackUrl")
    val callbackUrl: String? = null,
    @SerializedName("retentionInstanceId")
    val retentionInstanceId: Long? = null,
    @SerializedName("purchaseSource")
    val purchaseSource: String? = null,
    @SerializedName("thirdPartyPlatform")
    val thirdPartyPlatform: String? = null,
)
