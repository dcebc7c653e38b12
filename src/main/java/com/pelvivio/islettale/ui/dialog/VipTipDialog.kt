/*
 * Shows a full-screen prompt with fixed title, message and button text, offering a path to the VIP
 * flow and a slot for a native ad. onCreate looks up the views and then runs init, which fills the
 * text, applies a remote font to the title and wires the clicks. A TipListener set before the
 * first show receives goVIP and the ad container.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.RemoteFontManager

class VipTipDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * These view fields stay null until onCreate has run, so the getters below return null before
     * the dialog is first shown.
     */
    private var root_rl: RelativeLayout? = null
    private var sure: TextView? = null
    private var title: TextView? = null
    private var content: TextView? = null
    private var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun goVIP()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    var tipListener: TipListener? = null

    fun getRoot_rl(): RelativeLayout? {
        return root_rl
    }

    /**
     * Replacing a view through these setters after onCreate does not move the click listeners that
     * init already attached.
     */
    fun setRoot_rl(root_rl: RelativeLayout?) {
        this.root_rl = root_rl
    }

    fun getSure(): TextView? {
        return sure
    }

    fun setSure(sure: TextView?) {
        this.sure = sure
    }

    fun getTitle(): TextView? {
        return title
    }

    fun setTitle(title: TextView?) {
        this.title = title
    }

    fun getContent(): TextView? {
        return content
    }

    fun setContent(content: TextView?) {
        this.content = content
    }

    fun getNativeAdView(): FrameLayout? {
        return nativeAdView
    }

    fun setNativeAdView(nativeAdView: FrameLayout?) {
        this.nativeAdView = nativeAdView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip2)
        root_rl = findViewById(R.id.root_rl)
        sure = findViewById(R.id.sure)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
        title?.text = "温馨提示"
        title?.let { RemoteFontManager.applyFont(it, "source_han_serif_cn_heavy.otf") }
        content?.text = "您的聊天次数已用尽"
        sure?.setText("前往开通VIP")
        // The button forwards to goVIP without dismissing; only a tap on root_rl closes the dialog
        // here.
        sure?.setOnClickListener { view ->
            tipListener?.goVIP()
        }
        root_rl?.setOnClickListener { view ->
            dismiss()
        }

        // Runs during onCreate, so a listener assigned after show() never receives the ad
        // container.
        tipListener?.showNativeAdView(nativeAdView)
    }
}
