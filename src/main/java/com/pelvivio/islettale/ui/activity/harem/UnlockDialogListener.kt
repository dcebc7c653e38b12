/*
 * Handles the buttons of the unlock dialog for one UnlockSession. The ad and coin buttons each
 * need their option to exist and the session not to be completing. They log a click and lead to
 * activity.completeUnlockStep, the ad path only after a rewarded video reports a reward. Closing
 * an unconsumed session detaches it from the activity and, for HAREM_PILLOW_TALK_UNLOCK, shows an
 * interstitial ad.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.ui.dialog.GlobalUnlockDialog

class UnlockDialogListener(
    private val session: HaremGameListActivity.UnlockSession,
    private val activity: HaremGameListActivity,
    private val adOption: V5UnlockOptionData?,
    private val coinOption: V5UnlockOptionData?,
) : GlobalUnlockDialog.TipListener {

    override fun completeLookAds(adGroupId: String) {
        // 解锁由看广告的回调完成，这里不做处理。
    }

    override fun lookAds(adGroupId: String) {
        val option = adOption ?: return
        // While session.isCompleting is set, repeated taps neither log an event nor start a second
        // unlock. payCoin applies the same guard.
        if (session.isCompleting) return
        activity.trackUnlock(
            event = "unlock_ad_click",
            session = session,
            behaviorType = "userClick",
            name = "看广告解锁按钮点击"
        )
        // Only a true result completes the step, and a false result leaves the session open.
        activity.playRewardAd(session.adGroupId) { rewarded ->
            if (rewarded) activity.completeUnlockStep(session, option)
        }
    }

    override fun payCoin() {
        val option = coinOption ?: return
        if (session.isCompleting) return
        activity.trackUnlock(
            event = "unlock_coin_click",
            session = session,
            behaviorType = "userClick",
            name = "心动币解锁按钮点击"
        )
        // A disabled coin option never completes the unlock. A reason code that the activity
        // classifies as a coin shortage opens the coin-short flow, and any other reason only shows
        // a toast.
        if (!option.enabled) {
            if (activity.isCoinShortReason(option.disabledReasonCode)) {
                activity.showCoinShort(session)
            } else {
                ToastUtil.showMessage("当前无法使用该方式解锁")
            }
            return
        }
        activity.completeUnlockStep(session, option)
    }

    override fun close() {
        // An unconsumed session is removed from both its dialog field and activity.unlockSession.
        // A consumed session is left as it is and shows no close ad.
        val shouldShowCloseAd = !session.consumed
        if (shouldShowCloseAd) {
            session.dialog = null
            activity.unlockSession = null
        }
        // 关闭未完成的夜话解锁弹窗时播放插屏广告
        if (shouldShowCloseAd && session.businessCode == V5UnlockPoint.HAREM_PILLOW_TALK_UNLOCK.getCode()) {
            AdShowManager.showIntersAd(
                activity,
                UnlockCloseIntersAdDelegate(
                    model = App.getAdsViewModel(),
                    trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ),
                App.isVIP()
            )
        }
    }

    override fun showNativeAdView(view: FrameLayout?) {
        val container = view ?: return
        AdShowManager.showNativeAd(
            activity,
            container,
            UnlockNativeAdDelegate(
                model = App.getAdsViewModel(),
                trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVIP()
        )
    }

}
