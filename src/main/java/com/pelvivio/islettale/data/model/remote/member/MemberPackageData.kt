/*
 * Holds one member package as Gson reads it from a remote JSON response, with each property bound
 * by @SerializedName to the JSON key of the same spelling. Prices, durations, chat and voice
 * quotas, coin amounts, display text and audit fields sit side by side, and effectiveModules nests
 * a list of AdminEffectiveModuleItem entries.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.cpa.AdminEffectiveModuleItem

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use, leaving any key absent from the JSON at 0, 0.0, 0f or null. The nullable strings
 * and the nullable list must be null-checked before use.
 */
data class MemberPackageData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("originalPrice")
    val originalPrice: Double = 0.0,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("productTypeId")
    val productTypeId: Int = 0,
    @SerializedName("productTypeName")
    val productTypeName: String? = null,
    @SerializedName("effectiveModules")
    val effectiveModules: List<AdminEffectiveModuleItem>? = null,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("packageCode")
    val packageCode: String? = null,
    @SerializedName("chatQuota")
    val chatQuota: Int = 0,
    @SerializedName("voiceQuota")
    val voiceQuota: Int = 0,
    @SerializedName("giftCoin")
    val giftCoin: Int = 0,
    @SerializedName("coinAmount")
    val coinAmount: Int = 0,
    @SerializedName("buttonText")
    val buttonText: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("createBy")
    val createBy: String? = null,
    @SerializedName("createByNickname")
    val createByNickname: String? = null,
    @SerializedName("updateTime")
    val updateTime: String? = null,
    @SerializedName("updateBy")
    val updateBy: String? = null,
    @SerializedName("deleted")
    val deleted: Int = 0,
    @SerializedName("avgDailyPriceText")
    val avgDailyPriceText: String? = null,
    @SerializedName("avgDailyPrice")
    val avgDailyPrice: Float = 0f

)
