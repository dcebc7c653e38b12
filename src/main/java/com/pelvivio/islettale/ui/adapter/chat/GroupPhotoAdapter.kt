/*
 * Shows group photo templates, loading each image blurred with a lock icon until it is unlocked,
 * and lets the user select one unlocked photo, which then shows a select marker. setData resets
 * the selection to -1 along with the list, and getSelectPosition lets the caller read the current
 * choice. A tap on a locked photo leaves the selection alone but still reaches the listener.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class GroupPhotoAdapter(val mContext: Context) :
    RecyclerView.Adapter<GroupPhotoAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean = mutableListOf<GroupPhotoItem>()
    /**
     * -1 means no selection; only taps on unlocked items change it.
     */
    private var selectPosition = -1

    fun setData(data: MutableList<GroupPhotoItem>) {
        dataBean = data
        selectPosition = -1
        notifyDataSetChanged()
    }

    fun getSelectPosition(): Int = selectPosition
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_photo, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        dataBean?.get(position)?.let { item ->
            holder.img.setImageDrawable(null)
            if (item.isUnlocked) {
                GlideUtil.loadImage(mContext, item.imageUrl, holder.img)
            } else {
                GlideUtil.loadImageBlur(mContext, item.imageUrl, holder.img)
            }

            // The lock and select visibilities are set on every bind, so a reused row matches its
            // current item.
            holder.lock.visibility = if (item.isUnlocked) View.GONE else View.VISIBLE
            holder.select.visibility = if (selectPosition == position) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                if (item.isUnlocked) {
                    // Selecting redraws every row so the marker leaves the previously selected
                    // one. For example, tapping row 3 after row 1 hides row 1's marker and shows
                    // row 3's.
                    selectPosition = position
                    notifyDataSetChanged()
                }
                mOnItemClickListener?.onItemClick(it, position, item)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val lock: ImageView = itemView.findViewById(R.id.lock)
        val select: RelativeLayout = itemView.findViewById(R.id.select)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: GroupPhotoItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
