/*
 * Sleep unlock request with the same three fields and types as the join request.
 */
package com.pelvivio.islettale.data.api

data class HaremSleepUnlockRequest(
    val operationId: String,
    val resourceId: String,
    val aiId: Int,
)
