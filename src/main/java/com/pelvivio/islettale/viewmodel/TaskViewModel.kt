/*
 * Issues the network requests behind check-in, novice and daily tasks, referral tasks,
 * invite-friend features, red rain, banners, coin balance, user info and unlock flows. Each public
 * method wraps one repository call in a BaseViewModel launcher and writes the result into its own
 * MutableLiveData, which the UI observes. Every method except the two unlock overrides sends
 * failures to the shared errorState. The two unlock overrides use launchRequestNoLoading and
 * report failure by posting an event with null data. Repositories are built lazily, so a screen
 * that calls only invite methods never creates the CPA or unlock repository.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.CheckInInfoData
import com.pelvivio.islettale.data.model.remote.activity.CheckInMakeupData
import com.pelvivio.islettale.data.model.remote.activity.DailyTaskListData
import com.pelvivio.islettale.data.model.remote.activity.InviteActivityData
import com.pelvivio.islettale.data.model.remote.activity.InviteBindData
import com.pelvivio.islettale.data.model.remote.activity.InviteClaimTierData
import com.pelvivio.islettale.data.model.remote.activity.InviteFriendsData
import com.pelvivio.islettale.data.model.remote.activity.InviteRelationData
import com.pelvivio.islettale.data.model.remote.activity.InviteSharePanelData
import com.pelvivio.islettale.data.model.remote.activity.NoviceTaskListData
import com.pelvivio.islettale.data.model.remote.activity.RedRainSettleData
import com.pelvivio.islettale.data.model.remote.activity.RedRainStartData
import com.pelvivio.islettale.data.model.remote.activity.RedRainStatusData
import com.pelvivio.islettale.data.model.remote.activity.TaskClaimData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskClaimData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskSubmissionData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.CpaRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost
import java.io.File

/**
 * 签到、邀请、每日任务、推荐任务和红包雨的请求入口。
 */
class TaskViewModel : BaseViewModel(), V5UnlockHost {

    /**
     * Accepted values for inviteBind's bindType. All three reach the same repository call and
     * differ only in the string sent, and CODE is the default.
     */
    companion object {
        const val BIND_TYPE_CODE = "CODE"
        const val BIND_TYPE_LINK = "LINK"
        const val BIND_TYPE_POSTER = "POSTER"
    }

    /**
     * Each repository is built on its first use and then kept for this view model instance.
     * Several feature groups share signRepository.
     */
    private val userRepository by lazy { UserRepository() }
    private val signRepository by lazy { SignRepository() }
    private val unlockRepository by lazy { UnlockRepository() }
    private val cpaRepository by lazy { CpaRepository() }
    private val systemRepository by lazy { SystemRepository() }

    /**
     * Both unlock LiveData fields are required by V5UnlockHost. Their events carry businessCode so
     * an observer can tell which business a result belongs to.
     */
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()

    val redRainStatusResult = MutableLiveData<RedRainStatusData>()
    val redRainStartResult = MutableLiveData<RedRainStartData>()
    val redRainSettleResult = MutableLiveData<RedRainSettleData>()

    val coinBalanceResult = MutableLiveData<CoinBalanceData>()
    /**
     * signResult, makeupResult and signDoubleResult all hold CheckInMakeupData, but each is fed
     * only by its own method: doSign, doMakeup and checkInDouble.
     */
    val signResult = MutableLiveData<CheckInMakeupData>()
    val checkInInfoResult = MutableLiveData<CheckInInfoData>()
    val makeupResult = MutableLiveData<CheckInMakeupData>()
    val signDoubleResult = MutableLiveData<CheckInMakeupData>()

    val noviceTaskResult = MutableLiveData<NoviceTaskListData>()
    val dailyTaskResult = MutableLiveData<DailyTaskListData>()
    val taskClaimResult = MutableLiveData<TaskClaimData>()
    /**
     * Shared by taskReport and taskReportByTask. An observer cannot tell which call produced a
     * given value.
     */
    val taskReportResult = MutableLiveData<Boolean>()

    val referralConfigResult = MutableLiveData<ReferralAppConfigData>()
    val referralStateResult = MutableLiveData<ReferralTaskStateData>()
    val referralClaimResult = MutableLiveData<ReferralTaskClaimData>()
    /**
     * Only ever set to true, after adCompletion returns without throwing. A failure goes to
     * errorState instead, so this field never carries false.
     */
    val referralAdCompletionResult = MutableLiveData<Boolean>()
    val referralSubmitResult = MutableLiveData<ReferralTaskSubmissionData>()
    /**
     * Nullable because the repository's upload result is passed through unchanged, and null may be
     * posted here.
     */
    val referralUploadResult = MutableLiveData<List<String>?>()

    // 邀请好友
    val inviteSharePanelResult = MutableLiveData<InviteSharePanelData>()
    val inviteActivityResult = MutableLiveData<InviteActivityData>()
    val inviteClaimTierResult = MutableLiveData<InviteClaimTierData>()
    val inviteRelationResult = MutableLiveData<InviteRelationData>()
    val inviteFriendsResult = MutableLiveData<InviteFriendsData>()
    val inviteBindResult = MutableLiveData<InviteBindData>()

    val userInfoResult = MutableLiveData<UserInfoData>()

    fun bannerList(bannerPosition: String?) {
        // A null bannerPosition is sent as an empty string because of orEmpty.
        launchRequest({ bannerListResult.value = systemRepository.bannerList(bannerPosition.orEmpty()) }, {
            errorState.value = it
        })
    }

    fun coinBalance() {
        launchRequest({ coinBalanceResult.value = userRepository.coinBalance() }, { errorState.value = it })
    }

    fun redRainStatus() {
        launchRequest({ redRainStatusResult.value = signRepository.redRainStatus() }, { errorState.value = it })
    }

    fun redRainStart() {
        launchRequest({ redRainStartResult.value = signRepository.redRainStart() }, { errorState.value = it })
    }

    fun redRainSettle(rainNo: String?, comboCount: Int, operationId: String? = null, resourceId: String? = null) {
        // A null rainNo becomes an empty string, while comboCount and the optional ids are
        // forwarded unchanged. For example, redRainSettle(null, 5) sends "" with a combo of 5 and
        // null ids.
        launchRequest({ redRainSettleResult.value = signRepository.redRainSettle(rainNo.orEmpty(), comboCount, operationId = operationId, resourceId = resourceId) }, { errorState.value = it })
    }

    fun checkInInfo() {
        launchRequest({ checkInInfoResult.value = signRepository.checkInInfo() }, { errorState.value = it })
    }

    fun doSign(operationId: String? = null, resourceId: String? = null) {
        // operationId and resourceId default to null and are passed by name. Calling doSign()
        // alone sends both as null.
        launchRequest({ signResult.value = signRepository.checkInDo(operationId = operationId, resourceId = resourceId) }, { errorState.value = it })
    }

    fun checkInDouble(operationId: String? = null, resourceId: String? = null) {
        launchRequest({ signDoubleResult.value = signRepository.checkInDouble(operationId = operationId, resourceId = resourceId) }, { errorState.value = it })
    }

    fun doMakeup(dayIndex: Int, operationId: String? = null, resourceId: String? = null) {
        // dayIndex is forwarded without any range check, so validating it is left to the
        // repository or the server.
        launchRequest({ makeupResult.value = signRepository.checkInMakeup(dayIndex, operationId = operationId, resourceId = resourceId) }, { errorState.value = it })
    }

    fun noviceTaskList() {
        launchRequest({ noviceTaskResult.value = signRepository.noviceTaskList() }, { errorState.value = it })
    }

    fun dailyTaskList() {
        launchRequest({ dailyTaskResult.value = signRepository.dailyTaskList() }, { errorState.value = it })
    }

    fun taskClaim(taskId: Long, claimGroup: String?) {
        // A null claimGroup is sent as an empty string, and taskId is passed as given.
        launchRequest({ taskClaimResult.value = signRepository.taskClaim(taskId, claimGroup.orEmpty()) }, { errorState.value = it })
    }

    /** 上报任务进度增量，结果写入 taskReportResult。 */
    fun taskReport(taskType: String, watchSecondsDelta: Int = 0) {
        // With the default delta, taskReport("X") reports zero watched seconds for task type X.
        launchRequest({ taskReportResult.value = signRepository.taskReport(taskType, watchSecondsDelta) }, { errorState.value = it })
    }

    /** 按 taskId 上报任务，结果同样写入 taskReportResult。 */
    fun taskReportByTask(taskId: Long, taskType: String, taskGroup: String?) {
        // A null taskGroup becomes an empty string before the call. The result lands in the same
        // LiveData that taskReport uses.
        launchRequest({ taskReportResult.value = signRepository.taskReportByTask(taskId, taskType, taskGroup.orEmpty()) }, {
            errorState.value = it
        })
    }

    fun referralConfig() {
        launchRequest({ referralConfigResult.value = cpaRepository.referralConfig() }) { errorState.value = it }
    }

    fun referralTaskState() {
        launchRequest({ referralStateResult.value = cpaRepository.taskState() }) { errorState.value = it }
    }

    fun referralClaim(taskCode: String) {
        launchRequest({ referralClaimResult.value = cpaRepository.claimTask(taskCode) }) { errorState.value = it }
    }

    /** 上报广告完成事件，成功后通知 referralAdCompletionResult。 */
    fun referralAdCompletion(eventId: String) {
        // The value returned by adCompletion is discarded, and also only runs once the call has
        // returned normally. A thrown error skips it and reaches errorState.
        launchRequest({ cpaRepository.adCompletion(eventId).also { referralAdCompletionResult.value = true } }) {
            errorState.value = it
        }
    }

    /** 上传任务凭证图片，返回的地址写入 referralUploadResult。 */
    fun referralUploadImages(taskCode: String, files: List<File>) {
        // The file list goes to the repository as given. An empty list is not checked or rejected
        // here.
        launchRequest({ referralUploadResult.value = cpaRepository.uploadImages(taskCode, files) }) {
            errorState.value = it
        }
    }

    fun referralSubmitTask(
        taskCode: String,
        platformCode: String? = null,
        evidenceImageUrls: List<String>? = null,
        contentUrl: String? = null,
        selectedTierCode: String? = null,
    ) {
        launchRequest({
            // The arguments are passed by position, so their order must match submitTask's
            // parameter order. Unlike most methods here, null values are forwarded as null rather
            // than turned into empty strings.
            referralSubmitResult.value = cpaRepository.submitTask(
                taskCode,
                platformCode,
                evidenceImageUrls,
                contentUrl,
                selectedTierCode,
            )
        }) { errorState.value = it }
    }

    fun findUserInfo() {
        launchRequest({ userInfoResult.value = userRepository.findUserInfo() }, { errorState.value = it })
    }

    fun inviteSharePanel() {
        launchRequest({ inviteSharePanelResult.value = signRepository.inviteSharePanel() }, { errorState.value = it })
    }

    fun inviteActivity() {
        launchRequest({ inviteActivityResult.value = signRepository.inviteActivity() }, { errorState.value = it })
    }

    fun inviteClaimTier(tierId: Int) {
        launchRequest({ inviteClaimTierResult.value = signRepository.inviteClaimTier(tierId) }, { errorState.value = it })
    }

    fun inviteRelation() {
        launchRequest({ inviteRelationResult.value = signRepository.inviteRelation() }, { errorState.value = it })
    }

    fun inviteFriends() {
        launchRequest({ inviteFriendsResult.value = signRepository.inviteFriends() }, { errorState.value = it })
    }

    /** bindType 取 BIND_TYPE_CODE / BIND_TYPE_LINK / BIND_TYPE_POSTER，均走同一绑定接口。 */
    fun inviteBind(inviteCode: String?, bindType: String = BIND_TYPE_CODE) {
        launchRequest({
            // A null inviteCode becomes an empty string, and bindType is sent exactly as passed.
            inviteBindResult.value = signRepository.inviteBind(inviteCode.orEmpty(), bindType)
        }, { errorState.value = it })
    }

    override fun unlockQuery(requestId: String, businessCode: String, aiId: Int?, resourceId: String?) {
        // The failure handler does not touch errorState. Instead it posts an event with null data,
        // so observers of unlockQueryResult get exactly one event per call, whether it succeeds or
        // fails.
        launchRequestNoLoading({
            // aiId is widened from Int? to Long? with a safe call. For example, 42 becomes 42L and
            // null stays null.
            val data = unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)
            unlockQueryResult.value = V5UnlockEvent(businessCode, data)
        }, {
            // A null data field is the only sign of failure available to the observer.
            // businessCode is still set so the event can be routed.
            unlockQueryResult.value = V5UnlockEvent(businessCode, null)
        })
    }

    override fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?,
    ) {
        // This mirrors unlockQuery: it runs without launchRequest, and every outcome posts one
        // V5UnlockCompleteEvent tagged with businessCode.
        launchRequestNoLoading({
            // The arguments are positional, so their order must match the repository's
            // unlockComplete signature. As in unlockQuery, aiId is converted with toLong while
            // null is kept.
            val data = unlockRepository.unlockComplete(
                requestId,
                operationId,
                businessCode,
                aiId?.toLong(),
                resourceId,
                methodCode,
                optionCode,
                groupId,
            )
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, data)
        }, {
            // On failure the event carries null data instead of an error on errorState.
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null)
        })
    }
}
