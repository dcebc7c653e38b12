/*
 * A request payload carrying operationId, resourceId and an Int aiId, all non-null.
 */
package com.pelvivio.islettale.data.api

data class V5DressChangeUnlockRequest(
    val operationId: String,
    val resourceId: String,
    val aiId: Int,
)
