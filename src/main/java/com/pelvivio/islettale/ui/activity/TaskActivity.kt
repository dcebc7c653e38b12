/*
 * Runs the task screen: a seven-day check-in with makeup and reward doubling, a red-envelope rain
 * game, novice and daily task lists, and referral tasks that need proof uploads or ad views. Click
 * handlers and render methods call TaskViewModel, and its LiveData results come back through the
 * observers registered in initObserver, which redraw adapters and toggle views. Gated rewards
 * (check-in double, red-rain double, makeup by ad or coin) share one UnlockSession.
 * startSilentUnlock stores the session and sends a query; the query observer plays a reward ad or
 * completes at once; the complete observer runs the stored action through finishUnlock.
 * abortUnlock clears the session and unlocks the dialogs, and any view-model error calls it. A
 * normal check-in that needs unlocking goes through V5UnlockFlow instead.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdApiReportConst
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.AdControlAbstract
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.LottieUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.TagUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.activity.CheckInInfoData
import com.pelvivio.islettale.data.model.remote.activity.DailyTaskListData
import com.pelvivio.islettale.data.model.remote.activity.NoviceTaskData
import com.pelvivio.islettale.data.model.remote.activity.NoviceTaskListData
import com.pelvivio.islettale.data.model.remote.activity.RedRainStatusData
import com.pelvivio.islettale.data.model.remote.activity.ReferralTaskData
import com.pelvivio.islettale.data.model.remote.activity.ReferralTaskGroupData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskItem
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.databinding.ActivityTaskBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.adapter.SignDayAdapter
import com.pelvivio.islettale.ui.adapter.SignDayBean
import com.pelvivio.islettale.ui.adapter.TaskAdapter
import com.pelvivio.islettale.ui.adapter.TaskBean
import com.pelvivio.islettale.ui.dialog.GlobalTipDialog
import com.pelvivio.islettale.ui.dialog.NewTaskAttentionDialog
import com.pelvivio.islettale.ui.dialog.RedRainDialog
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.viewmodel.TaskViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Supplies its view binding and view model class to BaseActivity and overrides initObserver,
 * initData and initClick to wire the screen; the remaining state is kept in the private fields
 * below.
 */
class TaskActivity : BaseActivity<ActivityTaskBinding, TaskViewModel>() {

    /**
     * Lazy, so the flow object is built on the first check-in that needs unlocking; requestSign
     * reads its lastOperationId inside the success callback.
     */
    private val unlockFlow by lazy { V5UnlockFlow(this, viewModel, this) }

    /**
     * Latest check-in info from checkInInfoResult. It is null until the first result arrives, and
     * requestSign refuses to sign while it is null.
     */
    private var signInfo: CheckInInfoData? = null
    /**
     * Set just before doSign and cleared by reportSignIn, so each sign attempt is tracked at most
     * once. Error observers call reportSignIn too, but that call does nothing when no sign is
     * pending.
     */
    private var pendingSignIn = false
    private var normalSignAdapter: SignDayAdapter? = null
    private var vipSignAdapter: SignDayAdapter? = null
    private var inviteTaskAdapter: TaskAdapter? = null
    private var dailyTaskAdapter: TaskAdapter? = null
    private var referralTaskAdapter: TaskAdapter? = null

    private var signTipDialog: GlobalTipDialog? = null
    /**
     * Non-null while a gated unlock is in flight. startSilentUnlock creates it, and finishUnlock
     * or abortUnlock sets it back to null.
     */
    private var unlockSession: UnlockSession? = null
    /**
     * False until the first onResume. initData already refreshes the task lists, so that first
     * resume skips the refresh.
     */
    private var taskListLoaded = false

    private var redRainDialog: RedRainDialog? = null
    /**
     * Rain number taken from redRainStartResult and passed to settle. It is cleared when the rain
     * settles or the dialog closes.
     */
    private var redRainNo: String? = null
    private var redRainStatus: RedRainStatusData? = null

    /**
     * State for one gated unlock: the business and method codes, the resource id sent with both
     * the query and the complete call, and the action to run once the server reports the unlock.
     * finishUnlock passes the query's operationId as checkinGrantId.
     */
    private class UnlockSession(
        val businessCode: String,
        val methodCode: String,
        val resourceId: String,
        val action: (checkinGrantId: String?, adGroupId: String?) -> Unit,
    ) {
        /**
         * Query data saved when the first matching query result arrives. completeUnlockStep reads
         * its operationId, and the complete observer reads its options.
         */
        var query: V5UnlockQueryData? = null
        /**
         * Group id from the query, or a generated one when the server leaves it blank. It is sent
         * to the ad SDK and with the AD complete call.
         */
        var adGroupId: String = ""
        /**
         * Makes the session observer act on one query result per session, even if the same
         * LiveData emits again.
         */
        var queryHandled = false
        /**
         * Marks that a reward ad was started. releaseStaleUnlockSession only replaces sessions
         * that have reached this point.
         */
        var adRequested = false
        /**
         * True between sending unlockComplete and getting its result. It blocks a second complete
         * call and keeps the session from being released as stale.
         */
        var isCompleting = false
    }

    override fun getViewBinding(): ActivityTaskBinding {
        return ActivityTaskBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    /**
     * Each observer below handles one view-model result. Several of them call coinBalance,
     * checkInInfo or refreshTasks so that the screen reloads after a reward changes.
     */
    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this) { data ->
            GlideUtil.loadCircleImage(this, data.avatarUrl, binding.avatar)
            binding.nickName.text = data.nickname ?: ""
            binding.uid.text = "UID：${data.id}"
            com.pelvivio.islettale.common.utils.GlideUtil.loadAvatarFrame(
                this,
                data.avatarFrameUrl,
                data.hasExclusiveAvatarFrame == true,
                binding.avatarFrame
            )
        }
        viewModel.coinBalanceResult.observe(this) { data ->
            binding.coinCount.text = data.totalCoin.toString()
        }
        // The status result opens the rain dialog. The redPacketRain click is what requests the
        // status, so every open goes through the server first.
        viewModel.redRainStatusResult.observe(this) { data ->
            redRainStatus = data
            showRedRainDialog(data)
        }
        // Rain starts only if the dialog is still on screen. If the user closed it while the
        // request was in flight, the start result is ignored.
        viewModel.redRainStartResult.observe(this) { data ->
            redRainNo = data.rainNo
            redRainDialog?.takeIf { it.isShowing }?.showRedRain(data.durationSec)
        }
        // Shows the reward, then closes the dialog and drops the rain number. The coin count comes
        // from the balance in the settle response when present; otherwise a fresh balance request
        // is sent.
        viewModel.redRainSettleResult.observe(this) { data ->
            ToastUtil.showMessage("获得${data.rewardCoin}心动币")
            redRainDialog?.takeIf { it.isShowing }?.dismiss()
            redRainDialog = null
            redRainNo = null
            val balance = data.balance
            if (balance != null) {
                binding.coinCount.text = balance.totalCoin.toString()
            } else {
                viewModel.coinBalance()
            }
        }
        // Any view-model error resets everything that may be waiting: unlocks both dialogs, hides
        // the loading dialog, drops the unlock session and reports a failed check-in if one is
        // pending. This happens for any failed request, not only the one tied to the session.
        viewModel.errorState.observe(this) {
            redRainDialog?.setRewardLocked(false)
            signTipDialog?.setLocked(false)
            dismissLoadingDialog()
            abortUnlock()
            reportSignIn(false, 0)
        }
        // Same reset as errorState, for API exceptions.
        viewModel.apiException.observe(this) {
            redRainDialog?.setRewardLocked(false)
            signTipDialog?.setLocked(false)
            dismissLoadingDialog()
            abortUnlock()
            reportSignIn(false, 0)
        }
        // Two observers receive each unlockQueryResult. This one only updates the makeup button
        // counts and ignores sessions. It returns when the AD option needs no ads, which leaves
        // the counts from makeupUnlock. Example: adRequiredCount 3 and completedAdCount 1 make the
        // ad button read (1/3).
        viewModel.unlockQueryResult.observe(this) { data ->
            if (data.businessCode != V5UnlockPoint.AI_V5_CHECKIN_MAKEUP.getCode()) return@observe
            val queryData = data.data ?: return@observe
            val option = queryData.options.orEmpty().firstOrNull { it.methodCode == "AD" }
            val adRequiredCount = option?.adRequiredCount ?: 0
            if (adRequiredCount <= 0) return@observe
            makeupAdRequired = adRequiredCount
            makeupAdCompleted = queryData.completedAdCount ?: 0
            renderMakeupButtons()
        }
        // Drives the active session. It ignores results for other business codes and results after
        // the first one, then finishes at once if already unlocked, aborts when data is missing,
        // and otherwise resolves the option and either plays an ad or completes directly.
        viewModel.unlockQueryResult.observe(this) { data ->
            val session = unlockSession ?: return@observe
            if (session.businessCode != data.businessCode) return@observe
            if (session.queryHandled) return@observe
            session.queryHandled = true
            dismissLoadingDialog()
            val queryData = data.data
            session.query = queryData
            if (queryData?.unlocked == true) {
                finishUnlock(session)
                return@observe
            }
            if (queryData == null) {
                abortUnlock()
                ToastUtil.showMessage("解锁信息获取失败，请重试")
                return@observe
            }
            // Only the two double unlocks check isHighValue. A low-value answer aborts the session
            // and shows the tip inside the matching dialog instead of offering an ad.
            if (!queryData.isHighValue && isDoubleTipUnlock(session.businessCode)) {
                abortUnlock()
                showNotHighValueTip(session.businessCode)
                return@observe
            }
            val groupId = queryData.groupId?.takeIf { it.isNotBlank() }
                ?: AdIdGenerator.generateIdForAdGroupId()
            session.adGroupId = groupId
            // The option must match the method the session was started with, such as AD or COIN. A
            // missing or disabled option aborts with a toast.
            val option = queryData.options.orEmpty().firstOrNull { it.methodCode == session.methodCode }
            if (option == null) {
                abortUnlock()
                ToastUtil.showMessage("暂无可用的解锁方式，请稍后重试")
                return@observe
            }
            if (!option.enabled) {
                abortUnlock()
                ToastUtil.showMessage(disabledText(option.disabledReasonCode))
                return@observe
            }
            // AD marks adRequested before the ad plays, so a session stuck on an ad can later be
            // replaced. Any other method calls completeUnlockStep at once.
            if (session.methodCode == "AD") {
                session.adRequested = true
                playRewardAd(session.adGroupId) { success ->
                    if (success) {
                        completeUnlockStep(session, option)
                    } else {
                        abortUnlock()
                    }
                }
            } else {
                completeUnlockStep(session, option)
            }
        }
        // The result of unlockComplete. Clearing isCompleting lets a later complete call go out if
        // the session survives, although every branch below either finishes or aborts it.
        viewModel.unlockCompleteResult.observe(this) { data ->
            val session = unlockSession ?: return@observe
            if (session.businessCode != data.businessCode) return@observe
            dismissLoadingDialog()
            session.isCompleting = false
            val completeData = data.data
            if (completeData?.unlocked == true) {
                finishUnlock(session)
                return@observe
            }
            if (completeData == null) {
                abortUnlock()
                ToastUtil.showMessage("解锁失败，请稍后重试")
                return@observe
            }
            // No FAILED status and no error code, yet not unlocked, means progress was recorded
            // but more is needed. For makeup, the counters on the button are updated from the
            // response first.
            if (completeData.status != "FAILED" && completeData.errorCode.isNullOrBlank()) {
                if (session.businessCode == V5UnlockPoint.AI_V5_CHECKIN_MAKEUP.getCode()) {
                    if ((completeData.requiredAdCount ?: 0) > 0) makeupAdRequired = completeData.requiredAdCount!!
                    completeData.completedAdCount?.let { makeupAdCompleted = it }
                    renderMakeupButtons()
                }
                val completedAdCount = completeData.completedAdCount ?: 0
                val requiredAdCount = completeData.requiredAdCount ?: 0
                // When the server omits the remaining count it is derived as required minus
                // completed, never below zero. Example: required 3 and completed 1 give 2, so the
                // toast asks for 2 more ads. The session still ends, and the next tap starts a new
                // one.
                val remainingAdCount = completeData.remainingAdCount ?: (requiredAdCount - completedAdCount).coerceAtLeast(0)
                val option = session.query?.options.orEmpty().firstOrNull { it.methodCode == session.methodCode }
                if (session.methodCode == "AD" && remainingAdCount > 0 && option != null) {
                    abortUnlock()
                    ToastUtil.showMessage("本次已记录，还需观看 ${remainingAdCount} 次广告才能解锁")
                    return@observe
                }
                abortUnlock()
                ToastUtil.showMessage("解锁未完成，请重试")
                return@observe
            }
            // A FAILED status or any error code ends here; unlockErrorText turns the code into the
            // toast.
            abortUnlock()
            ToastUtil.showMessage(unlockErrorText(completeData.errorCode))
        }
        // After a successful sign, the balance and check-in info are reloaded. The finish dialog
        // with its double button shows only outside makeup, when the last signInfo allows doubling
        // and today has not been doubled. The credit animation plays when that dialog is
        // dismissed, or right away otherwise.
        viewModel.signResult.observe(this) { data ->
            reportSignIn(true, data.rewardAmount)
            viewModel.coinBalance()
            viewModel.checkInInfo()
            val info = signInfo
            val showFinishDialog = !makeupInProgress && info != null && info.allowDouble && !info.todayDoubled
            if (showFinishDialog) {
                showSignFinishDialog(data.rewardAmount) {
                    playCreditAnimThenToast(data.rewardAmount, data.memberBackfillAmount)
                }
            } else {
                playCreditAnimThenToast(data.rewardAmount, data.memberBackfillAmount)
            }
        }
        // Saves the info, redraws the days and buttons, then asks for the real makeup ad counts.
        // That request depends on the makeup layout visibility that renderSignDays has just set.
        viewModel.checkInInfoResult.observe(this) { data ->
            signInfo = data
            renderSignDays(data)
            requestMakeupAdHint()
        }
        // Clears makeupInProgress, which kept the sign-finish dialog from opening during makeup,
        // then reloads balance and days.
        viewModel.makeupResult.observe(this) { data ->
            makeupInProgress = false
            closeSignTipDialog()
            ToastUtil.showMessage("补签成功，获得${data.rewardAmount}心动币")
            viewModel.coinBalance()
            viewModel.checkInInfo()
        }
        viewModel.signDoubleResult.observe(this) { data ->
            closeSignTipDialog()
            ToastUtil.showMessage("翻倍成功，额外获得${data.rewardAmount}心动币")
            viewModel.coinBalance()
            viewModel.checkInInfo()
        }
        viewModel.noviceTaskResult.observe(this) { data ->
            renderNoviceTasks(data)
        }
        // Stores the referral config globally and redraws the referral list, because the WATCH_AD
        // reward text reads the configured amount.
        viewModel.referralConfigResult.observe(this) { data ->
            AppDataManager.setReferralAppConfigData(data)
            refreshReferralTaskList()
        }
        viewModel.referralStateResult.observe(this) { data ->
            LogUtil.d("TaskActivity", "referralTaskState size=${data.tasks?.size}")
            renderReferralTaskState(data)
        }
        // ORIGINAL_NOTE shows a different message from the other referral claims. Both paths
        // reload the balance and all task lists.
        viewModel.referralClaimResult.observe(this) { data ->
            ToastUtil.showMessage(
                if (data.taskCode == TASK_CODE_ORIGINAL_NOTE) "奖励已下放，如有疑问可联系客服"
                else "奖励领取成功"
            )
            viewModel.coinBalance()
            refreshTasks()
        }
        viewModel.referralAdCompletionResult.observe(this) { ok ->
            if (ok) refreshTasks()
        }
        // Closes the loading dialog and the follow-official dialog that started the upload, then
        // reloads tasks.
        viewModel.referralSubmitResult.observe(this) { data ->
            LogUtil.d("TaskActivity", "referralSubmitResult: $data")
            dismissLoadingDialog()
            referralAttentionDialog?.takeIf { it.isShowing }?.dismiss()
            referralAttentionDialog = null
            ToastUtil.showMessage("提交成功")
            refreshTasks()
        }
        // Resets the LiveData to null before submitting, so the same URL list is not submitted
        // again if the value is re-delivered. Null and empty lists are skipped.
        viewModel.referralUploadResult.observe(this) { urls ->
            if (!urls.isNullOrEmpty()) {
                viewModel.referralUploadResult.value = null
                submitFollowOfficial(urls)
            }
        }
        viewModel.dailyTaskResult.observe(this) { data ->
            renderDailyTasks(data)
        }
        // Claims for novice and daily tasks land here; referral claims use referralClaimResult.
        viewModel.taskClaimResult.observe(this) { data ->
            ToastUtil.showMessage("领取成功，获得${data.rewardAmount}心动币")
            viewModel.coinBalance()
            refreshTasks()
        }
        viewModel.taskReportResult.observe(this) { ok ->
            if (ok) refreshTasks()
        }
    }

    /**
     * Sends the first round of requests. Each result comes back through the observers above, so
     * the order here does not fix the order in which the sections render.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        viewModel.findUserInfo()
        viewModel.coinBalance()
        initSignData()
        initTasks()
        viewModel.referralConfig()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        binding.customerService.setOnClickListener {
            CustomerUtils.onLineCustomer(this)
        }
        binding.share.setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        binding.openVipBtn.setOnClickListener {
            startActivity(Intent(this, VipNewActivity::class.java))
        }
        binding.claimBtn.setOnClickListener {
            requestSign()
        }
        binding.adRetroactiveSign.setOnClickListener {
            requestMakeupByAd()
        }
        binding.coinRetroactiveSign.setOnClickListener {
            requestMakeupByCoin()
        }
        // A second tap while the dialog is showing is ignored. Otherwise the tap is tracked and
        // the status is requested; the status observer opens the dialog.
        binding.redPacketRain.setOnClickListener {
            if (redRainDialog?.isShowing == true) return@setOnClickListener
            PageEventTrack.track(TrackPage.TASK, BehaviorTrigger.PAGE_EVENT_TASK_RED_RAIN_OPEN, "userClick")
            viewModel.redRainStatus()
        }
        binding.luckyWheel.setOnClickListener {
            PageEventTrack.track(
                TrackPage.TASK,
                BehaviorTrigger.PAGE_EVENT_TASK_ENTER_LUCKY_WHEEL,
                "userInto"
            )
            startActivity(Intent(this, LuckyWheelActivity::class.java))
        }
        binding.adventure.setOnClickListener {
            PageEventTrack.track(TrackPage.TASK, BehaviorTrigger.PAGE_EVENT_TASK_ENTER_ADVENTURE, "userInto")
            startActivity(Intent(this, AdventureActivity::class.java))
        }
    }

    /**
     * Builds the rain dialog, using 30 seconds when the server gives no positive duration. A plain
     * claim settles at once, while the double button first runs an unlock and settles with its
     * grant id. close() drops the dialog and rain number, so the next tap opens a new one.
     */
    private fun showRedRainDialog(data: RedRainStatusData) {
        if (redRainDialog?.isShowing == true) return
        val dialog = RedRainDialog(
            this,
            if (data.durationSec > 0) data.durationSec else 30,
            data.comboRules
        )
        dialog.tipListener = object : RedRainDialog.TipListener {
            override fun onStartRequest() {
                viewModel.redRainStart()
            }

            override fun onClaim(comboCount: Int) {
                settleRedRain(comboCount)
            }

            override fun onWatchAdForDouble(comboCount: Int) {
                requestRedRainDouble(comboCount)
            }

            override fun btnClick() {
            }

            override fun onFinish(combo: Int, rewardCoin: Int) {
            }

            override fun close() {
                redRainDialog = null
                redRainNo = null
            }
        }
        dialog.show()
        redRainDialog = dialog
    }

    /**
     * checkinGrantId and resourceId stay null for a plain claim; a doubled claim passes the
     * unlock's operation id and resource id.
     */
    private fun settleRedRain(comboCount: Int, checkinGrantId: String? = null, resourceId: String? = null) {
        viewModel.redRainSettle(redRainNo, comboCount, checkinGrantId, resourceId)
    }

    /**
     * The business code is also used as the resource id here, and the same value is passed again
     * when settling.
     */
    private fun requestRedRainDouble(comboCount: Int) {
        val resourceId = V5UnlockPoint.RED_RAIN_DOUBLE_UNLOCK.getCode()
        startSilentUnlock(
            businessCode = V5UnlockPoint.RED_RAIN_DOUBLE_UNLOCK.getCode(),
            methodCode = "AD",
            resourceId = resourceId
        ) { checkinGrantId, _ ->
            settleRedRain(comboCount, checkinGrantId, resourceId)
        }
    }

    /**
     * Both double unlocks, and no others, take the not-high-value tip path in the query observer.
     */
    private fun isDoubleTipUnlock(businessCode: String?): Boolean {
        return businessCode == V5UnlockPoint.CHECKIN_DOUBLE_UNLOCK.getCode() ||
            businessCode == V5UnlockPoint.RED_RAIN_DOUBLE_UNLOCK.getCode()
    }

    /**
     * Any code other than the red-rain double shows the tip in the check-in dialog.
     */
    private fun showNotHighValueTip(businessCode: String?) {
        if (businessCode == V5UnlockPoint.RED_RAIN_DOUBLE_UNLOCK.getCode()) {
            redRainDialog?.showNotHighValueTip()
        } else {
            signTipDialog?.showNotHighValueTip()
        }
    }

    /**
     * Doubles today's check-in reward through an AD unlock. The resource id is worked out once,
     * and the same value goes to the query and to checkInDouble.
     */
    private fun requestCheckInDouble() {
        val resourceId = checkInDoubleResourceId()
        startSilentUnlock(
            businessCode = V5UnlockPoint.CHECKIN_DOUBLE_UNLOCK.getCode(),
            methodCode = "AD",
            resourceId = resourceId
        ) { checkinGrantId, _ ->
            viewModel.checkInDouble(checkinGrantId, resourceId)
        }
    }

    /**
     * Starts a gated unlock with no UI of its own apart from the loading dialog. Each query
     * carries a fresh random request id, and the resource id is saved on the session for the
     * complete call.
     */
    private fun startSilentUnlock(
        businessCode: String,
        methodCode: String,
        resourceId: String,
        action: (checkinGrantId: String?, adGroupId: String?) -> Unit,
    ) {
        // With a session active, a new one starts only if the old one is stale. Example: a session
        // still waiting for its query, with adRequested false, blocks the new request; a session
        // whose ad was requested but which is not completing is released, and the new one replaces
        // it.
        if (unlockSession != null && !releaseStaleUnlockSession()) return
        unlockSession = UnlockSession(businessCode, methodCode, resourceId, action)
        showLoadingDialog()
        viewModel.unlockQuery(UUID.randomUUID().toString(), businessCode, null, resourceId)
    }

    /**
     * Needs the operationId from the saved query; without one the session is aborted. For AD
     * options the session's group id is sent, and for other methods it is null.
     */
    private fun completeUnlockStep(session: UnlockSession, option: V5UnlockOptionData) {
        val operationId = session.query?.operationId
        if (operationId.isNullOrBlank()) {
            abortUnlock()
            ToastUtil.showMessage("解锁信息已失效，请重试")
            return
        }
        if (session.isCompleting) return
        session.isCompleting = true
        showLoadingDialog()
        viewModel.unlockComplete(
            UUID.randomUUID().toString(),
            operationId,
            session.businessCode,
            null,
            session.resourceId,
            option.methodCode ?: "",
            option.optionCode ?: "",
            if (option.methodCode == "AD") session.adGroupId else null
        )
    }

    /**
     * The session is cleared before the action runs, so an action that starts another unlock is
     * not blocked by this one.
     */
    private fun finishUnlock(session: UnlockSession) {
        unlockSession = null
        session.action(session.query?.operationId, session.adGroupId)
    }

    /**
     * Unlocks both dialogs so their buttons work again. It does not hide the loading dialog;
     * callers that need that do it themselves.
     */
    private fun abortUnlock() {
        unlockSession = null
        redRainDialog?.setRewardLocked(false)
        signTipDialog?.setLocked(false)
    }

    /**
     * Returns false when there is no session, when no ad was requested yet, or when a complete
     * call is pending. It returns true after dropping a session whose ad never reported back.
     */
    private fun releaseStaleUnlockSession(): Boolean {
        val session = unlockSession ?: return false
        if (!session.adRequested || session.isCompleting) return false
        LogUtil.d("TaskActivity", "releaseStaleUnlockSession -> ${session.businessCode}")
        abortUnlock()
        dismissLoadingDialog()
        return true
    }

    /**
     * The finished flag makes onFinished run at most once even if both completion and error fire.
     * Closing the ad without completing it reports nothing, so the session keeps adRequested true
     * until releaseStaleUnlockSession replaces it.
     */
    private fun playRewardAd(groupId: String, onFinished: (Boolean) -> Unit) {
        var finished = false
        val callback = { success: Boolean ->
            if (!finished) {
                finished = true
                onFinished(success)
            }
        }
        AdShowManager.showRewardAd(
            activity = this,
            delegate = object : AdControlAbstract() {
                override var adGroupId: String = groupId
                override var adTrigger: String = AdTrigger.AI_TIP_DIALOG_BOTTOM.value

                override fun dismissLoadingProgress() {
                    dismissLoadingDialog()
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD)
                }

                override fun showLoadingProgress() {
                    // The loading dialog is shown only while the activity is at least STARTED,
                    // since this callback can arrive when the screen is not visible.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        showLoadingDialog()
                    }
                }

                override fun onRewardedVideoClosed(groupId: String?) {}

                // Asks for the next ad to be cached, logs reward and close events, then reports
                // success to the unlock flow.
                override fun onRewardedVideoCompleted(adId: String, adGroupId: String?) {
                    App.getAdsViewModel().syncAdCacheNextImmediate()
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD_REWARD)
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD_CLOSE)
                    TagUtil.trackAdClick(adTrigger, adId)
                    callback(true)
                }

                override fun onRewardedVideoError(groupId: String?, errorMsg: String?) {
                    ToastUtil.showMessage("广告加载失败，请稍后重试")
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLOSE_AD, errorMsg)
                    callback(false)
                }
            },
            isVideoOnly = false
        )
    }

    /**
     * A reason code containing COIN, BALANCE or WALLET in any letter case maps to the
     * not-enough-coins text; blank and other codes get the generic text. Example:
     * insufficient_balance counts as a coin shortage.
     */
    private fun disabledText(reasonCode: String?): String {
        LogUtil.d("RedRainUnlock", "option disabled: $reasonCode")
        return when {
            reasonCode.isNullOrBlank() -> "当前无法使用该方式解锁"
            reasonCode.contains("COIN", ignoreCase = true) ||
                reasonCode.contains("BALANCE", ignoreCase = true) ||
                reasonCode.contains("WALLET", ignoreCase = true) -> "心动币不足，请先充值"
            else -> "当前无法使用该方式解锁"
        }
    }

    /**
     * Only WALLET_CHARGE_FAILED gets its own message.
     */
    private fun unlockErrorText(errorCode: String?): String {
        LogUtil.d("RedRainUnlock", "complete failed: $errorCode")
        return when (errorCode) {
            "WALLET_CHARGE_FAILED" -> "心动币不足，请先充值"
            else -> "解锁失败，请稍后重试"
        }
    }

    /**
     * Without check-in info it reloads and returns. It signs directly when no unlock is required
     * or the user is a member or VIP. Otherwise V5UnlockFlow runs with today's resource id, and
     * the sign sends that flow's lastOperationId.
     */
    private fun requestSign() {
        val info = signInfo ?: run {
            ToastUtil.showMessage("签到数据加载中，请稍后重试")
            viewModel.checkInInfo()
            return
        }
        if (!info.requireCheckinUnlock || info.member || App.isVIP()) {
            pendingSignIn = true
            viewModel.doSign()
            return
        }
        unlockFlow.unlock(
            V5UnlockPoint.AI_V5_CHECKIN.getCode(),
            null,
            checkInResourceId(),
            adTrigger = AdTrigger.AI_TASK_SIGN.value
        ) {
            pendingSignIn = true
            viewModel.doSign(unlockFlow.lastOperationId, checkInResourceId())
        }
    }

    /** 签到结果上报，供调用方在拿到成功/失败结果时调用 */
    private fun reportSignIn(success: Boolean, coin: Int) {
        // The flag is cleared before tracking, so a later error cannot report the same attempt
        // again.
        if (!pendingSignIn) return
        pendingSignIn = false
        PageEventTrack.track(
            TrackPage.TASK,
            BehaviorTrigger.PAGE_EVENT_TASK_DAILY_SIGN_IN,
            "userClick",
            extra = "result=${if (success) "success" else "fail"};coin=$coin"
        )
    }

    /**
     * The toast waits until the credit animation ends. The member top-up part is added only when
     * its amount is positive.
     */
    private fun playCreditAnimThenToast(rewardAmount: Int, memberBackfillAmount: Int) {
        LottieUtil.playOnce(binding.creditAnim,"anim/lottie_credit/lottie.json") {
            var message = "签到成功，获得${rewardAmount}心动币"
            if (memberBackfillAmount > 0) {
                message += "，会员差额补发${memberBackfillAmount}心动币"
            }
            ToastUtil.showMessage(message)
        }
    }

    /**
     * Opens only outside makeup and when no check-in dialog is showing. The right button locks the
     * dialog and starts the double unlock; abortUnlock or an error unlocks it again. The dismiss
     * listener runs onDismiss however the dialog is closed.
     */
    private fun showSignFinishDialog(coin: Int, onDismiss: (() -> Unit)? = null) {
        if (makeupInProgress) return
        if (signTipDialog?.isShowing == true) return
        val dialog = GlobalTipDialog(this, "签到完成", "收下奖励", "看视频立即翻倍", coin)
        dialog.setTipListener(object : GlobalTipDialog.TipListener {
            override fun leftBtnClick() {
                closeSignTipDialog()
            }

            override fun rightBtnClick(videoAdGroupId: String) {
                dialog.setLocked(true)
                requestCheckInDouble()
            }

            // Fills the dialog's ad slot with a native ad and prefetches the next ad after it
            // closes or fails. The closed callback hides the view it receives.
            override fun showNativeAdView(view: FrameLayout?) {
                if (view == null) return
                val adsViewModel = App.getAdsViewModel()
                val trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                AdShowManager.showNativeAd(
                    activity = this@TaskActivity,
                    adView = view,
                    delegate = object : AdControlAbstract() {
                        override var adGroupId: String = ""
                        override var adTrigger: String = trigger

                        override fun onNativeAdClosed(view: android.view.View?) {
                            view ?: return
                            view.visibility = android.view.View.GONE
                            adsViewModel?.syncAdCacheNextImmediate()
                        }

                        override fun onNativeAdError(errorMsg: String?) {
                            adsViewModel?.syncAdCacheNextImmediate()
                        }
                    },
                    isVip = App.isVIP()
                )
            }

            override fun close() {
                signTipDialog = null
            }
        })
        signTipDialog = dialog
        dialog.setOnDismissListener {
            onDismiss?.invoke()
        }
        dialog.show()
    }

    /**
     * Clears the field and removes the tip listener before dismissing, so the dialog's tip
     * callbacks no longer reach this activity. The dismiss listener set in showSignFinishDialog is
     * separate and still runs, so the credit animation plays after a successful double too.
     */
    private fun closeSignTipDialog() {
        val dialog = signTipDialog ?: return
        signTipDialog = null
        dialog.setTipListener(null)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * pendingMakeupDayIndex shows its own toast when no day is pending. makeupInProgress is set
     * only after the unlock succeeds, right before the makeup request.
     */
    private fun requestMakeupByAd() {
        val day = pendingMakeupDayIndex() ?: return
        val resourceId = makeupResourceId(day)
        startSilentUnlock(
            businessCode = V5UnlockPoint.AI_V5_CHECKIN_MAKEUP.getCode(),
            methodCode = "AD",
            resourceId = resourceId
        ) { checkinGrantId, _ ->
            makeupInProgress = true
            viewModel.doMakeup(day, checkinGrantId, resourceId)
        }
    }

    /** 拉一次补签查询，得到广告次数后更新按钮文案（不触发解锁流程） */
    private fun requestMakeupAdHint() {
        // Sent only while the makeup button group is visible, and with no session, so only the
        // counter observer acts on it. It picks the day like pendingMakeupDayIndex but stays
        // silent when none is found.
        if (binding.makeupBtnLayout.visibility != android.view.View.VISIBLE) return
        val info = signInfo ?: return
        val day = info.makeupDayIndex.takeIf { it > 0 }
            ?: info.days.orEmpty().firstOrNull { it.status == "MAKEUP" }?.dayIndex
            ?: return
        viewModel.unlockQuery(
            UUID.randomUUID().toString(),
            V5UnlockPoint.AI_V5_CHECKIN_MAKEUP.getCode(),
            null,
            makeupResourceId(day)
        )
    }

    /**
     * Same as the ad makeup except for COIN, which has no ad, so the query observer completes it
     * directly and the server charges the coins.
     */
    private fun requestMakeupByCoin() {
        val day = pendingMakeupDayIndex() ?: return
        val resourceId = makeupResourceId(day)
        startSilentUnlock(
            businessCode = V5UnlockPoint.AI_V5_CHECKIN_MAKEUP.getCode(),
            methodCode = "COIN",
            resourceId = resourceId
        ) { checkinGrantId, _ ->
            makeupInProgress = true
            viewModel.doMakeup(day, checkinGrantId, resourceId)
        }
    }

    /**
     * Example: day 3 gives checkin-makeup:3.
     */
    private fun makeupResourceId(day: Int): String = "checkin-makeup:$day"

    /**
     * The day key is today's date in eight digits, year, month, day, in the device's default
     * locale and time zone.
     */
    private fun checkInResourceId(): String {
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        return "checkin:$date"
    }

    /**
     * Uses the dayIndex of the TODAY entry, else the first RECEIVED entry, else the business code
     * itself. Example: if day 4 is TODAY the resource id is 4.
     */
    private fun checkInDoubleResourceId(): String {
        val info = signInfo
        val todayDay = info?.days.orEmpty()
            .firstOrNull { it.status == "TODAY" }
            ?.dayIndex
        if (todayDay != null) return todayDay.toString()
        return info?.days.orEmpty()
            .firstOrNull { it.status == "RECEIVED" }
            ?.dayIndex
            ?.toString()
            ?: V5UnlockPoint.CHECKIN_DOUBLE_UNLOCK.getCode()
    }

    /**
     * Counts on the ad makeup button. renderSignDays resets them from the config, and the query
     * and complete observers refine them.
     */
    private var makeupAdRequired = 0
    private var makeupAdCompleted = 0
    private var makeupInProgress = false

    /**
     * The required count prefers the queried value, then the config's adCount, then 0. Example:
     * queried 0, config 2 and completed 0 give (0/2). A missing makeupUnlock config shows both
     * buttons; otherwise each depends on its allow flag.
     */
    private fun renderMakeupButtons() {
        val unlock = signInfo?.makeupUnlock
        val adRequired = makeupAdRequired.takeIf { it > 0 } ?: unlock?.adCount ?: 0
        val adText = if (adRequired > 0) {
            "看广告补签（$makeupAdCompleted/$adRequired）"
        } else {
            "看广告补签"
        }
        binding.adRetroactiveSign.text = adText
        val coinCost = unlock?.coinCost ?: 0
        binding.coinRetroactiveSign.text = if (coinCost > 0) {
            "${coinCost}心动币补签"
        } else {
            "心动币补签"
        }
        // 后台不允许某种方式时隐藏对应按钮
        binding.adRetroactiveSign.visibility = if (unlock == null || unlock.allowAd) android.view.View.VISIBLE else android.view.View.GONE
        binding.coinRetroactiveSign.visibility = if (unlock == null || unlock.allowCoin) android.view.View.VISIBLE else android.view.View.GONE
        updateButtonPlaceholders()
    }

    /**
     * 按钮组占位联动：
     * 1）开通会员按钮不可见且领取按钮可见 → viewLeft1/viewRight1 可见
     * 2）开通会员按钮可见 → 领取按钮左侧留出 12dp
     * 3）看广告/心动币补签只显示其一 → viewLeft2/viewRight2 可见
     * 4）看广告补签可见 → 心动币补签左侧留出 12dp
     */
    private fun updateButtonPlaceholders() {
        // Reads the visibility that the callers have just set, so it must run after them. A 12dp
        // margin becomes pixels through density; at density 3 that is 36px.
        val openVipVisible = binding.openVipBtn.visibility == android.view.View.VISIBLE
        // 开通VIP按钮不可见 → 领取按钮左右都需要占位
        val claimPlaceholdersVisible = !openVipVisible && binding.claimBtn.visibility == android.view.View.VISIBLE
        binding.viewLeft1.visibility = if (claimPlaceholdersVisible) android.view.View.VISIBLE else android.view.View.GONE
        binding.viewRight1.visibility = if (claimPlaceholdersVisible) android.view.View.VISIBLE else android.view.View.GONE
        // 开通VIP可见 → 领取按钮左侧 12dp；不可见 → 无外边距（使用占位对）
        (binding.claimBtn.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = if (openVipVisible) (12 * resources.displayMetrics.density).toInt() else 0
        }.also { binding.claimBtn.layoutParams = it }
        val adVisible = binding.adRetroactiveSign.visibility == android.view.View.VISIBLE
        val coinVisible = binding.coinRetroactiveSign.visibility == android.view.View.VISIBLE
        // True when exactly one of the two makeup buttons is visible, so the side spacers center
        // it.
        val singleVisible = coinVisible != adVisible
        binding.viewLeft2.visibility = if (singleVisible) android.view.View.VISIBLE else android.view.View.GONE
        binding.viewRight2.visibility = if (singleVisible) android.view.View.VISIBLE else android.view.View.GONE
        (binding.coinRetroactiveSign.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = if (adVisible) (12 * resources.displayMetrics.density).toInt() else 0
        }.also { binding.coinRetroactiveSign.layoutParams = it }
    }

    /** 待补签日：优先取 makeupDayIndex，其次 days 中状态为 MAKEUP 的一条 */
    private fun pendingMakeupDayIndex(): Int? {
        // A positive makeupDayIndex wins over a MAKEUP entry; a missing signInfo also gives null
        // and the toast.
        val day = signInfo?.let {
            it.makeupDayIndex.takeIf { v -> v > 0 }
                ?: it.days.orEmpty().firstOrNull { d -> d.status == "MAKEUP" }?.dayIndex
        }
        if (day == null) ToastUtil.showMessage("暂无可补签的日期")
        return day
    }

    /**
     * Adapters are created once and kept across calls; the check-in info request fills them
     * through checkInInfoResult.
     */
    private fun initSignData() {
        if (normalSignAdapter == null) {
            normalSignAdapter = SignDayAdapter()
            binding.normalSignRv.adapter = normalSignAdapter
        }
        if (vipSignAdapter == null) {
            vipSignAdapter = SignDayAdapter()
            binding.vipSignRv.adapter = vipSignAdapter
        }
        viewModel.checkInInfo()
    }

    private fun renderSignDays(data: CheckInInfoData) {
        // associateBy keeps the last entry for a repeated dayIndex. The highlighted day is a
        // positive makeupDayIndex, else the MAKEUP entry, else the TODAY entry.
        val dayMap = data.days.associateBy { it.dayIndex }
        val makeupDayIndex = data.makeupDayIndex.takeIf { it > 0 }
            ?: dayMap.values.firstOrNull { it.status == "MAKEUP" }?.dayIndex
            ?: dayMap.values.firstOrNull { it.status == "TODAY" }?.dayIndex
        val normalList = ArrayList<SignDayBean>()
        val vipList = ArrayList<SignDayBean>()
        (1..SIGN_DAY_COUNT).forEach { day ->
            val item = dayMap[day]
            val received = item?.status == "RECEIVED"
            normalList.add(
                SignDayBean(
                    day = "Day$day",
                    reward = "+${item?.rewardAmount ?: 0}",
                    isSigned = received,
                    isActive = day == makeupDayIndex
                )
            )
            // The member row is locked for non-members and highlighted only for members.
            vipList.add(
                SignDayBean(
                    day = "Day$day",
                    reward = "+${item?.memberRewardAmount ?: 0}",
                    isVip = true,
                    isSigned = received,
                    isLocked = !data.member,
                    isActive = day == makeupDayIndex && data.member
                )
            )
        }
        normalSignAdapter?.setData(normalList)
        vipSignAdapter?.setData(vipList)

        // A server member flag or a locally known VIP both switch to the member layout and hide
        // the open-VIP button.
        val isVip = data.member || App.isVIP()
        binding.normalSignLayout.visibility = if (isVip) android.view.View.GONE else android.view.View.VISIBLE
        (binding.vipSignLayout.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = if (isVip) 0 else (10 * resources.displayMetrics.density).toInt()
        }.also { binding.vipSignLayout.layoutParams = it }
        binding.bgImg.setImageResource(if (isVip) R.drawable.bg_task_sign2 else R.drawable.bg_task_sign)
        binding.openVipBtn.visibility = if (isVip) android.view.View.GONE else android.view.View.VISIBLE
        // 会员可见按钮个数变化，占位数量随之联动
        updateButtonPlaceholders()

        // 补签按钮文案：先用 makeupUnlock 的配置次数占位，之后再查询真实广告次数
        val unlock = data.makeupUnlock
        // Counters start from the config so the button has text before the real query comes back.
        makeupAdRequired = unlock?.adCount ?: 0
        makeupAdCompleted = 0
        renderMakeupButtons()

        // Signed today means no TODAY entry and at least one RECEIVED entry. An empty day list
        // counts as not signed.
        val hasUnsigned = data.days.any { it.status == "TODAY" }
        val signedToday = !hasUnsigned && data.days.any { it.status == "RECEIVED" }
        // This test reads only makeupDayIndex, while pendingMakeupDayIndex also looks for a MAKEUP
        // entry.
        val hasMakeupTarget = data.makeupDayIndex > 0
        // 补签按钮组是否展示：有待补签日 && 至少一种补签方式（看广告/心动币）可用
        val includeMakeupTip = hasMakeupTarget &&
            (binding.adRetroactiveSign.visibility == android.view.View.VISIBLE ||
                binding.coinRetroactiveSign.visibility == android.view.View.VISIBLE)
        // 展示补签按钮组时隐藏签到按钮组，反之亦然
        binding.makeupBtnLayout.visibility =
            if (includeMakeupTip) android.view.View.VISIBLE else android.view.View.GONE
        binding.signBtnLayout.visibility =
            if (includeMakeupTip) android.view.View.GONE else android.view.View.VISIBLE

        binding.claimBtn.text = if (signedToday) "已签到" else "立即领取"
        binding.claimBtn.isEnabled = !signedToday
        binding.claimBtn.setBackgroundResource(
            if (signedToday) R.drawable.bg_task_btn_secondary else R.drawable.ic_sign_btn
        )
    }

    /**
     * All three adapters send clicks to onTaskClick, which branches on claimGroup. The guards keep
     * repeated calls from replacing adapters.
     */
    private fun initTasks() {
        if (inviteTaskAdapter == null) {
            inviteTaskAdapter = TaskAdapter()
            binding.inviteTaskRv.adapter = inviteTaskAdapter
            inviteTaskAdapter?.setOnItemClickListener(object : TaskAdapter.OnItemClickListener {
                override fun onItemClick(view: android.view.View, position: Int, dataBean: TaskBean) {
                    if (dataBean != null) onTaskClick(dataBean)
                }
            })
        }
        if (dailyTaskAdapter == null) {
            dailyTaskAdapter = TaskAdapter()
            binding.dailyTaskRv.adapter = dailyTaskAdapter
            dailyTaskAdapter?.setOnItemClickListener(object : TaskAdapter.OnItemClickListener {
                override fun onItemClick(view: android.view.View, position: Int, dataBean: TaskBean) {
                    if (dataBean != null) onTaskClick(dataBean)
                }
            })
        }
        if (referralTaskAdapter == null) {
            referralTaskAdapter = TaskAdapter()
            binding.oldTaskRv.adapter = referralTaskAdapter
            referralTaskAdapter?.setOnItemClickListener(object : TaskAdapter.OnItemClickListener {
                override fun onItemClick(view: android.view.View, position: Int, dataBean: TaskBean) {
                    if (dataBean != null) onTaskClick(dataBean)
                }
            })
        }
        refreshTasks()
    }

    /**
     * Three separate requests; each redraws its own section when its result arrives.
     */
    private fun refreshTasks() {
        viewModel.noviceTaskList()
        viewModel.dailyTaskList()
        viewModel.referralTaskState()
    }

    /**
     * The list is hidden when every task is CLAIMED, or when there are none. The same response
     * also carries the referral tasks.
     */
    private fun renderNoviceTasks(data: NoviceTaskListData) {
        val list = data.tasks.map { toTaskBean(it, CLAIM_GROUP_NOVICE) }
        inviteTaskAdapter?.setData(list)
        binding.inviteTaskRv.visibility = if (list.any { it.status != "CLAIMED" }) android.view.View.VISIBLE else android.view.View.GONE
        updateTaskListTitleVisibility()
        renderReferralTasks(data.referralTasks)
    }

    /** 旧任务数据，来自新手任务接口的 referralTasks 字段 */
    private fun renderReferralTasks(group: ReferralTaskGroupData?) {
        val tasks = group?.tasks.orEmpty().map { toUi(it) }
        LogUtil.d("TaskActivity", "daily referralTasks size=${group?.tasks?.size}")
        // An empty or missing group leaves the current list as it is, so data from the state
        // endpoint is not wiped.
        if (tasks.isEmpty()) return
        referralTasks = tasks
        refreshReferralTaskList()
    }

    private fun renderReferralTaskState(data: ReferralTaskStateData) {
        // 已有新手任务接口下发的旧任务数据时不覆盖
        if (referralTasks.isNotEmpty()) return
        // Entries from the state endpoint fill the list only while it is empty.
        referralTasks = data.tasks.orEmpty().map { toUi(it) }
        refreshReferralTaskList()
    }

    /**
     * Hidden when every referral task is CLAIMED or the list is empty. After that the title image
     * is rechecked.
     */
    private fun refreshReferralTaskList() {
        referralTaskAdapter?.setData(referralTasks.map { toTaskBean(it) })
        binding.oldTaskRv.visibility = if (referralTasks.any { it.taskStatus != "CLAIMED" }) android.view.View.VISIBLE else android.view.View.GONE
        updateTaskListTitleVisibility()
    }

    /** 任务列表里任一区块（oldTaskRv / inviteTaskRv）可见时才显示标题图，否则隐藏 */
    private fun updateTaskListTitleVisibility() {
        val anyVisible = binding.oldTaskRv.isVisible || binding.inviteTaskRv.isVisible
        binding.taskListTitleImg.isVisible = anyVisible
    }

    /** 从新手任务接口的 referralTasks 字段转换 */
    private fun toUi(task: ReferralTaskData): ReferralTaskUi {
        val latest = task.latestSubmission
        return ReferralTaskUi(
            taskCode = task.taskCode.orEmpty(),
            taskStatus = task.taskStatus,
            requiredAdCount = task.requiredAdCount,
            completedAdCount = task.completedAdCount,
            rewardCoinAmount = task.rewardCoinAmount.toLong(),
            evidenceImageUrls = latest?.evidenceImageUrls.orEmpty(),
            evidencePreviewUrls = latest?.evidenceImagePreviewUrls.orEmpty(),
            rejectionReason = latest?.rejectionReason.orEmpty()
        )
    }

    private fun toUi(item: ReferralTaskItem): ReferralTaskUi {
        val latest = item.latestSubmission
        return ReferralTaskUi(
            taskCode = item.taskCode.orEmpty(),
            taskStatus = item.taskStatus,
            requiredAdCount = item.requiredAdCount,
            completedAdCount = item.completedAdCount,
            rewardCoinAmount = item.rewardCoinAmount,
            evidenceImageUrls = latest?.evidenceImageUrls.orEmpty(),
            evidencePreviewUrls = latest?.evidenceImagePreviewUrls.orEmpty(),
            rejectionReason = latest?.rejectionReason.orEmpty()
        )
    }

    /**
     * A count is shown only for WATCH_AD with a positive requirement. Example: completed 2 of 5
     * gives （2/5）.
     */
    private fun toTaskBean(task: ReferralTaskUi): TaskBean {
        val title = referralTaskTitle(task.taskCode)
        val extInfo = if (task.taskCode == TASK_CODE_WATCH_AD && task.requiredAdCount > 0) {
            "（${task.completedAdCount}/${task.requiredAdCount}）"
        } else {
            ""
        }
        return TaskBean(
            task.taskCode,
            title,
            extInfo,
            referralTaskReward(task),
            referralTaskDesc(task.taskCode),
            task.taskStatus == "CLAIMED",
            taskType = task.taskCode,
            claimGroup = CLAIM_GROUP_REFERRAL,
            status = task.taskStatus
        )
    }

    private fun referralTaskTitle(taskCode: String): String {
        return when (taskCode) {
            TASK_CODE_RECOMMEND_COMMENT -> "评论领永久钻石会员"
            TASK_CODE_ORIGINAL_NOTE -> "发布原创笔记赢好礼"
            TASK_CODE_WATCH_AD -> "观看短视频"
            TASK_CODE_FOLLOW_OFFICIAL -> "关注抖音&小红书 官方号"
            else -> ""
        }
    }

    private fun referralTaskDesc(taskCode: String): String {
        return when (taskCode) {
            TASK_CODE_RECOMMEND_COMMENT -> "评论安利AI聊天，审核通过后领取"
            TASK_CODE_ORIGINAL_NOTE -> "心动币+现金+钻石VIP+头像"
            TASK_CODE_WATCH_AD -> "完整观看短视频，累计达标后即可领取"
            TASK_CODE_FOLLOW_OFFICIAL -> "关注官方号并上传截图，审核通过后领取"
            else -> ""
        }
    }

    /**
     * WATCH_AD prefers the configured taskOne amount over the task's own amount; ORIGINAL_NOTE has
     * a fixed text.
     */
    private fun referralTaskReward(task: ReferralTaskUi): String {
        return when (task.taskCode) {
            TASK_CODE_RECOMMEND_COMMENT, TASK_CODE_FOLLOW_OFFICIAL -> "${task.rewardCoinAmount}心动币"
            TASK_CODE_ORIGINAL_NOTE -> "最高10000心动币"
            TASK_CODE_WATCH_AD -> {
                val configured = AppDataManager.referralAppConfigData?.taskOne?.rewardCoinAmount
                "${configured ?: task.rewardCoinAmount}心动币"
            }
            else -> ""
        }
    }

    private fun renderDailyTasks(data: DailyTaskListData) {
        dailyTaskAdapter?.setData(data.tasks.map { toTaskBean(it, CLAIM_GROUP_DAILY) })
    }

    /**
     * dailyLimit above zero adds a done/limit count, such as 1 of 3. The task id is passed both as
     * a string key and as taskId for claim and report calls.
     */
    private fun toTaskBean(task: NoviceTaskData, claimGroup: String): TaskBean {
        val extInfo = if (task.dailyLimit > 0) {
            "（${task.doneTimes}/${task.dailyLimit}）"
        } else {
            ""
        }
        return TaskBean(
            task.taskId.toString(),
            task.taskName.orEmpty(),
            extInfo,
            "${task.rewardAmount}心动币",
            task.taskDesc.orEmpty(),
            task.status == "CLAIMED",
            task.taskId,
            task.taskType,
            claimGroup,
            task.status,
            task.minWatchSeconds
        )
    }

    /**
     * Referral tasks go their own way. Others show a toast when CLAIMED, claim when CLAIMABLE, and
     * otherwise run the task's action.
     */
    private fun onTaskClick(bean: TaskBean) {
        if (bean.claimGroup == CLAIM_GROUP_REFERRAL) {
            onReferralTaskClick(bean)
            return
        }
        when (bean.status) {
            "CLAIMED" -> {
                ToastUtil.showMessage("本周期已完成")
            }
            "CLAIMABLE" -> {
                viewModel.taskClaim(bean.taskId, bean.claimGroup)
            }
            else -> {
                doTaskAction(bean)
            }
        }
    }

    /**
     * Status is checked first. CLAIMED and PENDING_CLAIM end here; any other status opens the
     * task's own screen, dialog or ad.
     */
    private fun onReferralTaskClick(bean: TaskBean) {
        val taskCode = bean.taskType.orEmpty()
        when (bean.status) {
            "CLAIMED" -> {
                ToastUtil.showMessage(
                    if (taskCode == TASK_CODE_ORIGINAL_NOTE) "奖励已下放，如有疑问可联系客服"
                    else "该任务已完成，奖励已发放"
                )
                return
            }
            "PENDING_CLAIM" -> {
                viewModel.referralClaim(taskCode)
                return
            }
        }
        when (taskCode) {
            TASK_CODE_RECOMMEND_COMMENT -> startReferralEvaluate()
            TASK_CODE_ORIGINAL_NOTE -> startReferralPublish()
            TASK_CODE_WATCH_AD -> showReferralRewardAd()
            TASK_CODE_FOLLOW_OFFICIAL -> showReferralAttentionDialog()
            else -> ToastUtil.showMessage("任务进行中，稍后再来看看吧")
        }
    }

    /** 旧任务的激励视频：观看完成后上报已看次数 */
    private fun showReferralRewardAd() {
        // Returns without an ad when the list has no WATCH_AD entry.
        val ui = referralTasks.firstOrNull { it.taskCode == TASK_CODE_WATCH_AD } ?: return
        // The completion is reported under this view's ad group id as its event id.
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        AdShowManager.showRewardAd(
            activity = this,
            delegate = object : AdControlAbstract() {
                override var adGroupId: String = groupId
                override var adTrigger: String = AdTrigger.AI_FIRST_REWARDED.value

                override fun showLoadingProgress() {
                    showLoadingDialog()
                }

                override fun dismissLoadingProgress() {
                    dismissLoadingDialog()
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD)
                }

                override fun onRewardedVideoCompleted(adId: String, adGroupId: String?) {
                    // Prefers the group id from the SDK and falls back to the one set here.
                    // referralAdCompletionResult reloads the tasks when it succeeds.
                    val resolvedGroupId = adGroupId ?: this.adGroupId
                    viewModel.referralAdCompletion(resolvedGroupId)
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD_REWARD)
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLICK_AD_CLOSE)
                    TagUtil.trackAdClick(adTrigger, adId)
                }

                override fun onRewardedVideoClosed(groupId: String?) {}

                override fun onRewardedVideoError(groupId: String?, errorMsg: String?) {
                    trackSdkEvent(adTrigger, adId, AdApiReportConst.AD_ACTION_TYPE_CLOSE_AD, errorMsg)
                }
            },
            isVideoOnly = false
        )
    }

    /**
     * The dialog opens pre-filled with the latest submitted screenshots, if any. It is kept in a
     * field so the submit observer can close it.
     */
    private fun showReferralAttentionDialog() {
        val ui = referralTasks.firstOrNull { it.taskCode == TASK_CODE_FOLLOW_OFFICIAL }
        val dialog = NewTaskAttentionDialog(
            this,
            ui?.evidenceImageUrls.orEmpty(),
            ui?.evidencePreviewUrls.orEmpty()
        )
        referralAttentionDialog = dialog
        dialog.tipListener = object : NewTaskAttentionDialog.TipListener {
            // Remote URLs are saved for the later submit, and local URIs that cannot be turned
            // into files are dropped. With no files left, the remote images are submitted at once.
            // Otherwise the upload result triggers the submit. Example: 1 remote and 2 local
            // images upload 2 and submit 3.
            override fun sure(remoteUrls: List<String>, localUris: List<Uri>) {
                if (remoteUrls.isEmpty() && localUris.isEmpty()) {
                    ToastUtil.showMessage("请上传截图")
                    return
                }
                attentionRemoteUrls = remoteUrls
                val files = localUris.mapNotNull { getFileFromUri(it) }
                if (files.isEmpty() && attentionRemoteUrls.isEmpty()) {
                    ToastUtil.showMessage("图片处理失败")
                    return
                }
                showLoadingDialog()
                // 没有可上传的本地图片时直接提交已有的远程图片
                if (files.isEmpty()) {
                    submitFollowOfficial(emptyList())
                } else {
                    viewModel.referralUploadImages("FOLLOW_OFFICIAL", files)
                }
            }

            override fun close() {
            }

            // Type 0 opens the first configured link and any other value opens the second. A
            // missing config gives null, which openBrowser rejects.
            override fun jumpType(type: Int) {
                val pair = AppDataManager.referralAppConfigData?.taskLinks?.task2
                val url = if (type == 0) pair?.douyinUrl else pair?.xiaohongshuUrl
                openBrowser(url)
            }
        }
        dialog.show()
    }

    /** newUrls 为本次上传成功的图片地址，与已有远程图片一起提交 */
    private fun submitFollowOfficial(newUrls: List<String>) {
        // Images kept from earlier come first, then the URLs just uploaded.
        viewModel.referralSubmitTask(
            "FOLLOW_OFFICIAL",
            "",
            attentionRemoteUrls + newUrls,
            "",
            ""
        )
    }

    private fun getFileFromUri(uri: Uri): File? = QiniuUploader.prepareUploadFile(this, uri)

    private fun startReferralEvaluate() {
        val ui = referralTasks.firstOrNull { it.taskCode == TASK_CODE_RECOMMEND_COMMENT }
        val intent = Intent(this, NewTaskEvaluateActivity::class.java)
            .putStringArrayListExtra("extra_evidence_images", ArrayList(ui?.evidenceImageUrls.orEmpty()))
            .putStringArrayListExtra("extra_evidence_preview_images", ArrayList(ui?.evidencePreviewUrls.orEmpty()))
        startActivityForResult(intent, REQUEST_CODE_NEW_TASK_EVALUATE)
    }

    private fun startReferralPublish() {
        val ui = referralTasks.firstOrNull { it.taskCode == TASK_CODE_ORIGINAL_NOTE }
        val intent = Intent(this, NewTaskPublishActivity::class.java)
            .putStringArrayListExtra("extra_evidence_images", ArrayList(ui?.evidenceImageUrls.orEmpty()))
            .putStringArrayListExtra("extra_evidence_preview_images", ArrayList(ui?.evidencePreviewUrls.orEmpty()))
            .putExtra("extra_rejection_reason", ui?.rejectionReason.orEmpty())
        startActivityForResult(intent, REQUEST_CODE_NEW_TASK_PUBLISH)
    }

    /**
     * Only non-empty http or https URLs after trimming are opened. A failed launch, such as when
     * no app can handle it, is logged and shown as a toast.
     */
    private fun openBrowser(url: String?) {
        val target = url?.trim().orEmpty()
        if (target.isEmpty() || !(URLUtil.isHttpUrl(target) || URLUtil.isHttpsUrl(target))) {
            ToastUtil.showMessage("链接无效")
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: Exception) {
            LogUtil.e("TaskActivity", "openBrowser error: ${e.message}")
            ToastUtil.showMessage("打开链接失败")
        }
    }

    /**
     * Reloads tasks only when one of the two referral screens returns RESULT_OK.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_CODE_NEW_TASK_EVALUATE || requestCode == REQUEST_CODE_NEW_TASK_PUBLISH) {
            refreshTasks()
        }
    }

    /**
     * Maps a novice or daily task type to the screen that completes it; ad tasks play a reward ad
     * here.
     */
    private fun doTaskAction(bean: TaskBean) {
        when (bean.taskType) {
            TASK_TYPE_INVITE_FRIEND -> {
                startActivity(Intent(this, InviteActivity::class.java))
            }

            TASK_TYPE_CUSTOM_SCENE -> {
                // 前往首页多场景
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .putExtra("extra_go_to_home_multi_scene", true)
                )
            }

            TASK_TYPE_RECHARGE -> {
                startActivity(Intent(this, VipNewActivity::class.java))
            }

            TASK_TYPE_CUSTOM_ROLE -> {
                startActivity(Intent(this, CreateRoleActivity::class.java))
            }

            TASK_TYPE_FEEDBACK -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            TASK_TYPE_WATCH_AD -> {
                playAdForTask(bean)
            }

            TASK_TYPE_WATCH_CLASSROOM -> {
                startActivity(
                    Intent(this, VideoActivity::class.java)
                        .putExtra("min_watch_seconds", bean.minWatchSeconds)
                )
            }

            else -> {
                ToastUtil.showMessage("任务进行中，稍后再来看看吧")
            }
        }
    }

    /**
     * Finishing the ad reports WATCH_AD completion for this task and group. A successful report
     * reloads the lists through taskReportResult.
     */
    private fun playAdForTask(bean: TaskBean) {
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        val delegate = object : AdControlAbstract() {
            override var adGroupId: String = groupId
            override var adTrigger: String = AdTrigger.AI_TASK_WATCH_AD.value

            override fun showLoadingProgress() {
                showLoadingDialog()
            }

            override fun dismissLoadingProgress() {
                dismissLoadingDialog()
            }

            override fun onRewardedVideoCompleted(adId: String, adGroupId: String?) {
                // 广告奖励观看完成，上报任务完成
                viewModel.taskReportByTask(bean.taskId, "WATCH_AD", bean.claimGroup)
            }
        }
        AdShowManager.showRewardAd(activity = this, delegate = delegate, isVideoOnly = false)
    }

    /**
     * Every resume after the first reloads tasks, for example after returning from an invite,
     * recharge or feedback screen.
     */
    override fun onResume() {
        super.onResume()
        if (!taskListLoaded) {
            taskListLoaded = true
            return
        }
        refreshTasks()
    }

    /**
     * Closes both dialogs before the activity is torn down.
     */
    override fun onDestroy() {
        redRainDialog?.takeIf { it.isShowing }?.dismiss()
        redRainDialog = null
        closeSignTipDialog()
        super.onDestroy()
    }
    /**
     * Remote images chosen in the follow dialog, kept until the upload finishes and
     * submitFollowOfficial combines them with the new URLs.
     */
    private var attentionRemoteUrls: List<String> = emptyList()

    /**
     * Referral tasks from either the novice response or the state endpoint; the novice response
     * wins when it has any.
     */
    private var referralTasks: List<ReferralTaskUi> = emptyList()

    private var referralAttentionDialog: NewTaskAttentionDialog? = null

    /**
     * One shape for both referral sources, so the mapping, click and ad code need no knowledge of
     * where the data came from.
     */
    private data class ReferralTaskUi(
        val taskCode: String,
        val taskStatus: String?,
        val requiredAdCount: Int,
        val completedAdCount: Int,
        val rewardCoinAmount: Long,
        val evidenceImageUrls: List<String>,
        val evidencePreviewUrls: List<String>,
        val rejectionReason: String
    )

    companion object {
        /**
         * Number of rows built for each check-in line.
         */
        private const val SIGN_DAY_COUNT = 7
        private const val BTN_SIGN_TODAY = "立即领取"
        private const val BTN_SIGN_DOUBLE = "看视频立即翻倍"
        private const val BTN_SIGN_CLAIM = "收下奖励"
        private const val TITLE_SIGN_FINISH = "签到完成"
        private const val BTN_SIGN_DONE = "已签到"
        private const val SIGN_STATUS_TODAY = "TODAY"
        private const val SIGN_STATUS_RECEIVED = "RECEIVED"
        private const val SIGN_STATUS_MAKEUP = "MAKEUP"
        private const val TASK_TYPE_WATCH_AD = "WATCH_AD"
        private const val TASK_TYPE_INVITE_FRIEND = "INVITE_FRIEND"
        private const val TASK_TYPE_CUSTOM_SCENE = "CUSTOM_SCENE"
        private const val TASK_TYPE_RECHARGE = "RECHARGE"
        private const val TASK_TYPE_CUSTOM_ROLE = "CUSTOM_ROLE"
        private const val TASK_TYPE_FEEDBACK = "FEEDBACK"
        private const val TASK_TYPE_WATCH_CLASSROOM = "WATCH_CLASSROOM"

        private const val CLAIM_GROUP_NOVICE = "NOVICE"
        private const val CLAIM_GROUP_DAILY = "DAILY"
        private const val CLAIM_GROUP_REFERRAL = "REFERRAL"
        private const val TASK_CODE_RECOMMEND_COMMENT = "RECOMMEND_COMMENT"
        private const val TASK_CODE_WATCH_AD = "WATCH_AD"
        private const val TASK_CODE_ORIGINAL_NOTE = "ORIGINAL_NOTE"
        private const val TASK_CODE_FOLLOW_OFFICIAL = "FOLLOW_OFFICIAL"
        /**
         * Request codes for the two referral screens, matched in onActivityResult.
         */
        private const val REQUEST_CODE_NEW_TASK_EVALUATE = 1002
        private const val REQUEST_CODE_NEW_TASK_PUBLISH = 1003
    }
}
