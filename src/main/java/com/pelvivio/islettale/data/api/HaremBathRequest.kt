/*
 * Bath request keyed by a Long aiRoleId and a resource id; operationId defaults to null.
 */
package com.pelvivio.islettale.data.api

data class HaremBathRequest(
    val aiRoleId: Long,
    val resourceId: String,
    val operationId: String? = null,
)
