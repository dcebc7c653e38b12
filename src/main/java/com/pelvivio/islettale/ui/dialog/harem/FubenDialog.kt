/*
 * Shows a full-screen dialog with tip text and a preview image loaded through GlideUtil. Both the
 * button and the root view close it by calling dismiss, which then runs onClose.
 */
package com.pelvivio.islettale.ui.dialog.harem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil

class FubenDialog(context: Context,private val tipText:String,private val previewUrl:String?=null) :
    Dialog(context, R.style.FullScreenDialog) {


    /**
     * Runs after super.dismiss on every dismiss call, including a repeated one.
     */
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fuben_dialog_layout)
        FontManager.applyFontByTag(window?.decorView)
        findViewById<TextView>(R.id.tvTime).text = tipText
        GlideUtil.loadImage(context,previewUrl,findViewById<ImageView>(R.id.ivPreview))
        findViewById<View>(R.id.btnKnow).setOnClickListener {
            dismiss()
        }
        // Tapping anywhere on the root closes the dialog too, not only the button.
        findViewById<View>(R.id.root).setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        onClose?.invoke()
    }
}
