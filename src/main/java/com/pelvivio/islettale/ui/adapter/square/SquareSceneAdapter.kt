/*
 * Backs a RecyclerView list of MultiSceneData scenes, each shown in an item_square_plot row with
 * background image, name, description, popularity, a participant-count label and tags. The host
 * supplies entries with setData or addData and may set one OnItemClickListener. That listener
 * receives the tapped row's view, position and scene; these rows have no extra buttons.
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
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData

class SquareSceneAdapter(val mContext: Context) :
    RecyclerView.Adapter<SquareSceneAdapter.MyHolder>() {
    /**
     * setData keeps the caller's list rather than copying it, and neither setter notifies the
     * adapter, so the caller must trigger the redraw.
     */
    var dataBean: MutableList<MultiSceneData> = ArrayList()
    fun setData(dataBean: MutableList<MultiSceneData>) {
        this.dataBean = dataBean
    }

    fun addData(dataBean: List<MultiSceneData>) {
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_plot, parent,
            false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]

        // 处理视频URL
        val imageUrl = item.sceneBg
        // A background URL ending in .mp4 gets the fixed query suffix; anything else, including
        // null, loads unchanged.
        if (imageUrl?.endsWith(".mp4", ignoreCase = true) == true) {
            val newImageUrl = "$imageUrl?vframe/jpg/offset/0"
            GlideUtil.loadImage(mContext, newImageUrl, holder.img)
        } else {
            GlideUtil.loadImage(mContext, imageUrl, holder.img)
        }

        holder.title.text=item?.sceneName
        holder.details.text=item?.sceneDescription

        val hot = item?.popularity ?: 0
        // Counts from 10000 up are shown in 万 with one decimal, e.g. 15000 gives "1.5万". Lower
        // counts print as the bare number, and null counts as 0.
        holder.hotCount.text= if (hot >= 10000) {
            "%.1f万".format(hot / 10000.0)
        } else {
            "$hot"
        }
        // Only the last character of sceneType decides the label: ending in "2" shows 双人 and
        // ending in "3" shows 三人. Any other ending, or a null type, clears the text, which also
        // resets a recycled row.
        if(item.sceneType?.takeLast(1) == "2"){
            holder.type.text="双人"
        }else if(item.sceneType?.takeLast(1) == "3"){
            holder.type.text="三人"
        } else {
            holder.type.text=""
        }
        holder.labelView.setLabels(item?.tags)
        FontManager.applyFont(holder.labelView as ViewGroup, 0)
        // The click handler captures this position and scene, and it is attached only if a
        // listener is already set when the row binds.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, item)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var title: TextView = itemView.findViewById(R.id.title)
        var details: TextView = itemView.findViewById(R.id.details)
        var labelView: LabelsView = itemView.findViewById(R.id.labelView)
        var hotCount: TextView = itemView.findViewById(R.id.hotCount)
        var type: TextView = itemView.findViewById(R.id.type)
    }

    interface OnItemClickListener {
        /**
         * item点击事件
         */
        fun onItemClick(view: View?, position: Int,dataBean: MultiSceneData)
    }
}
