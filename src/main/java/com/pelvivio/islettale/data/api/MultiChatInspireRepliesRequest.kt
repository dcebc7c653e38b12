/*
 * Pairs a room id string with a target AI id string.
 */
package com.pelvivio.islettale.data.api

data class MultiChatInspireRepliesRequest(
    val roomId: String,
    val targetAiId: String,
)
