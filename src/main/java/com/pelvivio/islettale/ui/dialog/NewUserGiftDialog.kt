/*
 * Shows a full-screen new-user gift offer with a current price, a struck-through original price
 * and a bonus coin amount. setPriceInfo may be called before or after the views exist. It stores
 * the values in priceInfo, and showPriceInfo writes them out, both from setPriceInfo and at the
 * end of init during onCreate. Button taps and every dismiss are passed to TipListener.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import java.math.BigDecimal

class NewUserGiftDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var button: TextView? = null
    private var bg_iv: ImageView? = null
    private var back: ImageView? = null

    /**
     * button() is not followed by a dismiss here, so the listener decides whether the dialog
     * closes.
     */
    var tipListener: TipListener? = null

    /** 现价、原价、赠送心动币；show() 之前设置时先存下，视图建好后填入 */
    private var priceInfo: Triple<Double, Double, Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_gift)
        button = findViewById(R.id.button)
        bg_iv = findViewById(R.id.bg_iv)
        back = findViewById(R.id.back)

        init()
    }

    private fun init() {
        bg_iv?.setImageResource(R.drawable.bg_new_user_gift)
        button?.setOnClickListener {
            tipListener?.button()
        }

        back?.setOnClickListener {
            dismiss()
        }
        showPriceInfo()
    }

    fun setPriceInfo(price: Double, originalPrice: Double, coinAmount: Int) {
        priceInfo = Triple(price, originalPrice, coinAmount)
        showPriceInfo()
    }

    private fun showPriceInfo() {
        // Views exist only after onCreate; until then the values wait in priceInfo.
        if (button == null) return
        val (price, originalPrice, coinAmount) = priceInfo ?: return
        // stripTrailingZeros alone would turn 10.0 into "1E+1". toPlainString gives "10", and 9.9
        // stays "9.9".
        findViewById<TextView>(R.id.tv_price)?.text = formatPrice(price)
        findViewById<TextView>(R.id.tv_original_price)?.apply {
            text = "原价¥${formatPrice(originalPrice)}"
            // The OR keeps the existing paint flags, and calling this again leaves strike-through
            // set.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        findViewById<TextView>(R.id.tv_right_coin_title)?.text = "赠送${coinAmount}心动币"
    }

    /** 6.0 -> "6"，6.6 -> "6.6" */
    private fun formatPrice(value: Double): String =
        BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()


    override fun dismiss() {
        // close() runs on every dismiss, whether it comes from the back view or from outside code.
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun button()
        fun close()

    }

}
