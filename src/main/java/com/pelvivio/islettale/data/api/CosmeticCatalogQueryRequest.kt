/*
 * Body for the catalog query; every filter defaults to null, so callers set only the filters they
 * need.
 */
package com.pelvivio.islettale.data.api

data class CosmeticCatalogQueryRequest(
    val categoryCode: String? = null,
    val gender: String? = null,
    val scopeType: String? = null,
    val aiId: Long? = null,
)
