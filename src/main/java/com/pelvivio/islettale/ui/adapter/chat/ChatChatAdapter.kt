/*
 * Lists gifts by name and icon, marks locked gifts with a lock overlay and a blurred icon, and
 * passes row taps to an OnItemClickListener. setData replaces the whole list, which may be null,
 * and redraws every row. Each bind sets both the lock visibility and the image, so a recycled row
 * never keeps the previous gift's lock state or picture.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.system.GiftData

class ChatChatAdapter(val mContext: Context) :
    RecyclerView.Adapter<ChatChatAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Nullable so that setData can take null; getItemCount turns null into zero rows.
     */
    var dataBean: MutableList<GiftData>? = mutableListOf()

    fun setData(data: MutableList<GiftData>?) {
        dataBean = data
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_gift, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        dataBean?.get(position)?.let { data ->
            holder.name.text = data.giftName
            if (data.lock) {
                holder.lock.visibility = View.VISIBLE
                // A locked gift still shows its real icon, but loaded through the blur variant
                // with the two extra arguments that GlideUtil takes.
                GlideUtil.loadImageBlur(mContext, data.giftIcon, holder.img, 300, 200)
            }else{
                holder.lock.visibility = View.GONE
                GlideUtil.loadImage(mContext, data.giftIcon, holder.img)
            }

            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read when the tap happens, so the reported position is
                // the row's current one even if items moved after binding. The data is still the
                // item captured when the row was bound.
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
        val lock: LinearLayout = itemView.findViewById(R.id.lock)
    }

    interface OnItemClickListener {
        fun onItemClick( view: View?, position: Int, data: GiftData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
