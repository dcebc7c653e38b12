/*
 * Wraps a single room id string in an immutable data class.
 */
package com.pelvivio.islettale.data.api

data class MultiChatRoomRequest(
    val roomId: String
)
