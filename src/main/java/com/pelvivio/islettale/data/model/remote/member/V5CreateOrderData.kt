/*
 * Gson-mapped result of creating an order, with every field nullable and null by default so absent
 * keys stay null; the two flags sort the order by its businessType.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5CreateOrderData(
    @SerializedName("businessType")
    val businessType: String? = null,
    @SerializedName("reservationToken")
    val reservationToken: String? = null,
    @SerializedName("orderNo")
    val orderNo: String? = null,
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @SerializedName("paymentPayload")
    val paymentPayload: String? = null,
    @SerializedName("retentionOrder")
    val retentionOrder: Any? = null,
) {
    /**
     * The match ignores case, so "member" also counts; a null businessType makes both flags false
     * instead of throwing.
     */
    val isMemberOrder: Boolean
        get() = "MEMBER".equals(businessType, ignoreCase = true)

    val isCoinOrder: Boolean
        get() = "COIN".equals(businessType, ignoreCase = true)
}
