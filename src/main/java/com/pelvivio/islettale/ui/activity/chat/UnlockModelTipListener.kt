/*
 * Confirm handler for a TipDialog3 on the chat screen that dismisses the dialog before opening
 * TaskActivity. The native ad callback is left empty.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.dialog.TipDialog3

/** 解锁模式提示弹窗监听，跳转任务页 **/
class UnlockModelTipListener(
    private val tipDialog: TipDialog3,
    private val activity: MainChatActivity
) :
    TipDialog3.TipListener {
    override fun confirm() {
        tipDialog.dismiss()
        activity.startActivity(Intent(activity, TaskActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }
}
