/*
 * Carries a member-subscription request body for Gson, with each JSON key fixed by @SerializedName
 * so renaming a property leaves the wire format unchanged.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so callers set only what they need; under Gson's default settings,
 * null strings are omitted from the JSON while unset Int fields still go out as 0.
 */
data class MemberSubscribeRequest(
    @SerializedName("memberPackageId")
    val memberPackageId: Int = 0,
    @SerializedName("deviceUserId")
    val deviceUserId: Int = 0,
    @SerializedName("accountType")
    val accountType: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("channel")
    val channel: Int = 0,
    @SerializedName("callbackUrl")
    val callbackUrl: String? = null,
    @SerializedName("appPackageName")
    val appPackageName: String? = null,
    @SerializedName("sourceType")
    val sourceType: String? = null,
    @SerializedName("currentType")
    val currentType: String? = null,
    @SerializedName("sourceChannelId")
    val sourceChannelId: String? = null,
    @SerializedName("sourceSubChannelId")
    val sourceSubChannelId: String? = null,
    @SerializedName("productCommission")
    val productCommission: String? = null,
    @SerializedName("purchaseSource")
    val purchaseSource: String? = null,
    @SerializedName("payChannel")
    val payChannel: String? = null
)
