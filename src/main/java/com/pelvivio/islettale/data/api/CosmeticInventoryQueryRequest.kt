/*
 * Body for the inventory query, which can be narrowed by an optional category code.
 */
package com.pelvivio.islettale.data.api

data class CosmeticInventoryQueryRequest(
    val categoryCode: String? = null,
)
