/*
 * Backs a RecyclerView list of PlazaPopularityData entries, each shown in an item_home_all row
 * with cover, avatar, name, introduction, popularity and tag labels. The host fills the list
 * through setData or addData and sets one OnItemClickListener. onBindViewHolder wires the row,
 * addHarem and friend taps to that listener, passing the bound position and entry.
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
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData

class SquareRoleAdapter(val mContext: Context) :
    RecyclerView.Adapter<SquareRoleAdapter.MyHolder>() {
    /**
     * setData stores the caller's list itself rather than a copy, so later addData calls also grow
     * that list. Neither method notifies the adapter, so the caller has to trigger the refresh.
     */
    var dataBean: MutableList<PlazaPopularityData> = ArrayList()
    fun setData(dataBean: MutableList<PlazaPopularityData>) {
        this.dataBean = dataBean
    }

    fun addData(dataBean: MutableList<PlazaPopularityData>) {
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_all, parent,
            false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]

        // 先处理视频URL
        val imageUrl = item?.bigImage
        // A cover URL ending in .mp4, in any letter case, gets the fixed query suffix appended
        // before loading; any other URL, or null, goes to GlideUtil unchanged.
        if (imageUrl?.endsWith(".mp4", ignoreCase = true) == true) {
            val newImageUrl = "$imageUrl?vframe/jpg/offset/0"
            GlideUtil.loadImage(mContext, newImageUrl, holder.img)
        } else {
            GlideUtil.loadImage(mContext, imageUrl, holder.img)
        }

        GlideUtil.loadImage(mContext,item?.avatar,holder.headImg)
        holder.name.text=item?.aiName
        holder.details.text=item?.introduction

        val hot = item?.popularity ?: 0
        // Counts of 10000 or more are shown in units of 10000 with one decimal, e.g. 12345 becomes
        // 1.2345 and then "1.2W人气", while 9999 stays "9999人气"; a null popularity counts as 0.
        holder.hot.text=if (hot >= 10000) {
            "%.1fW人气".format(hot / 10000.0)
        } else {
            "${hot}人气"
        }

        holder.labelView.setLabels(item?.tags)
        // Runs after setLabels so the font also reaches the labels just set.
        FontManager.applyFont(holder.labelView as ViewGroup, 0)

        // The handlers capture this position and item at bind time, and they are attached only
        // when a listener is already set at that moment.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, item)
            }

            holder.addHarem.setOnClickListener {
                mOnItemClickListener!!.addHarem(it, position, item)
            }

            holder.friend.setOnClickListener {
                mOnItemClickListener!!.friend(it, position, item)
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

    /**
     * Looks each child view up once when the row is inflated, so binding does not search the view
     * tree again.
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

    }

    /**
     * addHarem and friend have empty default bodies, so an implementer only has to provide
     * onItemClick.
     */
    interface OnItemClickListener {
        /**
         * 添加后宫
         */
        fun addHarem(
            view: View?,
            position: Int,
            dataBean: PlazaPopularityData
        ) {
        }


        /**
         * 交友
         */
        fun friend(
            view: View?,
            position: Int,
            dataBean: PlazaPopularityData
        ) {
        }


        /**
         * item点击事件
         */
        fun onItemClick(
            view: View?,
            position: Int,
            dataBean: PlazaPopularityData
        )
    }
}
