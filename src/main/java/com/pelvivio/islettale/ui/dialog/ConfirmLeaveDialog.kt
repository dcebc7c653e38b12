/*
 * Shows a confirmation dialog that lets the user leave or continue, sized to the screen and
 * optionally showing a discount label. In `onStart`, it sets the window width to the screen width
 * minus a margin on each side, capped at a maximum width. `initData` sets the label and wires the
 * three buttons. Each button dismisses the dialog before it runs the caller's callback.
 */
package com.pelvivio.islettale.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.databinding.DialogConfirmLeaveBinding
import kotlin.math.min

/**
 * Asks the user to confirm leaving, optionally showing a discount label.
 */
class ConfirmLeaveDialog(
    context: Context,
    private val discountLabel: String? = null,
    private val onLeave: () -> Unit,
    private val onContinue: () -> Unit
) : BaseDialog<DialogConfirmLeaveBinding>(context, R.style.JointTargetUserDialog) {

    /**
     * Both sizes are in dp and are converted to pixels through `dpToPx` when the window is sized.
     */
    companion object {
        private const val DIALOG_MARGIN_DP = 40
        private const val MAX_WIDTH_DP = 400
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogConfirmLeaveBinding =
        DialogConfirmLeaveBinding.inflate(inflater)

    /**
     * Sizing happens here, after the base start logic, so the width is applied each time the
     * dialog starts.
     */
    override fun onStart() {
        super.onStart()
        applyWindowSize()
    }

    private fun applyWindowSize() {
        setupCenterWindow()

        // This reads the system display metrics, not the dialog context's resources. For example,
        // with a screen 1080 px wide, `dpToPx(40)` = 120 and `dpToPx(400)` = 1200, the width is
        // min(1080 - 240, 1200) = 840.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val width = min(
            screenWidth - dpToPx(DIALOG_MARGIN_DP) * 2,
            dpToPx(MAX_WIDTH_DP)
        )
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() {
        super.initData()
        // Taps outside the dialog are ignored, so the user must pick one of the buttons.
        setCanceledOnTouchOutside(false)
        // A null or empty label hides the view, so no blank label takes up space.
        if (discountLabel.isNullOrEmpty()) {
            binding.tvDiscountLabel.isVisible = false
        } else {
            binding.tvDiscountLabel.isVisible = true
            binding.tvDiscountLabel.text = discountLabel
        }
        // The close button does the same thing as leave, so closing counts as leaving.
        binding.btnClose.setOnClickListener {
            dismiss()
            onLeave()
        }
        binding.btnLeave.setOnClickListener {
            dismiss()
            onLeave()
        }
        binding.btnContinue.setOnClickListener {
            dismiss()
            onContinue()
        }
    }
}
