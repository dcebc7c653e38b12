/*
 * Body for the streaming chatCompletions call: the message list, model, scene, stage, stream flag,
 * and chat and record IDs.
 */
package com.pelvivio.islettale.data.api

data class ChatCompletionsRequest(
     val aiAdConfigId: String,
     val messages: List<MessageListRequest>,
     val model: String,
     val chatScene: String,
     val currentStage: String,
     val stream: Boolean,
     val chatId: String,
     val recordId: String
)
