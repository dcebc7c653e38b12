/*
 * Wraps the one order id used when querying a payment.
 */
package com.pelvivio.islettale.data.api

data class QueryPatmentRequest(
    val orderId: String
)
