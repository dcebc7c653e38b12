/*
 * Shows a list of videos, each with a thumbnail, title, description and view count, and reports
 * taps to a listener. setData copies the given list into dataList and refreshes every row; getData
 * returns that internal list. VideoViewHolder fills its views in bind, and the tap handler looks
 * up the holder's position at click time.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class VideoAdapter : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: VideoBean)
    }
    // 数据列表
    private val dataList = mutableListOf<VideoBean>()
    // 点击事件监听
    private var mOnItemClickListener: OnItemClickListener? = null
    // 设置数据
    fun setData(list: List<VideoBean>) {
        // Clear, then addAll, so the adapter keeps its own list and later changes to the caller's
        // list do not alter the rows.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    // 获取数据
    fun getData(): List<VideoBean> = dataList

    // 设置点击事件监听
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A position outside dataList leaves the holder untouched instead of throwing.
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item)

        // 设置点击事件
        holder.itemView.setOnClickListener { view ->
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos ->
                mOnItemClickListener?.onItemClick(view, pos, dataList[pos])
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Holds the row's four views, looked up once, and fills them from a VideoBean in bind.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
        private val tvViewCount: TextView = itemView.findViewById(R.id.tvViewCount)
        fun bind(bean: VideoBean) {
            tvTitle.text = bean.title
            tvDesc.text = bean.desc
            tvViewCount.text = bean.viewCount
            // 加载缩略图
            GlideUtil.loadImage(itemView.context, bean.coverUrl, ivThumbnail, com.pelvivio.islettale.R.drawable.radius_8_241)
        }
    }
}
