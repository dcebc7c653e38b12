/*
 * Shows decoration items for one of two categories, headwear or palace, as a single-choice list.
 * setData sets the category for every row, swaps in the items and marks the first row as selected,
 * and the category then picks the row layout through getItemViewType. A selection change, from
 * either a tap or select, rebinds only the old and new rows and reports the chosen item through
 * onSelect.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil

class HaremDecorAdapter : RecyclerView.Adapter<HaremDecorAdapter.Holder>() {

    companion object {
        const val TYPE_HEADWEAR = 0
        const val TYPE_PALACE = 1
    }

    private var type: Int = TYPE_HEADWEAR
    private var items: List<HaremDecorItem> = emptyList()
    /**
     * Index of the highlighted row. setData resets it to 0, so the first item gets the gradient
     * border after each new list.
     */
    private var selectedPos: Int = 0

    var onSelect: ((HaremDecorItem) -> Unit)? = null

    fun setData(type: Int, data: List<HaremDecorItem>) {
        this.type = type
        this.items = data
        this.selectedPos = 0
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // Out-of-range positions are ignored without calling onSelect, and on an empty list that
        // means every position.
        if (position !in items.indices) return
        val old = selectedPos
        selectedPos = position
        notifyItemChanged(old)
        notifyItemChanged(selectedPos)
        onSelect?.invoke(items[position])
    }

    /**
     * Every row shares the adapter's current type, so all rows in one list use the same layout.
     */
    override fun getItemViewType(position: Int): Int = type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutId = if (viewType == TYPE_PALACE) R.layout.item_decor_palace else R.layout.item_decor_headwear
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        FontManager.applyFontByTag(view)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (!item.iconUrl.isNullOrEmpty()) {
            GlideUtil.loadImage(holder.itemView.context, item.iconUrl, holder.cover)
        } else {
            holder.cover.setImageDrawable(null)
        }
        holder.name.text = item.name
        holder.price.text = item.priceText

        // 头冠金币icon显示
        holder.coin.visibility = if (item.showCoin) View.VISIBLE else View.GONE
        holder.tag.visibility = if (!item.tag.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.tag.text = item.tag

        // 后宫布局：角标 + 竖排名字
        holder.cornerLabel.visibility = if (type == TYPE_PALACE) View.VISIBLE else View.GONE
        // tvCornerName may be absent from the inflated layout, which is why it is checked for
        // null. The trimmed name is split one character per line to read vertically, so " Jade "
        // becomes "J\na\nd\ne".
        holder.cornerName?.let {
            val raw = item.name.trim()
            val chars = raw.toCharArray()
            it.text = chars.joinToString(separator = "\n")
            FontManager.applyFont(it, 2)
        }

        val selected = position == selectedPos
        // 选中时使用渐变外框
        holder.itemView.setBackgroundResource(
            if (selected) R.drawable.bg_decor_border_gradient else R.drawable.bg_decor_border_normal
        )

        // Follows the same steps as select, but uses the position captured at bind time and does
        // not check the range. If old equals position, the same row is simply rebound twice.
        holder.itemView.setOnClickListener {
            val old = selectedPos
            selectedPos = position
            notifyItemChanged(old)
            notifyItemChanged(position)
            onSelect?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.ivCover)
        val name: TextView = itemView.findViewById(R.id.tvName)
        val price: TextView = itemView.findViewById(R.id.tvPrice)
        val coin: ImageView = itemView.findViewById(R.id.ivCoin)
        val tag: TextView = itemView.findViewById(R.id.tvTag)
        val cornerLabel: ImageView = itemView.findViewById(R.id.ivCornerLabel)
        val cornerName: TextView? = itemView.findViewById(R.id.tvCornerName)
    }
}
