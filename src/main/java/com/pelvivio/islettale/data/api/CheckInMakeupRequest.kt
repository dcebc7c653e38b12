/*
 * Adds an integer day index, 0 by default, to two nullable IDs.
 */
package com.pelvivio.islettale.data.api

data class CheckInMakeupRequest(
    val dayIndex: Int = 0,
    val operationId: String? = null,
    val resourceId: String? = null
)
