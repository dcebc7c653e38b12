/*
 * Payment start request whose seven fields are all required, since none is nullable or has a
 * default.
 */
package com.pelvivio.islettale.data.api

data class InitiationOfPaymentsV3Request(
    val entranceCode: String,
    val priceId: Long,
    val channelId: String,
    val purchaseSource: String,
    val versionCode: String,
    val deviceUserId: Long,
    val callbackUrl: String,
)
