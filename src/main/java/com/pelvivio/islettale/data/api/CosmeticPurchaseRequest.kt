/*
 * Body for buying a cosmetic; every field, including requestId, defaults to null.
 */
package com.pelvivio.islettale.data.api

data class CosmeticPurchaseRequest(
    val cosmeticCode: String? = null,
    val requestId: String? = null,
    val aiId: Long? = null,
)
