/*
 * Handles the chat unlock dialog's buttons for GroupChatActivity and picks actions by type. Type 1
 * sends the user to the VIP screen, and type 0 plays a reward ad whose reward records an AI
 * unlock. The second button opens the currency purchase, closing shows either an interstitial or a
 * VIP dialog, and the native slot gets a bottom ad.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog

class ChatUnlockTipListener(
    private val type: Int,
    private val activity: GroupChatActivity,
    private val aiId: String?,
    private val adGroupId: String
) :
    ChatUnlockDialog.TipListener {
    override fun button1() {
        // For any type other than 0 or 1, this button does nothing.
        if (type == 1) {
            activity.startActivity(Intent(activity, VipNewActivity::class.java))
        } else if (type == 0) {
            // The reward callback ignores its Boolean and records the unlock through
            // contentAiAdUnlockDetailAdd. A null aiId becomes the text null through toString().
            AdShowManager.showRewardAd(
                activity,
                ChatUnlockRewardDelegate(
                    adGroupId,
                    activity,
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    loadingDialog = activity.loadingDialog,
                    isRewardArrived = {
                        activity.viewModel.contentAiAdUnlockDetailAdd(
                            aiId.toString(),
                            "continue",
                            adGroupId,
                            "continue_chat"
                        )
                    }
                ),
                false
            )
        }
    }

    override fun button2() {
        activity.showPurchaseCurrencyialog()
    }

    override fun close() {
        // For type 0, a non-VIP user gets the VIP dialog instead of an interstitial, and every
        // other case reaches showIntersAd.
        if (type == 0) {
            if (!App.isVIP()) {
                activity.showVipDialogAfterUnlockClose()
                return
            }
        }
        AdShowManager.showIntersAd(
            activity,
            ChatUnlockCloseInterDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
            ),
            App.isVIP()
        )
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            ChatUnlockNativeAdDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVIP()
        )
    }
}
