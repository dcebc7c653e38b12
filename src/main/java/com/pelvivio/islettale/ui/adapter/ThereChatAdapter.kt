/*
 * Renders a chat transcript in a RecyclerView, choosing for each row between a user bubble and an
 * assistant bubble by the message role. Callers pass an avatar catalogue (chats) to the
 * constructor and replace the message list through setData, which does not notify the adapter, so
 * the caller must refresh it afterwards. onBindViewHolder first hides every part of the row, then
 * shows only the parts that the row's role needs. An assistant message names its speaker inside 【】
 * brackets; that name picks the avatar from chats and is then cut from the markdown that is shown.
 */
package com.pelvivio.islettale.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.remote.square.Chats

import io.noties.markwon.Markwon

class ThereChatAdapter(val mContext: Context, val chats: List<Chats>?) :
    RecyclerView.Adapter<ThereChatAdapter.MyHolder>() {
    /**
     * Message rows in display order, replaced as a whole by setData; getItemCount returns its
     * size.
     */
    var dataBean = emptyList<MessageListRequest>()
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * One Markwon instance is reused for every assistant row to render markdown into markdownText.
     */
    private val markwon = Markwon.create(mContext)

    fun setData(dataBean: List<MessageListRequest>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_there_chat, parent, false)
        return MyHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean.get(position)
        // Every part is reset to GONE before the role switch, because a recycled holder may still
        // show another role's layout; a "system" or unknown role therefore leaves the row empty.
        holder.aiHeadCard.visibility = View.GONE
        holder.main_ll.visibility = View.GONE
        holder.mineHeadCard.visibility = View.GONE
        holder.mine.visibility = View.GONE
        holder.you.visibility = View.GONE
        holder.markdownText.visibility = View.GONE
        holder.loading.visibility = View.GONE
        when (item?.role) {
            "user" -> {
                val content = item.content ?: ""
                LogUtil.d("content111111", content)
                // Rows holding either of the two control strings stay fully hidden. Other user
                // text has its P0 and P1 markers removed, so "helloP1" shows as "hello".
                if (content != "继续P0" && content != "继续P1") {
                    // INVISIBLE, unlike GONE, keeps the AI avatar's space in the layout, so the
                    // user bubble keeps the same alignment.
                    holder.aiHeadCard.visibility = View.INVISIBLE
                    holder.main_ll.visibility = View.VISIBLE
                    holder.mineHeadCard.visibility = View.VISIBLE
                    holder.mine.visibility = View.VISIBLE
                    holder.you.visibility = View.GONE
                    var text = content.replace("P1", "")
                    text = text.replace("P0", "")
                    holder.tv_content.setText(text)
                    holder.mineHeadImg.setImageResource(R.drawable.ic_head_img)
                    // The spinner appears only when the newest row is a user message.
                    if (position == dataBean.size - 1) holder.loading.visibility = View.VISIBLE
                }
            }

            "assistant" -> {
                holder.aiHeadCard.visibility = View.VISIBLE
                holder.main_ll.visibility = View.VISIBLE
                holder.mineHeadCard.visibility = View.INVISIBLE
                holder.mine.visibility = View.GONE
                holder.you.visibility = View.VISIBLE
                val content = item?.content
                if (TextUtils.isEmpty(item?.content)) {
                    holder.markdownText.visibility = View.GONE
                } else {
                    holder.markdownText.visibility = View.VISIBLE
                }
                // For "【Bot】Hi", groupValues[1] is "Bot", and the avatar of the first chats entry
                // whose aiName is "Bot" is loaded; with no match, or no tag, null is passed to
                // GlideUtil.
                val regex = Regex("【(.+?)】")
                val result = regex.find(content ?: "")
                val value = result?.groupValues?.get(1)
                val filter = chats?.filter { it.aiName == value }
                GlideUtil.loadImage(mContext, filter?.getOrNull(0)?.avatar, holder.aiHeadImg)
                // Every bracket tag is stripped before rendering, so "【Bot】Hi" renders as "Hi".
                val content2 = if (content != null) content.replace(Regex("【.+?】"), "") else ""
                markwon.setMarkdown(holder.markdownText, content2)
            }

            "system" -> {}
        }
        // The click listener is attached only if one was set before this bind; rows bound earlier
        // get it only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(View.OnClickListener { v ->
                mOnItemClickListener!!.onItemClick(v, position, item)
            })
        }
    }


    override fun getItemCount(): Int {
        return dataBean.size
    }

    /**
     * 设置Item点击监听
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: MessageListRequest?)
    }

    /**
     * Looks up the views of item_there_chat once per holder, so binding does no findViewById
     * calls.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mine: LinearLayout = itemView.findViewById(R.id.mine)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var you: RelativeLayout = itemView.findViewById(R.id.you)
        var markdownText: TextView = itemView.findViewById(R.id.markdownText)
        var aiHeadCard: CardView = itemView.findViewById(R.id.aiHeadCard)
        var mineHeadCard: CardView = itemView.findViewById(R.id.mineHeadCard)
        var aiHeadImg: ImageView = itemView.findViewById(R.id.aiHeadImg)
        var mineHeadImg: ImageView = itemView.findViewById(R.id.mineHeadImg)
        var main_ll: RelativeLayout = itemView.findViewById(R.id.main_ll)
        var loading: ProgressBar = itemView.findViewById(R.id.loading)
    }
}
