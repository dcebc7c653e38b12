/*
 * Serves the messaging screens: each public method starts one backend call through a repository
 * and publishes the outcome on its own LiveData field, which the UI observes. Most requests go
 * through the base class helpers launchRequest or launchRequestNoLoading, whose second block
 * handles failure by writing to errorState or by publishing an event with no data. The moment
 * invitation, like and comment calls instead run in viewModelScope and turn any exception into
 * false. Calls are independent of one another, and the only shared state is the set of result
 * fields.
 */
package com.pelvivio.islettale.viewmodel.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.LastRecordData
import com.pelvivio.islettale.data.model.remote.message.MessageListData
import com.pelvivio.islettale.data.model.remote.message.MomentsV5FeedData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.MessageRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements V5UnlockHost, so an unlock flow can be driven through unlockQuery and unlockComplete
 * and observed on the two overridden fields.
 */
class MessageViewModel : BaseViewModel(), V5UnlockHost {
    /**
     * Each repository is built only on first use, so a screen that never calls the unlock methods
     * never constructs UnlockRepository.
     */
    private val chatRepository    by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository  by lazy { SystemRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val messageRepository  by lazy { MessageRepository() }
    private val userRepository     by lazy { UserRepository() }
    private val unlockRepository   by lazy { UnlockRepository() }

    /**
     * Each unlock event carries the business code, so an observer can match a reply to the request
     * that caused it.
     */
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()


    val behaviorAddResult        = MutableLiveData<String>()
    val lastMessagePageResult    = MutableLiveData<LastRecordData>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    val aiIntimacyAddResult      = MutableLiveData<IntimacyAddData>()
    val messageListResult      = MutableLiveData<MessageListData>()
    val greetingTriggerResult  = MutableLiveData<Boolean>()
    val momentsFeedResult      = MutableLiveData<MomentsV5FeedData>()
    val momentsUnlockImageResult = MutableLiveData<Boolean>()
    val momentLikeResult       = MutableLiveData<MomentLikeResult>()
    val momentCommentResult    = MutableLiveData<Boolean>()
    val singleUnlockedRolesResult = MutableLiveData<List<AIDetailsData>>()
    val inviteMomentResult       = MutableLiveData<Boolean>()
    /**
     * Pairs the queried aiId with the answer, so replies for different AIs can be told apart when
     * several queries are in flight.
     */
    val momentInvitationStatusResult = MutableLiveData<Pair<Long, Boolean>>()
    val userInfoResult         = MutableLiveData<UserInfoData>()

    override fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?
    ) {
        launchRequestNoLoading({
            // aiId is widened from Int? to Long?, and a null id stays null rather than becoming 0.
            val data = unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)
            unlockQueryResult.value = V5UnlockEvent(businessCode, data)
        }) {
            // On failure an event without data is still published
            unlockQueryResult.value = V5UnlockEvent(businessCode, null)
        }
    }

    override fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?
    ) {
        launchRequestNoLoading({
            val data = unlockRepository.unlockComplete(
                requestId,
                operationId,
                businessCode,
                aiId?.toLong(),
                resourceId,
                methodCode,
                optionCode,
                groupId
            )
            // This works like unlockQuery: success wraps the repository data, and failure
            // publishes the same business code with null data.
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, data)
        }) {
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null)
        }
    }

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
        // Runs outside the view model scope; errors are ignored
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception is swallowed, so a failed behaviour report produces neither an error
            // nor a value, and only a successful call emits.
            try {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType,
                    behaviorTarget, behaviorTargetType, contentName,
                    contentDetail, referer, behaviorDetail
                )
                // postValue is needed because the coroutine runs on the IO dispatcher, and
                // LiveData setValue may only be called on the main thread.
                behaviorAddResult.postValue(result)
            } catch (e: Exception) { }
        }
    }

    /**
     * pageSize defaults to 20. A failure goes to errorState and leaves messageListResult
     * untouched, so observers keep the last page they received.
     */
    fun messageList(pageNum: Int, pageSize: Int = 20) {
        launchRequest({
            messageListResult.value = messageRepository.messageList(pageNum, pageSize)
        }) { errorState.value = it }
    }

    fun greetingTrigger() {
        launchRequest({
            greetingTriggerResult.value = messageRepository.greetingTrigger()
        }) { errorState.value = it }
    }

    /**
     * Both arguments have defaults, so momentsFeed() loads page 1 with 20 items.
     */
    fun momentsFeed(pageNum: Int = 1, pageSize: Int = 20) {
        launchRequest({
            momentsFeedResult.value = messageRepository.momentsFeed(pageNum, pageSize)
        }) { errorState.value = it }
    }

    fun findUserInfo() {
        launchRequest({
            userInfoResult.value = userRepository.findUserInfo()
        }) { errorState.value = it }
    }

    fun singleUnlockedRoles() {
        launchRequest({
            singleUnlockedRolesResult.value = messageRepository.singleUnlockedRoles()
        }) { errorState.value = it }
    }

    fun momentInvitationStatus(aiId: Long) {
        // This path never touches errorState: an exception becomes false, which observers cannot
        // tell apart from an AI that is not invited.
        viewModelScope.launch {
            val invited = try {
                messageRepository.momentInvitationStatus(aiId)
            } catch (e: Exception) {
                false
            }
            momentInvitationStatusResult.value = aiId to invited
        }
    }

    fun inviteMoment(aiId: Long, operationId: String, resourceId: String, unlockGroupId: String? = null) {
        viewModelScope.launch {
            val invited = try {
                messageRepository.inviteMoment(aiId, operationId, resourceId, unlockGroupId)
            } catch (e: Exception) {
                false
            }
            inviteMomentResult.value = invited
        }
    }

    /**
     * liked picks the endpoint, with true calling likeMomentPost and false calling
     * unlikeMomentPost. For example, setMomentLike(42, false) that throws emits
     * MomentLikeResult(42, false, false).
     */
    fun setMomentLike(postId: Long, liked: Boolean) {
        viewModelScope.launch {
            val ok = try {
                if (liked) {
                    messageRepository.likeMomentPost(postId)
                } else {
                    messageRepository.unlikeMomentPost(postId)
                }
            } catch (e: Exception) {
                false
            }
            // The result echoes postId and the requested state alongside ok, so the observer knows
            // which post and which direction the outcome belongs to.
            momentLikeResult.value = MomentLikeResult(postId, liked, ok)
        }
    }

    fun commentMoment(
        postId: Long,
        content: String,
        operationId: String,
        resourceId: String,
        parentId: Long? = null,
    ) {
        viewModelScope.launch {
            val ok = try {
                // parentId defaults to null and is forwarded unchanged, and any exception
                // publishes false on momentCommentResult.
                messageRepository.createMomentComment(postId, content, operationId, resourceId, parentId)
            } catch (e: Exception) {
                false
            }
            momentCommentResult.value = ok
        }
    }

    fun momentsUnlockImage(postId: Long, operationId: String, resourceId: String) {
        // Unlike the like and comment calls, a failure here goes to errorState instead of
        // publishing false.
        launchRequest({
            momentsUnlockImageResult.value = messageRepository.unlockMomentPostImage(postId, operationId, resourceId)
        }) { errorState.value = it }
    }

    fun lastMessagePage(pageNum: Int, pageSize: Int) {
        launchRequest({
            lastMessagePageResult.value = chatRepository.lastMessagePage(pageNum, pageSize)
        }) { errorState.value = it }
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest({
            submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
        }) { errorState.value = it }
    }

    /**
     * aiId is a String here, while the moment and unlock methods take numeric ids, and it is
     * passed to the repository as given.
     */
    fun aiIntimacyAdd(aiId: String, intimacyType: String) {
        launchRequest({
            aiIntimacyAddResult.value = chatRepository.aiIntimacyAdd(aiId, intimacyType)
        }) { errorState.value = it }
    }
}
