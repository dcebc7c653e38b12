/*
 * Request data with four non-null strings and no defaults, so callers must supply each one.
 */
package com.pelvivio.islettale.data.api

data class UnlockDetailAddRequest(
    val aiAdConfigId: String,
    val unlockType: String,
    val groupId: String,
    val unlockScene: String
)
