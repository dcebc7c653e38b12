package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 当前冒险进度。
 * Current adventure progress.
 */
data class AdventureCurrentData(
    @SerializedName("adventureNo")
    val adventureNo: String? = null,

    /** 状态 / status */
    @SerializedName("status")
    val status: Int = 0,

    /** 是否可领取 / whether claimable */
    @SerializedName("claimable")
    val claimable: Boolean = false,

    @SerializedName("partners")
    val partners: List<AdventurePartnerInfoData> = ArrayList(),

    /** 配置总时长小时 / total duration (hours) */
    @SerializedName("durationHours")
    val durationHours: Int = 0,

    /** 基础奖励 / base reward coin */
    @SerializedName("rewardCoin")
    val rewardCoin: Int = 0,

    /** 总奖励 / total coin */
    @SerializedName("totalCoin")
    val totalCoin: Int = 0,

    /** 阶段视图 / stage views */
    @SerializedName("stages")
    val stages: List<AdventureStageData> = ArrayList(),

    @SerializedName("startTime")
    val startTime: String? = null,

    @SerializedName("endTime")
    val endTime: String? = null,

    /** 剩余秒 / remaining seconds */
    @SerializedName("remainingSec")
    val remainingSec: Int = 0,
)
