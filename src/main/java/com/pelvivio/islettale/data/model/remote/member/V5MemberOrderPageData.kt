package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * 会员订单分页响应
 */
data class V5MemberOrderPageData(
    @SerializedName("records") val records: List<V5MemberOrderItemData> = ArrayList(),
    @SerializedName("size") val size: Long = 0,
    @SerializedName("total") val total: Long = 0,
    @SerializedName("current") val current: Long = 0,
    @SerializedName("pages") val pages: Long = 0,
)
