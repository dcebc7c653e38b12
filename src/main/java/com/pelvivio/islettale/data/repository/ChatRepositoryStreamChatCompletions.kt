/*
 * Streams a chat completion as an extension on ChatRepository. It first drops each blacklisted
 * assistant reply from the history, along with the message just before it. It then sends a
 * streaming request through chatApiService and reads the server-sent-event body line by line. A
 * chat_record event emits a ChatRecordData with null content that carries its recordId and chatId.
 * Other data lines are parsed as completion chunks, and the first choice's delta content is
 * emitted tagged with the last seen ids. A non-stream response is read as a JSON business error
 * and thrown as an ApiException, and the reader and body are closed in a finally block.
 */
package com.pelvivio.islettale.data.repository

import android.util.Log
import com.pelvivio.islettale.data.api.ChatCompletionsRequest
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.chat.ChatRecordData
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChatRepository.streamChatCompletions(
        collector: FlowCollector<ChatRecordData>,
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatScene: String,
        chatId: String,
        recordId: String
    ) {
        // 过滤掉黑名单消息
        val safeMessages = messages.filterNotNull()
        val blacklist = setOf("好像出了一点点问题，再试一次吧", "回复次数不足")
        val removeIndices = mutableSetOf<Int>()
        for (i in safeMessages.indices) {
            val msg = safeMessages[i]
            // Example: for user, assistant (blacklisted), user, indices 0 and 1 are removed and
            // only the last user message is sent; a blacklisted reply at index 0 removes only
            // itself.
            if (msg.role == "assistant" && msg.content in blacklist) {
                removeIndices.add(i)
                if (i > 0) {
                    removeIndices.add(i - 1) // 同时移除上一条
                }
            }
        }
        // Marks are kept in a set, so an index marked twice is removed once; for consecutive
        // blacklisted replies at 1 and 2, indices 0, 1 and 2 are dropped.
        val filteredMessages = safeMessages.filterIndexed { idx, _ -> idx !in removeIndices }

        // 准备请求体
        val request = ChatCompletionsRequest(
            aiAdConfigId = aiAdConfigId,
            messages = filteredMessages,
            model = " ",
            currentStage = "",
            stream = true,
            chatScene=chatScene,
            chatId=chatId,
            recordId = recordId
        )

        // 执行请求
        val response = chatApiService.chatCompletions(request)
        if (!response.isSuccessful) {
            throw ApiException(response.code(), "请求失败: ${response.code()}")
        }

        // 检查是否为事件流
        val responseBody = response.body() ?: throw ApiException(response.code(), "响应体为空")
        val contentType = responseBody.contentType()?.toString() ?: ""
        // A missing content type becomes the empty string, so the response is then handled as a
        // non-stream body.
        if (!contentType.contains("text/event-stream")) {
            // 可能是业务错误
            val json = responseBody.string()
            responseBody.close()
            try {
                val error = org.json.JSONObject(json)
                val code = error.optInt("code", -1)
                val msg = error.optString("message", "未知业务错误")
                if (code != 200) {
                    throw ApiException(code, msg)
                }
            } catch (e: ApiException) {
                throw e
            } catch (e: Exception) {
                throw ApiException(-1, "解析业务错误响应失败: ${e.message}")
            }
        }

        // 逐行读取SSE流，解析data:并逐条发送content
        val reader = BufferedReader(InputStreamReader(responseBody.byteStream(), Charsets.UTF_8))

        try {
            var line: String?
            var eventType: String? = null
            var lastRecordId: String? = null
            var lastChatId: String? = null
            // readLine returns null at end of stream, which also ends the loop when no [DONE] line
            // arrives.
            while (reader.readLine().also { line = it } != null) {
                if (line!!.startsWith("event: ")) {
                    eventType = line.removePrefix("event: ").trim()
                    Log.d("ChatRepository", "SSE event: $eventType")
                } else if (line.startsWith("data: ")) {
                    val data = line.removePrefix("data: ").trim()
                    Log.d("ChatRepository", "SSE data: $data, event=$eventType")
                    if (data == "[DONE]") break
                    try {
                        // eventType holds the last event line seen since the previous data line or
                        // blank line.
                        if (eventType == "chat_record") {
                            val jsonObj = org.json.JSONObject(data)
                            lastRecordId = jsonObj.optString("recordId")
                            lastChatId = jsonObj.optString("chatId")
                            Log.d("ChatRepository", "chat_record解析: recordId=$lastRecordId, chatId=$lastChatId")
                            val recordData = ChatRecordData(content = null, recordId = lastRecordId, chatId = lastChatId)
                            collector.emit(recordData)
                        } else {
                            val json = org.json.JSONObject(data)
                            val choices = json.optJSONArray("choices")
                            if (choices != null && choices.length() > 0) {
                                val delta = choices.getJSONObject(0).optJSONObject("delta")
                                val content = delta?.optString("content", "") ?: ""
                                // Empty or missing delta content emits nothing.
                                if (content.isNotEmpty()) {
                                    val chatRecordData = ChatRecordData(content = content, recordId = lastRecordId, chatId = lastChatId)
                                    collector.emit(chatRecordData)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("ChatRepository", "解析SSE数据异常: $data", e)
                    }
                    // Reset so an event type applies only to the one data line that follows it.
                    eventType = null
                } else if (line.isEmpty()) {
                    eventType = null
                }
            }
        } finally {
            reader.close()
            responseBody.close()
        }
    }
