/*
 * Runs one two-option unlock at a time. unlock() opens a Session and asks the host view model for
 * a query, and the observers set up in init send the query, completion and error results back into
 * that session. An already-unlocked query finishes at once. Otherwise showUnlockDialog offers ad
 * and/or coin options, and both paths end in complete(), whose result finishes the session,
 * updates ad progress, or hands off to a coin-shortage recharge flow that can restart the unlock.
 * The session field is the shared state: observers ignore events while it is null, and every
 * ending or abandoning path clears it.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost
import java.util.UUID

/**
 * The four observers are bound in init to lifecycleOwner, so LiveData stops delivering to them
 * once that owner is destroyed. The activity's loadingDialog is shown and dismissed across the
 * query, ad and complete steps.
 */
class V5UnlockFlow(
    private val activity: BaseActivity<*, *>,
    private val viewModel: V5UnlockHost,
    lifecycleOwner: LifecycleOwner
) {

    private companion object {
        /**
         * Sent as pageName on every tracking event built by track().
         */
        const val TRACK_PAGE = "二选一解锁弹窗"

        // query 未返回有效 coinCost 时弹窗展示的默认心动币消耗。
        const val DEFAULT_COIN_COST = 50
    }

    /**
     * 单次解锁请求上下文。
     * 同一个 flow 只允许持有一个会话，避免弹窗、广告、完成回调交叉污染。
     */
    private class Session(
        val businessCode: String,
        val aiId: Int?,
        val resourceId: String,
        val title: String,
        val content: String,
        val adTrigger: String,
        val closeIntersTrigger: String?,
        val onAdNotFinished: (() -> Unit)?,
        val onUnlocked: (UnlockGrant) -> Unit
    ) {
        /**
         * Holds the latest query response. Its operationId is required by complete() and copied
         * into the grant and lastOperationId by finish().
         */
        var query: V5UnlockQueryData? = null
        var dialog: GlobalUnlockDialog? = null
        /**
         * Set to "free", "ad" or "coin". While it is blank, buildTrackName leaves the channel
         * segment out.
         */
        var channel: String = ""
        /**
         * True from the moment complete() sends its request until the complete result arrives.
         * While it is set, payCoin, startAdUnlock and complete return early, and
         * releaseStaleSession keeps the session.
         */
        var isCompleting: Boolean = false

        // true 表示已经拉起过激励广告，尚未进入完成请求时可由 releaseStaleSession 释放。
        var adRequested: Boolean = false

        // dismiss 弹窗用于流程内动作切换时也会触发 close 回调，需要用该标记区分是否用户关闭。
        var suppressingClose: Boolean = false

        // 一个解锁请求只消费一次成功回调，防止完成接口和后续动作重复触发业务。
        var consumed: Boolean = false

        /** 本次解锁弹窗实际使用的 GroupId（接口 query 优先，兜底为默认 ad group） */
        var adGroupId: String = ""

        /** 本次解锁弹窗使用的心动币消耗展示值，用于余额不足后进入充值框。 */
        var coinCost: Long = 0L
    }

    /**
     * Only one session exists at a time. unlock() refuses to start while this is non-null, unless
     * releaseStaleSession clears it first.
     */
    private var session: Session? = null
    /**
     * The recharge prompt opened by showCoinShort. reset and finish dismiss it and drop the
     * reference.
     */
    private var coinShortFlow: CoinShortRechargeFlow? = null

    /** 最近一次解锁成功的 operationId */
    var lastOperationId: String = ""
        /**
         * Written only by finish, from the query's operationId or an empty string.
         */
        private set

    val isRunning: Boolean
        get() = session != null

    /**
     * The listener is cleared before dismiss so the dialog's close callback cannot reach the close
     * handler. The loading dialog is not touched here.
     */
    fun reset() {
        val s = session ?: return
        s.dialog?.let {
            s.dialog = null
            it.tipListener = null
            it.dismiss()
        }
        coinShortFlow?.dismiss()
        coinShortFlow = null
        session = null
    }

    /** 已拉起广告但未进入完成请求的旧会话会被释放，返回是否释放。 */
    fun releaseStaleSession(): Boolean {
        // Example: a session whose ad was launched but whose complete request was not sent gets
        // released. A session still waiting on its query, or in the middle of completing, is kept.
        val current = session ?: return false
        if (!current.adRequested) return false
        if (current.isCompleting) return false
        LogUtil.d("V5UnlockFlow", "releaseStaleSession -> ${current.businessCode}")
        reset()
        // reset leaves the loading dialog alone, and the ad delegate may have shown it, so it is
        // dismissed here.
        activity.loadingDialog.dismiss()
        return true
    }

    init {
        // Results are matched to the session by businessCode, so a result for another code is
        // dropped while a session is active.
        viewModel.unlockQueryResult.observe(lifecycleOwner) { event ->
            val current = session ?: return@observe
            if (event == null || current.businessCode != event.businessCode) {
                return@observe
            }
            activity.loadingDialog.dismiss()
            val query = event.data
            current.query = query
            // The server reports the resource as already unlocked, so the grant is issued with
            // channel "free" and no dialog is shown.
            if (query?.unlocked == true) {
                current.channel = "free"
                finish(current)
                return@observe
            }
            current.query = query
            showUnlockDialog(current)
        }

        viewModel.unlockCompleteResult.observe(lifecycleOwner) { event ->
            val current = session ?: return@observe
            if (event == null || current.businessCode != event.businessCode) {
                return@observe
            }
            activity.loadingDialog.dismiss()
            // Cleared before branching, so every non-success outcome lets the user press a button
            // again.
            current.isCompleting = false
            val result = event.data
            if (result?.unlocked == true) {
                finish(current)
                return@observe
            }
            // With no data the dialog is shown again, so the user can choose a method once more.
            if (result == null) {
                trackFail(current, "request_null")
                ToastUtil.showMessage("解锁失败，请稍后重试")
                ensureDialogShown(current)
                return@observe
            }

            // 没解锁说明广告进度未达阈值：更新会话进度，保留弹窗等待继续看广告。
            if (result.status != "FAILED" && result.errorCode.isNullOrBlank()) {
                // Example: completed=1, required=3 and no remainingAdCount gives remaining=2, and
                // the toast asks for 2 more ads. With completed=3 and required=3, remaining is 0
                // and the generic retry toast is shown instead.
                val completed = result.completedAdCount ?: 0
                val required = result.requiredAdCount ?: 0
                val remaining =
                    result.remainingAdCount ?: (required - completed).coerceAtLeast(0)
                ensureDialogShown(current)
                current.dialog?.setAdProgress(completed, required)
                trackFail(current, "ad_in_progress:$completed/$required")
                if (remaining > 0) {
                    ToastUtil.showMessage("本次已记录，还需观看 $remaining 次广告才能解锁")
                } else {
                    ToastUtil.showMessage("解锁未完成，请重试")
                }
                return@observe
            }

            // Any other failure is tracked with its errorCode. Coin-shortage codes go to the
            // recharge flow, and the rest show a toast and bring the dialog back.
            trackFail(current, result.errorCode ?: "")
            if (isCoinShortReason(result.errorCode)) {
                showCoinShort(current)
                return@observe
            }
            ToastUtil.showMessage(errorText(result.errorCode))
            ensureDialogShown(current)
        }

        // This observer and errorState carry no business code, so they act on whichever session is
        // current.
        viewModel.apiException.observe(lifecycleOwner) { error ->
            val current = session ?: return@observe
            activity.loadingDialog.dismiss()
            // Code 520 is handled as a coin shortage: the dialog closes, the session is released,
            // and the activity's own guide dialog is shown instead of CoinShortRechargeFlow.
            if (error?.code == 520) {
                trackFail(current, "api_520")
                closeUnlockDialogForCoinShort(current)
                activity.showCoinShortGuideDialog()
                return@observe
            }
            trackFail(current, "api_${error?.code}")
            ToastUtil.showMessage(error?.msg ?: "解锁失败，请稍后重试")
            ensureDialogShown(current)
        }

        viewModel.errorState.observe(lifecycleOwner) { message ->
            val current = session ?: return@observe
            activity.loadingDialog.dismiss()
            trackFail(current, "error")
            ToastUtil.showMessage(message ?: "解锁失败，请稍后重试")
            ensureDialogShown(current)
        }
    }

    /**
     * 发起一次二选一解锁流程。
     * onUnlocked 只代表解锁权益已发放，具体业务继续执行由调用方负责。
     */
    fun unlock(
        businessCode: String,
        aiId: Int? = null,
        resourceId: String?,
        title: String? = null,
        content: String? = null,
        adTrigger: String = AdTrigger.AI_HAREM_GAME_UNLOCK.value,
        requestId: String? = null,
        closeIntersTrigger: String? = null,
        onAdNotFinished: (() -> Unit)? = null,
        onUnlocked: (UnlockGrant) -> Unit
    ) {
        // No session is created for an activity that is finishing or destroyed, so onUnlocked is
        // never called in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // A stale ad session is dropped first. Any other live session makes this call a no-op, so
        // the new onUnlocked is never invoked.
        releaseStaleSession()
        if (session != null) {
            return
        }
        // Example: resourceId "" with businessCode "X" gives grantResourceId "X".
        val grantResourceId = if (!resourceId.isNullOrBlank()) resourceId else businessCode
        val point = V5UnlockPoint.fromCode(businessCode)
        // The title falls back from the argument to the V5UnlockPoint title to a fixed default.
        // The content falls back to the point's description, then to empty.
        val current = Session(
            businessCode,
            aiId,
            grantResourceId,
            title ?: point?.getTitle() ?: "解锁提示",
            content ?: point?.getDesc() ?: "",
            adTrigger,
            closeIntersTrigger,
            onAdNotFinished,
            onUnlocked
        )
        // The session is stored before the query is sent so the query observer can match the
        // result to it.
        session = current
        activity.loadingDialog.show()
        viewModel.unlockQuery(
            requestId = requestId ?: UUID.randomUUID().toString(),
            businessCode = businessCode,
            aiId = aiId,
            resourceId = grantResourceId
        )
    }

    /**
     * 根据 query 返回的可用方式展示弹窗。
     * 点击广告按钮时再根据 enabled 决定继续广告还是切换到提示。
     */
    private fun showUnlockDialog(current: Session) {
        // Without a query the session is dropped and no dialog appears. The caller gets no
        // callback.
        val query = current.query ?: run {
            ToastUtil.showMessage("解锁信息获取失败，请重试")
            session = null
            return
        }
        // For each method code, only the first matching option is used.
        val adOption = query.options.firstOrNull { it.methodCode == "AD" }
        val coinOption = query.options.firstOrNull { it.methodCode == "COIN" }
        if (adOption == null && coinOption == null) {
            ToastUtil.showMessage("暂无可用的解锁方式，请稍后重试")
            session = null
            return
        }

        // Display values fall back when a value is missing or not positive. adRequiredCount 0
        // shows 1, and a missing coinCost shows DEFAULT_COIN_COST, while session.coinCost below
        // stays 0.
        val dialog = GlobalUnlockDialog(
            context = activity,
            mTitle = current.title,
            mContent = current.content,
            adCount = adOption?.adRequiredCount?.takeIf { it > 0 } ?: 1,
            coinCount = coinOption?.coinCost?.toInt()?.takeIf { it > 0 } ?: DEFAULT_COIN_COST
        )
        current.dialog = dialog
        current.coinCost = coinOption?.coinCost ?: 0L
        dialog.showLookAds = adOption != null
        dialog.showPayCoin = coinOption != null
        // A blank or missing query groupId falls back to the dialog's own adGroupId. That value is
        // then used for both the reward ad and the complete request.
        current.adGroupId = query.groupId?.takeIf { it.isNotBlank() }
            ?: dialog.adGroupId

        // The listener captures this session and both options, so callbacks from an old dialog
        // still act on the session they belong to.
        dialog.tipListener = object : GlobalUnlockDialog.TipListener {
            override fun lookAds(groupId: String) {
                startAdUnlock(current, adOption, fromDialogClick = true)
            }

            override fun payCoin() {
                val option = coinOption ?: run {
                    ToastUtil.showMessage("当前解锁方式暂不可用")
                    return
                }
                if (current.isCompleting) {
                    return
                }
                trackClick(current, "coin")
                current.channel = "coin"
                // A disabled coin option with a coin-shortage reason opens recharge. Other reasons
                // only show a toast, and the dialog stays.
                if (!option.enabled) {
                    if (isCoinShortReason(option.disabledReasonCode)) {
                        showCoinShort(current)
                    } else {
                        ToastUtil.showMessage(disabledText(option.disabledReasonCode))
                    }
                    return
                }
                complete(current, option)
            }

            override fun close() {
                // Dismissals made by hideUnlockDialog set this flag, so they are not treated as
                // the user closing the dialog.
                if (current.suppressingClose) {
                    return
                }
                val closeTrigger = current.closeIntersTrigger
                val consumed = current.consumed
                // A user close before the grant abandons the session. The interstitial then plays
                // only if a close trigger was given.
                if (!consumed) {
                    current.dialog = null
                    session = null
                }
                if (closeTrigger.isNullOrBlank() || consumed) {
                    return
                }
                AdShowManager.showIntersAd(
                    activity as Activity,
                    object : IntersAdStateDelegate(
                        App.getAdsViewModel(),
                        closeTrigger,
                        isWaitAdData = true
                    ) {},
                    App.isVIP()
                )
            }

            // Fills the dialog's bottom slot with a native ad when the dialog supplies a
            // container.
            override fun showNativeAdView(adView: FrameLayout?) {
                if (adView == null) return
                AdShowManager.showNativeAd(
                    activity as Activity,
                    adView,
                    object : NativeAdStateDelegate(
                        App.getAdsViewModel(),
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isVIP()
                )
            }

            override fun completeLookAds(groupId: String) {
            }
        }
        // 仅广告可用时直接播放激励广告，避免二选一弹窗冗余跳转
        if (adOption != null && coinOption == null) {
            startAdUnlock(current, adOption, fromDialogClick = false)
            return
        }

        // The extra records whether each option was enabled. Example: an enabled ad with a
        // disabled coin option gives "ad_enabled=true;coin_enabled=false".
        dialog.show()
        track(
            "unlock_popup_show",
            current,
            behaviorType = "userInto",
            name = "二选一弹窗展示",
            extra = "ad_enabled=${adOption?.enabled == true};coin_enabled=${coinOption?.enabled == true}"
        )
    }

    /** 执行看广告解锁（fromDialogClick 为 false 表示无弹窗直接拉起）。 */
    private fun startAdUnlock(
        current: Session,
        adOption: V5UnlockOptionData?,
        fromDialogClick: Boolean
    ) {
        val option = adOption ?: run {
            ToastUtil.showMessage("当前解锁方式暂不可用")
            return
        }
        // A complete request already in flight makes further clicks no-ops.
        if (current.isCompleting) {
            return
        }
        if (fromDialogClick) {
            trackClick(current, "ad")
        }
        // On the direct path no dialog is visible yet, so it is shown to leave the user a way
        // forward.
        if (!option.enabled) {
            ToastUtil.showMessage(disabledText(option.disabledReasonCode))
            if (!fromDialogClick) ensureDialogShown(current)
            return
        }
        // Set before the ad starts, which makes this session eligible for releaseStaleSession.
        current.adRequested = true
        playRewardAd(
            adTrigger = current.adTrigger,
            adGroupId = current.adGroupId,
            onNotFinished = { current.onAdNotFinished?.invoke() }
        ) { isUnlockReady ->
            if (activity.isFinishing || activity.isDestroyed) {
                reset()
                return@playRewardAd
            }
            if (isUnlockReady) {
                // The dialog is hidden under suppressingClose so its close callback does not
                // release the session before complete() runs.
                hideUnlockDialog(current)
                complete(current, option)
            } else {
                ToastUtil.showMessage("广告记录上报失败，请重试")
                if (!fromDialogClick) ensureDialogShown(current)
            }
        }
    }

    /**
     * 播放激励广告。
     * 加载失败、播放失败或奖励未到达的关闭只会通知未完成，不会被当作解锁完成。
     */
    private fun playRewardAd(
        adTrigger: String,
        adGroupId: String,
        onNotFinished: () -> Unit,
        onFinished: (Boolean) -> Unit
    ) {
        // These flags ensure onNotFinished fires at most once and never after a finished result.
        // onAdClose uses them to avoid sending a second finished result.
        var notFinishedNotified = false
        var finishedNotified = false
        fun notifyNotFinishedOnce() {
            if (notFinishedNotified || finishedNotified) return
            notFinishedNotified = true
            LogUtil.d("V5UnlockFlow", "reward ad not finished -> $adTrigger")
            onNotFinished()
        }
        AdShowManager.showRewardAd(
            activity as Activity,
            object : RewardAdStateDelegate(
                App.getAdsViewModel(),
                adTrigger,
                adGroupId,
                false,
                0,
                activity.loadingDialog,
                { atLeastFinished ->
                    finishedNotified = true
                    // The delegate reports whether the watch counted. complete() is only requested
                    // when this is true.
                    onFinished(atLeastFinished)
                }
            ) {
                override fun onAdLoadError(errCode: Int, errMsg: String) {
                    super.onAdLoadError(errCode, errMsg)
                    notifyNotFinishedOnce()
                }

                override fun onVideoError(ecpmInfo: AdEcpmInfo?, opportunityId: String?) {
                    super.onVideoError(ecpmInfo, opportunityId)
                    notifyNotFinishedOnce()
                }

                override fun onAdClose(ecpmInfo: AdEcpmInfo?, opportunityId: String?) {
                    super.onAdClose(ecpmInfo, opportunityId)
                    // The loading dialog is dismissed directly when the close carries no eCPM
                    // info.
                    if (ecpmInfo == null) activity.loadingDialog.dismiss()
                    // 奖励已到达但完成结果尚未回调时，补发一次完成结果
                    if (!finishedNotified && isRewardArrived()) {
                        finishedNotified = true
                        onFinished(true)
                        return
                    }
                    // 奖励未到达就关闭：只通知未完成，保留解锁会话与弹窗
                    if (!isRewardArrived()) {
                        notifyNotFinishedOnce()
                    }
                }
            },
            false
        )
    }

    /** 广告达标或选择心动币解锁后发起解锁完成请求。 */
    private fun complete(current: Session, option: V5UnlockOptionData) {
        // A finishing activity discards the session instead of sending a request whose result
        // nothing would show.
        if (activity.isFinishing || activity.isDestroyed) {
            reset()
            return
        }
        val operationId = current.query?.operationId
        // A missing operationId stops here without setting isCompleting, and the session and
        // dialog stay as they are.
        if (operationId.isNullOrBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请退出重进")
            return
        }
        if (current.isCompleting) {
            return
        }
        // Set before the request so repeated clicks or ad callbacks cannot send a second complete
        // request.
        current.isCompleting = true
        current.channel = if (option.methodCode == "AD") "ad" else "coin"
        activity.loadingDialog.show()
        // A new requestId is generated for each attempt, while operationId ties the attempt to the
        // query.
        viewModel.unlockComplete(
            requestId = UUID.randomUUID().toString(),
            operationId = operationId,
            businessCode = current.businessCode,
            aiId = current.aiId,
            resourceId = current.resourceId,
            methodCode = option.methodCode ?: "",
            optionCode = option.optionCode ?: "",
            groupId = if (option.methodCode == "AD") current.adGroupId else null
        )
    }

    /**
     * Does nothing when the dialog was never built or was already released, for example after the
     * user closed it.
     */
    private fun ensureDialogShown(current: Session) {
        val dialog = current.dialog ?: return
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * The flag is raised only around dismiss, so later user closes still go through the normal
     * close handling.
     */
    private fun hideUnlockDialog(current: Session) {
        val dialog = current.dialog ?: return
        current.suppressingClose = true
        dialog.dismiss()
        current.suppressingClose = false
    }

    /**
     * The consumed guard makes onUnlocked run at most once per session, even if several results
     * arrive.
     */
    private fun finish(current: Session) {
        if (current.consumed) return
        current.consumed = true
        // The session is cleared before onUnlocked runs, so the callback can start a new unlock()
        // right away.
        session = null
        coinShortFlow?.dismiss()
        coinShortFlow = null
        track(
            "unlock_success",
            current,
            behaviorType = "other",
            name = "二选一解锁成功",
            extra = "channel=${current.channel}"
        )
        lastOperationId = current.query?.operationId.orEmpty()
        current.dialog?.let {
            current.dialog = null
            it.tipListener = null
            it.dismiss()
        }
        current.onUnlocked(
            UnlockGrant(
                groupId = current.adGroupId,
                operationId = current.query?.operationId.orEmpty(),
                resourceId = current.resourceId
            )
        )
    }

    /**
     * While a recharge prompt is already showing, further shortage results are ignored.
     */
    private fun showCoinShort(current: Session) {
        if (coinShortFlow?.isShowing == true) {
            return
        }
        closeUnlockDialogForCoinShort(current)
        track(
            "recharge_jump",
            current,
            behaviorType = "other",
            name = "二选一-心动币不足跳充值",
            extra = "coin_cost=${current.coinCost}"
        )
        // After recharging, the callback reruns the whole unlock with the same arguments.
        val flow = CoinShortRechargeFlow(activity) {
            restartAfterRecharge(current)
        }
        coinShortFlow = flow
        flow.show(current.coinCost)
    }

    /**
     * 心动币不足时关闭当前二选一弹窗，并释放未消费的当前会话。
     */
    private fun closeUnlockDialogForCoinShort(current: Session) {
        val dialog = current.dialog
        current.dialog = null
        dialog?.let {
            it.tipListener = null
            it.dismiss()
        }
        // The identity check keeps a newer session started in the meantime from being cleared. A
        // consumed session has already been cleared by finish.
        if (session === current && !current.consumed) {
            session = null
        }
    }

    private fun track(
        event: String,
        current: Session,
        behaviorType: String,
        name: String,
        extra: String = ""
    ) {
        BehaviorTracker.track(
            trigger = BehaviorTrigger.AI_V5_UNLOCK_EVENT,
            behaviorType = behaviorType,
            pageName = TRACK_PAGE,
            name = buildTrackName(event, name, current, extra)
        )
    }

    private fun buildTrackName(
        event: String,
        name: String,
        current: Session,
        extra: String
    ): String {
        // Example: name "N", event "e", businessCode "B", resourceId "R", a blank channel and
        // extra "a=1;b=2" give "N|event=e|target=B|resourceId=R|a=1|b=2".
        return buildString {
            append(name)
            append("|event=").append(event)
            append("|target=").append(current.businessCode)
            if (current.resourceId.isNotBlank()) {
                append("|resourceId=").append(current.resourceId)
            }
            if (current.channel.isNotBlank()) {
                append("|channel=").append(current.channel)
            }
            if (extra.isNotBlank()) {
                append("|").append(extra.replace(";", "|"))
            }
        }
    }

    /**
     * Any channel other than "ad" is tracked as a coin click.
     */
    private fun trackClick(current: Session, channel: String) {
        if (channel == "ad") {
            track("unlock_ad_click", current, "userClick", "看广告解锁按钮点击")
        } else {
            track("unlock_coin_click", current, "userClick", "心动币解锁按钮点击")
        }
    }

    /**
     * The reason ends up as a "reason=..." segment of the tracked name.
     */
    private fun trackFail(current: Session, reason: String) {
        track(
            "unlock_fail",
            current,
            behaviorType = "other",
            name = "二选一解锁失败",
            extra = "reason=$reason"
        )
    }

    /**
     * Returns early when the grant was already issued or another session is running, so a late
     * recharge callback cannot replace it.
     */
    private fun restartAfterRecharge(current: Session) {
        if (current.consumed || (session != null && session !== current)) {
            return
        }
        current.dialog?.let {
            current.dialog = null
            it.tipListener = null
            it.dismiss()
        }
        session = null
        coinShortFlow = null
        // No requestId is passed, so the new query gets a fresh UUID.
        unlock(
            businessCode = current.businessCode,
            aiId = current.aiId,
            resourceId = current.resourceId,
            title = current.title,
            content = current.content,
            adTrigger = current.adTrigger,
            closeIntersTrigger = current.closeIntersTrigger,
            onAdNotFinished = current.onAdNotFinished,
            onUnlocked = current.onUnlocked
        )
    }

    /**
     * Matching is a case-insensitive substring test. Example: "WALLET_CHARGE_FAILED" matches, and
     * "AD_LIMIT" or a null code does not.
     */
    private fun isCoinShortReason(reasonCode: String?): Boolean {
        if (reasonCode.isNullOrBlank()) {
            return false
        }
        return reasonCode.contains("COIN", true) ||
            reasonCode.contains("BALANCE", true) ||
            reasonCode.contains("WALLET", true)
    }

    /**
     * Uses the same keyword test as isCoinShortReason to choose between the shortage text and the
     * generic text.
     */
    private fun disabledText(reasonCode: String?): String {
        LogUtil.d("V5UnlockFlow", "option disabled: $reasonCode")
        return when {
            reasonCode.isNullOrBlank() -> "当前无法使用该方式解锁"
            reasonCode.contains("COIN", true) ||
                reasonCode.contains("BALANCE", true) ||
                reasonCode.contains("WALLET", true) -> "心动币不足，请先充值"

            else -> "当前无法使用该方式解锁"
        }
    }

    /**
     * Only an exact code match gets specific text, and every other code, including null, gets the
     * generic retry text.
     */
    private fun errorText(errorCode: String?): String {
        LogUtil.d("V5UnlockFlow", "complete failed: $errorCode")
        return when (errorCode) {
            "WALLET_CHARGE_FAILED" -> "心动币不足，请先充值"
            else -> "解锁失败，请稍后重试"
        }
    }
}
