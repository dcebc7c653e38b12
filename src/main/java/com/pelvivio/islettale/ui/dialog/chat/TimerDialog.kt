/*
 * Shows a full-screen dialog with a native ad slot and a button that asks the listener to play an
 * ad. The listener fills the slot during onCreate, so it must be assigned before the first show().
 * Every dismissal, from back or elsewhere, reports close.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.pelvivio.islettale.R

class TimerDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * Public, but assigned only in onCreate, so it stays null until the dialog is first shown.
     */
    var sure: LinearLayout? = null
    var back: ImageView? = null
    var nativeAdView: FrameLayout? = null
    var tipListener: TipListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_timer)
        sure = findViewById<LinearLayout>(R.id.sure)
        back = findViewById<ImageView>(R.id.back)
        nativeAdView = findViewById<FrameLayout>(R.id.nativeAdView)
        init()
    }
    private fun init() {
        sure?.setOnClickListener {
            tipListener?.lookAds()
        }

        back?.setOnClickListener {
            dismiss()
        }
        tipListener?.showNativeAdView(nativeAdView)
    }
    interface TipListener {
        fun lookAds()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

}
