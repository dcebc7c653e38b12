package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 冒险详情结果。
 */
data class AdventureStatusData(
    /**
     * 冒险 AI 次数上限。
     */
    @SerializedName("aiLimit")
    val aiLimit: Int = 0,

    /**
     * 是否需要进行 AI 聊天。
     */
    @SerializedName("aiRequired")
    val aiRequired: Boolean = false,

    /**
     * 冒险好友数量上限。
     */
    @SerializedName("friendLimit")
    val friendLimit: Int = 0,

    /**
     * 是否需要邀请朋友。
     */
    @SerializedName("friendRequired")
    val friendRequired: Boolean = false,

    /**
     * 好友额外加成。
     */
    @SerializedName("friendBonus")
    val friendBonus: Int = 0,

    /**
     * 冒险阶段规则列表。
     */
    @SerializedName("stages")
    val stages: List<AdventureStageRuleData> = ArrayList(),

    /**
     * 当前性别。
     */
    @SerializedName("gender")
    val gender: Int = 0,

    /**
     * 当前冒险执行信息。
     */
    @SerializedName("current")
    val current: AdventureCurrentData? = null
)
