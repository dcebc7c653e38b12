/*
 * Shows a full-screen dialog that lists payment options built from the PayEntranceMethodData list
 * passed in, and reports user actions to a TipListener. onCreate inflates the layout, applies
 * fonts, looks up the views and then calls init. init fills the list, wires the two buttons and
 * hands the ad container to the listener. Each entry becomes a PayMethodBean through a private
 * extension, and the caller reads the chosen channel back with getSelectedPayChannel. Every
 * dismiss, including the close icon, ends in tipListener.close.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.remote.member.PayEntranceMethodData
import com.pelvivio.islettale.ui.adapter.PayMethodBean
import com.pelvivio.islettale.ui.adapter.PaymentMethodAdapter

/**
 * 支付方式选择弹窗
 */
class PaymentMethodDialog(
    context: Context,
    private val paymentMethods: List<PayEntranceMethodData>? = null
) : Dialog(context, R.style.FullScreenDialog) {

    private var close: ImageView? = null
    private var button: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Public so the caller can reach the ad container; it stays null until onCreate has run
     * findViewById.
     */
    var nativeAdView: FrameLayout? = null

    /**
     * Set this before the dialog is first shown, because init calls showNativeAdView only once,
     * during onCreate; the click handlers read it at click time.
     */
    var tipListener: TipListener? = null
    private var paymentMethodAdapter: PaymentMethodAdapter? = null

    /**
     * button fires from the confirm view, close after every dismiss, and showNativeAdView once per
     * onCreate with a container that is null if the layout has no nativeAdView.
     */
    interface TipListener {
        fun button()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_method)
        FontManager.applyFontByTag(window?.decorView)
        button = findViewById(R.id.button)
        close = findViewById(R.id.close)
        recyclerView = findViewById(R.id.recyclerView)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
        initPaymentList()

        button?.setOnClickListener {
            tipListener?.button()
        }

        close?.setOnClickListener {
            dismiss()
        }

        // 显示原生广告视图
        tipListener?.showNativeAdView(nativeAdView)
    }

    private fun initPaymentList() {
        paymentMethodAdapter = PaymentMethodAdapter()
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@PaymentMethodDialog.context, LinearLayoutManager.VERTICAL, false)
            adapter = paymentMethodAdapter
        }

        // A null method list gives an empty adapter instead of an error.
        val items = (paymentMethods?.map { it.toPayMethodBean() } ?: emptyList()).toMutableList()
        paymentMethodAdapter?.setData(items)

        // The callback body is empty, so the dialog takes no action of its own on a row tap;
        // getSelectedPayChannel reads whatever the adapter reports as selected.
        paymentMethodAdapter?.setOnItemClickListener(object : PaymentMethodAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: PayMethodBean) {
                // 点击无需额外处理
            }
        })
    }

    /**
     * The key falls back from payPlatform to entranceCode to an empty string, and the name from
     * entranceName to title. Only payPlatform picks the icon: with payPlatform null and
     * entranceCode "x1", the result is payChannel "x1" with ic_currency.
     */
    private fun PayEntranceMethodData.toPayMethodBean(): PayMethodBean {
        val key = payPlatform ?: entranceCode ?: ""
        val name = entranceName ?: title ?: ""
        val icon = when (payPlatform) {
            "alipay" -> R.drawable.ic_alipay
            "wechat" -> R.drawable.ic_wechat
            else -> R.drawable.ic_currency
        }
        return PayMethodBean(
            payChannel = key,
            name = name,
            iconRes = icon,
            selected = selected
        )
    }

    /**
     * Returns null if onCreate has not run yet, because the adapter is still null, or when the
     * adapter reports no selection.
     */
    fun getSelectedPayChannel(): String? {
        return paymentMethodAdapter?.getSelected()?.payChannel
    }

    /**
     * The listener is told only after the window has closed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }
}
