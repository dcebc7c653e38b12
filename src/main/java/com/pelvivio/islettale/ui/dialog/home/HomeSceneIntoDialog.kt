/*
 * Shows a full-screen two-button prompt. Sure notifies the listener's sure and then dismisses, and
 * back only dismisses. Because dismiss is overridden, every exit calls close afterwards. The
 * listener is a public property checked at click time.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R

class HomeSceneIntoDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    var tipListener: TipListener? = null
    private var sure: ImageView? = null
    private var back: ImageView? = null
    private var txt: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_scene_into)
        txt = findViewById(R.id.txt)
        sure = findViewById(R.id.sure)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        if (sure != null) {
            sure!!.setOnClickListener { v ->
                if (tipListener != null) {
                    tipListener!!.sure()
                }
                dismiss()
            }
        }
        if (back != null) {
            back!!.setOnClickListener { v -> dismiss() }
        }
    }

    /**
     * The base dismissal runs first, so close reaches the listener while the dialog is already
     * being taken down.
     */
    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }

    interface TipListener {
        fun sure()

        fun close()
    }
}
