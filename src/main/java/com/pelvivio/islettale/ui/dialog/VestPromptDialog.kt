/*
 * Shows a two-button prompt that reuses the global unlock layout: the lookAds view becomes the
 * left button and payCoin the right one. Title, content and button texts are fixed at construction
 * and applied in onCreate, and the native-ad slot is always hidden.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 马甲包提示弹框
 * 布局复用 dialog_global_unlock.xml
 */
class VestPromptDialog(
    context: Context,
    private val mTitle: String,
    private val mContent: String,
    private val mLeftText: String,
    private val mRightText: String,
) : Dialog(context, R.style.FullScreenDialog) {

    private var leftBtn: TextView? = null
    private var rightBtn: TextView? = null
    var nativeAdView: FrameLayout? = null

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_global_unlock)
        FontManager.applyFontByTag(window?.decorView)
        leftBtn = findViewById(R.id.lookAds)
        rightBtn = findViewById(R.id.payCoin)
        nativeAdView = findViewById(R.id.nativeAdView)

        // Assumes the reused layout has title, content and close views; if one of these ids were
        // missing, this lookup would throw instead of being skipped.
        findViewById<TextView>(R.id.title).text = mTitle
        findViewById<TextView>(R.id.content).text = mContent
        leftBtn?.text = mLeftText
        rightBtn?.text = mRightText
        // 隐藏广告区域
        nativeAdView?.visibility = View.GONE

        // Left and right clicks only notify the listener and keep the dialog open. tipListener is
        // read at click time, so it may be assigned after show.
        leftBtn?.setOnClickListener {
            tipListener?.leftClick()
        }
        rightBtn?.setOnClickListener {
            tipListener?.rightClick()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    interface TipListener {
        fun leftClick()
        fun rightClick()
        fun close()
    }
}
