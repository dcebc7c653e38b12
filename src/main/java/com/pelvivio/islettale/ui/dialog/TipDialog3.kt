/*
 * Shows a full-screen tip with an optional title, a message, cancel and confirm buttons, a close
 * icon and a native-ad slot. onCreate looks up the views, then init fills in the texts and fonts
 * and wires the clicks. Cancel, close and taps on the root layout dismiss the dialog, while
 * confirm only calls tipListener.confirm and leaves dismissing to the listener. tipListener must
 * be set before the dialog is first shown, because init asks it only once to fill the ad
 * container.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class TipDialog3(
    private val context: Context,
        var mContent: String,
        var btnText: String,
        var mTitle: String? = null,
        var cancelText: String = "取消",
) : Dialog(context, R.style.FullScreenDialog) {
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var cancel: TextView? = null
    var sure: TextView? = null
    var btnClose: ImageView? = null
    var nativeAdView: FrameLayout? = null
    var root_rl: RelativeLayout? = null
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip3)
        root_rl = findViewById(R.id.root_rl)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        cancel = findViewById(R.id.tv_cancel)
        sure = findViewById(R.id.tv_sure)
        btnClose = findViewById(R.id.close)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    /**
     * Runs once from onCreate, after every view field has been looked up; an id missing from the
     * layout leaves its field null, and the safe calls then skip that view.
     */
    private fun init() {
        // 根据参数决定标题显示与否，以及调整 content 上边距
        setTitleText(mTitle)

        tvContent?.text = mContent
        // 设置取消按钮文本
        cancel?.text = cancelText

        sure?.text = btnText
        FontManager.applyFont(tvContent, 1)
        FontManager.applyFont(cancel, 1)
        FontManager.applyFont(sure, 1)


        cancel?.setOnClickListener {
            dismiss()
        }
        sure?.setOnClickListener {
            tipListener?.confirm()
        }
        root_rl?.setOnClickListener {
            dismiss()
        }
        btnClose?.setOnClickListener {
            dismiss()
        }
        tipListener?.showNativeAdView(nativeAdView)
    }

    private fun setTitleText(title: String?) {
        // A null, empty or whitespace-only title hides the title view and leaves the content's top
        // margin as the layout defines it.
        if (title.isNullOrBlank()) {
            tvTitle?.visibility = android.view.View.GONE
            return
        }

        tvTitle?.text = title
        tvTitle?.visibility = android.view.View.VISIBLE
        FontManager.applyFont(tvTitle, 2)

        // The 18dp gap is applied only when the content view sits in a LinearLayout; otherwise the
        // cast yields null and the margin is left unchanged.
        val lp = (tvContent?.layoutParams as? android.widget.LinearLayout.LayoutParams)
        if (lp != null) {
            lp.topMargin = dp2px(18f)
            tvContent?.layoutParams = lp
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 18dp gives 18 × 2.75 + 0.5 =
     * 50.0, so 50 px.
     */
    private fun dp2px(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    interface TipListener {
        fun confirm()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
