/*
 * Backs a character chat screen by calling chat, content, behavior and system repositories and
 * publishing each result on its own LiveData field for the UI to observe. Most calls run inside
 * the inherited launchRequest, whose failure callback writes the message to errorState.
 * chatCompletions collects a streamed reply, forwards every chunk as it arrives and, once the
 * stream ends, posts one assembled record. behaviorAdd instead runs in GlobalScope on the IO
 * dispatcher and ignores its failures.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.remote.chat.ChatCountData
import com.pelvivio.islettale.data.model.remote.chat.ChatRecordData
import com.pelvivio.islettale.data.model.remote.chat.ChatRoomData
import com.pelvivio.islettale.data.model.remote.user.AIHistoryData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description 角色互动
 */
class ThereChatViewModel : BaseViewModel() {

    /**
     * Each repository is created lazily on first use and then reused for the life of this
     * ViewModel.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository by lazy { SystemRepository() }


    /**
     * Receives every raw stream chunk, including chunks whose content is null.
     */
    val chatCompletionsChunk = MutableLiveData<ChatRecordData>()
    /**
     * Receives the same assembled record as finalChatRecord, posted right after it.
     */
    val chatCompletionsFullResult = MutableLiveData<ChatRecordData>()
    val finalChatRecord = MutableLiveData<ChatRecordData>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()
    val aiChatAddResult = MutableLiveData<ChatRoomData?>()
    val getAiHistoryInfoResult = MutableLiveData<AIHistoryData?>()
    val aiChatDetailResult = MutableLiveData<ChatCountData?>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    /**
     * 角色互动（流式）
     *
     * 说明：
     * 1）流式分片里的 content 可能为空，recordId / chatId 也可能为空；
     * 2）content 以“流式分片拼接”的结果为准；
     * 3）因此这里在本地维护 finalRecordId / finalChatId（保留最后一个非空值），并拼接 content；
     * 4）流结束后再构造一个完整的 finalChatRecord 回调给上层。
     */
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest?>,
        chatId: String,
        recordId: String,
        chatScene: String
    ) {
        // Drops null entries and messages with blank content. For example, a message whose content
        // is "  " is not sent.
        val messageListRequest = messages.filterNotNull().filter { it.content.isNotBlank() }
        launchRequest({
            val contentBuilder = StringBuilder()

            // Both ids keep the last non-null value seen. For example, if chunks carry recordId
            // values "a", null and "b", the result is "b". An id stays null only if no chunk ever
            // carries one.
            var finalRecordId: String? = null
            var finalChatId: String? = null

            // collect suspends until the stream completes. Content is therefore appended in
            // arrival order, and the code after it runs only once the stream has ended.
            chatRepository.chatCompletions(
                aiAdConfigId = aiAdConfigId,
                messages = messageListRequest,
                chatId = chatId,
                recordId = recordId,
                chatScene = chatScene
            ).collect { chunk ->
                // 1) 累加 content（以此作为最终文本）
                chunk.content?.let { contentBuilder.append(it) }

                // 2) 记录最新的非空 recordId / chatId
                chunk.recordId?.let { finalRecordId = it }
                chunk.chatId?.let { finalChatId = it }

                // 3) 返回 UI 逐字展示（可能 content 为空，但 recordId/chatId 有可能会更新）
                chatCompletionsChunk.postValue(chunk)
            }

            // 流式结束后，构造最终完整对象
            val fullRecord = ChatRecordData(
                content = contentBuilder.toString(),
                recordId = finalRecordId,
                chatId = finalChatId
            )

            // Reached only if collect returns normally. If the stream fails, neither the final
            // record nor the full result is posted. The same fullRecord instance goes to both
            // fields.
            finalChatRecord.postValue(fullRecord)
            chatCompletionsFullResult.postValue(fullRecord)
        }, { msg ->
            errorState.value = msg
        })
    }



    /**
     * 广告解锁结果上报
     */
    fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        // Publishes the repository's Boolean result. Any failure goes to errorState instead.
        launchRequest({
            val result = contentRepository.contentAiAdUnlockDetailAdd(
                aiAdConfigId,
                unlockType,
                groupId,
                unlockScene
            )
            //广告返回结果
            contentAiAdUnlockDetailAddResult.value = result
        }, { msg ->
            errorState.value = msg
        })
    }


    /**
     * 行为收集
     */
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
        // 行为埋点上报，失败时忽略
        GlobalScope.launch(Dispatchers.IO) {
            // GlobalScope is not tied to this ViewModel, so the upload can keep running after the
            // screen is cleared. Any exception is swallowed, so behaviorAddResult simply receives
            // nothing.
            try {
                val result = behaviorRepository.behaviorAdd(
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
                // postValue is used because this code runs on an IO thread, where setting value
                // directly is not allowed.
                behaviorAddResult.postValue(result)
            } catch (_: Exception) {
            }
        }

    }

    /**
     * 角色互动初始化
     *
     */
    fun aiChatAdd(sceneId: String, aiId: String) {
        // Publishes the repository result for the given scene and character. A null result is
        // passed on unchanged.
        launchRequest({
            val result = chatRepository.aiChatAdd(sceneId, aiId)
            // Setting value directly is only allowed on the main thread, so this relies on
            // launchRequest running its block there.
            aiChatAddResult.value = result
        }, { msg ->
            errorState.value = msg
        })
    }

    /**
     * 对话历史记录
     *
     */
    fun getAiHistoryInfo(pageNum: Int, pageSize: Int, chatId: String) {
        launchRequest({
            // pageNum and pageSize go straight to the repository. Each call replaces the previous
            // page in getAiHistoryInfoResult.
            val result = chatRepository.getAiHistoryInfo(pageNum, pageSize, chatId = chatId)
            getAiHistoryInfoResult.value = result
        }, { msg ->
            errorState.value = msg
        })
    }

    /**
     * 角色互动详情
     */
    fun aiChatDetail(id: String) {
        launchRequest({
            val result = chatRepository.aiChatDetail(id)
            // A null detail is published as is, so observers must handle null.
            aiChatDetailResult.value = result
        }, { msg ->
            errorState.value = msg
        })
    }

    /**
     * 提交用户反馈
     */
    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest({
            // The Boolean from the repository is published unchanged. Failures are reported only
            // through errorState.
            val result = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            submitUserFeedbackResult.value = result
        }, { msg ->
            errorState.value = msg
        })
    }




}
