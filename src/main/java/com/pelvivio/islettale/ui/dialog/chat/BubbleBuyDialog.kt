/*
 * Asks the user to confirm buying a named item for a coin price, with the price phrase tinted, and
 * reports the confirmation through onConfirm. onCreate builds the text, wires cancel and confirm,
 * then hands the ad container to showNativeAdView, so both callbacks must be assigned before the
 * dialog is first shown.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class BubbleBuyDialog(
    context: Context,
    private val name: String,
    private val priceCoin: Long
) : Dialog(context, R.style.FullScreenDialog) {

    var onConfirm: (() -> Unit)? = null
    var showNativeAdView: ((FrameLayout) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bubble_buy)

        val tvText = findViewById<TextView>(R.id.tv_buy_text)
        tvText.text = buildBuyText()
        FontManager.applyFont(tvText, Typeface.BOLD)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            onConfirm?.invoke()
            dismiss()
        }
        showNativeAdView?.invoke(findViewById(R.id.nativeAdView))
    }

    private fun buildBuyText(): CharSequence {
        val text = "确认花${priceCoin}心动币购买${name}吗"
        val highlight = "$priceCoin" + "心动币"
        val spannable = SpannableStringBuilder(text)
        // For priceCoin 50 the highlight is "50" plus the three-character coin word; it is found
        // at index 3, after the fixed prefix, so the span covers [3, 8). indexOf takes the first
        // match.
        val start = text.indexOf(highlight)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#9A47FF")),
                start,
                start + highlight.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
