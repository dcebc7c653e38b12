/*
 * Shows a selectable list of jump-app entries that ends in one more row. setData rebuilds the list
 * and resets the selection, and selectItem moves the highlight by redrawing only the old and new
 * rows. Row clicks select the item and report it through onItemClick. The more row never holds the
 * selection.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class JumpAppAdapter : RecyclerView.Adapter<JumpAppAdapter.Holder>() {
    private val dataList = mutableListOf<JumpAppBean>()
    /**
     * -1 means none, and readers range-check it before indexing dataList.
     */
    private var selectedPosition = -1          // 当前选中项
    /**
     * Also read at bind time, so turning it off hides a highlight without clearing
     * selectedPosition.
     */
    var selectionEnabled: Boolean = true       // 是否启用点击选中效果
    var onItemClick: ((JumpAppBean) -> Unit)? = null

    fun setData(list: List<JumpAppBean>) {
        dataList.clear()
        // 过滤掉 isMore = true 的项，列表非空时再手动添加一个“更多”项
        val filtered = list.filter { !it.isMore }
        dataList.addAll(filtered)
        // An empty input yields zero rows, no more row and no selection.
        if (dataList.isNotEmpty()) {
            dataList.add(JumpAppBean(isMore = true))
        }
        // 根据 selectionEnabled 决定是否自动选中首项
        selectedPosition = if (selectionEnabled && dataList.isNotEmpty() && !dataList[0].isMore) 0 else -1
        notifyDataSetChanged()
    }

    /**
     * Repeats, out-of-range positions and the more row are ignored, which leaves the highlight
     * unchanged.
     */
    fun selectItem(position: Int) {
        if (position == selectedPosition) return
        if (position !in dataList.indices) return
        if (dataList[position].isMore) return

        val prev = selectedPosition
        selectedPosition = position

        // 如果之前有选中项，刷新之前那一项
        if (prev in dataList.indices) {
            notifyItemChanged(prev)
        }
        // 刷新当前选中项
        notifyItemChanged(selectedPosition)
    }

    /** 返回当前选中项；没有则返回 null */
    fun getSelectedItem(): JumpAppBean? {
        return if (selectedPosition in dataList.indices) {
            dataList[selectedPosition]
        } else null
    }

    /**
     * Both types inflate the same layout. The type keeps more rows and normal rows in separate
     * recycling pools, while Holder.bind picks which part is visible.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].isMore) TYPE_MORE else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_jump_app2, parent, false)
        FontManager.applyFontByTag(view)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList.getOrNull(position) ?: return
        val isSelected = selectionEnabled && position == selectedPosition
        holder.bind(bean, isSelected)

        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so it stays right
            // after rows move, and NO_POSITION drops the click.
            val adapterPos = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            val itemBean = dataList.getOrNull(adapterPos) ?: return@setOnClickListener
            // Clicks on the more row neither select it nor call onItemClick.
            if (!itemBean.isMore) {
                if (selectionEnabled) selectItem(adapterPos)
                onItemClick?.invoke(itemBean)
            }
        }
    }

    override fun getItemCount() = dataList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: LinearLayout = itemView.findViewById(R.id.item_root)
        private val img: ImageView = itemView.findViewById(R.id.img)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val desc: TextView = itemView.findViewById(R.id.desc)
        private val more: TextView = itemView.findViewById(R.id.more)

        fun bind(bean: JumpAppBean, selected: Boolean) {
            // The more row shows only its label, and backgrounds change only on normal rows.
            if (bean.isMore) {
                root.visibility = View.GONE
                more.visibility = View.VISIBLE
            } else {
                root.visibility = View.VISIBLE
                more.visibility = View.GONE

                // An iconRes of 0 falls back to ic_jump_comic2.
                img.setImageResource(if (bean.iconRes != 0) bean.iconRes else R.drawable.ic_jump_comic2)
                name.text = bean.name
                desc.text = bean.desc

                // 根据是否选中切换背景
                root.setBackgroundResource(
                    if (selected) R.drawable.shape_union_package_selected
                    else R.drawable.shape_union_package_bg
                )
            }
        }
    }

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_MORE = 1
    }
}
