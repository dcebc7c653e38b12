package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 活动规则 ruleConfig 扩展字段（转盘 desc / 冒险 desc / 邀请 desc）。
 * Activity rule ruleConfig extension（wheel desc / adventure desc / invite desc）.
 */
data class ActivityRuleConfigData(
    @SerializedName("wheelDescs")
    val wheelDescs: WheelDescsData? = null,

    @SerializedName("adventureDesc")
    val adventureDesc: String? = null,

    /** 邀请说明文案 / invite description */
    @SerializedName("inviteDesc")
    val inviteDesc: String? = null,
)
