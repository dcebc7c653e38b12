/*
 * Shows a full-screen dialog with a heading and body text given by the caller, and the back icon
 * closes it. onCreate looks up the views and then calls init, which copies top and content into
 * them once, so changing either property after the dialog is first created does not update the
 * text.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.pelvivio.islettale.R

/**
 *  大等级of经验描述
 */
class ExpDetailsDialog(var top: String?,var content: String?, context: Context) : Dialog(context, R.style.FullScreenDialog) {

    var tipListener: TipListener? = null

    private var back: ImageView? = null

    private var title: TextView? = null

    private var txt: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exp_details)

        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        txt = findViewById(R.id.txt)
        init()
    }

    private fun init() {
        // A null top or content leaves that TextView empty.
        title?.text = top
        txt?.text = content
        back?.setOnClickListener {
            dismiss()
        }
    }

    interface TipListener {
        fun openVIP()
        fun lookAds()
    }
}
