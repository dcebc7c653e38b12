/*
 * Generic multi-select list: callers pass lambdas that pull an id, avatar, name and optional sub
 * text from each item, and the adapter keeps the chosen ids apart from the items. Taps go through
 * toggle, which enforces maxSelect, redraws the row and reports the current selection. setData
 * keeps only ids still present, so a selection survives a reload of the same items.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class AdventureSelectAdapter<T>(
    private val mContext: Context,
    private val itemLayoutRes: Int,
    private val idOf: (T) -> String,
    private val avatarOf: (T) -> String,
    private val nameOf: (T) -> String?,
    private val subTextOf: (T) -> String? = { null }
) : RecyclerView.Adapter<AdventureSelectAdapter.MyHolder>() {

    private val dataList = mutableListOf<T>()
    // Holds ids, not items, in insertion order; ids set through setSelectedIds that match no item
    // stay here until the next setData and still count toward maxSelect.
    private val selectedIds = linkedSetOf<String>()

    // Zero or less means no limit.
    var maxSelect: Int = 0
    var onSelectChangeListener: ((List<T>) -> Unit)? = null
    var onSelectLimitListener: ((Int) -> Unit)? = null

    fun setData(list: List<T>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        // Drops ids absent from the new list, e.g. selected {a, b} and new items a, c leave {a};
        // no change listener fires here.
        selectedIds.retainAll(dataList.mapTo(hashSetOf()) { idOf(it) })
        notifyDataSetChanged()
    }

    fun setSelectedIds(ids: Collection<String>?) {
        selectedIds.clear()
        if (ids != null) {
            selectedIds.addAll(ids)
        }
        notifyDataSetChanged()
    }

    // Result follows dataList order, not the order of selection.
    fun getSelectedItems(): List<T> {
        return dataList.filter { selectedIds.contains(idOf(it)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        GlideUtil.loadImage(mContext, avatarOf(item), holder.avatar)
        holder.name.text = nameOf(item).orEmpty()

        val subText = subTextOf(item)
        holder.intimacy.visibility = if (subText.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.intimacy.text = subText.orEmpty()

        val selected = selectedIds.contains(idOf(item))
        holder.select.setImageResource(if (selected) R.drawable.ic_select_role_true else R.drawable.ic_select_role_false)
        holder.itemView.setOnClickListener { toggle(position) }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private fun toggle(position: Int) {
        val item = dataList.getOrNull(position) ?: return
        val id = idOf(item)
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            // At the cap, e.g. maxSelect 2 with two ids held, a third tap only tells
            // onSelectLimitListener the cap and leaves the row and selection unchanged.
            if (maxSelect > 0 && selectedIds.size >= maxSelect) {
                onSelectLimitListener?.invoke(maxSelect)
                return
            }
            selectedIds.add(id)
        }
        notifyItemChanged(position)
        onSelectChangeListener?.invoke(getSelectedItems())
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val intimacy: TextView = itemView.findViewById(R.id.intimacy)
        val select: ImageView = itemView.findViewById(R.id.select)
    }
}
