/*
 * Turns chat screen actions into repository calls and publishes each result through its own
 * LiveData field. Most methods pass a suspend block and an error callback to launchRequest, and
 * the error callback copies the message into errorState. chatCompletions collects a stream of
 * partial replies, posting each one and then posting a merged final record. behaviorAdd runs
 * separately on GlobalScope with the IO dispatcher and discards failures, so it never reaches
 * errorState.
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

class TwoChatViewModel : BaseViewModel() {


    // Repositories - 懒加载
    private val chatRepository: ChatRepository by lazy { ChatRepository() }
    /**
     * Each repository is created only on first access, so screens that never call, for example,
     * submitUserFeedback never construct SystemRepository.
     */
    private val contentRepository: ContentRepository by lazy { ContentRepository() }
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository: SystemRepository by lazy { SystemRepository() }

    // LiveData for chat completions
    val chatCompletionsChunk = MutableLiveData<ChatRecordData>()
    /**
     * Receives the merged reply once the stream finishes, while chatCompletionsChunk receives
     * every partial piece.
     */
    val chatCompletionsFullResult = MutableLiveData<ChatRecordData>()
    val finalChatRecord = MutableLiveData<ChatRecordData>()

    // LiveData for unlock ad detail
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()

    // LiveData for behavior
    val behaviorAddResult = MutableLiveData<String?>()

    // LiveData for chat operations
    val aiChatAddResult = MutableLiveData<ChatRoomData?>()
    val getAiHistoryInfoResult = MutableLiveData<AIHistoryData?>()
    val aiChatDetailResult = MutableLiveData<ChatCountData?>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    // 发起对话回复调用
    fun chatCompletions(
        aiAdConfigId: String,
        messages: List<MessageListRequest>,
        chatId: String,
        recordId: String,
        chatScene: String
    ) {

        // Messages whose content is blank or whitespace only are dropped before sending, so ["hi",
        // "  "] becomes just ["hi"].
        val filteredMessages = messages.filterNotNull().filter { it.content.isNotBlank() }
        launchRequest(
            {
                val fullContent = StringBuilder()
                // Both ids start null and stay null if no chunk in the stream carries them.
                var lastRecordId: String? = null
                var newChatId: String? = null

                chatRepository.chatCompletions(aiAdConfigId, filteredMessages, chatId, recordId, chatScene).collect {
                    it.content?.let { content -> fullContent.append(content) }
                    // A chunk without a recordId keeps the earlier value, so chunks carrying "r1",
                    // then null, leave "r1" rather than clearing it.
                    lastRecordId = it.recordId ?: lastRecordId
                    newChatId = it.chatId ?: newChatId


                    // postValue may merge rapid posts, so an observer can skip intermediate
                    // chunks; fullContent still holds every piece.
                    chatCompletionsChunk.postValue(it)
                }

                // Built only after the stream ends without an exception. It holds all chunk text
                // joined in arrival order and the last non-null ids.
                val finalRecordData = ChatRecordData(fullContent.toString(), lastRecordId, newChatId)
                chatCompletionsFullResult.postValue(finalRecordData)
                // The same object is posted to both LiveData fields, so observers of either field
                // see identical data.
                finalChatRecord.postValue(finalRecordData)
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    // 添加内容的AI广告解锁详情
    fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String
    ) {
        launchRequest(
            {
                val result =
                    contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene)
                // Assigned with value, not postValue, which LiveData accepts only on the main
                // thread. The same holds for the other launchRequest methods.
                contentAiAdUnlockDetailAddResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    // 行为记录新增（GlobalScope 异步调用 不受生命周期影响）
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
        // GlobalScope is not tied to the ViewModel, so the report keeps running after the screen
        // is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                    contentName, contentDetail, referer, behaviorDetail
                )
                // postValue is required here because this block runs on an IO thread, not the main
                // thread.
                behaviorAddResult.postValue(result) // 使用 postValue 更新 LiveData
            } catch (e: Exception) {
                // 上报失败时忽略
            }
        }
    }

    // 新增创建Ai对话
    fun aiChatAdd(sceneId: String, aiId: String) {
        launchRequest(
            {
                val result = chatRepository.aiChatAdd(sceneId, aiId)
                aiChatAddResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    // 查询Ai历史聊天记录信息（支持分页）
    fun getAiHistoryInfo(pageNum: Int, pageSize: Int, chatId: String) {
        launchRequest(
            {
                // chatId is passed by name and the paging values by position. The result replaces
                // the previous value rather than adding to it, so any merging of pages is left to
                // the observer.
                val result = chatRepository.getAiHistoryInfo(pageNum, pageSize, chatId = chatId)
                getAiHistoryInfoResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    // 查询Ai对话统计详情信息
    fun aiChatDetail(id: String) {
        launchRequest(
            {
                val result = chatRepository.aiChatDetail(id)
                // The result may be null, and the null is still assigned, so observers must handle
                // a null detail.
                aiChatDetailResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }

    // 提交用户反馈
    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest(
            {
                val result = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
                // Holds only the Boolean that the repository returns. A thrown error reaches
                // errorState instead.
                submitUserFeedbackResult.value = result
            },
            { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }


}
