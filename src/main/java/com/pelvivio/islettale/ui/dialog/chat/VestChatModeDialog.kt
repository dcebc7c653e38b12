/*
 * Shows a full-screen picker between chat mode 1 and mode 3, fills its texts from VestChatModeData
 * and reports the choice through TipListener. onCreate caches the two indicator images and then
 * runs text, visibility, selection, click and font setup in that order. refreshSelection depends
 * on the cached images, so they must be found before initSelection runs. Non-VIP users see both
 * cards and start on mode 1, and a tap on the mode 3 card calls vipLocked instead of selecting it.
 * VIP users see only the mode 3 card, which is preselected.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GradientTextUtil
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData

class VestChatModeDialog(
    context: Context,
    private val modeData: VestChatModeData
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * save receives selectedMode, which is 1 or 3. vipLocked fires only when a non-VIP user taps
     * the mode 3 card.
     */
    interface TipListener {
        fun save(mode: Int)
        fun vipLocked()
    }

    // 1 = 普通模式，3 = 沉浸模式
    private var selectedMode: Int = 3

    /**
     * This is a getter, so App.isVIP() is read again on every access. A status change while the
     * dialog is open affects the next click.
     */
    private val isVip: Boolean get() = App.isVIP()

    /**
     * These are cached once in onCreate and are null until then, so refreshSelection does nothing
     * if it is called earlier.
     */
    private var ivOrdinarySelected: ImageView? = null
    private var ivImmerseSelected: ImageView? = null
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_model)

        ivOrdinarySelected = findViewById(R.id.iv_ordinary_model_selected)
        ivImmerseSelected = findViewById(R.id.iv_immerse_model_selected)

        // 爱恋模式分区始终隐藏
        findViewById<View>(R.id.love_model)?.visibility = View.GONE

        applyTexts()
        applyVisibility()
        initSelection()
        initClick()
        applyFont()
    }

    private fun applyTexts() {
        findViewById<TextView>(R.id.tv_change_model_title)?.text = "对话模式"

        findViewById<TextView>(R.id.tv_ordinary_model_title)?.text = "普通模式"
        findViewById<TextView>(R.id.tv_ordinary_model_desc)?.text =
            "秒回你的碎碎念；通勤、摸鱼、深夜emo，随手开聊，松弛不打扰"

        findViewById<TextView>(R.id.tv_immerse_model_title)?.text = "VIP专属模式"
        findViewById<TextView>(R.id.tv_immerse_model_desc)?.text =
            "对话更自由更放肆，顶配拟人模型驱动,接得住你的每寸情绪"

        // The count is interpolated into the badge, so vipFreeCount 5 shows 5 in the free-message
        // label.
        findViewById<TextView>(R.id.tv_immerse_badge_free)?.text =
            "会员免费${modeData.vipFreeCount}条/日"
        findViewById<TextView>(R.id.tv_immerse_badge_cost)?.text =
            "${modeData.chatCoinCost}/每条消息"

        findViewById<TextView>(R.id.tv_immerse_model_tag)?.apply {
            visibility = View.VISIBLE
            GradientTextUtil.applyCreamToPinkGradient(this)
        }
        findViewById<TextView>(R.id.tv_immerse_badge_free)?.let {
            GradientTextUtil.applyCreamToPinkGradient(it)
        }
    }

    private fun applyVisibility() {
        // VIP 隐藏"普通模式"卡片，非 VIP 显示
        findViewById<View>(R.id.ordinary_model)?.visibility =
            if (isVip) View.GONE else View.VISIBLE
    }

    private fun initSelection() {
        // This overwrites the field's default of 3, so non-VIP users always open on mode 1.
        selectedMode = if (isVip) 3
        else 1
        refreshSelection()
    }

    private fun initClick() {
        findViewById<View>(R.id.ordinary_model)?.setOnClickListener {
            // The ordinary card is hidden for VIP users, and this guard also ignores any click on
            // it that still gets through.
            if (isVip) return@setOnClickListener
            selectedMode = 1
            refreshSelection()
        }

        // A non-VIP tap leaves selectedMode unchanged and hands control to the listener, for
        // example to show an upsell.
        findViewById<View>(R.id.immerse_model)?.setOnClickListener {
            if (!isVip) {
                tipListener?.vipLocked()
                return@setOnClickListener
            }
            selectedMode = 3
            refreshSelection()
        }

        // This does not dismiss the dialog. Closing after save is left to the listener, and back
        // is the only built-in dismiss.
        findViewById<TextView>(R.id.button)?.setOnClickListener {
            tipListener?.save(selectedMode)
        }

        findViewById<View>(R.id.back)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * With selectedMode at 1 or 3, exactly one indicator shows the true drawable.
     */
    private fun refreshSelection() {
        ivOrdinarySelected?.setImageResource(
            if (selectedMode == 1)
                R.drawable.ic_change_model_true else R.drawable.ic_change_model_false
        )
        ivImmerseSelected?.setImageResource(
            if (selectedMode == 3)
                R.drawable.ic_change_model_true else R.drawable.ic_change_model_false
        )
    }

    private fun applyFont() {
        FontManager.applyFont(findViewById<TextView>(R.id.tv_change_model_title), 2)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_ordinary_model_title), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_model_title), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_ordinary_model_desc))
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_model_desc))
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_model_tag), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_badge_free), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_badge_cost), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.button), 2)
    }
}
