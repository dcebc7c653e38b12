/*
 * Shows the punishment-game items as a three-column grid in a full-screen dialog and sets the
 * title in code. onCreate binds the views and calls init. init builds ChatInteractionAdapter, adds
 * spacing, loads serverGiftList through refreshData and registers the tap handler. An unlocked
 * item is forwarded to giftClickListener only on the first such tap per dialog instance; locked
 * items are forwarded on every tap.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.system.GiftData
import com.pelvivio.islettale.ui.adapter.chat.ChatInteractionAdapter
import java.util.ArrayList

/**
 * 惩罚游戏弹窗，3 列网格
 */
class ChatInteractionDialog(
    context: Context,
    var gender: Int = 0,
    var aiId: String,
    var serverGiftList: List<GiftData>? = ArrayList()
) : Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var title: TextView? = null
    private var chatInteractionAdapter: ChatInteractionAdapter? = null

    /**
     * Latched by the first unlocked tap and never reset, so only a new dialog instance will
     * forward another unlocked item.
     */
    private var playedGift = false

    var giftClickListener: ((GiftData) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_interaction)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        init()
    }

    private fun init() {
        // The gift dialog uses the same dialog_chat_interaction layout but keeps the layout's
        // title; this dialog overrides it here.
        title?.text = "惩罚游戏"

        chatInteractionAdapter = ChatInteractionAdapter(context)
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

        recyclerView?.adapter = chatInteractionAdapter
        recyclerView?.layoutManager = layoutManager

        // 列表间距
        val spacePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()

        val verticalSpacePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        ).toInt()

        recyclerView?.addItemDecoration(SpacesItemDecoration(spacePx, verticalSpacePx))

        refreshData()


        chatInteractionAdapter?.setOnItemClickListener(object : ChatInteractionAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GiftData) {
                data ?: return

                // 未锁定的项只触发一次，锁定的项每次点击都触发
                if (!data.lock) {
                    if (playedGift) return
                    playedGift = true
                }

                // 回调惩罚游戏点击
                giftClickListener?.invoke(data)
            }
        })


        back?.setOnClickListener { dismiss() }
    }

    private fun unlockKey(giftId: Int): String =
        "gift_unlock_${gender}_${aiId}_${giftId}"

    /**
     * Copies serverGiftList into a new mutable list, or passes null when the list is null. Before
     * onCreate the adapter does not exist yet, so this call has no effect until the dialog is
     * created.
     */
    fun refreshData() {
        chatInteractionAdapter?.setData(serverGiftList?.toMutableList())
    }

}
