/*
 * Shows a full-screen retention dialog with a native ad slot, offering the user a choice between
 * watching an ad and leaving. Every action is passed to the listener. leave reports leave and then
 * dismisses. Every dismissal reports close, so a leave tap yields leave followed by close.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvivio.islettale.R

class RetainDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var leave:TextView?=null
    private var sure: LinearLayout?=null
    private var back: ImageView?=null
    private var nativeAdView: FrameLayout?=null
    var tipListener: TipListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_retain)
        leave = findViewById<TextView>(R.id.leave)
        sure = findViewById<LinearLayout>(R.id.sure)
        back = findViewById<ImageView>(R.id.back)
        nativeAdView = findViewById<FrameLayout>(R.id.nativeAdView)
        init()
    }
    private fun init() {
        leave?.setOnClickListener {
            tipListener?.leave()
            dismiss()
        }
        sure?.setOnClickListener {
            tipListener?.lookAds()
        }

        back?.setOnClickListener {
            dismiss()
        }
        // Runs inside onCreate, so tipListener must be set before the first show(), or the ad slot
        // is never offered to it.
        tipListener?.showNativeAdView(nativeAdView)
    }

    fun getNativeAdView():FrameLayout?{
        return nativeAdView
    }
    /**
     * Only replaces the stored reference and does not add the view to the layout. onCreate assigns
     * the layout's own slot over any value set before it runs.
     */
    fun setNativeAdView(nativeAdView: FrameLayout?){
        this.nativeAdView =nativeAdView
    }

    interface TipListener {
        fun leave()
        fun lookAds()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

}
