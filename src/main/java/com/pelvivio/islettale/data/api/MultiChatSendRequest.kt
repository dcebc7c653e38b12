/*
 * Holds a room id, message content and target role name, all as strings.
 */
package com.pelvivio.islettale.data.api

data class MultiChatSendRequest(
    val roomId: String,
    val content: String,
    val targetRoleName: String,
)
