/*
 * Handles the three actions of an ArrearsNoticeDialog shown over GroupChatActivity: closing shows
 * an interstitial ad, the button leads to the VIP screen, and the dialog's native ad slot gets
 * filled. Both ad calls use the activity's adsViewModel and pass the current App.isVIP() state.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog

class ArrearsTipListener(
    private val arrearsNoticeDialog: ArrearsNoticeDialog,
    private val activity: GroupChatActivity,
) :
    ArrearsNoticeDialog.TipListener {
    override fun close() {
        AdShowManager.showIntersAd(
            activity,
            VipAfterUnlockCloseInterDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
            ),
            App.isVIP()
        )
    }

    override fun button() {
        // The dialog is dismissed before VipNewActivity is launched, so it is not left open behind
        // the new screen.
        arrearsNoticeDialog.dismiss()
        activity.startActivity(Intent(activity, VipNewActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // A null container throws a NullPointerException here through the non-null assertion.
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            VipAfterUnlockNativeAdDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
            App.isVIP()
        )
    }
}
