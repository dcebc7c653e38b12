/*
 * Shows a list of story cards, filling each item_square_plot row from a StoryListData with its
 * cover image, name, introduction, tag labels and heat count. Callers fill the list with setData,
 * append with addData and register a click listener. onBindViewHolder reads dataBean by position
 * and getItemCount reports its size, so the list and the count always move together. Neither data
 * method notifies the RecyclerView itself.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.labels.LabelsView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.square.StoryListData

class SquarePlotAdapter(val mContext: Context) : RecyclerView.Adapter<SquarePlotAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: MutableList<StoryListData> = arrayListOf()
        set(value) {
            field = value
        }
    /**
     * Stores the caller's list by reference, so later addData calls append to that same list
     * object.
     */
    fun setData(dataBean: MutableList<StoryListData>) {
        this.dataBean = dataBean
    }

    fun addData(dataBean: MutableList<StoryListData>) {
        this.dataBean.addAll(dataBean)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: StoryListData)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var title: TextView = itemView.findViewById(R.id.title)
        var details: TextView = itemView.findViewById(R.id.details)
        var labelView: LabelsView = itemView.findViewById(R.id.labelView)
        var hotCount: TextView = itemView.findViewById(R.id.hotCount)
        var type: TextView = itemView.findViewById(R.id.type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_plot, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataBean = dataBean[position]


        var imgUrl = dataBean?.coverUrl
        // Cover URLs ending in .mp4, matched case-insensitively, get the vframe/jpg query
        // appended, so the URL handed to GlideUtil names a frame image rather than the video file.
        if (imgUrl?.endsWith(".mp4", true) == true) {
            imgUrl = "$imgUrl?vframe/jpg/offset/0"
        }

        GlideUtil.loadImage(mContext, imgUrl, holder.img)
        holder.title.text = dataBean?.storyName
        holder.details.text = dataBean?.introduction

        // 隐藏类型标识
        holder.type.visibility = View.GONE

        // 格式化热度值为"xx.x万"
        val hotValue = dataBean?.heatValue ?: 0
        // Counts of 10000 and up are shown in units of 万 with one decimal: 12345 becomes 12345 /
        // 10000.0 = 1.2345, printed as "1.2万", while 9999 stays "9999". A null heatValue shows
        // "0".
        holder.hotCount.text = if (hotValue >= 10000) {
            String.format("%.1f万", hotValue / 10000.0)
        } else {
            hotValue.toString()
        }

        holder.labelView.setLabels(dataBean?.tagNames)

        // 应用字体到 LabelsView
        FontManager.applyFont(holder.labelView, 0)


        //单击事件
        if (mOnItemClickListener != null) {
            // The lambda captures the position at bind time. No listener is attached when none was
            // registered before this row was bound.
            holder.itemView.setOnClickListener { view -> mOnItemClickListener!!.onItemClick(view, position, dataBean) }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
