/*
 * Shows a full-screen dialog with a FrameLayout slot for a native ad and a back button that
 * dismisses it; close is reported on every dismissal.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelvivio.islettale.R

class IntimacyUpDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    var tipListener: TipListener? = null
    private var back: ImageView? = null
    var nativeAdView: FrameLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intimacy_up)
        nativeAdView = findViewById(R.id.nativeAdView)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        // The listener is asked to fill the ad slot only once, in onCreate, so it must be assigned
        // before the first show, or no ad is requested; it gets null if the layout has no such
        // view.
        if(tipListener!=null){
            tipListener!!.showNativeAdView(nativeAdView)
        }
        if (back != null) {
            back!!.setOnClickListener { v -> dismiss() }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }

    interface TipListener {
        fun sure()

        fun close()

        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
