/*
 * Declares the Retrofit endpoints for single-chat, multi-character chat, story chat, and their
 * supporting features: settings, bubbles, text-to-speech, intimacy values and love records. Every
 * method is a suspend function returning a Retrofit Response, so callers must check the HTTP
 * result before reading the body. All endpoints except one wrap their payload in BaseResponse. The
 * exception is chatCompletions, which is marked @Streaming and returns the raw ResponseBody for
 * the caller to read incrementally. Multi-character chat and story chat follow the same sequence:
 * open a room, load history, send a message, and request suggested replies. chatCompletions and
 * singleChatCompletions also add an X-No-Encrypt header, which is true unless the caller passes
 * false.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleItemData
import com.pelvivio.islettale.data.model.remote.chat.ChatCountData
import com.pelvivio.islettale.data.model.remote.chat.ChatPersonaMaskData
import com.pelvivio.islettale.data.model.remote.chat.ChatRoomData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.chat.ChatTtsData
import com.pelvivio.islettale.data.model.remote.chat.ImageGenerationCreateData
import com.pelvivio.islettale.data.model.remote.chat.ImageGenerationCreateRequest
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.LastRecordData
import com.pelvivio.islettale.data.model.remote.chat.LoveRecordGenerateData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatHistoryData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatRoomData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatSendData
import com.pelvivio.islettale.data.model.remote.chat.SingleChatData
import com.pelvivio.islettale.data.model.remote.square.StoryChatHistoryData
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.data.model.remote.user.AIHistoryData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * 聊天相关API接口
 */
interface ChatApiService {

    /**
     * 获取聊天设置
     */
    @POST("ai/chat/settings/get")
    suspend fun chatSettingsGet(@Body settingsRequest: ChatSettingsGetRequest): Response<BaseResponse<ChatSettingsData>>

    /**
     * 更新聊天设置
     */
    @POST("ai/chat/settings/update")
    suspend fun chatSettingsUpdate(@Body updateRequest: ChatSettingsUpdateRequest): Response<BaseResponse<ChatSettingsData>>

    /**
     * 保存专属称呼
     */
    @POST("content/aiRanking/exclusiveCallName/save")
    suspend fun exclusiveCallNameSave(@Body request: ExclusiveCallNameSaveRequest): Response<BaseResponse<Boolean>>

    /**
     * 获取AI配置详情
     */
    @GET("content/aiAdConfig/{id}")
    suspend fun getAiAdConfig(@Path("id") id: String): Response<BaseResponse<AIDetailsData>>

    /**
     * Returns AIHistoryData, the same type as singleChatHistory, so one model covers both history
     * responses.
     */
    @POST("aiChatConsumptionRecord/getAiHistoryInfo")
    suspend fun getAiHistoryInfo(@Body request: AiHistoryInfoRequest): Response<BaseResponse<AIHistoryData>>

    /**
     * Both the request and the response types come from the remote chat model package rather than
     * from this api package.
     */
    @POST("ai/image-generation/create")
    suspend fun imageGenerationCreate(
        @Body request: ImageGenerationCreateRequest
    ): Response<BaseResponse<ImageGenerationCreateData>>

    /**
     * Returns a single LastRecordData wrapper rather than a list, even though the path names a
     * page.
     */
    @POST("aiChatConsumptionRecord/lastMessage/page")
    suspend fun lastMessagePage(@Body request: LastMessagePageRequest):Response<BaseResponse<LastRecordData>>

    /**
     * Returns the saved ChatPersonaMaskData, so the caller can use the server's copy instead of
     * its own input.
     */
    @POST("ai/persona-mask/save")
    suspend fun personaMaskSave(@Body request: PersonaMaskSaveRequest): Response<BaseResponse<ChatPersonaMaskData>>

    /**
     * The result is a Boolean inside BaseResponse, so a successful HTTP response alone does not
     * show that the memory was cleared; callers must read the flag.
     */
    @POST("ai/chat/single/clearMemory")
    suspend fun clearMemory(@Body request: ClearMemoryRequest): Response<BaseResponse<Boolean>>

    /**
     * 获取单聊历史记录
     */
    @POST("ai/chat/single/history")
    suspend fun singleChatHistory(@Body recordRequest: SingleChatHistoryRequest): Response<BaseResponse<AIHistoryData>>

    /**
     * 发送聊天信息
     */
    @POST("ai/vest/chat/completions")
    @Streaming
    suspend fun chatCompletions(
        @Body request: ChatCompletionsRequest,
        @Header("X-No-Encrypt") noEncrypt: Boolean = true
    ): Response<ResponseBody>

    /**
     * 驱动回复【非流式】
     */
    @POST("ai/chat/inspireReplies")
    suspend fun chatInspireReplies(
        @Body request: ChatInspireRepliesRequest
    ): Response<BaseResponse<List<String>>>

    // ==================== 聊天气泡（基础能力 / 附属能力） ====================

    /**
     * 气泡基础图列表
     */
    @POST("v5/chat-bubble/list")
    suspend fun chatBubbleList(@Body request: ChatBubbleListRequest): Response<BaseResponse<List<ChatBubbleItemData>>>

    // ==================== 专属语音（TTS 接口） ====================

    /**
     * AI 聊天回复转语音
     */
    @POST("ai/chat/tts")
    suspend fun chatTts(@Body request: ChatTtsRequest): Response<BaseResponse<ChatTtsData>>

    // ==================== 多角色聊天 ====================
    @POST("content/multiChat/room")
    suspend fun multiChatRoom(
        @Body request: MultiChatRoomRequest
    ): Response<BaseResponse<MultiChatRoomData>>

    /**
     * Returns a list of MultiChatHistoryData, which may be empty for a room with no messages yet.
     */
    @POST("content/multiChat/history")
    suspend fun multiChatHistory(
        @Body request: MultiChatHistoryRequest
    ): Response<BaseResponse<List<MultiChatHistoryData>>>

    /**
     * Unlike chatCompletions, this call does not stream: the whole reply arrives parsed in
     * MultiChatSendData.
     */
    @POST("content/vest/multiChat/send")
    suspend fun multiChatSend(
        @Body request: MultiChatSendRequest
    ): Response<BaseResponse<MultiChatSendData>>

    /**
     * Returns candidate reply strings in the same shape as chatInspireReplies and
     * storyChatInspireReplies, so the same list handling serves all three.
     */
    @POST("content/multiChat/inspireReplies")
    suspend fun multiChatInspireReplies(
        @Body request: MultiChatInspireRepliesRequest
    ): Response<BaseResponse<List<String>>>

    // ==================== 情感档案 ====================

    /**
     * AI数值更新
     */
    @POST("content/aiIntimacy/add")
    suspend fun aiIntimacyAdd(@Body request: IntimacyAddRequest): Response<BaseResponse<IntimacyAddData>>

    /**
     * AI聊天详情【聊天详情】
     */
    @POST("content/aiChat/detail")
    suspend fun aiChatDetail(@Body request: ChatDetailRequest): Response<BaseResponse<ChatCountData>>

    /**
     * AI对话添加
     */
    @POST("content/aiChat/add")
    suspend fun aiChatAdd(@Body request: ChatAddRequest): Response<BaseResponse<ChatRoomData>>

    /**
     * 生成恋语录
     */
    @POST("v5/loveRecord/generate")
    suspend fun loveRecordGenerate(
        @Body request: LoveRecordGenerateRequest
    ): Response<BaseResponse<LoveRecordGenerateData>>

    /**
     * Non-streaming counterpart of chatCompletions: the body is parsed into
     * BaseResponse<SingleChatData>, while it sends the same X-No-Encrypt header, true by default.
     */
    @POST("v5/vest/chat/single/completions")
    suspend fun singleChatCompletions(
        @Body request: SingleChatRequest,
        @Header("X-No-Encrypt") noEncrypt: Boolean = true
    ): Response<BaseResponse<SingleChatData>>

    /**AI 广场单剧情（互动 AI） */
    @POST("content/storyChat/room")
    suspend fun storyChatRoom(@Body request: StoryChatRoomRequest): Response<BaseResponse<StoryChatRoomData>>

    /**
     * History entries use StoryChatHistoryData, not the multi-chat history type, even though the
     * rest of the story flow mirrors multi-chat.
     */
    @POST("content/storyChat/history")
    suspend fun storyChatHistory(@Body request: StoryChatHistoryRequest): Response<BaseResponse<List<StoryChatHistoryData>>>

    /**
     * Reuses MultiChatSendData as its result, so code that reads multi-chat send results also
     * reads story chat replies.
     */
    @POST("content/vest/storyChat/send")
    suspend fun storyChatSend(@Body request: StoryChatSendRequest): Response<BaseResponse<MultiChatSendData>>

    /**
     * Needs a StoryChatInspireRepliesRequest, separate from the multi-chat request type, yet
     * returns the same List<String> of suggestions.
     */
    @POST("content/storyChat/inspireReplies")
    suspend fun storyChatInspireReplies(@Body request: StoryChatInspireRepliesRequest): Response<BaseResponse<List<String>>>
}
