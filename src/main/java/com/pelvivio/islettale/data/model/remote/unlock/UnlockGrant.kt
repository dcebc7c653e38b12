/*
 * Identifies one unlock grant by group, operation, method code and resource.
 */
package com.pelvivio.islettale.data.model.remote.unlock

data class UnlockGrant(
    val groupId: String = "",
    val operationId: String = "",
    val methodCode: String = "",
    val resourceId: String = ""
)
