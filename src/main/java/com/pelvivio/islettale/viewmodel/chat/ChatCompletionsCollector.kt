/*
 * Receives streamed chat chunks and keeps their running state in objects owned by the caller. Each
 * chunk's content is appended to fullText, the record and chat ids are updated in their refs, and
 * the chunk is posted to the view model's chatCompletionsChunk.
 */
package com.pelvivio.islettale.viewmodel.chat

import com.pelvivio.islettale.data.model.remote.chat.ChatRecordData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 聊天消息流式回调集合器
 */
class ChatCompletionsCollector(
    private val fullText: StringBuilder,
    private val lastRecordId: Ref.ObjectRef<String?>,
    private val lastChatId: Ref.ObjectRef<String?>,
    private val viewModel: ChatViewModel
) : FlowCollector<ChatRecordData> {

    override suspend fun emit(value: ChatRecordData) {
        value.content?.let { fullText.append(it) }
        // A chunk without an id keeps the previous one: ids "r1" then null leave "r1".
        lastRecordId.element = value.recordId ?: lastRecordId.element
        lastChatId.element = value.chatId ?: lastChatId.element
        viewModel.chatCompletionsChunk.postValue(value)
    }

}
