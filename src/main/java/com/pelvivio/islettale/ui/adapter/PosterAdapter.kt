/*
 * Shows a single-choice list of posters, each with a name and an image loaded through GlideUtil.
 * The choice is the index selectedPos, which starts at 0. Both row clicks and outside calls go
 * through selectPosition, which redraws only the old and new rows. Only a click also calls
 * onItemClick with the new index.
 */
package com.pelvivio.islettale.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.seed.SeedPosterData

/**
 * Poster 列表适配器
 * 展示 Poster 名称与图片，单选。
 */
class PosterAdapter : RecyclerView.Adapter<PosterAdapter.Holder>() {

    private val dataList = mutableListOf<SeedPosterData>()
    private var selectedPos = 0

    fun setData(list: List<SeedPosterData>) {
        dataList.clear()
        dataList.addAll(list)
        // The previous index is kept only while it is still in range; otherwise it becomes 0. With
        // an empty list, getSelectedPoster then returns null.
        if (selectedPos !in 0 until dataList.size) selectedPos = 0
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int = selectedPos

    fun getSelectedPoster(): SeedPosterData? = dataList.getOrNull(selectedPos)

    fun selectPosition(position: Int) {
        // Out-of-range indices and the index already selected are ignored, so nothing is redrawn
        // for them.
        if (position in dataList.indices && position != selectedPos) {
            val old = selectedPos
            selectedPos = position
            notifyItemChanged(old)
            notifyItemChanged(selectedPos)
        }
    }

    var onItemClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_poster, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item, position == selectedPos)
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // adapterPosition is read at click time so a recycled holder uses its current row.
            // Clicking the selected poster does not fire onItemClick.
            if (pos == RecyclerView.NO_POSITION || pos == selectedPos) return@setOnClickListener
            selectPosition(pos)
            onItemClick?.invoke(pos)
        }
    }

    override fun getItemCount(): Int = dataList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPoster: ImageView = itemView.findViewById(R.id.ivPoster)
        private val tvPosterName: TextView = itemView.findViewById(R.id.tvPosterName)

        fun bind(item: SeedPosterData, selected: Boolean) {
            // A null name shows as empty text, and a null image URL is passed to GlideUtil as an
            // empty string.
            tvPosterName.text = item.name ?: ""
            tvPosterName.setTextColor(
                if (selected) Color.WHITE else Color.parseColor("#B3FFFFFF")
            )
            GlideUtil.loadImage(itemView.context, item.imageUrl.orEmpty(), ivPoster)
        }
    }
}
