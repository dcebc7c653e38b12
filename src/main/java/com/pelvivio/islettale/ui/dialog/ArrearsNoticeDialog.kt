/*
 * Builds the low-balance notice from the dialog_tip2 layout, with a fixed title, text and button
 * label, and hands user actions to one TipListener. The listener must be set before the dialog is
 * created, because onCreate passes the native ad container to it only once. A listener set later
 * still receives button and close calls.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvivio.islettale.R

/**
 * 余额不足时关闭解锁弹窗后弹出的续费提示：引导开通VIP，底部可放信息流广告。
 * 按钮只回调 button()，由监听方自行关闭弹窗；点空白处关闭弹窗并回调 close()。
 */
class ArrearsNoticeDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var rootRl: RelativeLayout? = null
    private var sure: TextView? = null
    private var title: TextView? = null
    private var content: TextView? = null
    private var nativeAdView: FrameLayout? = null

    private var tipListener: TipListener? = null

    interface TipListener {
        /** 前往开通VIP */
        fun button()
        /** 关闭弹窗 */
        fun close()
        /** 传入需要显示的nativeAdView */
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip2)
        rootRl = findViewById(R.id.root_rl)
        sure = findViewById(R.id.sure)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        nativeAdView = findViewById(R.id.nativeAdView)

        title?.text = "温馨提示"
        content?.text = "心动币余额不足，开通VIP畅聊不限次"
        sure?.text = "前往开通VIP"
        sure?.setOnClickListener {
            tipListener?.button()
        }
        // A tap on the root dismisses the notice first and then calls close(), so the listener's
        // interstitial request runs after the notice is gone.
        rootRl?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        tipListener?.showNativeAdView(nativeAdView)
    }
}
