/*
 * Shows the end-of-plot dialog, with replay and back-to-chat actions and a horizontal list of
 * jump-app entries taken from the shared config. onCreate binds the views and fonts, then fills
 * the list. hasJumpData, set by setData, decides whether show and dismiss report show and close
 * events to JumpAppTracker, under the fixed page name and the current referer. Callers set the
 * lambdas and referer before calling show, because show runs onCreate on first display.
 */
package com.pelvivio.islettale.ui.dialog.chat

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
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.system.CommonJumpConfigData
import com.pelvivio.islettale.manage.JumpAppTracker
import com.pelvivio.islettale.ui.adapter.JumpAppBean
import com.pelvivio.islettale.ui.adapter.JumpAppItemAdapter

class PlotEndDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var ivTitle: ImageView? = null
    private var tvReplay: TextView? = null
    private var tvBackToChat: TextView? = null
    private var recyclerView: RecyclerView? = null
    private val jumpAppAdapter = JumpAppItemAdapter()
    private var hasJumpData = false

    // 回调
    var replayClick: (() -> Unit)? = null
    var backClick: (() -> Unit)? = null
    var closeListener: (() -> Unit)? = null
    var itemClick: ((JumpAppBean) -> Unit)? = null
    var referer: String = "聊天页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_plot_end)
        FontManager.applyFontByTag(window?.decorView)
        ivTitle = findViewById(R.id.iv_title)
        tvReplay = findViewById(R.id.tv_replay)
        tvBackToChat = findViewById(R.id.tv_back_to_chat)
        recyclerView = findViewById(R.id.recyclerView)

        // 应用字体
        tvReplay?.let { FontManager.applyFont(it, 2) }
        tvBackToChat?.let { FontManager.applyFont(it, 2) }

        initRecyclerView()
        initClick()
    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = jumpAppAdapter
        // The config is read once, at creation. An empty result hides the list and its divider and
        // turns off the show and close tracking.
        setData(AppDataManager.commonJumpConfigData)
        // Every item click is tracked first. The default jump runs only when no itemClick handler
        // is set, so setting a handler replaces the jump entirely.
        jumpAppAdapter.onItemClick = { bean ->
            JumpAppTracker.click("剧情结束页", referer, bean.name, bean.packageName)
            if (itemClick != null) {
                itemClick?.invoke(bean)
            } else {
                JumpAppTracker.jump(context, "剧情结束页", referer, bean.name, bean.packageName, bean.downloadUrl)
            }
        }
    }

    private fun initClick() {
        tvReplay?.setOnClickListener {
            replayClick?.invoke()
        }
        tvBackToChat?.setOnClickListener {
            backClick?.invoke()
        }
    }

    fun setData(configData: CommonJumpConfigData?) {
        val list = JumpAppBean.fromConfig(configData)
        hasJumpData = list.isNotEmpty()
        val visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        recyclerView?.visibility = visibility
        findViewById<View>(R.id.line)?.visibility = visibility
        jumpAppAdapter.setData(list)
    }

    override fun show() {
        super.show()
        if (hasJumpData) JumpAppTracker.show("剧情结束页", referer)
    }

    override fun dismiss() {
        // isShowing is read before super.dismiss clears it, so the close event is sent only for a
        // dialog that was actually visible. closeListener still runs on every dismiss call.
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing && hasJumpData) JumpAppTracker.close("剧情结束页", referer)
        closeListener?.invoke()
    }
}
