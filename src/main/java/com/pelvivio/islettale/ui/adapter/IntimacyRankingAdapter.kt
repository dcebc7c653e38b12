/*
 * Renders a ranking list of RankingData rows, one inflated item_intimacy_ranking row per entry.
 * Callers hand over the list with setData and can register an OnItemClickListener.
 * onBindViewHolder then fills each row's name, intimacy value and rank badge, and reports taps
 * with the row's position and data. The list and the listener are plain adapter fields, so both
 * must be set before a row is bound for that row to use them.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.NicknameGenerator
import com.pelvivio.islettale.data.model.remote.ranking.RankingData

class IntimacyRankingAdapter(val mContext: Context) : RecyclerView.Adapter<IntimacyRankingAdapter.MyHolder>() {
    /**
     * Nullable list backing the rows; getItemCount treats null as zero rows, and setData may store
     * null here.
     */
    var dataBean: List<RankingData>? = emptyList()
    var gender = 0

    /**
     * Only stores the new values and requests no redraw; rows show the new list the next time they
     * are bound.
     */
    fun setData(dataBean: List<RankingData>?, gender: Int) {
        this.dataBean = dataBean
        this.gender = gender
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_intimacy_ranking, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // RecyclerView only binds positions below getItemCount, so this index stays inside the
        // list.
        val bean: RankingData? = dataBean?.get(position)
        // A blank or missing nickname falls back to a name generated from the userId's text, e.g.
        // userId 42 is passed as "42".
        if (TextUtils.isEmpty(bean?.nickName)) {
            holder.name.setText(NicknameGenerator.generate(bean?.userId.toString()))
        } else {
            holder.name.text = bean?.nickName
        }

        holder.intimacy.text = bean?.intimacyValue
        // Ranks 1 to 3 show a medal image and hide the number; any other rank hides the image and
        // shows the number as text, e.g. rankNo 7 shows "7". Every branch sets both visibilities
        // because recycled rows keep the previous row's state.
        when (bean?.rankNo) {
            1 -> {
                holder.iv_ranking_icon.visibility = View.VISIBLE
                holder.tv_ranking_number.visibility = View.GONE
                holder.iv_ranking_icon.setImageResource(R.drawable.ic_jin)
            }

            2 -> {
                holder.iv_ranking_icon.visibility = View.VISIBLE
                holder.tv_ranking_number.visibility = View.GONE
                holder.iv_ranking_icon.setImageResource(R.drawable.ic_yin)
            }

            3 -> {
                holder.iv_ranking_icon.visibility = View.VISIBLE
                holder.tv_ranking_number.visibility = View.GONE
                holder.iv_ranking_icon.setImageResource(R.drawable.ic_tong)
            }

            else -> {
                holder.iv_ranking_icon.visibility = View.GONE
                holder.tv_ranking_number.visibility = View.VISIBLE
                holder.tv_ranking_number.text = bean?.rankNo.toString()
            }
        }

        // The avatar is reset to the default head image on every bind, so a recycled row never
        // keeps another user's picture.
        val placeholder =   R.drawable.ic_head_img
        holder.img.setImageResource(placeholder)

        // The tap handler is attached only if a listener was registered before this bind, and it
        // reports the position and bean captured at this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, bean)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: RankingData?)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var iv_ranking_icon: ImageView = itemView.findViewById(R.id.iv_ranking_icon)

        var tv_ranking_number: TextView = itemView.findViewById(R.id.tv_ranking_number)

        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
    }
}
