/*
 * Shows a tip dialog with a close button and a contact-service button. Each button dismisses the
 * dialog and then calls its optional callback. The views are public and assigned in `onCreate`.
 * Callers can reach the ad container only after the dialog has been created.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class DoubleTipDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * These are null until `onCreate` runs.
     */
    var closeBtn: View? = null
    var sureBtn: View? = null
    var nativeAdView: FrameLayout? = null

    /**
     * Both callbacks run after the dialog has been dismissed. A null callback means the button
     * only dismisses.
     */
    var onContactService: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_double_tip)
        FontManager.applyFontByTag(window?.decorView)
        closeBtn = findViewById(R.id.closeBtn)
        sureBtn = findViewById(R.id.sureBtn)
        nativeAdView=findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
        closeBtn?.setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
        sureBtn?.setOnClickListener {
            dismiss()
            onContactService?.invoke()
        }
    }
}
