/*
 * Request data for a moment comment, with parentId null unless supplied.
 */
package com.pelvivio.islettale.data.api

data class MomentCommentRequest(
    val content: String,
    val operationId: String,
    val resourceId: String,
    val parentId: Long? = null,
)
