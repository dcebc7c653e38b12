/*
 * Shows a single-choice list of tag names. The choice is held only as the index selectedPos, which
 * starts at 0, so the first tag is selected by default. A click moves the index, redraws the old
 * and new rows, then calls onItemClick with the tag name and position. getSelectedName reads the
 * name at that index.
 */
package com.pelvivio.islettale.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R

/**
 * 标签列表适配器
 * 条目：白色加粗 / 浅白色，单选。
 */
class PostTagAdapter : RecyclerView.Adapter<PostTagAdapter.Holder>() {

    private val dataList = mutableListOf<String>()
    private var selectedPos = 0

    fun setData(list: List<String>) {
        dataList.clear()
        dataList.addAll(list)
        // A previous index survives only if it fits the new list. For example, index 3 stays for
        // five tags but resets to 0 for two. An empty list also gives 0, and getSelectedName then
        // returns null.
        if (selectedPos !in 0 until dataList.size) selectedPos = 0
        notifyDataSetChanged()
    }

    fun getSelectedName(): String? = dataList.getOrNull(selectedPos)

    var onItemClick: ((String, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_tag, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item, selected = position == selectedPos, isFirst = position == 0)
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // Stale positions and clicks on the current tag are ignored, so onItemClick fires only
            // when the selection really changes.
            if (pos == RecyclerView.NO_POSITION || pos == selectedPos) return@setOnClickListener
            val old = selectedPos
            selectedPos = pos
            notifyItemChanged(old)
            notifyItemChanged(pos)
            onItemClick?.invoke(item, pos)
        }
    }

    override fun getItemCount(): Int = dataList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTag: TextView = itemView.findViewById(R.id.tvTag)

        fun bind(name: String, selected: Boolean, isFirst: Boolean) {
            tvTag.text = name
            // 第一个条目左侧无 margin，后续条目设置 start margin（取整后的 density × 20）
            (tvTag.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.marginStart = if (isFirst) 0 else itemView.resources.displayMetrics.density.toInt() * 20
                tvTag.layoutParams = lp
            }
            if (selected) {
                tvTag.setTextColor(Color.WHITE)
                tvTag.setTypeface(null, android.graphics.Typeface.BOLD)
            } else {
                // Both branches set colour and typeface, because a reused holder would otherwise
                // keep the style from its previous row.
                tvTag.setTextColor(Color.parseColor("#B3FFFFFF"))
                tvTag.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
        }
    }
}
