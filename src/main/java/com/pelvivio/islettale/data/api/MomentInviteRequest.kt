/*
 * Request data with a numeric Long aiId; unlockGroupId stays null unless given.
 */
package com.pelvivio.islettale.data.api

data class MomentInviteRequest(
    val aiId: Long,
    val operationId: String,
    val resourceId: String,
    /** 可选 */
    val unlockGroupId: String? = null,
)
