/*
 * Carries the same two nullable IDs, each left null when omitted.
 */
package com.pelvivio.islettale.data.api

data class CheckInDoubleRequest(
    val operationId: String? = null,
    val resourceId: String? = null
)
