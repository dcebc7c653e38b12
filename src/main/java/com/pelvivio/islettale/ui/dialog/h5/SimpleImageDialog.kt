/*
 * Shows a centered, full-width dialog whose image is chosen by Type, with a close control that
 * stays disabled for three seconds while a label counts down. Tapping the image or close dismisses
 * the dialog and then calls onClick or onClose. show passes nativeAdView to onShow so the caller
 * can fill it. The listener must be set before show for onShow to fire.
 */
package com.pelvivio.islettale.ui.dialog.h5

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.annotation.DrawableRes
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.databinding.DialogSimpleImageBinding

class SimpleImageDialog(private val type: Type, context: Context) : BaseDialog<DialogSimpleImageBinding>(context, R.style.FullScreenDialog) {

    interface IClickListener{
        fun onClick()
        fun onClose()
        fun onShow(feedContainer: ViewGroup)
    }

    private var listener:IClickListener? = null

    fun setListener(listener: IClickListener){
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogSimpleImageBinding {
        return DialogSimpleImageBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val display = window.windowManager.defaultDisplay
            val displaySize = Point()
            @Suppress("DEPRECATION")
            display.getSize(displaySize)
            // The width matches the parent, the height wraps the content, and the window is
            // centered.
            window.setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
        }
        // Outside touches cannot cancel the dialog, so it closes only through the image or the
        // close control.
        setCanceledOnTouchOutside(false)
        binding.image.setImageResource(type.resId)
        startCloseCountDown()
    }

    private var countDownTimer: CountDownTimer? = null

    private fun startCloseCountDown() {
        binding.close.isEnabled = false
        // Any earlier timer is cancelled so that two countdowns never update the same label.
        countDownTimer?.cancel()
        // The countdown runs 3000 ms in total and ticks every 1000 ms.
        countDownTimer = object : CountDownTimer((3 * 1000).toLong(), 1000) {
            override fun onTick(msUntilFinished: Long) {
                // Integer division floors, and the +1 keeps the label from reading 0 early. For
                // example, 2990 ms gives 2 + 1 = 3.
                val seconds = (msUntilFinished / 1000).toInt() + 1
                binding.tvCloseTime.text = "${seconds}s后可关闭"
            }

            override fun onFinish() {
                binding.close.isEnabled = true
                binding.tvCloseTime.visibility = View.INVISIBLE
            }
        }.start()
    }

    override fun initData() {
        // The dialog dismisses before the callback, so the listener runs after the dialog is
        // already closing.
        binding.image.setOnClickListener {
            dismiss()
            listener?.onClick()
        }

        binding.close.setOnClickListener {
            dismiss()
            listener?.onClose()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops ticks and onFinish from touching the views after the dialog stops.
        countDownTimer?.cancel()
    }

    override fun show() {
        super.show()
        // This runs after super.show, by which point onCreate has run and the binding is inflated.
        listener?.onShow(binding.nativeAdView)
    }

    /**
     * Each object fixes the drawable shown in the image view.
     */
    sealed class Type(@DrawableRes val resId: Int) {
        object SignMissSignComplete:Type(R.drawable.dialog_bg_sigin_miss_sign_complete)
        object Error:Type(R.drawable.dialog_bg_error)
        object HasMissSign:Type(R.drawable.dialog_bg_has_sign)
        object SignMissSign:Type(R.drawable.dialog_bg_sigin_miss_sign)
        object TodayTaskComplete:Type(R.drawable.dialog_bg_today_task_complete)
        object TaskGuide:Type(R.drawable.dialog_task_guide)
        object TaskWanLiu: Type(R.drawable.dialog_bg_wl)
    }
}
