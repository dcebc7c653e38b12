package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * 会员订单分页请求体。
 */
data class V5MemberOrderPageRequest(
    @SerializedName("pageNum") val pageNum: Long = 1,
    @SerializedName("pageSize") val pageSize: Long = 20,
)
