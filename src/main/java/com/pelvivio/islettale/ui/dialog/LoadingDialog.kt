/*
 * Shows a full-screen loading dialog whose image spins through one ObjectAnimator built in
 * onCreate. The animation starts in onStart and is cancelled in onStop and in dismiss, so it runs
 * only while the dialog is visible.
 */
package com.pelvivio.islettale.ui.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.pelvivio.islettale.R

/**
 * Blocking spinner. The cancel view dismisses it and then runs the cancel listener, if one is set.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var rotationAnimator: ObjectAnimator? = null
    private var cancelClickListener: (() -> Unit)? = null

    fun setCancelClickListener(listener: (() -> Unit)?) {
        cancelClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        rotationAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.loading_img),
            "rotation",
            0f,
            360f
        ).apply {
            // One full 0–360 turn every 1000 ms. With the linear interpolator and infinite
            // repeats, the speed stays constant.
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
            cancelClickListener?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        rotationAnimator?.start()
    }

    override fun onStop() {
        super.onStop()
        rotationAnimator?.cancel()
    }

    override fun dismiss() {
        // Before onCreate the animator is null, and the ?. call skips the cancel.
        rotationAnimator?.cancel()
        super.dismiss()
    }
}
