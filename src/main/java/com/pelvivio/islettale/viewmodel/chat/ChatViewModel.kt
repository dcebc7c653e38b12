/*
 * Backs the chat screens with one LiveData per server call: each public method hands a suspending
 * repository call to launchRequest, writes the returned value into its own result field, and in
 * most cases sends the failure message to errorState. Seven lazily built repositories split the
 * calls by area: chat, content, behavior logging, system, ads, user and square. The streaming
 * completion is the one method that gathers many responses into one result: it collects every
 * delta, joins the text and posts a single record to two fields. Methods are independent and can
 * be called in any order, but some share an output field, so an observer cannot tell which call
 * filled it.
 */
package com.pelvivio.islettale.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatRecordData
import com.pelvivio.islettale.data.model.remote.chat.ChatRoomData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.chat.ChatTtsData
import com.pelvivio.islettale.data.model.remote.chat.DressChangeData
import com.pelvivio.islettale.data.model.remote.chat.ImageGenerationCreateData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData
import com.pelvivio.islettale.data.model.remote.chat.LoveRecordGenerateData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatHistoryData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatRoomData
import com.pelvivio.islettale.data.model.remote.chat.MultiChatSendData
import com.pelvivio.islettale.data.model.remote.chat.OpenVIPData
import com.pelvivio.islettale.data.model.remote.chat.SingleChatData
import com.pelvivio.islettale.data.model.remote.chat.VIPConfigData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleCreateData
import com.pelvivio.islettale.data.model.remote.square.StoryChatHistoryData
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.user.AIHistoryData
import com.pelvivio.islettale.data.repository.AdRepository
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UserRepository

/**
 * 聊天ViewModel
 */
class ChatViewModel : BaseViewModel() {

    /**
     * Each repository is built on first access and then reused for the life of this ViewModel, so
     * a screen that calls only chat methods never constructs the ad, user or square repositories.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val adRepository by lazy { AdRepository() }
    private val userRepository by lazy { UserRepository() }
    private val squareRepository by lazy { SquareRepository() }

    // --- 聊天流式 ---
    val chatCompletionsChunk = MutableLiveData<ChatRecordData>()
    /**
     * Gets the same record as finalChatRecord once a stream has finished, because chatCompletions
     * posts to both, so observers of either see the joined text and never a partial chunk.
     */
    val chatCompletionsFullResult = MutableLiveData<ChatRecordData>()
    /**
     * Filled with postValue, unlike most fields here, so it can be set from whatever thread
     * launchRequest runs the block on.
     */
    val singleChatResult = MutableLiveData<SingleChatData>()
    val finalChatRecord = MutableLiveData<ChatRecordData>()

    // --- 解锁 ---
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()

    // --- 历史消息 ---
    val getAiHistoryInfoResult = MutableLiveData<AIHistoryData>()

    // --- 打点 ---
    val behaviorAddResult = MutableLiveData<String>()

    // --- AI 配置 ---
    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()
    /**
     * Set only by customRoleList on success. A failure goes to customRoleListError instead of
     * errorState, so a screen that observes only errorState will not see failures of this call.
     */
    val customRoleListResult = MutableLiveData<List<CustomRoleCreateData>>()
    val customRoleListError = MutableLiveData<String>()
    /**
     * 获取自定义角色列表
     */
    fun customRoleList() {
        // Assigning value directly requires the block to run on the main thread, because LiveData
        // rejects setValue from other threads. This holds for every launchRequest body here that
        // uses .value.
        launchRequest(
            { customRoleListResult.value = squareRepository.customRoleList() },
            onError = { customRoleListError.value = it }
        )
    }

    // --- 聊天系统 ((公开))共用接口 ---
    val exclusiveCallNameSaveResult = MutableLiveData<Boolean>()
    val aiChatAddResult = MutableLiveData<ChatRoomData>()
    val aiIntimacyAddResult = MutableLiveData<IntimacyAddData>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    val aiVipGradeListResult = MutableLiveData<VIPConfigData>()
    val aiVipAddResult = MutableLiveData<OpenVIPData>()

    val addMemberCountResult = MutableLiveData<Boolean>()
    /**
     * Typed as IntimacyAddData, the same type that aiIntimacyAddResult carries, but it is filled
     * by userRepository.getUndoneCount.
     */
    val getUndoneCountResult = MutableLiveData<IntimacyAddData>()
    /**
     * The chat mode unlock, save and get calls each have their own field, although all three carry
     * ChatModeUnlockData, so an observer can tell which request answered.
     */
    val chatModeUnlockResult = MutableLiveData<ChatModeUnlockData>()
    val chatModeSaveResult = MutableLiveData<ChatModeUnlockData>()
    val chatModeGetResult = MutableLiveData<ChatModeUnlockData>()
    val chatSettingsResult = MutableLiveData<ChatSettingsData>()
    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()
    // --- 换装 ---
    val dressChangeUnlockResult = MutableLiveData<Boolean>()
    /**
     * Holds only the repository's answer. Failures of the same call go to dressChangeSaveError and
     * errorState and never reach this field.
     */
    val dressChangeSaveResult = MutableLiveData<Boolean>()
    // --- 换装保存错误 ---
    val dressChangeSaveError = MutableLiveData<String?>()
    val dressChangeGetResult = MutableLiveData<DressChangeData>()
    // --- 心动值 ---
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostByAdData>()
    // --- 后宫 ---
    val haremJoinResult = MutableLiveData<Boolean>()

    // --- 多人聊天 ---
    val multiChatSendResult = MutableLiveData<MultiChatSendData>()
    val multiChatRoomResult = MutableLiveData<MultiChatRoomData>()
    val multiChatHistoryResult = MutableLiveData<List<MultiChatHistoryData>>()

    // --- 剧情聊天 ---
    val storyChatRoomResult = MutableLiveData<StoryChatRoomData>()
    val storyChatSendResult = MutableLiveData<MultiChatSendData>()
    val storyChatHistoryResult = MutableLiveData<List<StoryChatHistoryData>>()

    // --- 启发回复 ---
    val multiChatInspireRepliesResult = MutableLiveData<List<String>>()
    /**
     * Kept apart from the multi-chat and story suggestions, so a result from one kind of chat
     * never reaches another kind's observer.
     */
    val chatInspireRepliesResult = MutableLiveData<List<String>>()
    val storyChatInspireRepliesResult = MutableLiveData<List<String>>()

    // --- 角色详情 ---
    val characterDetailResult = MutableLiveData<CharacterDetailData>()

    // --- 恋爱记录生成 ---
    val loveRecordGenerateResult = MutableLiveData<LoveRecordGenerateData>()

    // --- 检查是否已加入后宫 ---
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()

    // --- 拓展后宫数据 ---
    val haremExpandResult = MutableLiveData<HaremExpandData>()

    // --- 聊天语音合成 ---
    val chatTtsResult = MutableLiveData<ChatTtsData>()

    // --- 聊天配图生成 ---
    val imageGenerationCreateResult = MutableLiveData<ImageGenerationCreateData>()

    // --- 礼物列表 ---
    val giftConfigListResult = MutableLiveData<GiftConfigData>()

    /** 流式聊天补全（返回完整结果，使用最终文本和通知字段） */
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest>
    ) {
        // Drops every message whose content is empty or only whitespace, and every message with
        // role "details", before anything is sent. For example, user "hi", assistant "  " and
        // details "card" leave only user "hi". The filtered list is a new list, so adding or
        // removing items in the caller's list afterwards does not change what is sent.
        val filteredMessages = messages
            .filterNotNull()
            .filter { it.content.isNotBlank() && it.role != "details" }

        // The builder and the two id holders are local to this block, so two overlapping calls
        // each build their own reply and never mix chunks.
        launchRequest({
            val fullContent = StringBuilder()
            var recordIdFromStream: String? = null
            var chatIdFromStream: String? = null
            // collect suspends until the stream completes, and chatScene is fixed to "normal" for
            // this method. If the stream throws, the code after collect never runs and no result
            // is posted.
            chatRepository.chatCompletions(
                aiAdConfigId = aiAdConfigId,
                messages = filteredMessages,
                chatScene = "normal"
            ).collect { delta ->
                if (!delta.content.isNullOrEmpty()) {
                    // Only deltas that carry content add to the reply; the chat_record delta
                    // (ids only) adds nothing. For example, deltas "Hi" and " there" give "Hi there".
                    fullContent.append(delta.content)
                }
                // The last non-empty record id seen in the stream wins. A later delta with a null
                // or empty id never clears a value taken from an earlier one.
                if (!delta.recordId.isNullOrEmpty()) {
                    recordIdFromStream = delta.recordId
                }
                // Same rule as the record id: the last non-empty chatId wins, and null or empty
                // ones are ignored.
                if (!delta.chatId.isNullOrEmpty()) {
                    chatIdFromStream = delta.chatId
                }
            }
            // This is built only after collect returns, so it holds the full concatenated text,
            // not a single chunk. If no delta ever carried a record id or chat id, those fields
            // stay null.
            val finalData = ChatRecordData(
                fullContent.toString(),
                recordId = recordIdFromStream,
                chatId = chatIdFromStream
            )
            // postValue can be called from any thread and delivers later on the main thread, so
            // observers see the record after this block returns rather than at once. Both fields
            // get the same object, with identical content and ids.
            chatCompletionsFullResult.postValue(finalData)
            finalChatRecord.postValue(finalData)
        },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 单聊
     * @param aiRoleId AI角色ID
     * @param content 用户消息内容
     * @param messageType 消息类型
     * @param transferAmount 转账金额 可空
     * @param transferRemark 转账备注 可空
     * @param operationId  通过广告获取的唯一标识
     * @param resourceId 广告资源位ID
     */
    fun singleChatCompletions(
        aiRoleId: Int,
        content: String,
        messageType: Int = 0,
        transferAmount: Double? = null,
        transferRemark: String? = null,
        operationId: String,
        resourceId: String
    ) {
        // Passes every argument through unchanged. messageType defaults to 0 and both transfer
        // fields default to null, while operationId and resourceId must always be supplied. No
        // onError is given, so a failure is handled by whatever launchRequest does by default.
        launchRequest({
            val result = chatRepository.singleChatCompletions(
                aiRoleId = aiRoleId,
                content = content,
                messageType = messageType,
                transferAmount = transferAmount,
                transferRemark = transferRemark,
                operationId = operationId,
                resourceId = resourceId
            )
            // Uses postValue, unlike the neighbouring methods that assign value directly.
            singleChatResult.postValue(result)
        })
    }

    /** 内容详情添加（解锁AI聊天广告） */
    fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        // The four strings go to the repository in declaration order, and the Boolean it returns
        // becomes contentAiAdUnlockDetailAddResult.
        launchRequest(
            { contentAiAdUnlockDetailAddResult.value = contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene) },
            onError = { errorState.value = it }
        )
    }

    /** 历史消息（AI） */
    fun getAiHistoryInfo(pageNum: Int, pageSize: Int, aiId: String) {
        // Shares getAiHistoryInfoResult with singleChatHistory, so whichever of the two finishes
        // last decides what observers see.
        launchRequest(
            { getAiHistoryInfoResult.value = chatRepository.getAiHistoryInfo(pageNum, pageSize, aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 单聊历史消息 */
    fun singleChatHistory(
        pageNum: Int,
        pageSize: Int,
         aiRoleId: String, // 角色ID
        openingRemarks: String = ""   //开场白
    ) {
        // An empty string is always passed as the fourth repository argument, between aiRoleId and
        // openingRemarks. openingRemarks itself defaults to empty when the caller gives none.
        launchRequest(
            { getAiHistoryInfoResult.value = chatRepository.singleChatHistory(pageNum, pageSize, aiRoleId, "", openingRemarks) },
            onError = { errorState.value = it }
        )
    }

    /** 打点行为数据 */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // The nine strings are passed by position, so their order must match
        // behaviorRepository.behaviorAdd exactly. Swapping two adjacent arguments still compiles
        // but sends the wrong fields.
        launchRequest(
            {
                behaviorAddResult.value = behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                )
            },
            onError = { errorState.value = it }
        )
    }

    /** 获取 AI 广告配置 */
    fun getAiAdConfig(id: String) {
        // The AIDetailsData returned for this id replaces whatever an earlier call stored.
        launchRequest(
            { getAiAdConfigResult.value = chatRepository.getAiAdConfig(id) },
            onError = { errorState.value = it }
        )
    }

    /** 专属称呼保存 */
    fun exclusiveCallNameSave(aiId: String, exclusiveCallName: String) {
        // The assignment runs only after the repository returns. A failed save therefore reaches
        // errorState alone, and exclusiveCallNameSaveResult keeps its previous value. The same
        // holds for every method here.
        launchRequest(
            { exclusiveCallNameSaveResult.value = chatRepository.exclusiveCallNameSave(aiId, exclusiveCallName) },
            onError = { errorState.value = it }
        )
    }

    /** AI 亲密度增加 */
    fun aiIntimacyAdd(aiId: String, intimacyType: String) {
        // intimacyType is passed on as given, and the updated intimacy comes back as
        // IntimacyAddData.
        launchRequest(
            { aiIntimacyAddResult.value = chatRepository.aiIntimacyAdd(aiId, intimacyType) },
            onError = { errorState.value = it }
        )
    }

    /** 用户反馈（行为）提交 */
    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        // Sent through systemRepository rather than chatRepository, with the three strings kept in
        // order.
        launchRequest(
            { submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity) },
            onError = { errorState.value = it }
        )
    }

    /** AI VIP 等级列表 */
    fun aiVipGradeList() {
        // Takes no arguments, and each call replaces aiVipGradeListResult with a fresh result.
        launchRequest(
            { aiVipGradeListResult.value = systemRepository.aiVipGradeList() },
            onError = { errorState.value = it }
        )
    }

    /** AI VIP 开通 */
    fun aiVipAdd(memberType: String) {
        // memberType is passed on unchanged. The result goes to aiVipAddResult, and failures go
        // only to errorState.
        launchRequest(
            { aiVipAddResult.value = systemRepository.aiVipAdd(memberType) },
            onError = { errorState.value = it }
        )
    }

    /** 增加会员广告次数 */
    fun addMemberCount(description: String) {
        // Goes through adRepository, with description passed unchanged.
        launchRequest(
            { addMemberCountResult.value = adRepository.addMemberCount(description) },
            onError = { errorState.value = it }
        )
    }

    /** 心动值查询（未领取） */
    fun getUndoneCount(aiId: String) {
        // Reads through userRepository and writes getUndoneCountResult, not aiIntimacyAddResult,
        // even though both carry IntimacyAddData.
        launchRequest(
            { getUndoneCountResult.value = userRepository.getUndoneCount(aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 解锁聊天模式 */
    fun chatModeUnlock(aiId: Int, groupId: String, chatMode: Int, isFree: Int = 0) {
        // isFree defaults to 0 when omitted and is passed last, after groupId and chatMode.
        launchRequest(
            { chatModeUnlockResult.value = contentRepository.chatModeUnlock(aiId, groupId, chatMode, isFree) },
            onError = { errorState.value = it }
        )
    }

    /** 保存聊天模式 */
    fun chatModeSave(aiId: Int, chatMode: Int) {
        // Takes aiId as an Int, as chatModeGet does, while most methods here take it as a String.
        launchRequest(
            { chatModeSaveResult.value = contentRepository.chatModeSave(aiId, chatMode) },
            onError = { errorState.value = it }
        )
    }

    /** 获取聊天模式 */
    fun chatModeGet(aiId: Int) {
        launchRequest(
            { chatModeGetResult.value = contentRepository.chatModeGet(aiId) },
            onError = { errorState.value = it }
        )
    }


    /** 获取聊天设置 */
    fun chatSettingsGet(aiRoleId: Long) {
        // aiRoleId is a Long here, while singleChatHistory takes it as a String.
        launchRequest(
            { chatSettingsResult.value = chatRepository.chatSettingsGet(aiRoleId) },
            onError = { errorState.value = it }
        )
    }

    /** 私密相册列表 */
    fun privateAlbumList(aiId: String) {
        // Each call replaces the whole album list with the one returned for this aiId.
        launchRequest(
            { privateAlbumListResult.value = contentRepository.privateAlbumList(aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 换装解锁 */
    fun dressChangeUnlock(aiId: String, groupId: String) {
        launchRequest(
            {
                dressChangeUnlockResult.value = contentRepository.dressChangeUnlock(aiId, groupId)
            },
            onError =  {
                errorState.value = it }
        )
    }

    /** 换装保存 */
    fun dressChangeSave(aiId: Int, bgUrl: String, resourceId: String, operationId: String) {
        // On failure the message is written to both errorState and dressChangeSaveError, so a
        // screen can react to a failed save separately from other errors. On success only
        // dressChangeSaveResult changes, and dressChangeSaveError keeps its old value.
        launchRequest(
            {
                dressChangeSaveResult.value = contentRepository.dressChangeSave(aiId, bgUrl, resourceId, operationId)
            },
            onError = {
                errorState.value = it
                dressChangeSaveError.value = it
            }
        )
    }

    /** ai角色换装获取 */
    fun dressChangeGet(aiId: String) {
        // Fills dressChangeGetResult with the current outfit data for this aiId, replacing any
        // earlier value.
        launchRequest(
            { dressChangeGetResult.value = contentRepository.dressChangeGet(aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 通过广告增加心动值 */
    fun intimacyBoostByAd(aiId: String, groupId: String) {
        // aiId and groupId are passed in that order, and the result goes to
        // intimacyBoostByAdResult.
        launchRequest(
            { intimacyBoostByAdResult.value = contentRepository.intimacyBoostByAd(aiId, groupId) },
            onError = { errorState.value = it }
        )
    }

    /** 后宫入驻 */
    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        launchRequest(
            {
                // A non-numeric aiId does not throw here: toIntOrNull returns null and the elvis
                // turns it into 0. So "12" becomes 12, while "abc" or "" becomes 0 and is still
                // sent.
                val aiIdInt = aiId.toIntOrNull() ?: 0
                // The repository takes operationId and resourceId first and the numeric id last,
                // the reverse of this method's parameter order.
                haremJoinResult.value = contentRepository.haremJoin(operationId, resourceId, aiIdInt)
            },
            onError = { errorState.value = it }
        )
    }

    /** 发送多人房间消息 */
    fun multiChatSend(roomId: String, content: String, targetRoleName: String) {
        // targetRoleName picks the addressed role by name, whereas storyChatSend picks it by a
        // nullable Long id.
        launchRequest(
            { multiChatSendResult.value = chatRepository.multiChatSend(roomId, content, targetRoleName) },
            onError = { errorState.value = it }
        )
    }

    /** 多人房间信息 */
    fun multiChatRoom(roomId: String) {
        launchRequest(
            { multiChatRoomResult.value = chatRepository.multiChatRoom(roomId) },
            onError = { errorState.value = it }
        )
    }

    /** 多人聊天历史 */
    fun multiChatHistory(roomId: String, page: Int, size: Int) {
        // page and size are passed on as given, and the returned list replaces
        // multiChatHistoryResult rather than being appended. A caller that shows several pages
        // must keep the earlier ones itself.
        launchRequest(
            { multiChatHistoryResult.value = chatRepository.multiChatHistory(roomId, page, size) },
            onError = { errorState.value = it }
        )
    }

    /** 剧情聊天室信息 */
    fun storyChatRoom(roomId: String) {
        // Room details for a story chat go to storyChatRoomResult, apart from the multi-chat room
        // field.
        launchRequest(
            { storyChatRoomResult.value = chatRepository.storyChatRoom(roomId) },
            onError = { errorState.value = it }
        )
    }

    /** 发送剧情聊天消息 */
    fun storyChatSend(roomId: String, content: String, targetRoleId: Long?) {
        // A null targetRoleId is passed to the repository as null. The reply is typed
        // MultiChatSendData, like multiChatSend, but lands in its own field.
        launchRequest(
            { storyChatSendResult.value = chatRepository.storyChatSend(roomId, content, targetRoleId) },
            onError = { errorState.value = it }
        )
    }

    /** 剧情聊天历史 */
    fun storyChatHistory(roomId: String, limit: Int) {
        // limit goes to the repository as given, and the list it returns replaces
        // storyChatHistoryResult as a whole.
        launchRequest(
            { storyChatHistoryResult.value = chatRepository.storyChatHistory(roomId, limit) },
            onError = { errorState.value = it }
        )
    }

    /** 多人聊天启发回复 */
    fun multiChatInspireReplies(roomId: String, targetAiId: String) {
        // Needs both the room and the target AI id, whereas the single-chat variant below needs
        // only aiAdConfigId.
        launchRequest(
            { multiChatInspireRepliesResult.value = chatRepository.multiChatInspireReplies(roomId, targetAiId) },
            onError = { errorState.value = it }
        )
    }

    /** 单人聊天启发回复 */
    fun chatInspireReplies(aiAdConfigId: String) {
        // The suggestion list goes to chatInspireRepliesResult, leaving the multi-chat and story
        // lists untouched.
        launchRequest(
            { chatInspireRepliesResult.value = chatRepository.chatInspireReplies(aiAdConfigId) },
            onError = { errorState.value = it }
        )
    }

    /** 剧情聊天启发回复 */
    fun storyChatInspireReplies(roomId: String, targetRoleId: Long?) {
        // A null targetRoleId is passed on unchanged, as in storyChatSend.
        launchRequest(
            { storyChatInspireRepliesResult.value = chatRepository.storyChatInspireReplies(roomId, targetRoleId) },
            onError = { errorState.value = it }
        )
    }

    /** 角色详情 */
    fun characterDetail(aiId: String) {
        // The detail for this aiId replaces any earlier value in characterDetailResult.
        launchRequest(
            { characterDetailResult.value = contentRepository.characterDetail(aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 检查是否已加入后宫 */
    fun haremCheckJoin(aiId: String) {
        // Only checks membership and writes HaremCheckJoinData. Joining itself goes through
        // haremJoin.
        launchRequest(
            { haremCheckJoinResult.value = contentRepository.haremCheckJoin(aiId) },
            onError = { errorState.value = it }
        )
    }

    /** 拓展后宫数据 */
    fun haremExpand(operationId: String, resourceId: String) {
        // Takes no role id, only the two ad identifiers, which are passed in the same order.
        launchRequest(
            { haremExpandResult.value = contentRepository.haremExpand(operationId, resourceId) },
            onError = { errorState.value = it }
        )
    }

    /** 聊天语音合成 */
    fun chatTts(aiAdConfigId: String, text: String, aiMsgId: String) {
        // text and aiMsgId go to the repository with the config id, and the ChatTtsData that comes
        // back overwrites any earlier speech result.
        launchRequest(
            { chatTtsResult.value = chatRepository.chatTts(aiAdConfigId, text, aiMsgId) },
            onError = { errorState.value = it }
        )
    }

    /** 聊天配图生成(解锁) */
    fun imageGenerationCreate(recordId: Long, aiRoleId: Int, operationId: String, resourceId: String) {
        launchRequest(
            {
                // Uses postValue, so the result reaches observers on a later main-thread pass even
                // if this block runs on another thread.
                imageGenerationCreateResult.postValue(
                    chatRepository.imageGenerationCreate(recordId, aiRoleId, operationId, resourceId)
                )
            },
            onError = { errorState.value = it }
        )
    }

    /** 礼物列表 */
    fun giftConfigList() {
        // Takes no arguments and fills giftConfigListResult through systemRepository.
        launchRequest(
            { giftConfigListResult.value = systemRepository.giftConfigList() },
            onError = { errorState.value = it }
        )
    }
    /** 恋爱记录生成 */
    fun loveRecordGenerate(roleId: Int, operationId: String, resourceId: String) {
        // roleId is an Int here, and operationId and resourceId follow it in the same order as in
        // the repository call.
        launchRequest(
            { loveRecordGenerateResult.value = chatRepository.loveRecordGenerate(roleId, operationId, resourceId) },
            onError = { errorState.value = it }
        )
    }
}
