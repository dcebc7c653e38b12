/*
 * Drives a looping carousel of HallData cards: with any data it reports Int.MAX_VALUE positions
 * and folds each one back onto the list by modulo, so scrolling seems endless. Each bound card
 * loads its big image through GlideUtil, shows the name, the first tag and an ad counter, and
 * shows a lock overlay when unlocked is false. Clicks are wired only when a listener was set
 * before binding, and report the real list index rather than the adapter position. The ad button
 * passes one ad group id made per adapter.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.ranking.HallData

class CarouselAdapter(val mContext: Context) : RecyclerView.Adapter<CarouselAdapter.MyHolder>() {

    var dataBean: List<HallData>? = emptyList()

    fun setData(dataBean: List<HallData>?) {
        // Only replaces the reference; rows read the new list on their next bind.
        this.dataBean = dataBean
    }

    /** 真实数据个数 */
    private val realItemCount: Int
        get() = dataBean?.size ?: 0

    /** 将 position 映射回真实数据索引。 */
    private fun getRealPosition(position: Int): Int {
        // Adding realItemCount before the second modulo keeps the result non-negative: with 5
        // items, position 12 maps to 2, and position -3 gives ((-3)+5)%5 = 2. An empty list maps
        // to 0.
        return if (realItemCount > 0) {
            ((position % realItemCount) + realItemCount) % realItemCount
        } else {
            0
        }
    }

    companion object {
        const val INFINITE_OFFSET = 100000
    }
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_image, parent, false)
        return MyHolder(view)
    }

    /**
     * Generated once when the adapter is built, so every card's ad button reports the same id.
     */
    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Binding does nothing for a null or empty list, which getItemCount also reports as 0
        // rows.
        if (!dataBean.isNullOrEmpty()) {
            val realPosition: Int = getRealPosition(position)
            val data = dataBean!![realPosition]
            GlideUtil.loadImage(mContext, data.bigImage, holder.imageView)
            holder.name.text = data.aiName ?: ""
            holder.label.text = data.tags?.firstOrNull()?.let { "#$it" } ?: ""

            // Only an explicit false shows the lock; true and null both hide it.
            if (data.unlocked == false) {
                holder.unlockRl.visibility = View.VISIBLE //显示为有锁状态
            } else {
                holder.unlockRl.visibility = View.GONE //隐藏状态
            }
            // Shows adsNum over a fixed 2, for example 1/2.
            holder.lookAdsTv.text = "${data.adsNum}/2"

            // Handlers are attached only if a listener exists at bind time; each lambda reads the
            // current listener, so clearing it later turns taps into no-ops.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener {
                    mOnItemClickListener?.onItemClick(
                        view = it,
                        position = realPosition,
                        dataBean = data
                    )
                }
                holder.lookAds.setOnClickListener {
                    mOnItemClickListener?.lookAds(adGroupId,data)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (!dataBean.isNullOrEmpty()) {
            // Int.MAX_VALUE positions let the carousel keep scrolling forward; getRealPosition
            // maps each back into the list.
            return Int.MAX_VALUE
        } else {
            return 0
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.carousel_image)
        var name: TextView = itemView.findViewById(R.id.name)
        var label: TextView = itemView.findViewById(R.id.label)
        var unlockRl: RelativeLayout = itemView.findViewById(R.id.unlock_rl)
        var lookAds: ViewGroup = itemView.findViewById(R.id.lookAds)
        var lookAdsTv: TextView = itemView.findViewById(R.id.lookAds_tv)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    /**
     * The card tap receives the real list index and its data; the ad button receives the shared ad
     * group id and the data.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: HallData)
        fun lookAds(adGroupId: String, dataBean: HallData)
    }
}
