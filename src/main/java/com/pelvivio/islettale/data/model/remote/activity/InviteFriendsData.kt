package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

//已绑定好友列表响应
data class InviteFriendsData(
    @SerializedName("invitedCount") val invitedCount: Int = 0,
    @SerializedName("friends") val friends: List<InviteUserData> = ArrayList(),
)
