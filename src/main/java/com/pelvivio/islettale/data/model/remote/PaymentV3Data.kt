package com.pelvivio.islettale.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * A started payment: data is the pay payload (URL, QR content or native pay info), payWay is
 * h5, qr or native and payType the platform.
 */
data class PaymentV3Data(
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("payWay")
    val payWay: String? = null,
    @SerializedName("payType")
    val payType: String? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null
)
