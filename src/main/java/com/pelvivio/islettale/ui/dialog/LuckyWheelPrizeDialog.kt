/*
 * Shows a full-screen prize dialog whose label comes from prizeName while the icon is always the
 * same drawable. Outside taps do not close it, so the user has to act on the dialog itself. The
 * claim button is the dialog's only hook back to the caller.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.pelvivio.islettale.R

/**
 * 转盘奖励展示弹窗。
 * 点击领取按钮后先关闭弹窗，再调用 [onClaim]
 */
class LuckyWheelPrizeDialog(
    context: Context,
    private val prizeName: String,
    private val onClaim: () -> Unit,
) : Dialog(context, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lucky_wheel_prize)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.prizeName).text = prizeName
        findViewById<ImageView>(R.id.prizeIcon).setImageResource(R.drawable.wheel_prize)
        findViewById<TextView>(R.id.tvClaim).setOnClickListener {
            dismiss()
            onClaim()
        }
    }
}
