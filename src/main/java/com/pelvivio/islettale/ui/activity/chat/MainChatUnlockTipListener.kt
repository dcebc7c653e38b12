/*
 * Routes the taps on the main chat's unlock dialog according to type. For button1, type 1 opens
 * the VIP page and type 0 plays a reward ad through MainChatUnlockRewardDelegate. Button2 opens
 * the currency purchase dialog, and close may offer the VIP dialog. The reward callback records an
 * ad unlock with the activity's aiAdConfigId, the adGroupId and the scene "continue_chat".
 */
package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog

/** 聊天解锁弹窗监听 **/
class MainChatUnlockTipListener(
    private val type: Int,
    private val activity: MainChatActivity,
    private val adGroupId: String
) : ChatUnlockDialog.TipListener {
    override fun button1() {
        // Type 1 opens the VIP page and type 0 plays the reward ad. Any other type does nothing.
        if (type == 1) {
            activity.startActivity(Intent(activity, VipNewActivity::class.java))
        } else if (type==0) {
            // The same activity is passed as a plain Activity to the ad manager and as
            // MainChatActivity to the delegate, which reads its view models and loading dialog.
            // isVip is passed as false here, where the close paths pass App.isVIP().
            AdShowManager.showRewardAd(
                activity = activity as Activity,
                delegate = MainChatUnlockRewardDelegate(
                    adGroupId = adGroupId,
                    activity = activity,
                    model = activity.adsViewModel,
                    adTrigger = AdTrigger.AI_AGAIN_UNLOCK.value,
                    dialog = activity.loadingDialog,
                    callback = { isRewardArrived: Boolean ->
                        activity.viewModel.contentAiAdUnlockDetailAdd(
                            aiAdConfigId = activity.aiAdConfigId,
                            unlockType = "continue",
                            groupId = adGroupId,
                            unlockScene = "continue_chat"
                        )
                    }
                ),
                isVip = false
            )
        }
    }

    /**
     * This runs the same way for every type value.
     */
    override fun button2() {
        activity.showPurchaseCurrencyialog()
    }

    override fun close() {
        // Only in ad mode (type 0) does closing offer the VIP dialog, and only to non-VIP users.
        if (type == 0) {
            val isVip = App.isVIP()
            if (isVip.not()) {
                activity.showVipDialogAfterUnlockClose()
            }
        }

    }

    /**
     * No native ad is placed, so the dialog's ad container is left untouched.
     */
    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }
}
