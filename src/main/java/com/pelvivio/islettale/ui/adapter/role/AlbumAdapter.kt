/*
 * Shows album entries as image rows: unlocked entries load their image directly, locked ones load
 * a blurred version through GlideUtil and show a lock icon over it. Every row gets a click handler
 * that forwards the view, position and entry to whatever listener is set at tap time, so locked
 * entries are clickable too.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.role.AlbumListData

class AlbumAdapter(val mContext: Context) : RecyclerView.Adapter<AlbumAdapter.MyHolder>() {

    var dataBean: List<AlbumListData> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: AlbumListData)
    }

    /**
     * Replaces the list and redraws every row, since no diff of old and new entries is made.
     */
    fun setData(data: List<AlbumListData>) {
        dataBean = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        if (data.unlocked) {
            GlideUtil.loadImage(mContext, data.imageUrl, holder.img)
            holder.lock.visibility = View.GONE
        } else {
            // 未解锁使用高斯模糊
            GlideUtil.loadImageAlbumBlur(mContext, data.imageUrl, holder.img, 300, 180)
            // Visibility is set in both branches because holders are reused; a recycled unlocked
            // row would otherwise keep the lock of a former locked one.
            holder.lock.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(holder.itemView, position, data)
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val lock: ImageView = itemView.findViewById(R.id.lock)
    }
}
