/*
 * Shows RoleListData entries as cards built from item_home_all in a RecyclerView. The owner
 * replaces or extends the backing list with setData or addData and must then notify the adapter
 * itself, since neither method does. onBindViewHolder reads the entry at the bound position, loads
 * the cover and avatar through GlideUtil, formats the popularity count and connects four click
 * targets to the optional OnItemClickListener.
 */
package com.pelvivio.islettale.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.user.RoleListData

class HomeAllAdapter(val mContext: Context) : RecyclerView.Adapter<HomeAllAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: MutableList<RoleListData> = ArrayList()

    /**
     * Keeps the caller's list itself rather than a copy, so later edits the caller makes to that
     * list change what this adapter shows.
     */
    fun setData(dataBean: MutableList<RoleListData>) {
        this.dataBean = dataBean
    }


    /**
     * Appends into the current list; after setData that is the caller's own list, so the caller
     * sees the new entries too.
     */
    fun addData(dataBean: MutableList<RoleListData>) {
        this.dataBean.addAll(dataBean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_home_all, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]

        var videoUrl = item?.bigImage
        if (videoUrl != null) {
            if (videoUrl.endsWith(".mp4", true)) {
                // 这是视频链接，需要获取第一帧图片
                // 在URL后追加截帧参数，取第一帧
                videoUrl += "?vframe/jpg/offset/0"
            }
        }
        // A null bigImage is passed to GlideUtil unchanged, and a non-video URL is used as given.
        GlideUtil.loadImage(mContext, videoUrl, holder.img)
        GlideUtil.loadImage(mContext, item?.avatar, holder.headImg)
        holder.name.text = item?.aiName
        holder.details.text = item?.introduction
        // 人气(保留一位小数)
        val popularity = item?.popularity ?: 0
        // For example, 12345 becomes 1.2345, formatted as "1.2W人气", while 9999 stays "9999人气";
        // String.format uses the default locale, so the decimal separator can differ.
        holder.hot.text = if (popularity >= 10000)
            "${String.format("%.1f", popularity / 10000.0)}W人气"
        else
            "${popularity}人气"
        // 设置字体
        FontManager.applyFont(holder.details)
        holder.labelView.setLabels(item?.tags)
        FontManager.applyFont(holder.labelView, fontType = 0)

        // Handlers are attached only if a listener was set before this row bound, and each lambda
        // keeps the position and item from bind time.
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener!!.onItemClick(
                        v,
                        position,
                        item
                )
            }
            holder.headImgLayout.setOnClickListener { v -> mOnItemClickListener!!.goInfo(v, position, item) }
            holder.addHarem.setOnClickListener { v -> mOnItemClickListener!!.addHarem(v, position, item) }
            holder.friend.setOnClickListener { v -> mOnItemClickListener!!.friend(v, position, item) }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }


    /**
     * Each view is looked up once when the holder is created, so later binds reuse the references.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var headImg: ImageView = itemView.findViewById(R.id.headImg)
        var name: TextView = itemView.findViewById(R.id.name)
        var hot: TextView = itemView.findViewById(R.id.hot)
        var addHarem: ImageView = itemView.findViewById(R.id.addHarem)
        var friend: ImageView = itemView.findViewById(R.id.friend)
        var details: TextView = itemView.findViewById(R.id.details)
        var labelView: LabelsView = itemView.findViewById(R.id.labelView)
        var headImgLayout: LinearLayout = itemView.findViewById(R.id.headImgLayout)

    }


    /**
     * Each callback receives the clicked view, the bind-time position and that row's item.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: RoleListData)
        fun goInfo(
            view: View,
            position: Int,
            dataBean: RoleListData
        )

        fun addHarem(view: View, position: Int, dataBean: RoleListData)

        fun friend(view: View, position: Int, dataBean: RoleListData)
    }

}
