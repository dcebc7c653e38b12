package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * @param videoCount 可使用次数
 * @param duration 会话时长
 * @param memberType 会员类型
 */
data class GradesData(
    @SerializedName(value = "duration")
    val duration: Int = 0,
    @SerializedName(value = "memberType")
    val memberType: String? = null,
    @SerializedName(value = "videoCount")
    val videoCount: Int = 0,
    @SerializedName(value = "useVideoCount")
    var useVideoCount: Int = 0
)
