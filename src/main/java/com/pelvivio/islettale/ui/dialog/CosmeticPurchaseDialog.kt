/*
 * Asks the user to confirm spending coins on a named cosmetic. The cost is highlighted in the
 * message. `onCreate` finds the views, sets the message built by `buildContent`, applies fonts and
 * wires the clicks. Cancel and a tap on the root view dismiss the dialog. Confirm only calls
 * `TipListener.confirm`, so the listener decides when to close. The listener also receives the ad
 * container, so it must be set before the dialog is created.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class CosmeticPurchaseDialog(
    private val context: Context,
    private val cosmeticName: String,
    private val coinCost: Long
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * The view references are null until `onCreate` runs.
     */
    private var tvContent: TextView? = null
    private var tvCancel: TextView? = null
    private var tvSure: TextView? = null
    private var nativeAdView: FrameLayout? = null

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cosmetic_purchase_confirm)

        val rootRl = findViewById<View>(R.id.root_rl)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvSure = findViewById(R.id.tv_sure)
        nativeAdView = findViewById(R.id.nativeAdView)

        tvContent?.text = buildContent()

        FontManager.applyFont(tvTitle, 1)
        FontManager.applyFont(tvContent, 1)
        FontManager.applyFont(tvCancel, 1)
        FontManager.applyFont(tvSure, 1)

        tvCancel?.setOnClickListener {
            dismiss()
        }
        // Confirm does not dismiss, so the listener must dismiss the dialog if needed.
        tvSure?.setOnClickListener {
            tipListener?.confirm()
        }
        // Taps on the root layout close the dialog like cancel does.
        rootRl?.setOnClickListener {
            dismiss()
        }
        tipListener?.showNativeAdView(nativeAdView)
    }

    /**
     * The cost is highlighted by colouring only the "number + unit" part. `start` is the length of
     * the fixed prefix, and `end` adds the length of `coinText`. For example, with `coinCost` 50,
     * `coinText` has 5 characters, `start` = 3 and `end` = 8.
     */
    private fun buildContent(): CharSequence {
        val coinText = "${coinCost}心动币"
        val content = "确认花${coinText}购买${cosmeticName}吗"

        val span = SpannableString(content)
        val start = "确认花".length
        val end = start + coinText.length
        // `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text inserted at either edge out of the colour. The
        // text is not edited here.
        span.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.color_a87bff)
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return span
    }

    interface TipListener {
        fun confirm()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
