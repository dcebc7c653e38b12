/*
 * Exposes the chat back end as Kotlin calls: chatCompletions returns a cold Flow of streamed
 * records, and every other method is a suspend function that makes one request. Each suspend
 * method takes the same path: it packs its arguments into a request object, passes the matching
 * ChatApiService call to requestIO inside a lambda, runs that through handleResult, and then gives
 * the Retrofit response's code, message and body to checkResponse, whose value it returns. The
 * lazily created chatApiService is the only state shared between methods. The class keeps nothing
 * else between calls, so it enforces no call order among them.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.AiHistoryInfoRequest
import com.pelvivio.islettale.data.api.ChatAddRequest
import com.pelvivio.islettale.data.api.ChatApiService
import com.pelvivio.islettale.data.api.ChatBubbleListRequest
import com.pelvivio.islettale.data.api.ChatDetailRequest
import com.pelvivio.islettale.data.api.ChatInspireRepliesRequest
import com.pelvivio.islettale.data.api.ChatSettingsGetRequest
import com.pelvivio.islettale.data.api.ChatSettingsUpdateRequest
import com.pelvivio.islettale.data.api.ChatTtsRequest
import com.pelvivio.islettale.data.api.ClearMemoryRequest
import com.pelvivio.islettale.data.api.ExclusiveCallNameSaveRequest
import com.pelvivio.islettale.data.api.IntimacyAddRequest
import com.pelvivio.islettale.data.api.LastMessagePageRequest
import com.pelvivio.islettale.data.api.LoveRecordGenerateRequest
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.api.MultiChatHistoryRequest
import com.pelvivio.islettale.data.api.MultiChatInspireRepliesRequest
import com.pelvivio.islettale.data.api.MultiChatRoomRequest
import com.pelvivio.islettale.data.api.MultiChatSendRequest
import com.pelvivio.islettale.data.api.PersonaMaskSaveRequest
import com.pelvivio.islettale.data.api.SingleChatHistoryRequest
import com.pelvivio.islettale.data.api.SingleChatRequest
import com.pelvivio.islettale.data.api.StoryChatHistoryRequest
import com.pelvivio.islettale.data.api.StoryChatInspireRepliesRequest
import com.pelvivio.islettale.data.api.StoryChatRoomRequest
import com.pelvivio.islettale.data.api.StoryChatSendRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleItemData
import com.pelvivio.islettale.data.model.remote.chat.ChatCountData
import com.pelvivio.islettale.data.model.remote.chat.ChatPersonaMaskData
import com.pelvivio.islettale.data.model.remote.chat.ChatRecordData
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 聊天数据仓库层
 * 
 * 封装聊天相关接口请求，并对响应结果统一校验
 */
class ChatRepository : BaseRepository() {

    /**
     * Created on first access through RetrofitConfig and then reused by every method. Kotlin's
     * default lazy is synchronized, so concurrent first calls from different coroutines still
     * build one instance. Being internal, it can be reached from other code in the same module,
     * not only from this class.
     */
    internal val chatApiService by lazy { RetrofitConfig.createService<ChatApiService>(ChatApiService::class.java) }

    /**
     * Returns a cold Flow. streamChatCompletions runs only when the flow is collected, and runs again for each collector. flowOn moves
     * that upstream work to Dispatchers.IO, while the collector keeps its own context. When the
     * caller has no chatId or recordId, empty strings are passed through unchanged.
     */
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatId: String = "",
        recordId: String = "",
        chatScene: String
    ): Flow<ChatRecordData> = flow {
        // The flow builder's own collector is passed in, so streamChatCompletions emits each
        // ChatRecordData straight into this flow. Because of the flowOn below, those emissions run
        // on Dispatchers.IO. The flow completes when this call returns, and an exception thrown
        // here reaches the collector.
        streamChatCompletions(
            aiAdConfigId = aiAdConfigId,
            messages = messages,
            chatScene = chatScene,
            chatId = chatId,
            recordId = recordId,
            collector = this
        )
    }.flowOn(Dispatchers.IO)


    /** AI (单聊) 单次回复完成 — 发送消息并获取 AI 回复 */
    suspend fun singleChatCompletions(
        aiRoleId: Int,
        content: String,
        messageType: Int = 0,
        transferAmount: Double? = null,
        transferRemark: String? = null,
        operationId: String,
        resourceId: String
    ): SingleChatData {
        // A caller that omits the defaults sends messageType 0 with null transferAmount and
        // transferRemark. So only aiRoleId, content, operationId and resourceId must always be
        // supplied.
        val request = SingleChatRequest(
            operationId = operationId,
            resourceId = resourceId,
            aiRoleId = aiRoleId,
            content = content,
            messageType = messageType,
            transferAmount = transferAmount,
            transferRemark = transferRemark
        )
        // requestIO receives the service call as a lambda rather than its result, so the network
        // call runs only when requestIO invokes it. handleResult then works on what requestIO
        // returns, and that value exposes code(), message() and body().
        val response = handleResult(requestIO { chatApiService.singleChatCompletions(request) })
        // The HTTP code, message and decoded body go to checkResponse, and its value is returned.
        // The declared type here is non-null SingleChatData, unlike the nullable results of
        // getAiHistoryInfo and several other methods.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Pages by pageNum and pageSize. aiId and chatId default to empty strings, which are put into
     * the request unchanged rather than left out, so a caller giving only one of them still fills
     * both fields.
     */
    suspend fun getAiHistoryInfo(
        pageNum: Int,
        pageSize: Int,
        aiId: String = "",
        chatId: String = ""
    ): AIHistoryData? {
        val request = AiHistoryInfoRequest(
            pageNum = pageNum,
            pageSize = pageSize,
            aiId = aiId,
            chatId = chatId
        )
        val response = handleResult(requestIO { chatApiService.getAiHistoryInfo(request) })

        // The result is AIHistoryData?, so callers must handle a null page.
        return checkResponse(response.code(), response.message(), response.body())
    }


    /**
     * Same paging shape as getAiHistoryInfo, but keyed by aiRoleId. It also carries
     * openingRemarks, which has no default and must be supplied even when chatId is left empty.
     */
    suspend fun singleChatHistory(
        pageNum: Int,
        pageSize: Int,
        aiRoleId: String = "",
        chatId: String = "",
        openingRemarks: String
    ): AIHistoryData? {
        val request = SingleChatHistoryRequest(
            pageNum = pageNum,
            pageSize = pageSize,
            aiRoleId = aiRoleId,
            chatId = chatId,
            openingRemarks = openingRemarks
        )
        val response = handleResult(requestIO { chatApiService.singleChatHistory(request) })

        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun getAiAdConfig(id: String): AIDetailsData? {
        // No request wrapper is built here, unlike in the other methods. The raw id string itself
        // is handed to getAiAdConfig, so whatever the caller passes, an empty string included,
        // reaches the service call as it is.
        val request = id
        val response = handleResult(requestIO { chatApiService.getAiAdConfig(request) })

        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * The result is a nullable Boolean, so a null result has to be handled apart from false.
     */
    suspend fun exclusiveCallNameSave(
        aiId: String,
        exclusiveCallName: String
    ): Boolean? {
        val request = ExclusiveCallNameSaveRequest(
            aiId = aiId,
            exclusiveCallName = exclusiveCallName
        )
        val response = handleResult(requestIO { chatApiService.exclusiveCallNameSave(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun aiChatAdd(sceneId: String, aiId: String): ChatRoomData {
        // ChatAddRequest is built from positional arguments, so the order sceneId then aiId must
        // match its constructor. Both are Strings, so swapping them would still compile.
        val request = ChatAddRequest(sceneId, aiId)
        val response = handleResult(requestIO { chatApiService.aiChatAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    suspend fun aiIntimacyAdd(aiId: String, intimacyType: String): IntimacyAddData? {
        // intimacyType is passed through as the given String, and the returned IntimacyAddData is
        // nullable.
        val request = IntimacyAddRequest(aiId = aiId, intimacyType = intimacyType)
        val response = handleResult(requestIO { chatApiService.aiIntimacyAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    suspend fun lastMessagePage(pageNum: Int, pageSize: Int): LastRecordData {
        // Also built from positional arguments: pageNum comes before pageSize, and both are Int,
        // so the compiler would not catch a swap. Unlike the history calls, the result type is
        // non-null.
        val request = LastMessagePageRequest(pageNum, pageSize)
        val response = handleResult(requestIO { chatApiService.lastMessagePage(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
    suspend fun aiChatDetail(id: String): ChatCountData? {
        // ChatDetailRequest wraps only the id, and the returned ChatCountData is nullable.
        val request = ChatDetailRequest(id)
        val response = handleResult(requestIO { chatApiService.aiChatDetail(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Multi-role rooms address the target by targetRoleName, a String, while storyChatSend uses a
     * nullable numeric targetRoleId. Both return MultiChatSendData.
     */
    suspend fun multiChatSend(
        roomId: String,
        content: String,
        targetRoleName: String
    ): MultiChatSendData {
        val request = MultiChatSendRequest(
            roomId = roomId,
            content = content,
            targetRoleName = targetRoleName
        )
        val response = handleResult(requestIO { chatApiService.multiChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatRoom(roomId: String): MultiChatRoomData {
        val request = MultiChatRoomRequest(roomId = roomId)
        val response = handleResult(requestIO { chatApiService.multiChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun multiChatHistory(
        roomId: String,
        page: Int,
        size: Int
    ): List<MultiChatHistoryData> {
        // roomId arrives as a String, but this request needs an Int. toInt() throws
        // NumberFormatException before any request is made when roomId is not a plain decimal in
        // Int range, such as "12a" or "3000000000", while "42" becomes 42.
        val request = MultiChatHistoryRequest(
            roomId = roomId.toInt(),
            page = page,
            size = size
        )
        val response = handleResult(requestIO { chatApiService.multiChatHistory(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Story rooms keep roomId as a String, unlike multiChatHistory, which converts it.
     */
    suspend fun storyChatRoom(roomId: String): StoryChatRoomData {
        val request = StoryChatRoomRequest(roomId = roomId)
        val response = handleResult(requestIO { chatApiService.storyChatRoom(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * targetRoleId is nullable and goes into the request as given, null included.
     */
    suspend fun storyChatSend(
        roomId: String,
        content: String,
        targetRoleId: Long?
    ): MultiChatSendData {
        val request = StoryChatSendRequest(
            roomId = roomId,
            content = content,
            targetRoleId = targetRoleId
        )
        val response = handleResult(requestIO { chatApiService.storyChatSend(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Takes a single limit instead of the page and size that multiChatHistory uses.
     */
    suspend fun storyChatHistory(
        roomId: String,
        limit: Int
    ): List<StoryChatHistoryData> {
        val request = StoryChatHistoryRequest(
            roomId = roomId,
            limit = limit
        )
        val response = handleResult(requestIO { chatApiService.storyChatHistory(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Returns a List<String>, as chatInspireReplies and storyChatInspireReplies also do. The three
     * differ only in how the target is named: roomId with targetAiId here, aiAdConfigId alone, or
     * roomId with a nullable targetRoleId.
     */
    suspend fun multiChatInspireReplies(
        roomId: String,
        targetAiId: String
    ): List<String> {
        val request = MultiChatInspireRepliesRequest(
            roomId = roomId,
            targetAiId = targetAiId
        )
        val response = handleResult(requestIO { chatApiService.multiChatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun chatInspireReplies(aiAdConfigId: String): List<String> {
        val request = ChatInspireRepliesRequest(aiAdConfigId = aiAdConfigId)
        val response = handleResult(requestIO { chatApiService.chatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun storyChatInspireReplies(
        roomId: String,
        targetRoleId: Long?
    ): List<String> {
        val request = StoryChatInspireRepliesRequest(
            roomId = roomId,
            targetRoleId = targetRoleId
        )
        val response = handleResult(requestIO { chatApiService.storyChatInspireReplies(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * ttsType is "1" when the caller omits it. aiMsgId and aiAdConfigId travel with the text in a
     * single ChatTtsRequest.
     */
    suspend fun chatTts(
        aiAdConfigId: String,
        text: String,
        aiMsgId: String,
        ttsType: String = "1"
    ): ChatTtsData {
        val request = ChatTtsRequest(
            aiAdConfigId = aiAdConfigId,
            text = text,
            aiMsgId = aiMsgId,
            ttsType = ttsType
        )
        val response = handleResult(requestIO { chatApiService.chatTts(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * recordId is a Long and aiRoleId an Int. operationId and resourceId are required here, as in
     * singleChatCompletions and loveRecordGenerate, while personaMaskSave makes them optional.
     */
    suspend fun imageGenerationCreate(
        recordId: Long,
        aiRoleId: Int,
        operationId: String,
        resourceId: String
    ): ImageGenerationCreateData {
        val request = ImageGenerationCreateRequest(
            operationId = operationId,
            resourceId = resourceId,
            recordId = recordId,
            aiRoleId = aiRoleId
        )
        val response = handleResult(requestIO { chatApiService.imageGenerationCreate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 构建恋爱档案
     */
    suspend fun loveRecordGenerate(
        roleId: Int,
        operationId: String,
        resourceId: String
    ): LoveRecordGenerateData {
        // roleId is an Int here, while chatBubbleList, chatSettingsGet and the later methods take
        // Long identifiers, so callers may need to convert between them.
        val request = LoveRecordGenerateRequest(
            operationId = operationId,
            resourceId = resourceId,
            roleId = roleId
        )
        val response = handleResult(requestIO { chatApiService.loveRecordGenerate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * aiId is a Long here, unlike the String aiId used by exclusiveCallNameSave and aiIntimacyAdd.
     */
    suspend fun chatBubbleList(aiId: Long): List<ChatBubbleItemData> {
        val request = ChatBubbleListRequest(aiId = aiId)
        val response = handleResult(requestIO { chatApiService.chatBubbleList(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Reads the settings for one aiRoleId. It returns the same ChatSettingsData type that
     * chatSettingsUpdate returns.
     */
    suspend fun chatSettingsGet(aiRoleId: Long): ChatSettingsData {
        val request = ChatSettingsGetRequest(aiRoleId = aiRoleId)
        val response = handleResult(requestIO { chatApiService.chatSettingsGet(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun chatSettingsUpdate(
        aiRoleId: Long,
        voiceType: String? = null,
        voiceReplyMode: String? = null,
        backgroundMusicEnabled: Boolean? = null,
        longMemoryEnabled: Boolean? = null
    ): ChatSettingsData {
        // Only aiRoleId is required. Each setting left at its null default goes into the request
        // as null, so a caller changing one setting, for example longMemoryEnabled = false, passes
        // just that one besides aiRoleId.
        val request = ChatSettingsUpdateRequest(
            aiRoleId = aiRoleId,
            voiceType = voiceType,
            voiceReplyMode = voiceReplyMode,
            backgroundMusicEnabled = backgroundMusicEnabled,
            longMemoryEnabled = longMemoryEnabled
        )
        val response = handleResult(requestIO { chatApiService.chatSettingsUpdate(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun personaMaskSave(
        aiRoleId: Long,
        description: String,
        preference: String,
        operationId: String? = null,
        resourceId: String? = null
    ): ChatPersonaMaskData {
        // description and preference are required. operationId and resourceId default to null, so
        // a mask can be saved without them.
        val request = PersonaMaskSaveRequest(
            aiRoleId = aiRoleId,
            description = description,
            preference = preference,
            operationId = operationId,
            resourceId = resourceId
        )
        val response = handleResult(requestIO { chatApiService.personaMaskSave(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun clearMemory(aiRoleId: Long): Boolean? {
        val request = ClearMemoryRequest(aiRoleId = aiRoleId)
        val response = handleResult(requestIO { chatApiService.clearMemory(request) })
        // As with exclusiveCallNameSave, the result is a nullable Boolean, so null must be handled
        // apart from false.
        return checkResponse(response.code(), response.message(), response.body())
    }

}
