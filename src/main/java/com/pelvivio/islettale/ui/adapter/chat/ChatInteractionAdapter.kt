/*
 * Renders interaction entries from GiftData as a name plus an icon, and shows a lock image with a
 * blurred icon when the entry is locked. Taps are handed to a registered OnItemClickListener. Data
 * arrives only through setData, which swaps the list reference and triggers a full redraw. The
 * listener is looked up on each tap, so setting or clearing it later also affects rows that are
 * already bound.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.system.GiftData

class ChatInteractionAdapter(val mContext: Context) :
    RecyclerView.Adapter<ChatInteractionAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Null is allowed and counts as an empty list in getItemCount.
     */
    var dataBean: MutableList<GiftData>? = mutableListOf()

    fun setData(data: MutableList<GiftData>?) {
        dataBean = data
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_interaction, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        dataBean?.get(position)?.let { data ->
            holder.name.text = data.giftName
            // The lock flag picks both the overlay and the image loader. For example, lock = true
            // makes the lock visible and blurs giftIcon, while false hides the lock and loads the
            // icon unchanged.
            if (data.lock) {
                holder.lock.visibility = View.VISIBLE
                GlideUtil.loadImageBlur(mContext, data.giftIcon, holder.img, 300, 200)
            }else{
                holder.lock.visibility = View.GONE
                GlideUtil.loadImage(mContext, data.giftIcon, holder.img)
            }
            holder.itemView.setOnClickListener {
                // The position is taken from bindingAdapterPosition at click time rather than from
                // the bind argument.
                mOnItemClickListener?.onItemClick(it, holder.bindingAdapterPosition, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val img: ImageView = itemView.findViewById(R.id.img)
        val lock: ImageView = itemView.findViewById(R.id.lock)
    }

    interface OnItemClickListener {
        fun onItemClick( view: View?, position: Int, data: GiftData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
