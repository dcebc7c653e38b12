/*
 * Handles the chat unlock dialog's actions. button1 opens the VIP page for type 1 or shows a
 * reward ad for type 0, and button2 opens currency purchase. close shows either a VIP dialog or an
 * interstitial, and the dialog's native ad slot is filled through AdShowManager.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog

class ThereChatUnlockTipListener(
    private val type: Int,
    private val activity: ThereChatActivity,
    private val adGroupId: String
) :
    ChatUnlockDialog.TipListener {
    /**
     * 按钮点击回调,button1()启动续费或观看广告;button2()启动充值
     */
    override fun button1() {
        // For any type other than 0 or 1, button1 does nothing.
        if (type == 1) {
            activity.startActivity(Intent(activity, VipNewActivity::class.java))
        } else if (type == 0) {
            AdShowManager.showRewardAd(
                activity,
                ChatUnlockRewardAdDelegate(
                    adGroupId,
                    activity,
                    activity.adsViewModel, //view模型
                    AdTrigger.AI_AGAIN_UNLOCK.value, //触发类型
                    activity.loadingDialog,
                ) {
                    // Delegate callback whose Boolean argument is ignored. The first string joins
                    // the aiIds of the first two chats and uses empty text when one is missing,
                    // e.g. "a1," with one chat or "," with none.
                    activity.viewModel.contentAiAdUnlockDetailAdd(
                        "${activity.sceneData?.chats?.firstOrNull()?.aiId ?: ""},${activity.sceneData?.chats?.getOrNull(1)?.aiId ?: ""}",
                        "continue",
                        adGroupId,
                        "continue_triple"
                    )
                },
                false
            )

        }
    }

    override fun button2() {
        activity.showPurchaseCurrencyialog()
    }

    override fun close() {
        // A non-VIP user closing a type 0 dialog gets the VIP dialog. Every other case, VIP users
        // included, takes the interstitial path with App.isVIP() passed in.
        if(type == 0 && !App.isVIP()){
            activity.showVipDialogAfterUnlockClose()
        }else{
            AdShowManager.showIntersAd(
                activity,
                ChatUnlockCloseAdDelegate(
                    activity.adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ), App.isVIP()
            )
        }
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // Requires a non-null nativeAdView, because the !! below throws when the dialog passes
        // null.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            ChatUnlockNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ), App.isVIP()
        )
    }
}
