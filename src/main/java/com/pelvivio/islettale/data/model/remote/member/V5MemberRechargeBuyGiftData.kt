package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * V5 充值页买币赠送（data.buyGift）
 */
data class V5MemberRechargeBuyGiftData(
    @SerializedName("status") val status: String? = null,
    @SerializedName("giftCoinAmount") val giftCoinAmount: Long = 0L,
    @SerializedName("paidAt") val paidAt: String? = null,
    @SerializedName("expiresAt") val expiresAt: String? = null,
    @SerializedName("remainingSeconds") val remainingSeconds: Long = 0L,
    @SerializedName("serverTime") val serverTime: String? = null
) {
    /** 状态为 ACTIVE（忽略大小写）且剩余秒数大于 0 */
    val isActive: Boolean
        get() = status.equals("ACTIVE", ignoreCase = true) && remainingSeconds > 0L
}
