/*
 * Unlock request that pairs a string operation id with the resource to unlock.
 */
package com.pelvivio.islettale.data.api

data class HaremExpandUnlockRequest(
    val operationId: String,
    // 解锁项ID
    val resourceId: String,
)
