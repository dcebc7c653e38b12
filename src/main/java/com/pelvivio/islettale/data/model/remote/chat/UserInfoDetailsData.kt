package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * The user's details as shown on the intimacy ranking.
 */
data class UserInfoDetailsData(
    @SerializedName("userId")
    val userId: Long = 0L,
    @SerializedName("userNickname")
    val userNickname: String? = null
)
