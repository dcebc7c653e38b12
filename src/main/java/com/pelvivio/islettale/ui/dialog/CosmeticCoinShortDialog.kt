/*
 * Tells the user they lack coins to buy a cosmetic and offers a choice to cancel or recharge. The
 * content text is either the caller's fixed text or a message built from the current coin count
 * and the shortfall. All actions go to `TipListener`, which also gets the ad container to fill.
 * The dialog does not dismiss itself, so the listener must close it.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ImageView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class CosmeticCoinShortDialog(
    context: Context,
    private val currentCoin: Long = 0,
    private val shortCoin: Long = 0,
    private val fixedContent: String? = null
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * This must be set before the dialog is created, because `onCreate` reads it once to hand over
     * the ad container. The click handlers read it when tapped.
     */
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cosmetic_coin_short)
        FontManager.applyFontByTag(window?.decorView)
        val content = findViewById<TextView>(R.id.content)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        val recharge = findViewById<TextView>(R.id.tv_recharge)
        val back = findViewById<ImageView>(R.id.back)
        val nativeAdView = findViewById<FrameLayout>(R.id.nativeAdView)
        // `fixedContent` overrides the built message. For example, with `currentCoin` 30 and
        // `shortCoin` 20, the message shows 30 and 20.
        content.text = fixedContent ?: "当前心动币 $currentCoin，购买还差 $shortCoin"
        // Cancel and back both only notify the listener and leave dismissal to it.
        cancel.setOnClickListener { tipListener?.cancel() }
        back.setOnClickListener { tipListener?.cancel() }
        recharge.setOnClickListener { tipListener?.recharge() }
        tipListener?.showNativeAdView(nativeAdView)
    }

    interface TipListener {
        fun cancel()
        fun recharge()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
