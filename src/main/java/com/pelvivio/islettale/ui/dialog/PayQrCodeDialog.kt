package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.QrCodeUtil
import com.pelvivio.islettale.databinding.DialogPayQrcodeBinding

/**
 * 扫码支付弹窗
 *
 * 展示支付二维码与有效期倒计时，期间定时回调 [onPollQuery] 静默查询支付结果；
 * 二维码过期后可刷新（重新下单）或取消；支付成功后切换为成功态，点击完成回调 [onSuccessConfirm]。
 *
 * @param qrCodeUrl 二维码内容（支付链接）
 * @param channel 支付渠道：alipay、douyin、wechat
 * @param amount 支付金额
 */
class PayQrCodeDialog(
    context: Context,
    private var qrCodeUrl: String,
    private val channel: String,
    private val amount: String,
    private val onPollQuery: () -> Unit,
    private val onManualQuery: () -> Unit,
    private val onRefreshQrCode: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onSuccessConfirm: () -> Unit
) : Dialog(context, R.style.FullScreenDialog) {

    private lateinit var binding: DialogPayQrcodeBinding
    private val handler = Handler(Looper.getMainLooper())
    private var remainingSeconds = QR_VALID_SECONDS

    private val countdownRunnable = object : Runnable {
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                showExpired()
                return
            }
            updateCountdown()
            handler.postDelayed(this, 1000L)
        }
    }

    private val pollRunnable = object : Runnable {
        override fun run() {
            onPollQuery()
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPayQrcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FontManager.applyFontByTag(window?.decorView)
        setCancelable(false)

        val channelName = when (channel) {
            "alipay" -> "支付宝"
            "douyin" -> "抖音"
            else -> "微信"
        }
        binding.tvAmount.text = "￥$amount"
        binding.tvPayTip.text = "请使用${channelName}扫描二维码完成支付"
        binding.tvPackageInfo.text = "支付完成后点击「我已支付」"
        binding.tvOrderId.visibility = View.GONE

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnCancelExpired.setOnClickListener { dismiss() }
        binding.btnPaid.setOnClickListener { onManualQuery() }
        binding.btnRefreshQr.setOnClickListener { onRefreshQrCode() }
        binding.btnFinish.setOnClickListener {
            dismiss()
            onSuccessConfirm()
        }
        setOnDismissListener {
            stopTimers()
            onDismiss()
        }

        showQrCode()
    }

    /**
     * 刷新二维码：重新显示并重新开始倒计时与轮询
     */
    fun refreshQrCode(qrData: String) {
        qrCodeUrl = qrData
        if (::binding.isInitialized) showQrCode()
    }

    /**
     * 切换为支付成功态，停止倒计时与轮询
     */
    fun showSuccess(orderId: String, productName: String) {
        stopTimers()
        if (!::binding.isInitialized) return
        binding.layoutQrCode.visibility = View.GONE
        binding.layoutExpired.visibility = View.GONE
        binding.tvCountdown.visibility = View.GONE
        binding.tvPayTip.visibility = View.GONE
        binding.tvPackageInfo.visibility = View.GONE
        binding.btnPaid.visibility = View.GONE
        binding.btnRefreshQr.visibility = View.GONE
        binding.layoutSuccess.visibility = View.VISIBLE
        binding.tvSuccessAmount.text = "￥$amount"
        binding.tvSuccessTitle.text = productName
        binding.tvOrderId.visibility = if (orderId.isEmpty()) View.GONE else View.VISIBLE
        binding.tvOrderId.text = "订单号：$orderId"
        binding.btnFinish.visibility = View.VISIBLE
    }

    /**
     * 释放：停止倒计时与轮询并关闭弹窗
     */
    fun release() {
        stopTimers()
        if (isShowing) dismiss()
    }

    private fun showQrCode() {
        stopTimers()
        val size = (220 * context.resources.displayMetrics.density).toInt()
        binding.ivQrCode.setImageBitmap(QrCodeUtil.createQrCode(qrCodeUrl, size))
        binding.layoutQrCode.visibility = View.VISIBLE
        binding.layoutExpired.visibility = View.GONE
        binding.layoutSuccess.visibility = View.GONE
        binding.btnFinish.visibility = View.GONE
        binding.btnRefreshQr.visibility = View.GONE
        binding.btnPaid.visibility = View.VISIBLE
        binding.tvCountdown.visibility = View.VISIBLE
        remainingSeconds = QR_VALID_SECONDS
        updateCountdown()
        handler.postDelayed(countdownRunnable, 1000L)
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun showExpired() {
        stopTimers()
        binding.layoutQrCode.visibility = View.GONE
        binding.btnPaid.visibility = View.GONE
        binding.layoutExpired.visibility = View.VISIBLE
        binding.btnRefreshQr.visibility = View.VISIBLE
        binding.tvCountdown.text = "二维码已过期"
    }

    private fun updateCountdown() {
        binding.tvCountdown.text =
            String.format("二维码有效期 %02d:%02d", remainingSeconds / 60, remainingSeconds % 60)
    }

    private fun stopTimers() {
        handler.removeCallbacks(countdownRunnable)
        handler.removeCallbacks(pollRunnable)
    }

    companion object {
        /** 二维码有效期（秒） */
        private const val QR_VALID_SECONDS = 300
        /** 静默查询间隔 */
        private const val POLL_INTERVAL_MS = 3000L
    }
}
