package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/** 已绑定被邀请人 */
data class InviteUserData(
    @SerializedName("userId")
    val userId: Long = 0L,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bindTime")
    val bindTime: String? = null
)
