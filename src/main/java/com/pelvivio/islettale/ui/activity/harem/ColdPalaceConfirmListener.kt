/*
 * Confirming the cold palace dialog sets the caller's shared flag, logs a user-click event,
 * dismisses the dialog and then runs the caller's action, in that order. The listener also fills
 * the dialog's native ad slot with the AI_TIP_DIALOG_BOTTOM trigger.
 */
package com.pelvivio.islettale.ui.activity.harem

import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ui.dialog.TipDialog3
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class ColdPalaceConfirmListener(
    private val confirmed: Ref.BooleanRef,
    private val activity: HaremGameListActivity,
    private val dialog: TipDialog3,
    private val onConfirm: () -> Unit
) : TipDialog3.TipListener {

    override fun confirm() {
        // The flag is shared with the caller through a Ref and is set before dismiss(), so
        // anything that reads it while the dialog is dismissing already sees true.
        confirmed.element = true
        activity.trackEvent(
            event = "cold_palace_confirm",
            behaviorType = "userClick",
            name = "打入冷宫二次确认-确定",
            extra = "target=cold_palace"
        )
        dialog.dismiss()
        onConfirm()
    }

    override fun showNativeAdView(view: FrameLayout?) {
        // A null container means there is no slot to fill, so no ad is requested.
        view ?: return
        AdShowManager.showNativeAd(
            activity,
            view,
            ColdPalaceNativeAdDelegate(
                model = App.getAdsViewModel(),
                trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            App.isVIP()
        )
    }
}
