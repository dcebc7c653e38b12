/*
 * Shows the gift list as a three-column grid in a full-screen dialog and forwards taps to
 * giftClickListener. onCreate binds the views and calls init. init builds ChatChatAdapter, adds
 * spacing, loads serverGiftList through refreshData and registers the item click handler. A tap on
 * an unlocked gift is passed on at most once per dialog instance, while locked gifts are passed on
 * every time. The back icon dismisses the dialog.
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
import com.pelvivio.islettale.ui.adapter.chat.ChatChatAdapter
import java.util.ArrayList

/**
 * 礼物弹窗
 */
class ChatGiftDialog(
    context: Context,
    var aiId: String,
    var serverGiftList: List<GiftData>? = ArrayList()
) : Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var title: TextView? = null
    private var chatChatAdapter: ChatChatAdapter? = null

    var giftClickListener: ((GiftData) -> Unit)? = null
    /**
     * Set by the first forwarded tap on an unlocked gift and never cleared, so later unlocked taps
     * on this instance are ignored.
     */
    private var playedGift = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_interaction)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        init()
    }

    private fun init() {
        chatChatAdapter = ChatChatAdapter(context)
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recyclerView?.adapter = chatChatAdapter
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


        chatChatAdapter?.setOnItemClickListener(object : ChatChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GiftData) {
                data ?: return

                // 未锁定的礼物只触发一次，锁定的礼物每次点击都触发
                if (!data.lock) {
                    if (playedGift) return
                    playedGift = true
                }

                // 回调礼物点击
                giftClickListener?.invoke(data)
            }
        })

        back?.setOnClickListener { dismiss() }
    }

    private fun unlockKey(giftId: Int): String =
        "gift_unlock_${aiId}_${giftId}"

    /**
     * Copies serverGiftList into a new mutable list for the adapter; a null list passes null.
     * Before onCreate the adapter is null and nothing happens, so assign serverGiftList first and
     * call this after the dialog is created.
     */
    fun refreshData() {
        chatChatAdapter?.setData(serverGiftList?.toMutableList())
    }

}
