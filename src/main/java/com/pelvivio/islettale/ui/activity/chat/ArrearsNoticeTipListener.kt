/*
 * Handles the arrears notice dialog: its button dismisses the dialog and opens the VIP screen from
 * the chat activity, while the close and native ad callbacks do nothing here.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout

import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog

class ArrearsNoticeTipListener(
    private val arrearsNoticeDialog: ArrearsNoticeDialog,
    private val activity: MainChatActivity
) : ArrearsNoticeDialog.TipListener {
    override fun button() {
        arrearsNoticeDialog.dismiss()
        activity.let {
            it.startActivity(Intent(it, VipNewActivity::class.java))
        }
    }

    override fun close() {}

    override fun showNativeAdView(nativeAdView: FrameLayout?) {}
}
