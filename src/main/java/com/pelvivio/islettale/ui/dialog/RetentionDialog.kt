/*
 * Shows a dialog that urges the user to finish paying, with an optional badge and a body in which
 * the chosen package name and an optional coin count are coloured pink. The binding comes from
 * getViewBinding. initData fills the badge and body and wires the two buttons; each button
 * dismisses the dialog before running its callback. onStart sizes the window every time the dialog
 * starts.
 */
package com.pelvivio.islettale.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.databinding.DialogRetentionBinding
import kotlin.ranges.coerceAtMost

/**
 * 挽留弹窗
 *
 * 正文：您已选择 [会员名称]，现在返回太可惜了！
 *       继续完成支付，可额外获得 [心动币数量]心动币
 *       本次优惠限时有效
 *
 * @param packageName    用户当前选择的会员名称
 * @param coinAmount     可领取心动币数量（留空则不显示数量）
 * @param discountLabel  徽章文案（为 null 或空则隐藏徽章）
 * @param onContinue     点继续按钮时回调
 * @param onClose        点关闭按钮时回调
 */
class RetentionDialog(
    context: Context,
    private val packageName: String,
    private val coinAmount: String = "",
    private val discountLabel: String? = null,
    private val onContinue: () -> Unit,
    private val onClose: () -> Unit
) : BaseDialog<DialogRetentionBinding>(context, R.style.JointTargetUserDialog) {

    companion object {
        private const val DIALOG_MARGIN_DP = 40
        private const val MAX_WIDTH_DP = 400
    }


    override fun getViewBinding(layoutInflater: LayoutInflater): DialogRetentionBinding {
        return DialogRetentionBinding.inflate(layoutInflater)
    }

    override fun onStart() {
        super.onStart()
        applyWindowSize()
    }

    private fun applyWindowSize() {
        setupCenterWindow()

        // Width comes from the system display metrics, not from the dialog's own context.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // The width is the screen minus a 40dp margin on each side, capped at 400dp; for example,
        // if dpToPx(40) is 120 and dpToPx(400) is 1200, a 1080px screen gives 1080 - 240 = 840,
        // which stays under the cap.
        val width = (screenWidth - dpToPx(DIALOG_MARGIN_DP) * 2).coerceAtMost(dpToPx(MAX_WIDTH_DP))
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() {
        super.initData()
        // Only outside taps are stopped here, so a tap beside the dialog cannot skip both
        // callbacks.
        setCanceledOnTouchOutside(false)

        // 徽章：文案为空时隐藏
        if (discountLabel.isNullOrEmpty()) {
            binding.tvDiscountLabel.visibility = View.GONE
        } else {
            binding.tvDiscountLabel.visibility = View.VISIBLE
            binding.tvDiscountLabel.text = discountLabel
        }

        // 正文富文本，会员名称和心动币数量用粉色高亮
        binding.tvContent.text = buildContentSpannable()

        // The dialog is dismissed before the callback, so the callback runs with it already closed
        // and may open another screen.
        binding.btnClose.setOnClickListener {
            dismiss()
            onClose()
        }
        binding.btnContinue.setOnClickListener {
            dismiss()
            onContinue()
        }
    }

    /**
     * 构建正文富文本：
     *   "您已选择 [会员名称]，现在返回太可惜了！
     *    继续完成支付，可额外获得 [数量]心动币
     *    本次优惠限时有效"
     */
    private fun buildContentSpannable(): CharSequence {
        val sb = SpannableStringBuilder()
        sb.append("您已选择")
        // The start index is taken before appending, so the span covers exactly the package name;
        // EXCLUSIVE_EXCLUSIVE keeps text added later at either edge uncoloured.
        val start1 = sb.length
        sb.append(packageName)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink_e947db)),
            start1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append("，现在返回太可惜了！\n继续完成支付，可额外获得")
        // An empty coinAmount skips only the number, so the text reads "可额外获得心动币"; with "100" the
        // 100 is coloured pink.
        if (coinAmount.isNotEmpty()) {
            val start2 = sb.length
            sb.append(coinAmount)
            sb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink_e947db)),
                start2, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        sb.append("心动币\n本次优惠限时有效")
        return sb
    }
}
