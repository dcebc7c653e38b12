/*
 * Shows a list of roles that the user can pick for a group photo, where each tap toggles a role in
 * or out and the number picked is capped at maxSelect. Picked roles are tracked by aiRoleId in an
 * insertion-ordered set that is kept apart from the list items. Every change reports the new count
 * through onSelectionChanged. setData clears the selection, so setSelectedIds has to be called
 * after setData to restore a previous choice.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherRoleData

/**
 * 合照角色多选 Adapter，最多可选 maxSelect 个角色
 */
class HaremPhotoSelectAdapter(
    private val maxSelect: Int = 6,
    private val onSelectionChanged: (Int) -> Unit = {},
    private val onExceedLimit: () -> Unit = {}
) : RecyclerView.Adapter<HaremPhotoSelectAdapter.Holder>() {

    private val items = mutableListOf<PhotoTogetherRoleData>()
    // A linked set keeps ids in the order they were picked and cannot hold duplicates, so
    // selection order is what getSelectedIds and getSelectedRoles return.
    private val selectedIds = linkedSetOf<Int>()

    fun setData(data: List<PhotoTogetherRoleData>) {
        items.clear()
        items.addAll(data)
        selectedIds.clear()
        notifyDataSetChanged()
        onSelectionChanged(0)
    }

    fun getSelectedIds(): List<Int> = selectedIds.toList()

    // Results follow selection order, not list order, and any id with no matching item is skipped.
    fun getSelectedRoles(): List<PhotoTogetherRoleData> =
        selectedIds.mapNotNull { id -> items.firstOrNull { it.aiRoleId == id } }

    // Ids not present in items are skipped, and once maxSelect is reached the rest are ignored;
    // with maxSelect 6 and eight valid ids only the first six are kept. A repeated id adds nothing
    // because the set already holds it.
    fun setSelectedIds(ids: List<Int>) {
        selectedIds.clear()
        ids.forEach { id ->
            if (items.any { it.aiRoleId == id } && selectedIds.size < maxSelect) {
                selectedIds.add(id)
            }
        }
        notifyDataSetChanged()
        onSelectionChanged(selectedIds.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_harem_photo_select, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val selected = selectedIds.contains(item.aiRoleId)
        holder.tvName.text = item.name?.takeIf { it.isNotEmpty() } ?: "无名"
        GlideUtil.loadImage(context, item.imageUrl, holder.ivAvatar)

        holder.itemView.setBackgroundResource(
            if (selected) R.drawable.bg_photo_select_selected else R.drawable.bg_photo_select_normal
        )
        holder.tvName.setTextColor(if (selected) Color.parseColor("#E8C88A") else Color.WHITE)
        holder.tvName.alpha = if (selected) 1f else 0.75f

        // Selection is re-read at click time rather than taken from the bound value, since other
        // taps may have changed it after this row was bound.
        holder.itemView.setOnClickListener {
            if (selectedIds.contains(item.aiRoleId)) {
                selectedIds.remove(item.aiRoleId)
            } else {
                // At the limit, tapping an unselected role only calls onExceedLimit; the
                // selection, the row and the count callback are all left unchanged.
                if (selectedIds.size >= maxSelect) {
                    onExceedLimit()
                    return@setOnClickListener
                }
                selectedIds.add(item.aiRoleId)
            }
            // bindingAdapterPosition is negative (NO_POSITION) when the holder is no longer bound,
            // so the position captured at bind time is used instead.
            val adapterPosition = holder.bindingAdapterPosition
            notifyItemChanged(if (adapterPosition >= 0) adapterPosition else position)
            onSelectionChanged(selectedIds.size)
        }
    }

    override fun getItemCount(): Int = items.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }
}
