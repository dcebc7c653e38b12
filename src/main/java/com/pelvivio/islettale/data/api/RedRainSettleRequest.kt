/*
 * Request body for settling a red rain round; every field has a default.
 */
package com.pelvivio.islettale.data.api

data class RedRainSettleRequest(
    val rainNo: String? = null,
    val comboCount: Int = 0,
    val operationId: String? = null,
    val resourceId: String? = null
)
