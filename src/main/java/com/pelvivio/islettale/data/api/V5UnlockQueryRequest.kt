/*
 * Unlock query payload; aiId and resourceId default to null when omitted.
 */
package com.pelvivio.islettale.data.api

data class V5UnlockQueryRequest(
    val requestId: String,
    val businessCode: String,
    val aiId: Long? = null,
    val resourceId: String? = null
)
