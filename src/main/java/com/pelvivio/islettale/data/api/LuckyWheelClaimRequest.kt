/*
 * Holds draw number, operation id and resource id, each nullable, default null.
 */
package com.pelvivio.islettale.data.api

data class LuckyWheelClaimRequest(
    val drawNo: String? = null,
    val operationId: String? = null,
    val resourceId: String? = null
)
