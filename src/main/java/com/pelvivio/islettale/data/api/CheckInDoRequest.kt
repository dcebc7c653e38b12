/*
 * Request body with two optional string IDs, both defaulting to null.
 */
package com.pelvivio.islettale.data.api

data class CheckInDoRequest(
    val operationId: String? = null,
    val resourceId: String? = null
)
