/*
 * Paged request for the chat history of one aiId and chatId.
 */
package com.pelvivio.islettale.data.api

data class AiHistoryInfoRequest(val pageNum: Int, val pageSize: Int, val aiId: String, val chatId: String)
