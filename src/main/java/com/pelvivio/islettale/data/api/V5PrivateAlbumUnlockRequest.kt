/*
 * A request payload that picks one album by albumId for a given aiId, along with an operationId.
 */
package com.pelvivio.islettale.data.api

data class V5PrivateAlbumUnlockRequest(
    val aiId: Int,
    val albumId: Int,
    val operationId: String,
)
