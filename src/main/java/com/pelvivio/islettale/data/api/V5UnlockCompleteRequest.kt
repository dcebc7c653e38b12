/*
 * Unlock completion payload: aiId, resourceId and groupId default to null, while method and option
 * codes are required.
 */
package com.pelvivio.islettale.data.api

data class V5UnlockCompleteRequest(
    val requestId: String,
    val operationId: String,
    val businessCode: String,
    val aiId: Long? = null,
    val resourceId: String? = null,
    val methodCode: String,
    val optionCode: String,
    val groupId: String? = null
)
