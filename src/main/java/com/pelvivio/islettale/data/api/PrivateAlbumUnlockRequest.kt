/*
 * Carries the AI id, the album id and the payment order number used to unlock a private album.
 */
package com.pelvivio.islettale.data.api

data class PrivateAlbumUnlockRequest(
    val aiId: Int,
    val albumId: Int,
    /**支付单号*/
    val groupId: String
)
