/*
 * Full-screen unlock prompt that picks its background from type, forwards both button taps and its
 * dismissal to a TipListener, and hands its ad container to that listener to fill. The listener
 * must be assigned before the first show(), because onCreate runs init, which reads it once to
 * pass the ad container on. Button taps read the listener when they happen.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R

/**
 * 聊天解锁对话框
 */
class ChatUnlockDialog(context: Context, var type: Int) :
    Dialog(context, R.style.FullScreenDialog) {

    var tipListener: TipListener? = null
    var nativeAdView : FrameLayout? =null

    private var button1: TextView? = null
    private var button2: TextView? = null
    private var bg_iv: ImageView? = null
    private var back: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_unlock)

        button1 = findViewById(R.id.button1)
        button2 = findViewById(R.id.button2)
        bg_iv = findViewById(R.id.bg_iv)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
// A type of 0 selects the ads background and 1 selects the VIP background. Any other value keeps
// whatever image the layout declares.
if ( type ==0) {
    bg_iv?.setImageResource(R.drawable.bg_unlock_dialog_ads)
}else if (type == 1){
    bg_iv?.setImageResource(R.drawable.bg_unlock_dialog_vip)
}
        button1?.setOnClickListener {
            tipListener?.button1()
        }

        button2?.setOnClickListener {
            tipListener?.button2()
        }

        back?.setOnClickListener {
            dismiss()
        }
        // This runs only once, inside onCreate, so a listener attached after the first show never
        // receives the container.
        tipListener?.showNativeAdView(nativeAdView)

    }

    /**
     * The back arrow and other dismissal paths all end here, so close reaches the listener after
     * the window is removed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }
    interface TipListener {
        fun button1()
        fun button2()
        fun close()
        fun showNativeAdView(nativeAdView : FrameLayout?)
    }
}
