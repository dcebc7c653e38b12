/*
 * Holds required operation and resource ids, plus role id defaulting zero.
 */
package com.pelvivio.islettale.data.api

data class LoveRecordGenerateRequest(
    val operationId: String,
    val resourceId: String,
    val roleId: Int = 0
)
