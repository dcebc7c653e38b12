/*
 * Shows a plain, non-selectable list of jump-app entries. setData replaces the whole list, each
 * row shows a name, description and icon, and a click passes the clicked item to onItemClick.
 * Unlike JumpAppAdapter, it adds no more row and keeps no selection.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class JumpAppItemAdapter : RecyclerView.Adapter<JumpAppItemAdapter.Holder>() {
    private val dataList = mutableListOf<JumpAppBean>()
    var onItemClick: ((JumpAppBean) -> Unit)? = null

    fun setData(list: List<JumpAppBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_jump_app, parent, false)
        FontManager.applyFontByTag(view)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // 防止 crash：检查 adapterPosition 是否有效
            val adapterPos = holder.adapterPosition
            // NO_POSITION means the holder no longer maps to an adapter position, so the click is
            // dropped. Any other value indexes dataList directly at click time.
            if (adapterPos != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(dataList[adapterPos])
            }
        }
    }

    override fun getItemCount() = dataList.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.img)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val desc: TextView = itemView.findViewById(R.id.desc)

        fun bind(item: JumpAppBean) {
            title.text = item.name
            desc.text = item.desc
            // An empty description collapses its view instead of leaving a blank line.
            desc.visibility = if (item.desc.isNotEmpty()) View.VISIBLE else View.GONE
            // An iconRes of 0 falls back to ic_jump_dongman, the same icon fromConfig gives the
            // anime entry.
            img.setImageResource(if (item.iconRes != 0) item.iconRes else R.drawable.ic_jump_dongman)
        }
    }
}
