/*
 * Shows a reward prompt with a title, an optional amount line, two action buttons and a native ad
 * slot, and forwards taps to one TipListener. A locked flag blocks the close view and both buttons
 * and dims the buttons to half alpha. setLocked works before or after onCreate, because
 * applyLocked only touches views that already exist. showNotHighValueTip unlocks the dialog and
 * turns it into a plain claim. Every dismiss, from the close view or elsewhere, ends with the
 * listener's close().
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 通用奖励提示弹窗：标题、奖励数量、左按钮（直接领取）与右按钮（看视频翻倍），底部原生广告位。
 * 关闭按钮或任何 dismiss 都会回调 close。
 */
class GlobalTipDialog(
    context: Context,
    private val title: String,
    private val leftButtonText: String,
    private val buttonText: String,
    private val diamondAmount: Int? = null
) : Dialog(context, R.style.FullScreenDialog) {

    interface TipListener {
        fun leftBtnClick()
        fun rightBtnClick(groupId: String)
        fun showNativeAdView(nativeAdView: FrameLayout?)
        fun close()
    }

    private var tipListener: TipListener? = null
    private var locked = false

    private var closeView: View? = null
    private var leftBtn: TextView? = null
    private var rightBtn: TextView? = null

    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    /**
     * Locked buttons ignore taps. Before onCreate only the flag is kept and applied once the views
     * exist.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        applyLocked()
    }

    /**
     * Doubling is not offered: the double button is hidden and the reward line says so, leaving the
     * plain claim.
     */
    fun showNotHighValueTip() {
        setLocked(false)
        rightBtn?.visibility = View.GONE
        findViewById<TextView>(R.id.content)?.apply {
            visibility = View.VISIBLE
            // For example, amount 20 gives "+20" with the tip on the next line, and a null amount
            // leaves only the tip. The view is made visible again because onCreate hides it when
            // the amount is null.
            text = listOfNotNull(diamondAmount?.let { "+$it" }, NOT_HIGH_VALUE_TIP).joinToString("\n")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_global_tip)
        FontManager.applyFontByTag(window?.decorView)
        closeView = findViewById(R.id.close)
        leftBtn = findViewById(R.id.leftBtn)
        rightBtn = findViewById(R.id.rightBtn)
        findViewById<TextView>(R.id.title)?.text = title
        findViewById<TextView>(R.id.content)?.apply {
            // A null amount hides the reward line.
            if (diamondAmount == null) {
                visibility = View.GONE
            } else {
                text = "+$diamondAmount"
            }
        }
        leftBtn?.text = leftButtonText
        rightBtn?.text = buttonText
        closeView?.setOnClickListener {
            if (!locked) dismiss()
        }
        leftBtn?.setOnClickListener {
            if (!locked) tipListener?.leftBtnClick()
        }
        rightBtn?.setOnClickListener {
            // The right button always passes an empty groupId.
            if (!locked) tipListener?.rightBtnClick("")
        }
        applyLocked()
        // The listener must be set before show() to receive the native ad container, because it is
        // handed over only here.
        tipListener?.showNativeAdView(findViewById(R.id.nativeAdView))
    }

    private fun applyLocked() {
        val alpha = if (locked) 0.5f else 1f
        leftBtn?.alpha = alpha
        rightBtn?.alpha = alpha
    }

    override fun dismiss() {
        // super.dismiss runs first, so close() is called after the dialog is already dismissed.
        super.dismiss()
        tipListener?.close()
    }

    companion object {
        private const val NOT_HIGH_VALUE_TIP = "暂无翻倍机会，可直接领取奖励"
    }
}
