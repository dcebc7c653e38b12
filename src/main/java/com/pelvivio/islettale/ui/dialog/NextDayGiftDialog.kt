package com.pelvivio.islettale.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.databinding.DialogNextDayGiftBinding

/**
 * 次日礼包弹窗：可领取时按钮可点，倒计时显示今日剩余时间，倒计时结束时请求刷新。
 */
class NextDayGiftDialog(context: Context, private var claimable: Boolean) :
    BaseDialog<DialogNextDayGiftBinding>(context, R.style.UpdataDialog) {

    private var tipListener: TipListener? = null
    private var remainingSeconds = 0
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (remainingSeconds <= 0) {
                tipListener?.refresh()
                return
            }
            remainingSeconds--
            showRemaining()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogNextDayGiftBinding {
        return DialogNextDayGiftBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        setupCenterWindow()
        showClaimable()
        showRemaining()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { dismiss() }
        binding.button.setOnClickListener {
            // 不可领取时按钮不响应
            if (claimable) tipListener?.button()
        }
    }

    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }

    fun updateClaimable(claimable: Boolean) {
        this.claimable = claimable
        if (isShowing) showClaimable()
    }

    fun updateRemainingSeconds(seconds: Int) {
        remainingSeconds = seconds.coerceAtLeast(0)
        handler.removeCallbacks(tick)
        if (isShowing) {
            showRemaining()
            // 只在有剩余时间时计时，归零后刷新一次
            if (remainingSeconds > 0) handler.postDelayed(tick, 1000L)
        }
    }

    override fun dismiss() {
        handler.removeCallbacks(tick)
        super.dismiss()
        tipListener?.close()
    }

    private fun showClaimable() {
        binding.button.isEnabled = claimable
        binding.button.alpha = if (claimable) 1f else 0.5f
    }

    private fun showRemaining() {
        binding.tvHour.text = "%02d".format(remainingSeconds / 3600)
        binding.tvMinute.text = "%02d".format(remainingSeconds % 3600 / 60)
        binding.tvSecond.text = "%02d".format(remainingSeconds % 60)
    }

    interface TipListener {
        fun button()

        fun close()

        fun refresh()
    }
}
