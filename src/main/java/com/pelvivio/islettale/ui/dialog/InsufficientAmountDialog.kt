/*
 * Shows a dialog with one action button, a back button and a slot for a native ad, and passes each
 * event to a TipListener. The listener must be set before onCreate, since init wires it in once.
 * The action button only notifies the listener and leaves the dialog open; the back button
 * dismisses it.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class InsufficientAmountDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var title: TextView? = null
    private  var button: TextView? = null
    private  var back: ImageView? = null
    var nativeAdView: FrameLayout? = null

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_insufficient_amount)
        FontManager.applyFontByTag(window?.decorView)
        title = findViewById(R.id.title)
        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {
        button?.setOnClickListener { _ ->
            tipListener?.button()
        }
        back?.setOnClickListener { _ ->
            dismiss()
        }

        /** 传入需要显示的nativeAdView */
        tipListener?.showNativeAdView(nativeAdView)
    }

    /**
     * Dismisses without checking window attachment, then tells the listener through close on every
     * call.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        /** 充值心动币 */
        fun button()
        /** 关闭弹窗 */
        fun close()
        /** 传入需要显示的nativeAdView */
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
