/*
 * Pairs page and size with a String room id, unlike the Int roomId in MultiChatHistoryRequest.
 */
package com.pelvivio.islettale.data.api

data class MultiSceneUnlockCreateRequest(
    val roomId: String,
    val page: Int,
    val size: Int,
)
