/*
 * Shows a full-screen dialog that announces an intimacy gain and hands the ad work to its
 * TipListener: onCreate binds the views, then init fills the text and wires the clicks. Set the
 * listener before the dialog is first shown, because showNativeAdView is called only once, during
 * init. Every dismiss, including the one from the back button, ends by calling close.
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

/***
* Desc：亲密度提升弹窗
*/
class AginUnlockDialog(context: Context, var num: String) : Dialog(context, R.style.FullScreenDialog) {
    var tipListener: TipListener? = null
    var content: TextView? = null
    var nativeAdView: FrameLayout? = null
    var sure: LinearLayout? = null
    var back: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agin_unlock)
        content = findViewById(R.id.content)
        sure = findViewById(R.id.sure)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
        // num is inserted exactly as given, so num "20" gives the text 获得20亲密度，关系又进了一步.
        content?.text = "获得${num}亲密度，关系又进了一步"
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
