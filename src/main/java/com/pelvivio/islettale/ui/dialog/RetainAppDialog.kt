/*
 * Full-screen retention dialog that lists up to three apps from AppDataManager's jump config. The
 * user selects one and taps claim, which records a click and jumps through JumpAppTracker. A
 * once-per-day gate is kept in shared preferences as a date string: callers check canShowToday,
 * and show() writes today's date before displaying. show and dismiss report show and close events
 * under one scene name with the current referer, so set referer before showing. Callbacks let the
 * caller react to selection, claim, the close button and every dismissal.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.system.CommonJumpConfigData
import com.pelvivio.islettale.manage.JumpAppTracker
import com.pelvivio.islettale.ui.adapter.JumpAppAdapter
import com.pelvivio.islettale.ui.adapter.JumpAppBean

import java.time.LocalDate

class RetainAppDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    companion object {
        private const val MAX_SHOW_COUNT = 3

        // ====== 今日只显示一次 ======
        private const val SP_KEY_RETAIN_DIALOG_SHOWN = "retain_app_dialog_shown_date"

        /**
         * Gives the ISO yyyy-MM-dd form of today in the device's default time zone, so the
         * once-per-day gate rolls over at local midnight.
         */
        private fun todayDate(): String = LocalDate.now().toString()

        fun canShowToday(context: Context): Boolean {
            // Returns false only when the stored string equals today's; a date left from any
            // earlier day reads as showable.
            return SpUtil.getStringOrEmpty(context, SP_KEY_RETAIN_DIALOG_SHOWN) != todayDate()
        }

        private fun markShownToday(context: Context) {
            SpUtil.putString(context, SP_KEY_RETAIN_DIALOG_SHOWN, todayDate())
        }
    }

    var referer: String = "首页"

    private var recyclerView: RecyclerView? = null
    private var tvClaim: TextView? = null
    private var ivClose: ImageView? = null
    /**
     * The adapter holds both the list and the selection state that getSelectedItem reads.
     */
    private val retainAppAdapter = JumpAppAdapter()

    var onItemSelected: ((JumpAppBean) -> Unit)? = null
    var onClaimClick: (() -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null
    var closeListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_retain_app)
        FontManager.applyFontByTag(window?.decorView)

        recyclerView = findViewById(R.id.recyclerView)
        tvClaim = findViewById(R.id.button)
        ivClose = findViewById(R.id.close)

        tvClaim?.let {
            FontManager.applyFont(it, 2)
        }
        initRecyclerView()
        initClick()
    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = retainAppAdapter
        // This only forwards the click; the selection itself is tracked inside the adapter.
        retainAppAdapter.onItemClick = { item ->
            onItemSelected?.invoke(item)
        }
        // Runs on every onCreate, so it replaces any list set through setData before the dialog
        // was created.
        setData(AppDataManager.commonJumpConfigData)
    }

    private fun initClick() {
        tvClaim?.setOnClickListener {
            val selectedItem = getSelectedItem()
            // With nothing selected, nothing is tracked and the dialog stays open.
            if (selectedItem == null) {
                ToastUtil.showMessage("敬请期待")
                return@setOnClickListener
            }
            JumpAppTracker.click(
                scene = "全局挽留弹窗",
                referer = referer,
                appName = selectedItem.name,
                packageName = selectedItem.packageName
            )
            JumpAppTracker.jump(
                context = context,
                scene = "全局挽留弹窗",
                referer = referer,
                appName = selectedItem.name,
                packageName = selectedItem.packageName,
                downloadUrl = selectedItem.downloadUrl
            )
            // The claim does not dismiss the dialog; the caller decides what happens next in
            // onClaimClick.
            onClaimClick?.invoke()
        }
        ivClose?.setOnClickListener {
            // dismiss afterwards also fires closeListener, so a close tap invokes both callbacks.
            onCloseClick?.invoke()
            dismiss()
        }
    }

    fun setData(config: CommonJumpConfigData?) {
        val list = JumpAppBean.fromConfig(config)
        recyclerView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

        // 超过3个随机取3个
        val displayList = if (list.size > MAX_SHOW_COUNT) {
            // shuffled returns a new random order, so 5 entries give 3 random ones on each call; 3
            // or fewer keep the config order.
            list.shuffled().take(MAX_SHOW_COUNT)
        } else {
            list
        }
        retainAppAdapter.setData(displayList)
    }

    fun getSelectedItem() = retainAppAdapter.getSelectedItem()

    override fun show() {
        // Recorded before showing, so a canShowToday check made later the same day returns false.
        markShownToday(context)  // 展示时即记录日期，一天只弹一次
        super.show()
        JumpAppTracker.show("全局挽留弹窗", referer)
    }

    override fun dismiss() {
        // Captured before super.dismiss clears isShowing, so the close event is reported only for
        // a dialog that was visible; closeListener still runs on every call.
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) {
            JumpAppTracker.close("全局挽留弹窗", referer)
        }
        closeListener?.invoke()
    }
}
