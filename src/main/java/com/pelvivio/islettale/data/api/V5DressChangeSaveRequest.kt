/*
 * A request payload whose four fields are all required and non-null, with aiId as an Int.
 */
package com.pelvivio.islettale.data.api

data class V5DressChangeSaveRequest(
    val aiId: Int,
    val bgUrl: String,
    val resourceId: String,
    val operationId: String,
)
