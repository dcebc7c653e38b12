/*
 * Lists ranking records with an avatar, a name and the first tag, and reports row taps to an
 * optional listener. setData replaces the backing list by reference and addData appends to it.
 * Neither one notifies the RecyclerView, so the caller refreshes the view after changing data.
 */
package com.pelvivio.islettale.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.user.RecordsData

class RankingAdapter(val mContext: Context) : RecyclerView.Adapter<RankingAdapter.MyHolder>() {

    var dataBean: MutableList<RecordsData> = mutableListOf()

    fun setData(dataBean: MutableList<RecordsData>) {
        // The list is kept rather than copied, so later changes to the caller's list show up here
        // as well.
        this.dataBean = dataBean
    }

    fun addData(dataBean: List<RecordsData>) {
        this.dataBean?.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ranking, parent, false)
        return MyHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        GlideUtil.loadImage(mContext, data?.avatar, holder.img)
        holder.name.text = data?.aiName
        // Tags arrive as one comma-separated string; blank entries are dropped and each tag gets a
        // hash prefix, so "a,,b" gives #a and #b and only #a is shown.
        val tags = data?.tags?.split(",")
            ?.filterNot { it.isBlank() }
            ?.map { "#$it" } ?: listOf()
        if (tags.size > 0) {
            holder.label.text = tags[0]
        } else {
            // With no tags the label shows a bare hash.
            holder.label.text = "#"
        }
        //添加事件监听
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var label: TextView = itemView.findViewById(R.id.label)
    }

    //对外提供点击事件
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * 定义回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: RecordsData?)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
