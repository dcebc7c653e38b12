/*
 * Shows the avatar frames in the backpack with a border on the one selected item. setData chooses
 * the default selection: the equipped frame if there is one, otherwise the first usable frame,
 * otherwise position 0. Each bind sets the image, the name, a bottom label chosen by ownership,
 * type and price, a tag badge, and a lock for frames the user does not own. A tap moves the
 * selection, refreshes the old and new rows, then calls onItemClick; getSelectedItem reads the
 * same selectedPos.
 */
package com.pelvivio.islettale.ui.adapter.backpack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.backpack.AvatarFrameData

/**
 * 头像框 Adapter
 */
class AvatarFrameAdapter(
) : RecyclerView.Adapter<AvatarFrameAdapter.Holder>() {

    private var items: List<AvatarFrameData> = mutableListOf()
    private var selectedPos = -1

    var onItemClick: ((AvatarFrameData, Int) -> Unit)? = null

    fun setData(data: List<AvatarFrameData>) {
        items = data
        // 默认选中已装备的那个，否则第一个可用的
        val idx = data.indexOfFirst { it.using }
        // Example: with usable flags [false, true, true] and nothing in use, the selection is 1.
        // If no frame is usable, -1 becomes 0, so a locked first item is selected. An empty list
        // also gives 0, which getSelectedItem then treats as no selection.
        selectedPos = if (idx >= 0) idx else data.indexOfFirst { it.usable }.coerceAtLeast(0)
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AvatarFrameData? {
        return if (selectedPos in items.indices) items[selectedPos] else null
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range positions and the current position are ignored, so no row is redrawn.
        if (position !in items.indices || position == selectedPos) return
        val old = selectedPos
        selectedPos = position
        notifyItemChanged(old)
        notifyItemChanged(selectedPos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_backpack_avatar_frame, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Reads the list directly by index; RecyclerView binds only positions below getItemCount.
        val data = items[position]
        val ctx = holder.itemView.context

        // 头像框图片
        if (data.iconUrl != null && data.iconUrl.isNotEmpty()) {
            GlideUtil.loadImage(ctx, data.iconUrl, holder.ivFrame)
        } else {
            holder.ivFrame.setImageDrawable(null)
        }

        // 名称
        holder.tvName.text = data.name

        // 选中状态
        val isSelected = position == selectedPos
        holder.vBorder.visibility = if (isSelected) View.VISIBLE else View.GONE

        // 底部提示文字
        holder.ivCoin.visibility = View.GONE
        // Branches are checked in order: owned frames win, then type codes 1, 3, 4 and 2, then a
        // positive price. Example: a frame that is not usable, with type 0 and price 30, shows
        // "30心动币" with the coin, while type 2 shows free whatever its price.
        when {
            data.usable -> {
                holder.tvBottomText.text = "已拥有"
            }
            data.type == 1 -> {
                // VIP
                holder.tvBottomText.text = "会员免费"
            }
            data.type == 3 -> {
                holder.tvBottomText.text = ""
                holder.ivCoin.visibility = View.GONE
            }
            data.type == 4 -> {
                holder.tvBottomText.text = "开通会员免费使用"
            }
            data.type == 2 -> {
                holder.tvBottomText.text = "免费"
            }
            data.price > 0 -> {
                holder.ivCoin.visibility = View.VISIBLE
                holder.tvBottomText.text = "${data.price}心动币"
            }
            else -> {
                holder.tvBottomText.text = "免费"
            }
        }

        // 标签角标
        if (!data.tag.isNullOrEmpty()) {
            holder.tvTag.visibility = View.VISIBLE
            holder.tvTag.text = data.tag
        } else {
            holder.tvTag.visibility = View.GONE
        }

        // 锁图标：未拥有时显示
        if (data.usable) {
            holder.ivLock.visibility = View.GONE
        } else {
            holder.ivLock.visibility = View.VISIBLE
        }

        // The lambda captures the position and data from bind time. Unlike setSelectedPosition, it
        // does not skip the current position, so tapping the selected frame redraws that row and
        // still calls onItemClick.
        holder.itemView.setOnClickListener {
            val old = selectedPos
            selectedPos = position
            notifyItemChanged(old)
            notifyItemChanged(selectedPos)
            onItemClick?.invoke(data, position)
        }
    }

    override fun getItemCount(): Int = items.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFrame: ImageView = itemView.findViewById(R.id.ivFrame)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvBottomText: TextView = itemView.findViewById(R.id.tvBottomText)
        val ivCoin: ImageView = itemView.findViewById(R.id.ivCoin)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val vBorder: View = itemView.findViewById(R.id.vBorder)
        val ivLock: ImageView = itemView.findViewById(R.id.ivLock)
    }
}
