/*
 * Shows a full-screen guide dialog and reports the user's choice through tipListener. Tapping the
 * root view or the close icon calls cancel, and the try button calls confirm; each of these taps
 * then dismisses the dialog. The listener is read only when a tap happens, so it can be set any
 * time before the user taps, and if it is null the tap just closes the dialog.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 聊天界面 初始弹框提示
 */
class ChatModelGuideDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_model_guide)
        // Runs after setContentView so that the inflated views already sit under the decor view
        // when fonts are applied by tag.
        FontManager.applyFontByTag(window?.decorView)

        val root: View = findViewById(R.id.root)
        val btnTry: TextView = findViewById(R.id.btn_try)
        val close: ImageView = findViewById(R.id.close)

        root.setOnClickListener {
            tipListener?.cancel()
            dismiss()
        }
        close.setOnClickListener {
            tipListener?.cancel()
            dismiss()

        }
        btnTry.setOnClickListener {
            tipListener?.confirm()
            dismiss()
        }
    }

    interface TipListener {
        fun confirm()
        fun cancel()
    }
}
