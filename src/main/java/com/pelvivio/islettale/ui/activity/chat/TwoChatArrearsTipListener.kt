/*
 * Handles the arrears notice dialog's callbacks for TwoChatActivity. The button dismisses the
 * dialog and opens VipNewActivity, closing requests an interstitial, and the native slot is filled
 * through AdShowManager, with each ad delegate built from the activity's adsViewModel and
 * App.isVIP() passed along.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog

class TwoChatArrearsTipListener(
    private val arrearsNoticeDialog: ArrearsNoticeDialog,
    private val activity:TwoChatActivity
): ArrearsNoticeDialog.TipListener {
    override fun button() {
        arrearsNoticeDialog.dismiss()
        activity.startActivity(Intent(activity, VipNewActivity::class.java))
    }

    /**
     * The dialog is not dismissed here.
     */
    override fun close() {
        val vipAfterUnlockCloseAdDelegate = VipAfterUnlockCloseAdDelegate(activity.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value)
        AdShowManager.showIntersAd(activity,vipAfterUnlockCloseAdDelegate, App.isVIP())
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        val vipAfterUnlockNativeAdDelegate = VipAfterUnlockNativeAdDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value)
        // The container must be non-null, since !! throws otherwise.
        AdShowManager.showNativeAd(activity,nativeAdView!!,vipAfterUnlockNativeAdDelegate, App.isVIP())
    }
}
