package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * 会员套餐（单个套餐项）
 *
 * 字段说明:
 * - [packageId]: 套餐 ID
 * - [duration]: 套餐时长
 * - [price] / [originalPrice] / [averageDailyPrice]: 金额
 * - [giftCoin]: 赠送虚拟币
 * - [iconUrl]: 套餐图标 URL（可空）
 */
data class V5MemberPackageData(
    @SerializedName("packageId") val packageId: Long = 0,
    @SerializedName("packageCode") val packageCode: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("originalPrice") val originalPrice: Double = 0.0,
    @SerializedName("averageDailyPrice") val averageDailyPrice: Double = 0.0,
    @SerializedName("giftCoin") val giftCoin: Long = 0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
)
