/*
 * Carries the payment URL and order number that Gson reads from a subscribe response.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class MemberSubscribeData(
    @SerializedName("paymentUrl")
    val paymentUrl: String? = null,
    @SerializedName("orderNo")
    val orderNo: String? = null,
)
