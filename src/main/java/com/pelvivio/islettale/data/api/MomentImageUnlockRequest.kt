/*
 * Carries an operationId and resourceId as the image unlock request data.
 */
package com.pelvivio.islettale.data.api

data class MomentImageUnlockRequest(
    val operationId: String,
    val resourceId: String,
)
