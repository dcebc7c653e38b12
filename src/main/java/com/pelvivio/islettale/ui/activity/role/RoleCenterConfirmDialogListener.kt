/*
 * Runs the role center's confirm dialog callbacks: confirming closes the dialog, then runs the
 * caller's action. It also fills the dialog's bottom native ad slot.
 */
package com.pelvivio.islettale.ui.activity.role

import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ui.dialog.TipDialog3

class RoleCenterConfirmDialogListener(private val tipDialog: TipDialog3,private val onConfirm: () -> Unit, private val activity: RoleCenterActivity) :
    TipDialog3.TipListener {

    override fun confirm() {
        // The dialog is dismissed before onConfirm runs.
        tipDialog.dismiss()
        onConfirm.invoke()
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // A null container skips the ad request.
        if (nativeAdView == null) return
        AdShowManager.showNativeAd(activity, nativeAdView, object : NativeAdStateDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {
        },isVip = App.isVIP())
    }
}
