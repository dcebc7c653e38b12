/*
 * Shows the no-reward tip after a red rain round. onCreate inflates the layout and binds its
 * views, and the close button dismisses this dialog before running onClose.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class RedRainTipDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Invoked only from the close button, so dismissing the dialog any other way skips it.
     */
    var onClose: (() -> Unit)? = null
    var closeBtn: View? = null
    var nativeAdView: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_rain_tip)
        FontManager.applyFontByTag(window?.getDecorView())
        closeBtn = findViewById(R.id.closeBtn)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {
        closeBtn?.setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }
}
