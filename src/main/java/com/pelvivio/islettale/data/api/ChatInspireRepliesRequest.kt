/*
 * Body for chatInspireReplies, identifying the AI only by its aiAdConfigId.
 */
package com.pelvivio.islettale.data.api

data class ChatInspireRepliesRequest(
    val aiAdConfigId: String
)
