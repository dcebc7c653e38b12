package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 邀请活动数据响应模型。
 */
data class InviteActivityData(
    @SerializedName("invitedCount")
    val invitedCount: Int = 0,
    @SerializedName("earnedCoin")
    val earnedCoin: Int = 0,
    @SerializedName("tiers")
    val tiers: List<InviteTierData> = ArrayList(),
    @SerializedName("friends")
    val friends: List<InviteUserData> = ArrayList(),
    @SerializedName("inviteDesc")
    val inviteDesc: String? = null
)
