/*
 * Shows a list of album images, each loaded through GlideUtil from its imageUrl, and reports a tap
 * on an image to a listener. Callers fill the list with setData, which swaps in the given list and
 * redraws every row, and register a listener with setOnItemClickListener. Taps made before a
 * listener is set do nothing.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.role.AlbumListData

class ChangeClothesAdapter(val mContext: Context) :
    RecyclerView.Adapter<ChangeClothesAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * setData replaces this whole list, and the adapter then holds the caller's list object itself
     * rather than a copy.
     */
    var dataBean = mutableListOf<AlbumListData>()

    fun setData(data: MutableList<AlbumListData>) {
        dataBean = data
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_change_clothes, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        dataBean?.get(position)?.let { data ->
            GlideUtil.loadImage(mContext, data.imageUrl, holder.img)

            // The tap reports the position this row was bound with, together with the item that
            // was read at that bind.
            holder.img.setOnClickListener {
                mOnItemClickListener?.onItemClick(holder.img, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
    }

    interface OnItemClickListener {
        fun onItemClick( view: View?, position: Int, data: AlbumListData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
