/*
 * Cold-palace request taking Int palace and role ids plus a resource id; operationId defaults to
 * null.
 */
package com.pelvivio.islettale.data.api

data class HaremColdPalaceRequest(
    val palaceId: Int,
    val aiRoleId: Int,
    val resourceId: String,
    val operationId: String? = null,
)
