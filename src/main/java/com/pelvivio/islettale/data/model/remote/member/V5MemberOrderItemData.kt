/*
 * Gson model for one order in the member order page's records list; order, payment and refund
 * fields default to null or zero, and isPaid reads payment state by comparing status with a
 * private constant.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * 会员订单列表项
 *
 * 订单分页响应中 records[] 的元素。
 */
data class V5MemberOrderItemData(
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("statusName") val statusName: String? = null,
    @SerializedName("orderTime") val orderTime: String? = null,
    @SerializedName("payTime") val payTime: String? = null,
    @SerializedName("refundStatus") val refundStatus: Int = 0,
    @SerializedName("refundStatusName") val refundStatusName: String? = null,
    @SerializedName("refundAmount") val refundAmount: Double = 0.0,
    @SerializedName("comicRechargeUserId") val comicRechargeUserId: String? = null,
) {
    /** 是否已支付（status == 1）。 */
    val isPaid: Boolean get() = status == STATUS_PAID

    /**
     * Private, so callers check payment through isPaid instead of comparing status codes
     * themselves.
     */
    private companion object {
        /**
         * Only status 1 counts as paid; the default 0 and any other value make isPaid false.
         */
        const val STATUS_PAID = 1
    }
}
