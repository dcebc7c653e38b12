/*
 * Backs a role detail screen: each public call sends one repository request and publishes the
 * outcome on a matching LiveData field that the view observes. Most methods pass a request block
 * and an onError callback to the inherited launchRequest. Those callbacks copy the String message
 * they receive into the inherited errorState. The moments and custom role list queries catch
 * ApiException themselves and report it on their own error fields. The unlock and invite calls
 * required by MomentInviteHost publish a failure value on their own result field and never touch
 * errorState.
 */
package com.pelvivio.islettale.viewmodel.role

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatRoomData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.role.MomentsGetData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleCreateData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.user.AIHistoryData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.AdRepository
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.MessageRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.viewmodel.unlock.MomentInviteHost
import kotlinx.coroutines.launch

/**
 * Implements MomentInviteHost, which supplies the three override fields and the unlockQuery,
 * unlockComplete and inviteMoment entry points below.
 */
class RoleCenterViewModel : BaseViewModel(), MomentInviteHost {

    /**
     * Each repository is built by lazy on the first request that needs it, so a screen that never
     * sends an invite never constructs MessageRepository; the default lazy mode synchronizes that
     * first creation.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val adRepository by lazy { AdRepository() }
    private val userRepository by lazy { UserRepository() }
    private val squareRepository by lazy { SquareRepository() }
    private val unlockRepository by lazy { UnlockRepository() }
    private val messageRepository by lazy { MessageRepository() }


    // ===================== LiveData =====================
    val momentsGetResult = MutableLiveData<MomentsGetData>()
    /**
     * Holds the ApiException message, a fixed fallback text when that message is null, or the
     * onError message; within one call it is set instead of momentsGetResult, never alongside it.
     */
    val momentsGetError = MutableLiveData<String>()

    val userInfoResult = MutableLiveData<UserInfoData>()

    val momentsUnlockResult = MutableLiveData<Boolean>()
    val getAiHistoryInfoResult = MutableLiveData<AIHistoryData>()
    val behaviorAddResult = MutableLiveData<String?>()
    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()

    /**
     * The nullable value type lets these fields hold null as well as a result, so observers must
     * handle a null value separately from false.
     */
    val exclusiveCallNameSaveResult = MutableLiveData<Boolean?>()

    val aiChatAddResult = MutableLiveData<ChatRoomData?>()

    val aiIntimacyAddResult = MutableLiveData<IntimacyAddData?>()

    val submitUserFeedbackResult = MutableLiveData<Boolean?>()

    val haremJoinResult = MutableLiveData<Boolean?>()

    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostByAdData?>()

    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()

    val haremExpandResult = MutableLiveData<HaremExpandData?>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean?>()


    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean?>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean?>()


    // ===================== 自创角色 =====================
    val customRoleListResult = MutableLiveData<List<CustomRoleCreateData>>()
    /**
     * Holds the ApiException message, a fallback text when that message is null, or the onError
     * message; errorState is updated only in the onError case.
     */
    val customRoleListError = MutableLiveData<String>()
    /**
     * Both flags are only ever set to true, after the repository call returns; a thrown failure
     * leaves them unchanged and is reported only on errorState.
     */
    val customRoleDeleteResult = MutableLiveData<Boolean>()
    val customRoleClearMemoryResult = MutableLiveData<Boolean>()

    // ===================== V5 解锁回调 =====================
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent?>()
    /**
     * Both V5 fields carry an event tagged with the business code, so one observer can tell which
     * unlock flow answered; null data inside the event marks a failed request.
     */
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent?>()

    /**
     * Holds the invite outcome; any Exception from the repository is published as false, so
     * observers receive both outcomes without errorState being set.
     */
    override val inviteMomentResult = MutableLiveData<Boolean?>()

    // 我的自创角色列表
    fun customRoleList() {
        // Catching ApiException inside the block keeps that failure from reaching onError, so a
        // server rejection updates only customRoleListError, while any other failure updates both
        // error fields.
        launchRequest(
            requestBlock = {
                try {
                    // Assigning value directly rather than calling postValue requires the block to
                    // run on the main thread.
                    customRoleListResult.value = squareRepository.customRoleList()
                } catch (e: ApiException) {
                    customRoleListError.value = e.message ?: "自创角色查询失败"
                }
            },
            onError = { error ->
                customRoleListError.value = error
                errorState.value = error
            }
        )
    }

    // 自创角色删除
    fun customRoleDelete(roleId: String, operationId: String, resourceId: String) {
        // The result flag is set only after customRoleDelete returns, so a thrown failure skips it
        // and only errorState changes.
        launchRequest(
            requestBlock = {
                squareRepository.customRoleDelete(roleId, operationId, resourceId)
                customRoleDeleteResult.value = true
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    // 重置角色记忆
    fun customRoleClearMemory(roleId: String, operationId: String, resourceId: String) {
        // Same ordering as the delete: the flag is set only after the call completes without
        // throwing.
        launchRequest(
            requestBlock = {
                squareRepository.customRoleClearMemory(roleId, operationId, resourceId)
                customRoleClearMemoryResult.value = true
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * The Int aiId is widened with aiId?.toLong(), so 7 becomes 7L and a null aiId stays null for
     * the repository.
     */
    override fun unlockQuery(requestId: String, businessCode: String, aiId: Int?, resourceId: String?) {
        // Uses launchRequestNoLoading, and its error path posts an event with null data instead of
        // setting errorState, so an error also produces an event for this business code.
        launchRequestNoLoading(
            requestBlock = {
                val data = unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)
                unlockQueryResult.value = V5UnlockEvent(businessCode, data)
            },
            onError = {
                unlockQueryResult.value = V5UnlockEvent(businessCode, null)
            }
        )
    }

    /**
     * Passes every argument to the repository in the same order and widens aiId the same way as
     * unlockQuery; aiId, resourceId and groupId may be null.
     */
    override fun unlockComplete(
        requestId: String, operationId: String, businessCode: String,
        aiId: Int?, resourceId: String?, methodCode: String, optionCode: String, groupId: String?,
    ) {
        // Error handling mirrors unlockQuery: the failure path posts a V5UnlockCompleteEvent with
        // null data for the same business code.
        launchRequestNoLoading(
            requestBlock = {
                val data = unlockRepository.unlockComplete(
                    requestId, operationId, businessCode, aiId?.toLong(), resourceId, methodCode, optionCode, groupId
                )
                unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, data)
            },
            onError = {
                unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null)
            }
        )
    }

    /**
     * Runs directly in viewModelScope instead of through the base helpers, so neither the
     * inherited error handling nor errorState is involved.
     */
    override fun inviteMoment(aiId: Long, operationId: String, resourceId: String, unlockGroupId: String?) {
        viewModelScope.launch {
            // The try expression yields the repository result on success and false for any
            // Exception, so the single assignment below covers both outcomes.
            val result = try {
                messageRepository.inviteMoment(aiId, operationId, resourceId, unlockGroupId)
            } catch (e: Exception) {
                false
            }
            // viewModelScope launches on the main dispatcher, which is why setting value here is
            // allowed.
            inviteMomentResult.value = result
        }
    }
    /**
     * Publishes the repository's Boolean as it is, so a false result still reaches
     * momentsUnlockResult; a thrown failure goes to errorState instead.
     */
    fun momentsUnlock(aiId: String, groupId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.momentsUnlock(aiId, groupId)
                momentsUnlockResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Same split as customRoleList: an ApiException goes only to momentsGetError, and other
     * failures reach both momentsGetError and errorState.
     */
    fun momentsGet(aiId: String) {
        launchRequest(
            requestBlock = {
                try {
                    momentsGetResult.value = contentRepository.momentsGet(aiId)
                } catch (e: ApiException) {
                    // The fallback text is used only when the exception carries no message.
                    momentsGetError.value = e.message ?: "朋友圈状态查询失败"
                }
            },
            onError = { error ->
                momentsGetError.value = error
                errorState.value = error
            }
        )
    }

    /**
     * Forwards the paging arguments unchanged; no bounds on pageNum or pageSize are checked here.
     */
    fun getAiHistoryInfo(
        pageNum: Int,
        pageSize: Int,
        aiId: String
    ) {

        launchRequest(
            requestBlock = {
                val result = chatRepository.getAiHistoryInfo(pageNum, pageSize, aiId)
                getAiHistoryInfoResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * 添加用户行为
     * @param triggerPoint 触发点
     * @param behaviorModule 行为模块
     * @param behaviorType 行为类型
     * @param behaviorTarget 行为目标ID
     * @param behaviorTargetType 行为目标类型
     * @param contentName 内容名称
     * @param contentDetail 内容详情
     * @param referer 来源地址
     * @param behaviorDetail 行为详情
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
        behaviorDetail: String = "",
    ) {
        // Passes all nine values in declaration order; behaviorDetail takes its default when the
        // caller omits it.
        launchRequest(
            requestBlock = {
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
                behaviorAddResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Replaces userInfoResult with the fetched user data; a failure leaves the previous value in
     * place and sets only errorState.
     */
    fun findUserInfo() {
        launchRequest(
            requestBlock = {
                val result = userRepository.findUserInfo()
                userInfoResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Sends the id to the repository as the lookup key, and the returned details replace
     * getAiAdConfigResult.
     */
    fun getAiAdConfig(id: String) {
        launchRequest(
            requestBlock = {
                val result = chatRepository.getAiAdConfig(id)
                getAiAdConfigResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    fun exclusiveCallNameSave(aiId: String, exclusiveCallName: String) {
        launchRequest(
            requestBlock = {
                val result = chatRepository.exclusiveCallNameSave(aiId, exclusiveCallName)
                exclusiveCallNameSaveResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Forwards aiId and intimacyType unchanged; no check on the intimacy type happens here.
     */
    fun aiIntimacyAdd(
        aiId: String,
        intimacyType: String
    ) {
        launchRequest(
            requestBlock = {
                val result = chatRepository.aiIntimacyAdd(aiId, intimacyType)
                aiIntimacyAddResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }


    /**
     * Sends the three feedback strings in order to SystemRepository and publishes the flag it
     * returns.
     */
    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String
    ) {
        launchRequest(
            requestBlock = {
                val result = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
                submitUserFeedbackResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        // aiId is parsed with toIntOrNull and falls back to 0: "42" gives 42, while "abc" or a
        // value beyond Int.MAX_VALUE such as "3000000000" gives 0, and the request still goes
        // ahead with 0. The repository takes operationId and resourceId first and the parsed id
        // last.
        launchRequest(
            requestBlock = {
                val aiIdLong = aiId.toIntOrNull() ?: 0
                val result = contentRepository.haremJoin(operationId, resourceId, aiIdLong)
                haremJoinResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Unlike haremJoin, this passes aiId to the repository as a String without parsing it.
     */
    fun intimacyBoostByAd(aiId: String, groupId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.intimacyBoostByAd(aiId, groupId)
                intimacyBoostByAdResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Publishes the join state that the repository returns for this aiId; a failure keeps the
     * previous value and sets errorState.
     */
    fun haremCheckJoin(aiId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremCheckJoin(aiId)
                haremCheckJoinResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Sends no aiId, only the operation and resource ids.
     */
    fun haremExpand(operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremExpand(operationId, resourceId)
                haremExpandResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
    * 查询用户对AI切换广告的解锁状态
    * @param id AiID
     */
    fun contentAiAdUnlockDetailIsUnlocked(id: String) {
        // Publishes into aiAdUnlockDetailIsUnlockedResult, whose name drops the content prefix
        // that the method name has.
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailIsUnlocked(id)
                aiAdUnlockDetailIsUnlockedResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Records the click statistic through BehaviorRepository rather than ContentRepository and
     * publishes the flag it returns.
     */
    fun contentAiAdClickStatAdd(aiAdConfigId: String, type: String) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.contentAiAdClickStatAdd(aiAdConfigId, type)
                contentAiAdClickStatAddResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Forwards all four strings unchanged and in the same order to ContentRepository.
     */
    fun contentAiAdUnlockDetailAdd(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene)
                contentAiAdUnlockDetailAddResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }
}
