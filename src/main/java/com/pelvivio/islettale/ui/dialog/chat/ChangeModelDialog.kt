/*
 * Shows a full-screen picker for three chat modes (1 ordinary, 2 love, 3 immerse) and reports the
 * chosen code through TipListener. onCreate binds the views, and init then ticks the icon for
 * chatModeUnlockData.currentMode and wires the row clicks. The love and immerse rows first check
 * their unlock flags; while a mode is locked they call lookAds with its code instead of selecting
 * it. The selected code lives in type, which the confirm button passes to button(type). setData
 * and selectMode let the host change the state after creation, and every dismiss() ends with
 * close().
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GradientTextUtil
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData

/**
 * Each selection path clears all three tick icons before setting one, so at most one row shows as
 * selected.
 */
@Suppress("DEPRECATION")
class ChangeModelDialog(
    context: Context,
    var chatModeUnlockData: ChatModeUnlockData?
) : Dialog(context, R.style.FullScreenDialog) {
    private var immerseModel: View? = null
    private var loveModel: View? = null
    private var button: TextView? = null
    private var ordinaryModel: View? = null
    /**
     * Mode code that the confirm button reports. It stays 0 until currentMode or a click sets it,
     * so pressing the button before any selection reports 0.
     */
    private var type: Int = 0
    /**
     * Receives ad requests, the confirm press and the close notice; each call is skipped while
     * this is null.
     */
    var tipListener: TipListener? = null
    private var back: LinearLayout? = null
    private var iv_ordinary_model_selected: ImageView? = null
    private var iv_immerse_model_selected: ImageView? = null
    private var iv_love_model_selected: ImageView? = null
    private var tv_ordinary_model_desc: TextView? = null
    private var tv_love_model_desc: TextView? = null
    private var tv_immerse_model_desc: TextView? = null


    /**
     * All view lookups run before init(), because init reaches the views only through these fields
     * and skips any that are still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_model)
        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        ordinaryModel = findViewById(R.id.ordinary_model)
        immerseModel = findViewById(R.id.immerse_model)
        loveModel = findViewById(R.id.love_model)
        iv_ordinary_model_selected = findViewById(R.id.iv_ordinary_model_selected)
        iv_immerse_model_selected = findViewById(R.id.iv_immerse_model_selected)
        iv_love_model_selected = findViewById(R.id.iv_love_model_selected)
        tv_ordinary_model_desc = findViewById(R.id.tv_ordinary_model_desc)
        tv_love_model_desc = findViewById(R.id.tv_love_model_desc)
        tv_immerse_model_desc = findViewById(R.id.tv_immerse_model_desc)
        initGradientText()
        init()
        // 应用字体
        FontManager.applyFont(findViewById<TextView>(R.id.tv_change_model_title), 2)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_ordinary_model_title), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_love_model_title), 1)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_model_title), 1)
        FontManager.applyFont(tv_ordinary_model_desc)
        FontManager.applyFont(tv_love_model_desc)
        FontManager.applyFont(tv_immerse_model_desc)
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_badge_free))
        FontManager.applyFont(findViewById<TextView>(R.id.tv_immerse_badge_cost))
        FontManager.applyFont(button, 2)
    }

    private fun initGradientText() {
        GradientTextUtil.applyCreamToPinkGradient(findViewById<TextView>(R.id.tv_immerse_badge_free))
    }

    /**
     * Runs from onCreate and again from setData. Each run resets the icons, derives type from
     * currentMode and sets the click listeners again, replacing the earlier ones. If
     * chatModeUnlockData is null or currentMode is outside 1–3, no icon is ticked and type keeps
     * its previous value.
     */
    private fun init() {
        // 初始化所有选择图标为false
        iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)

        // 根据当前模式设置选中状态
        if (chatModeUnlockData != null && chatModeUnlockData?.currentMode == 1) {
            type = 1
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        } else if (chatModeUnlockData != null && chatModeUnlockData?.currentMode == 2) {
            type = 2
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        } else if (chatModeUnlockData != null && chatModeUnlockData?.currentMode == 3) {
            type = 3
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        }

        ordinaryModel?.setOnClickListener {
            // 选中普通模式
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            type = 1
        }
        loveModel?.setOnClickListener {
            // 检查是否已解锁：未解锁则触发广告
            if (chatModeUnlockData != null && !chatModeUnlockData!!.loveUnlocked) {
                tipListener?.lookAds(2)
                return@setOnClickListener
            }
            // 选中爱爱模式
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            type = 2
        }
        immerseModel?.setOnClickListener {
            // 检查是否已解锁：未解锁则触发广告
            if (chatModeUnlockData != null && !chatModeUnlockData!!.unlimitedUnlocked) {
                tipListener?.lookAds(3)
                return@setOnClickListener
            }
            // 选中没有限制模式
            iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)
            type = 3
        }
        // 设置button按钮点击事件，将选中的模式回调给监听者
        button?.setOnClickListener {
            // Sends the current type even when it equals the mode already in use, and leaves the
            // dialog open.
            tipListener?.button(type)
        }
        // Goes through the overridden dismiss, so close() also fires.
        back?.setOnClickListener {
            dismiss()
        }
    }

    interface TipListener {
        fun lookAds(type: Int)

        fun close()
        fun button(type: Int)
    }

    /**
     * Replaces the unlock data and reruns init, so the ticks and ad gates follow the new flags.
     * Before onCreate the views are still null, so only type changes.
     */
    fun setData(chatModeUnlockData: ChatModeUnlockData) {
        this.chatModeUnlockData = chatModeUnlockData
        init()
    }

    /** 选中对应模式 */
    fun selectMode(type: Int) {
        // Sets the ticks and type without checking the unlock flags, so the caller decides whether
        // the mode is allowed. A value outside 1–3, such as 0, clears every tick but is still
        // stored and later reported by the button.
        iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_false)
        when (type) {
            1 -> iv_ordinary_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            2 -> iv_love_model_selected?.setImageResource(R.drawable.ic_change_model_true)
            3 -> iv_immerse_model_selected?.setImageResource(R.drawable.ic_change_model_true)
        }
        this.type = type
    }

    /**
     * Every dismiss, whether from the back view or from the host, notifies the listener through
     * close() after the window is removed.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }
}
