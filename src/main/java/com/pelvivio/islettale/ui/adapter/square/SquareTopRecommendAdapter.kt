/*
 * Binds a list of PlazaPopularityData to a row of avatar-and-name items and loads each avatar with
 * GlideUtil. setData copies the given items into the adapter's own list. Taps go to an optional
 * OnItemClickListener with the view, the position and the item.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData

/**
 * 广场顶部“猜你喜欢”横向列表：每项一张头像与名字。
 */
class SquareTopRecommendAdapter(val mContext: Context) :
    RecyclerView.Adapter<SquareTopRecommendAdapter.MyHolder>() {
    var dataBean: MutableList<PlazaPopularityData> = ArrayList()

    /**
     * Clears and refills the same list object, so the caller's list is copied and later changes to
     * it do not reach the adapter.
     */
    fun setData(dataBean: List<PlazaPopularityData>) {
        this.dataBean.clear()
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_top_recommend,
            parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        GlideUtil.loadImage(mContext, item.avatar, holder.img)
        holder.name.text = item.aiName
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks. The position and item are the ones captured at bind time.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(it, position, item)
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
        var name: TextView = itemView.findViewById(R.id.name)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData)
    }
}
