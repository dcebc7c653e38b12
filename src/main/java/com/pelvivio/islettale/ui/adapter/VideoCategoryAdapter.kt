/*
 * Shows a row of category labels and keeps exactly one of them highlighted. setData replaces the
 * whole list and clamps the requested selection into range. A click then moves the highlight by
 * redrawing only the old and new rows before calling onItemClick. selectedPos is the shared state
 * read by binding, by clicks and by getSelectedItem.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R

class VideoCategoryAdapter : RecyclerView.Adapter<VideoCategoryAdapter.Holder>() {

    private val dataList = mutableListOf<VideoCategoryBean>()
    private var selectedPos = 0
    var onItemClick: ((VideoCategoryBean, Int) -> Unit)? = null

    fun setData(list: List<VideoCategoryBean>, selectPosition: Int = 0) {
        dataList.clear()
        dataList.addAll(list)
        // Clamps to 0..size-1, with the upper bound floored at 0. With 5 items and selectPosition
        // 9, this gives 4. With an empty list, selectedPos becomes 0 and getSelectedItem returns
        // null.
        selectedPos = selectPosition.coerceIn(0, (dataList.size - 1).coerceAtLeast(0))
        notifyDataSetChanged()
    }

    fun getSelectedItem(): VideoCategoryBean? = dataList.getOrNull(selectedPos)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_category, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item, position == selectedPos)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row was bound. A row no
            // longer attached, or the row already selected, ignores the click.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION || pos == selectedPos) return@setOnClickListener

            val oldPos = selectedPos
            selectedPos = pos
            // Both rows are rebound so the old one drops the highlighted style and the new one
            // gains it.
            notifyItemChanged(oldPos)
            notifyItemChanged(selectedPos)
            onItemClick?.invoke(item, pos)
        }
    }

    override fun getItemCount(): Int = dataList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)

        fun bind(bean: VideoCategoryBean, selected: Boolean) {
            tvCategory.text = bean.name
            if (selected) {
                tvCategory.setBackgroundResource(R.drawable.radius_100_796)
                tvCategory.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                tvCategory.paint.isFakeBoldText = true
            } else {
                tvCategory.setBackgroundResource(R.drawable.radius_100_white_a1a)
                tvCategory.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ae))
                tvCategory.paint.isFakeBoldText = false
            }
        }
    }
}
