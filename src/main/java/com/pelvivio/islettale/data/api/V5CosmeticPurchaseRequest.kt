/*
 * A request payload that pairs a cosmeticCode with a requestId; aiId is optional and defaults to
 * null.
 */
package com.pelvivio.islettale.data.api

data class V5CosmeticPurchaseRequest(
    val cosmeticCode: String,
    val requestId: String,
    val aiId: Long? = null,
)
