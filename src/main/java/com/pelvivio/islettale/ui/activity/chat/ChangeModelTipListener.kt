/*
 * On confirm, closes the tip, saves the given mode type for the current character with its id
 * converted to Int, and closes the change-model dialog if one is set.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.widget.FrameLayout
import com.pelvivio.islettale.ui.dialog.TipDialog3

class ChangeModelTipListener(
    private val tipDialog: TipDialog3,
    private val activity: MainChatActivity,
    private val type: Int
) : TipDialog3.TipListener {
    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }

    override fun confirm() {
        tipDialog.dismiss()
        activity.viewModel.chatModeSave(activity.aiAdConfigId.toInt(), type)
        activity.changeModelDialog?.dismiss()
    }
}
