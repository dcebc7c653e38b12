/*
 * Pairs an operation ID with a resource ID; both are non-null.
 */
package com.pelvivio.islettale.data.api

data class V5UnlockOperationRequest(
    val operationId: String,
    val resourceId: String
)
