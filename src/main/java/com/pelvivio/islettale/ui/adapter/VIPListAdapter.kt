/*
 * Lists membership reward tiers and tracks one selected row. Each row shows watched and required
 * video counts and the membership hours they earn. Tapping a row stores its index in page, redraws
 * the whole list so only that row is selected, then calls the listener. setData does not notify,
 * so the caller refreshes afterwards.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.GradesData

class VIPListAdapter(val mContext: Context) : RecyclerView.Adapter<VIPListAdapter.MyHolder>() {
    var dataBean: List<GradesData>? = emptyList()
    /**
     * Index of the selected row; -1 means no row starts selected.
     */
    private var page = -1
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<GradesData>?) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_list, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean?.get(position)
        // With useVideoCount 2, videoCount 5 and duration 24 this reads 看2/5个视频获得24小时会员; a null
        // item shows "null" in each slot.
        holder.name.text = "看${item?.useVideoCount}/${item?.videoCount}个视频获得${item?.duration}小时会员"
        if (page == position) {
            holder.itemView.isSelected = true
        } else {
            holder.itemView.isSelected = false
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                page = position
                notifyDataSetChanged()
                mOnItemClickListener?.onItemClick(v, position, item) }
        }
    }


    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: GradesData?)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
    }
}
