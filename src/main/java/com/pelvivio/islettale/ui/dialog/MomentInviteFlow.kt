/*
 * Runs the unlock-then-send flow for inviting an AI into the moments feed. startInvite records a
 * Session and asks the view model for unlock status, and three observers registered in init react
 * to the query result, the unlock-complete result and the invite result. If the query reports the
 * resource as unlocked, the invite is sent at once. Otherwise a MomentInviteDialog offers an ad
 * option and/or a coin option, each ending in unlockComplete, and a successful completion sends
 * the invite with the session's group id. One Session field holds the attempt in progress, and
 * isInviting keeps invite requests from overlapping.
 */
package com.pelvivio.islettale.ui.dialog

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.viewmodel.unlock.MomentInviteHost
import java.util.UUID

/**
 * 邀请 AI 朋友圈动态的解锁与发送流程。
 */
class MomentInviteFlow(
    private val activity: BaseActivity<*, *>,
    private val viewModel: MomentInviteHost,
    lifecycleOwner: LifecycleOwner
) {

    private companion object {
        private const val TAG = "MomentInviteFlow"
        /** 金币价格缺失时的界面兜底值。 */
        private const val DEFAULT_COIN_COST = 50
        private val MOMENT_INVITE_TITLE = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getTitle()
        private val MOMENT_INVITE_CONTENT = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getDesc()
    }

    /**
     * Non-null while an attempt is in progress, which makes startInvite a no-op. It is cleared
     * only by code that still holds this same instance, so an older callback cannot wipe a newer
     * attempt.
     */
    private var session: Session? = null
    /**
     * Holds the name until the invite result arrives, because the session may already be cleared
     * by then. The result observer reads it and resets it to empty.
     */
    private var pendingInviteName: String = ""
    private var coinShortFlow: CoinShortRechargeFlow? = null
    /**
     * True from inviteMoment until inviteMomentResult fires. While it is set, inviteMoment and
     * confirmInviteDirectly return early.
     */
    private var isInviting: Boolean = false

    /** 邀请结束回调，第一个参数表示是否发送成功，第二个参数为 AI 名称。 */
    var onInviteResult: ((success: Boolean, aiName: String) -> Unit)? = null

    init {
        // A null event also returns here, since null?.businessCode is null and never equals the
        // code. This dismiss pairs with the loading shown in startInvite.
        viewModel.unlockQueryResult.observe(lifecycleOwner) { event ->
            if (event?.businessCode != V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode()) {
                return@observe
            }
            val current = session ?: return@observe
            activity.loadingDialog.dismiss()

            val data = event.data
            if (data == null) {
                finishInviteUnlock(current)
                ToastUtil.showMessage("解锁信息获取失败，请重试")
                return@observe
            }

            // Stored so that completeInviteUnlock and the completion observer can read operationId
            // later.
            current.query = data
            // The query already reports an unlock, so no dialog is shown. unlockGroupId is null
            // because no ad group was used.
            if (data.unlocked) {
                finishInviteUnlock(current)
                inviteMoment(
                    aiId = current.aiId,
                    aiName = current.aiName,
                    operationId = data.operationId.orEmpty(),
                    unlockGroupId = null
                )
                return@observe
            }

            // Only the first option of each method code is kept; any further options with the same
            // code are ignored.
            current.adOption = data.options.firstOrNull { it.methodCode == "AD" }
            current.coinOption = data.options.firstOrNull { it.methodCode == "COIN" }
            if (current.adOption == null && current.coinOption == null) {
                finishInviteUnlock(current)
                ToastUtil.showMessage("暂无可用的解锁方式，请稍后重试")
                return@observe
            }

            // A null or blank server group id is replaced with a generated one, so a reward ad
            // always has a group id to report under.
            current.groupId = data.groupId
                ?.takeIf { it.isNotBlank() }
                ?: AdIdGenerator.generateIdForAdGroupId()
            showInviteUnlockDialog(current)
            // The ad count falls back step by step. For example, adRequiredCount 0 with
            // requiredAdCount 3 gives 3, and both null gives 1. A null or non-positive coin cost
            // shows 50.
            current.dialog?.setUnlockInfo(
                adCount = current.adOption?.adRequiredCount?.takeIf { it > 0 }
                    ?: data.requiredAdCount?.takeIf { it > 0 }
                    ?: 1,
                coinCount = current.coinOption?.coinCost?.toInt()
                    ?.takeIf { it > 0 }
                    ?: DEFAULT_COIN_COST,
                showLookAds = current.adOption != null,
                showPayCoin = current.coinOption != null
            )
        }

        viewModel.unlockCompleteResult.observe(lifecycleOwner) { event ->
            if (event?.businessCode != V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode()) {
                return@observe
            }
            val current = session ?: return@observe
            activity.loadingDialog.dismiss()
            // Reset on every reply, including failures, so the option buttons accept a new
            // attempt.
            current.isCompleting = false

            val data = event.data
            // The invite reuses the query's operationId and the session's groupId. This passes the
            // group id on to inviteMoment, unlike the already-unlocked path.
            if (data?.unlocked == true) {
                finishInviteUnlock(current)
                inviteMoment(
                    aiId = current.aiId,
                    aiName = current.aiName,
                    operationId = current.query?.operationId.orEmpty(),
                    unlockGroupId = current.groupId
                )
                return@observe
            }

            // The dialog stays open so the user can retry.
            if (data == null) {
                ToastUtil.showMessage("解锁失败，请稍后重试")
                return@observe
            }

            // Any errorCode counts as failure even if status is not FAILED. Coin-related codes
            // open the recharge flow instead of a toast.
            if (data.status == "FAILED" || !data.errorCode.isNullOrBlank()) {
                if (isCoinShortReason(data.errorCode)) {
                    showInviteCoinShort(current)
                } else {
                    ToastUtil.showMessage(inviteUnlockErrorText(data.errorCode))
                }
                return@observe
            }

            // Partial ad progress. For example, required 3, completed 1 and remaining null gives
            // (3-1)=2, and the toast asks for 2 more ads. If remaining is 0 but the reply is not
            // unlocked, a generic retry toast is shown.
            val completedAdCount = data.completedAdCount ?: 0
            val requiredAdCount = data.requiredAdCount ?: 0
            current.dialog?.setAdProgress(completedAdCount, requiredAdCount)
            val remainingAdCount = data.remainingAdCount
                ?: (requiredAdCount - completedAdCount).coerceAtLeast(0)
            if (remainingAdCount > 0) {
                ToastUtil.showMessage("本次已记录，还需观看 ${remainingAdCount} 次广告才能解锁")
            } else {
                ToastUtil.showMessage("解锁未完成，请重试")
            }
        }

        // No business-code filter here, so every emission is handled. finishInviting dismisses the
        // loading only if a request was pending, and a null result counts as failure for both the
        // toast and the callback.
        viewModel.inviteMomentResult.observe(lifecycleOwner) { success ->
            finishInviting()
            val aiName = pendingInviteName
            pendingInviteName = ""
            if (success == true) {
                ToastUtil.showMessage("已邀请「$aiName」入驻朋友圈")
            } else {
                ToastUtil.showMessage("邀请失败，请稍后重试")
            }
            onInviteResult?.invoke(success == true, aiName)
        }
    }

    /** 开始邀请流程；若查询结果为已解锁，则不弹解锁框直接邀请。 */
    fun startInvite(aiId: Long, aiName: String, avatar: String?) {
        if (aiId <= 0L) {
            ToastUtil.showMessage("角色信息异常，请稍后再试")
            return
        }
        // A second call while an attempt is open is ignored without feedback.
        if (session != null) return

        session = Session(aiId = aiId, aiName = aiName, avatar = avatar)
        pendingInviteName = aiName
        activity.loadingDialog.show()
        // Each query uses a fresh random request id. The result arrives through the
        // unlockQueryResult observer.
        viewModel.unlockQuery(
            requestId = UUID.randomUUID().toString(),
            businessCode = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode(),
            aiId = aiId.toInt(),
            resourceId = aiId.toString()
        )
    }

    /**
     * The dialog is built with placeholder counts and both options hidden. The query observer
     * calls setUnlockInfo right after this returns to fill in the real values.
     */
    private fun showInviteUnlockDialog(current: Session) {
        val dialog = MomentInviteDialog(
            context = activity,
            mTitle = MOMENT_INVITE_TITLE,
            mContent = MOMENT_INVITE_CONTENT,
            adCount = 1,
            coinCount = DEFAULT_COIN_COST,
            avatarUrl = current.avatar
        ).apply {
            showLookAds = false
            showPayCoin = false
        }

        current.dialog = dialog
        dialog.tipListener = object : MomentInviteDialog.TipListener {
            override fun close() {
                // The session is cleared only if it is still this one. current.dialog is left set
                // here.
                if (session === current) session = null
                coinShortFlow?.dismiss()
                coinShortFlow = null
            }

            // With no ad option, this falls back to a direct invite only when the session's
            // directInvite flag is set.
            override fun lookAds(groupId: String) {
                val option = current.adOption
                if (option == null) {
                    if (current.directInvite) {
                        confirmInviteDirectly(current)
                    } else {
                        ToastUtil.showMessage("当前解锁方式暂不可用")
                    }
                    return
                }
                // Blocks a second completion request while one is waiting for its reply.
                if (current.isCompleting) return
                if (!option.enabled) {
                    ToastUtil.showMessage(inviteUnlockDisabledText(option.disabledReasonCode))
                    return
                }

                // Completion is requested only if the reward arrived by the time the ad closes.
                // Closing early leaves the dialog as it was.
                AdShowManager.showRewardAd(
                    activity = activity,
                    delegate = object : RewardAdStateDelegate(
                        adsViewModel = App.getAdsViewModel(),
                        adTrigger = AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value,
                        adGroupId = current.groupId,
                        isPreAd = false,
                        0,
                        dialog = activity.loadingDialog
                    ) {
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, trans: String?) {
                            super.onAdClose(adEcpmInfo, trans)
                            if (isRewardArrived()) {
                                completeInviteUnlock(current, option)
                            }
                        }
                    },
                    isVip = false
                )
            }

            // A coin option is completed directly, with no ad. A disabled option with a coin,
            // balance or wallet reason opens recharge rather than a toast.
            override fun payCoin() {
                val option = current.coinOption
                if (option == null) {
                    if (current.directInvite) {
                        confirmInviteDirectly(current)
                    } else {
                        ToastUtil.showMessage("当前解锁方式暂不可用")
                    }
                    return
                }
                if (current.isCompleting) return
                if (!option.enabled) {
                    if (isCoinShortReason(option.disabledReasonCode)) {
                        showInviteCoinShort(current)
                    } else {
                        ToastUtil.showMessage(inviteUnlockDisabledText(option.disabledReasonCode))
                    }
                    return
                }
                completeInviteUnlock(current, option)
            }

            override fun completeLookAds(groupId: String) {
            }

            // Fills the dialog's native ad container, passing the user's VIP state.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                AdShowManager.showNativeAd(
                    activity = activity,
                    container = nativeAdView,
                    delegate = object : NativeAdStateDelegate(
                        adsViewModel = App.getAdsViewModel(),
                        trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )
            }
        }
        dialog.show()
    }

    /**
     * Requires the operationId from the earlier query. isCompleting stays true until the
     * completion observer resets it, and groupId is sent only for the AD method.
     */
    private fun completeInviteUnlock(current: Session, option: V5UnlockOptionData) {
        val operationId = current.query?.operationId
        if (operationId.isNullOrBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请稍后重试")
            return
        }
        if (current.isCompleting) return
        current.isCompleting = true
        activity.loadingDialog.show()
        viewModel.unlockComplete(
            requestId = UUID.randomUUID().toString(),
            operationId = operationId,
            businessCode = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode(),
            aiId = current.aiId.toInt(),
            resourceId = current.aiId.toString(),
            methodCode = option.methodCode.orEmpty(),
            optionCode = option.optionCode.orEmpty(),
            groupId = if (option.methodCode == "AD") current.groupId else null
        )
    }

    /**
     * Can safely be called again: once current.dialog is null it stops after clearing the session
     * and the recharge flow. The listener is removed before dismissing, so later button taps no
     * longer reach this session.
     */
    private fun finishInviteUnlock(current: Session) {
        if (session === current) session = null
        coinShortFlow?.dismiss()
        coinShortFlow = null

        val dialog = current.dialog ?: return
        current.dialog = null
        dialog.tipListener = null
        dialog.dismiss()
    }

    private fun confirmInviteDirectly(current: Session) {
        if (isInviting || !current.directInvite) {
            return
        }
        // The flag is cleared first, so repeated taps send at most one invite.
        current.directInvite = false
        finishInviteUnlock(current)
        inviteMoment(
            aiId = current.aiId,
            aiName = current.aiName,
            operationId = current.query?.operationId.orEmpty(),
            unlockGroupId = null
        )
    }

    /** 发起邀请 AI 入驻朋友圈的请求。 */
    private fun inviteMoment(
        aiId: Long,
        aiName: String,
        operationId: String,
        unlockGroupId: String?
    ) {
        // The aiId check repeats startInvite's check because this is also reached from the
        // observers.
        if (isInviting) return
        if (aiId <= 0L) {
            ToastUtil.showMessage("角色信息异常，请稍后再试")
            return
        }
        isInviting = true
        pendingInviteName = aiName
        activity.loadingDialog.show()
        viewModel.inviteMoment(
            aiId = aiId,
            operationId = operationId,
            resourceId = aiId.toString(),
            unlockGroupId = unlockGroupId
        )
    }

    private fun finishInviting() {
        if (!isInviting) return
        isInviting = false
        activity.loadingDialog.dismiss()
    }

    /**
     * Uses the same substring test as isCoinShortReason. For example, "WALLET_LOCKED" maps to the
     * coin-shortage text, and null or blank maps to the generic text.
     */
    private fun inviteUnlockDisabledText(reasonCode: String?): String {
        LogUtil.d(TAG, "invite unlock option disabled: $reasonCode")
        return when {
            reasonCode.isNullOrBlank() -> "当前无法使用该方式解锁"
            reasonCode.contains("COIN", ignoreCase = true) ||
                reasonCode.contains("BALANCE", ignoreCase = true) ||
                reasonCode.contains("WALLET", ignoreCase = true) -> "心动币不足，请先充值"
            else -> "当前无法使用该方式解锁"
        }
    }

    /**
     * Only the exact code WALLET_CHARGE_FAILED gets the coin text; every other value, including
     * null, gets the generic text.
     */
    private fun inviteUnlockErrorText(errorCode: String?): String {
        LogUtil.d(TAG, "invite unlock complete failed: $errorCode")
        return when (errorCode) {
            "WALLET_CHARGE_FAILED" -> "心动币不足，请先充值"
            else -> "解锁失败，请稍后重试"
        }
    }

    /**
     * Case-insensitive substring match. For example, "low_balance" gives true and "AD_LIMIT" gives
     * false.
     */
    private fun isCoinShortReason(reasonCode: String?): Boolean {
        return !reasonCode.isNullOrBlank() && (
            reasonCode.contains("COIN", ignoreCase = true) ||
                reasonCode.contains("BALANCE", ignoreCase = true) ||
                reasonCode.contains("WALLET", ignoreCase = true)
            )
    }

    private fun showInviteCoinShort(current: Session) {
        // Prevents stacking a second recharge flow. The shown cost falls back to 0 when the
        // session has no coin option.
        if (coinShortFlow?.isShowing == true) return
        val flow = CoinShortRechargeFlow(activity) {
            restartInviteUnlockAfterRecharge(current)
        }
        coinShortFlow = flow
        flow.show(current.coinOption?.coinCost ?: 0L)
    }

    /**
     * 充值完成后重新发起解锁查询。
     */
    private fun restartInviteUnlockAfterRecharge(current: Session) {
        // The field is nulled before finishInviteUnlock so that the flow driving this callback is
        // not dismissed from within it. Clearing the session then lets startInvite open a new
        // Session and a fresh query.
        if (session !== current) return
        coinShortFlow = null
        finishInviteUnlock(current)
        startInvite(current.aiId, current.aiName, current.avatar)
    }

    /**
     * Per-attempt state shared between the observers and the dialog listener. A new instance is
     * created on each startInvite, including after a recharge.
     */
    private class Session(
        val aiId: Long,
        val aiName: String,
        val avatar: String?
    ) {
        var query: V5UnlockQueryData? = null
        var adOption: V5UnlockOptionData? = null
        var coinOption: V5UnlockOptionData? = null
        var dialog: MomentInviteDialog? = null
        /**
         * Empty until the query observer assigns the server's id or a generated one.
         */
        var groupId: String = ""
        var isCompleting: Boolean = false
        var directInvite: Boolean = false
    }
}
