/*
 * Gson-mapped payment result holding a pay type, a pay way, an order id and a raw data string;
 * every field defaults to null.
 */
package com.pelvivio.islettale.data.model.remote

import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("payType")
    val payType: String? = null,

    @SerializedName("payWay")
    val payWay: String? = null,

    @SerializedName("orderId")
    val orderId: String? = null,

    @SerializedName("data")
    val data: String? = null
)
