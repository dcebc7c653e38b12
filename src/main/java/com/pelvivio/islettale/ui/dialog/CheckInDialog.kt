/*
 * Full-screen check-in prompt that applies the app font to its inflated views and routes the VIP
 * and sign taps to a TipListener, closing itself after each. Because every close path goes through
 * the overridden dismiss, the listener gets onOpenVip or onGoSign first and then onClose.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 签到弹窗
 */
class CheckInDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    var tipListener: TipListener? = null

    private var btnClose: ImageView? = null
    private var btnVip: ImageView? = null
    private var btnSign: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_in)
        // This runs after setContentView so that decorView already holds the inflated layout the
        // fonts are applied to.
        FontManager.applyFontByTag(window?.decorView)

        btnVip = findViewById(R.id.btn_vip)
        btnSign = findViewById(R.id.btn_sign)
        btnClose = findViewById(R.id.btn_close)

        init()
    }

    private fun init() {
        // 开会员
        btnVip?.setOnClickListener {
            tipListener?.onOpenVip()
            // Dismissing after the callback means the listener receives onClose right after
            // onOpenVip, and the same holds for onGoSign below.
            dismiss()
        }
        // 签到
        btnSign?.setOnClickListener {
            tipListener?.onGoSign()
            dismiss()
        }
        // 关闭
        btnClose?.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.onClose()
    }

    interface TipListener {
        fun onOpenVip()
        fun onGoSign()
        /** 任意方式关闭（按钮/系统 back）时回调 */
        fun onClose()
    }
}
