package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R

/**
 * The button click does not dismiss. The listener decides what happens next.
 */
class NewUserGiftDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var button: TextView? = null
    private var bg_iv: ImageView? = null
    private var back: ImageView? = null

    var tipListener: TipListener? = null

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
    }


    /**
     * close() runs on every dismiss: the back view, programmatic calls, and repeat calls.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun button()
        fun close()

    }

}
