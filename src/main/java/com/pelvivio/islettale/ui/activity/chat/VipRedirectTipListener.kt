/*
 * Confirm handler for a TipDialog3 on the chat screen that dismisses the dialog before opening
 * VipNewActivity. The native ad callback is empty.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.TipDialog3

/** 提示弹窗监听，跳转会员页 **/
class VipRedirectTipListener(
    private val tipDialog: TipDialog3,
    private val activity: MainChatActivity
) :
    TipDialog3.TipListener {
    override fun confirm() {
        tipDialog.dismiss()
        activity.startActivity(Intent(activity, VipNewActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }
}
