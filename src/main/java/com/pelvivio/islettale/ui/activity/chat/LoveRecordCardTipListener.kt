/*
 * Listener for the love record card dialog; its only method, the native ad callback, is empty.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.widget.FrameLayout
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordCardDialog

/** 恋爱记录卡片弹窗弹出弹窗监听 **/
class LoveRecordCardTipListener() :
    LoveRecordCardDialog.TipListener {

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }
}
