package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData

/**
 * 领取冒险奖励结果：领取后自带最新余额。
 * Claim result carries the latest balance.
 */
data class AdventureClaimData(
    @SerializedName("adventureNo")
    val adventureNo: String? = null,

    @SerializedName("durationHours")
    val durationHours: Int = 0,

    /** 是否已领取 / whether claimed */
    @SerializedName("alreadyClaimed")
    val alreadyClaimed: Boolean = false,

    /** 原始奖励 / base reward coin */
    @SerializedName("baseRewardCoin")
    val baseRewardCoin: Int = 0,

    /** 好友加成 coin / friend bonus coin */
    @SerializedName("friendBonusCoin")
    val friendBonusCoin: Int = 0,

    /** 实际到账 coin / actually credited coin */
    @SerializedName("rewardCoin")
    val rewardCoin: Int = 0,

    /** 是否触发双倍 / whether doubled */
    @SerializedName("doubled")
    val doubled: Boolean = false,

    /** 领取后的最新余额
     * latest balance after claim */
    @SerializedName("balance")
    val balance: CoinBalanceData? = null,
)
