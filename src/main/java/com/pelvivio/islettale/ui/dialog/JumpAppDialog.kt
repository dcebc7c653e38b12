/*
 * Shows a full-screen dialog that offers up to five other content apps in a three-column grid. The
 * grid is built from a jump config, either one passed to setData or the one cached in
 * AppDataManager when the dialog is created. show() lets the dialog appear at most once per
 * calendar day for each type, and stores the date through SpUtil before it displays. Tapping an
 * item only tracks and reports it. The experience button acts on the adapter's selected item, and
 * every dismiss() call runs closeListener.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.system.CommonJumpAppItemData
import com.pelvivio.islettale.data.model.remote.system.CommonJumpConfigData
import com.pelvivio.islettale.manage.JumpAppTracker
import com.pelvivio.islettale.ui.adapter.JumpAppAdapter
import com.pelvivio.islettale.ui.adapter.JumpAppBean
import java.time.LocalDate

/**
 * type picks the title layout and the dismiss-button text. It also keys the stored shown date, so
 * TYPE_CHAT_SEND and TYPE_PLOT_END each have their own once-a-day limit.
 */
class JumpAppDialog(
    context: Context,
    private val type: Int = TYPE_CHAT_SEND
) : Dialog(context, R.style.FullScreenDialog) {

    private val jumpAppAdapter = JumpAppAdapter()

    private var recyclerView: RecyclerView? = null

    private var tvExperience: TextView? = null
    private var tvNextTime: TextView? = null
    private var ivClose: View? = null

    /**
     * When this is set, it replaces the default JumpAppTracker.jump on the experience button. The
     * click is tracked in both cases.
     */
    var onExperienceClick: ((JumpAppBean) -> Unit)? = null
    var onNextTimeClick: (() -> Unit)? = null
    var onItemSelected: ((JumpAppBean) -> Unit)? = null
    var closeListener: (() -> Unit)? = null
    /**
     * Sent with every tracker event, so set it before show() if the show event should carry it.
     */
    var referer: String = "聊天页"

    private var suppliedConfig: CommonJumpConfigData? = null
    /**
     * This separates an explicit setData(null) from setData never being called. An explicit null
     * gives an empty, hidden grid and does not fall back to the cached config.
     */
    private var hasSuppliedConfig = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jump_app)
        FontManager.applyFontByTag(window?.decorView)

        recyclerView = findViewById(R.id.recyclerView)
        tvExperience = findViewById(R.id.tv_experience)
        tvNextTime = findViewById(R.id.tv_next_time)
        ivClose = findViewById(R.id.close)
        tvExperience?.let { FontManager.applyFont(it, Typeface.BOLD) }
        tvNextTime?.let { FontManager.applyFont(it, Typeface.NORMAL) }

        applyTitleLayout()
        initRecyclerView()
        initClick()

    }

    private fun applyTitleLayout() {
        // Every type other than TYPE_PLOT_END gets the first title layout.
        val useFirst = type != TYPE_PLOT_END
        findViewById<View>(R.id.title_layout1)?.visibility = if (useFirst) View.VISIBLE else View.GONE
        findViewById<View>(R.id.title_layout2)?.visibility = if (useFirst) View.GONE else View.VISIBLE
        tvNextTime?.text = if (useFirst) "下次再说" else "确定退出"
    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.adapter = jumpAppAdapter
        // Loads the cached config at creation unless setData already supplied one. Later setData calls replace the list.
        setData(if (hasSuppliedConfig) suppliedConfig else AppDataManager.commonJumpConfigData)
        // An item tap tracks and reports the item but never launches anything; launching happens
        // only through the experience button.
        jumpAppAdapter.onItemClick = {
            JumpAppTracker.click("换个玩法弹窗", referer, it.name, it.packageName)
            onItemSelected?.invoke(it)
        }
    }

    private fun initClick() {
        tvExperience?.setOnClickListener {
            // If nothing is selected, the tap does nothing and nothing is tracked.
            val bean = jumpAppAdapter.getSelectedItem() ?: return@setOnClickListener
            JumpAppTracker.click("换个玩法弹窗", referer, bean.name, bean.packageName)
            if (onExperienceClick == null) {
                JumpAppTracker.jump(context, "换个玩法弹窗", referer, bean.name, bean.packageName, bean.downloadUrl)
            } else {
                onExperienceClick?.invoke(bean)
            }
        }

        tvNextTime?.setOnClickListener {
            // This runs before dismiss(), so it fires before closeListener.
            onNextTimeClick?.invoke()
            dismiss()
        }

        ivClose?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * This can be called before onCreate. At that point recyclerView is still null, so only the
     * adapter receives the list, and initRecyclerView later applies the stored config again. An
     * empty list hides the grid; that happens with a null config, canShow false, or all five
     * categories empty.
     */
    fun setData(config: CommonJumpConfigData?) {
        suppliedConfig = config
        hasSuppliedConfig = true
        val list = buildJumpList(config)
        recyclerView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        jumpAppAdapter.setData(list)
    }

    override fun show() {
        // A blocked show returns without calling any listener. The date is written before
        // super.show(), so a second show() on the same day does nothing, even while the first
        // dialog is still open.
        if (!canShowToday(context, type)) return
        markShownToday(context, type)
        super.show()
        JumpAppTracker.show("换个玩法弹窗", referer)
    }

    override fun dismiss() {
        // isShowing must be read before super.dismiss(), because it is false afterwards.
        // closeListener still runs when the dialog never appeared, for example after a blocked
        // show.
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) JumpAppTracker.close("换个玩法弹窗", referer)
        closeListener?.invoke()
    }

    companion object {
        const val TYPE_CHAT_SEND = 1
        const val TYPE_PLOT_END = 2
        private fun shownDateKey(type: Int) = "chat_jump_app_dialog_shown_date_$type"

        /**
         * LocalDate.now() uses the device's default time zone, so the daily limit resets at local
         * midnight.
         */
        private fun todayDate(): String = LocalDate.now().toString()

        fun canShowToday(context: Context, type: Int): Boolean {
            val shownDate = SpUtil.getStringOrEmpty(context, shownDateKey(type))
            // The stored date is compared only for equality, so any other day passes, including an
            // earlier one after the clock is set back.
            return shownDate.isBlank() || shownDate != todayDate()
        }

        private fun markShownToday(context: Context, type: Int) {
            SpUtil.putString(context, shownDateKey(type), todayDate())
        }

        private fun buildJumpList(config: CommonJumpConfigData?): List<JumpAppBean> {
            if (config == null || !config.canShow) return emptyList()

            // Categories are added in a fixed order (comic, short, novel, game, anime), one entry
            // at most for each.
            val list = mutableListOf<JumpAppBean>()
            addJump(list, config.comic, "comic", R.drawable.ic_jump_comic2, "漫画", "海量免费漫画")
            addJump(list, config.short, "video", R.drawable.ic_jump_video2, "短剧", "免费追剧")
            addJump(list, config.novel, "book", R.drawable.ic_jump_book2, "小说", "热门网文")
            addJump(list, config.game, "game", R.drawable.ic_jump_game2, "游戏库", "云游戏免下载")
            addJump(list, config.anime, "dongman", R.drawable.ic_jump_dongman2, "动漫", "全网热门")
            return list
        }

        private fun addJump(
            list: MutableList<JumpAppBean>,
            items: List<CommonJumpAppItemData>?,
            key: String,
            iconRes: Int,
            title: String,
            subtitle: String
        ) {
            // Only the first item of each category is used. A null or empty category is skipped.
            val first = items?.firstOrNull() ?: return
            list.add(
                JumpAppBean(
                    iconRes = iconRes,
                    name = title,
                    desc = subtitle,
                    tag = key,
                    packageName = first.packageName,
                    downloadUrl = first.downloadUrl
                )
            )
        }
    }
}
