/*
 * Renders a chat transcript in a RecyclerView, one row per message, choosing which half of the row
 * to show from the message role. Assistant messages are drawn as Markdown through Markwon, user
 * messages as plain text with a spinner on the last row, and system messages hide both halves.
 * setData only swaps the list reference, and a listener set before binding receives taps with the
 * bound position and message.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.api.MessageListRequest

import io.noties.markwon.Markwon

class ChatAdapter(val mContext: Context) : RecyclerView.Adapter<ChatAdapter.MyHolder>() {

    var dataBean: List<MessageListRequest> = emptyList()

    /**
     * Replaces the reference without notifying; the caller triggers the refresh.
     */
    fun setData(dataBean: List<MessageListRequest>) {
        this.dataBean = dataBean
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
        return MyHolder(view)
    }

    /**
     * One Markwon instance, built from the adapter's context, is reused for every assistant row.
     */
    private val markwon = Markwon.create(mContext)
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data: MessageListRequest? = dataBean[position]
        // A role other than the three below changes no visibility, so the recycled row keeps its
        // previous state.
        when (data?.role) {
            "assistant" -> {
                holder.mine.visibility=View.GONE
                holder.you.visibility=View.VISIBLE
                val markdown = data?.content
                // Null or empty content hides the Markdown view, yet it is still set to an empty
                // string, replacing text left from a recycled row.
                if(TextUtils.isEmpty(data?.content)){
                    holder.markdownText.visibility=View.GONE
                }else{
                    holder.markdownText.visibility=View.VISIBLE
                }
                markwon.setMarkdown(holder.markdownText, markdown ?: "")
            }

            "user" -> {
                holder.mine.visibility=View.VISIBLE
                holder.you.visibility=View.GONE
                holder.tv_content.text = data?.content
                // The spinner shows only when this user message is the last item; with 4 messages,
                // only position 3 shows it.
                if(position == dataBean.size - 1){
                    holder.loading.visibility=View.VISIBLE
                }else{
                    holder.loading.visibility=View.GONE
                }
            }
            //系统消息默认不显示
            "system" -> {
                // The spinner is hidden too, since a recycled user row may have left it visible.
                holder.mine.visibility=View.GONE
                holder.you.visibility=View.GONE
                holder.loading.visibility=View.GONE
            }
        }

        // Position is captured at bind time, so a tap passes that value and the message bound with
        // it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(
                    view = it,
                    position = position,
                    dataBean = data
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mine: LinearLayout = itemView.findViewById(R.id.mine)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var you: RelativeLayout = itemView.findViewById(R.id.you)
        var markdownText: TextView = itemView.findViewById(R.id.markdownText)
        var loading: ProgressBar = itemView.findViewById(R.id.loading)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?)
    }
}
