/*
 * Join request pairing operation and resource ids with an Int aiId.
 */
package com.pelvivio.islettale.data.api

data class HaremJoinRequest(
    val operationId: String,
    val resourceId: String,
    val aiId: Int,
)
