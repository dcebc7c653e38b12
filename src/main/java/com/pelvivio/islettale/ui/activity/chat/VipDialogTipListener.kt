/*
 * Handles the arrears notice on the three-chat screen. The button dismisses the notice and opens
 * the VIP page, closing requests an interstitial, and the bottom slot receives a native ad. Both
 * ad calls pass the VIP state from App.isVIP() and use the after-unlock delegates with fixed
 * trigger values.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog

class VipDialogTipListener(
    private val arrearsNoticeDialog: ArrearsNoticeDialog,
    private val activity: ThereChatActivity
) :
    ArrearsNoticeDialog.TipListener {
    override fun button() {
        // Dismissed before opening the VIP screen; close() never dismisses it here.
        arrearsNoticeDialog.dismiss()
        activity.startActivity(Intent(activity,VipNewActivity::class.java))
    }

    override fun close() {
        // Passes App.isVIP() through, as ChatUnlockTipListener does.
        AdShowManager.showIntersAd(
            activity, VipAfterUnlockCloseAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ), App.isVIP()
        )
    }

    /**
     * ArrearsNoticeDialog passes the container it found in onCreate; a null container throws at
     * the !!.
     */
    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        AdShowManager.showNativeAd(
            activity,
            nativeAdView!!,
            VipAfterUnlockNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ), App.isVIP()
        )
    }
}
