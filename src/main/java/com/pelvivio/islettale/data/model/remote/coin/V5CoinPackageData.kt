package com.pelvivio.islettale.data.model.remote.coin

import com.google.gson.annotations.SerializedName

/**
 * 金币充值包远程数据（原价 [originalPrice]、售价 [price]，基础金币 [baseCoinAmount]，赠送金币 [giftCoinAmount]）。
 */
data class V5CoinPackageData(
    @SerializedName("packageId")
    val packageId: Long = 0,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("packageCode")
    val packageCode: String? = null,
    @SerializedName("originalPrice")
    val originalPrice: Double = 0.0,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("baseCoinAmount")
    val baseCoinAmount: Long = 0,
    @SerializedName("giftCoinAmount")
    val giftCoinAmount: Long = 0,
    @SerializedName("buyGiftEnabled")
    val buyGiftEnabled: Boolean = false,
    @SerializedName("buyGiftCoinAmount")
    val buyGiftCoinAmount: Long = 0,
    @SerializedName("buyGiftWindowSeconds")
    val buyGiftWindowSeconds: Long = 0,
    @SerializedName("retainGiftEnabled")
    val retainGiftEnabled: Boolean = false,
    @SerializedName("retainGiftCoinAmount")
    val retainGiftCoinAmount: Long = 0,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null
)
