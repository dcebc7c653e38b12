/*
 * Backs a RecyclerView list of code/text choices where at most one row is selected at a time.
 * setData replaces the rows and clears the selection, and a tap moves the selection, redraws the
 * old and new rows, then passes the tapped item to the listener. getSelectedCode reads the
 * selection back.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R

class NewTaskCountAdapter : RecyclerView.Adapter<NewTaskCountAdapter.CountHolder>() {

    data class CountItem(val code: String, val text: String)

    private val items = mutableListOf<CountItem>()
    /**
     * -1 means nothing is selected and equals RecyclerView.NO_POSITION, which the click handler
     * relies on to skip redrawing a previous row.
     */
    private var selectedIndex = -1
    private var onItemSelectedListener: ((CountItem) -> Unit)? = null

    fun setOnItemSelectedListener(listener: (CountItem) -> Unit) {
        onItemSelectedListener = listener
    }

    fun setData(data: List<CountItem>) {
        items.clear()
        items.addAll(data)
        selectedIndex = -1
        notifyDataSetChanged()
    }

    fun getSelectedCode(): String {
        // With no selection, getOrNull(-1) yields null, so an empty string is returned.
        return items.getOrNull(selectedIndex)?.code.orEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_task_count, parent, false)
        return CountHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CountHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        holder.tvCount.text = item.text
        // The selected flag lets the row's background or text style mark the chosen item.
        holder.tvCount.isSelected = position == selectedIndex
        holder.tvCount.setOnClickListener {
            // Reads the holder's current position at tap time, because the bound position can be
            // stale after the list changes.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

            val oldIndex = selectedIndex
            selectedIndex = pos

            if (oldIndex != RecyclerView.NO_POSITION) {
                notifyItemChanged(oldIndex)
            }
            notifyItemChanged(selectedIndex)
            onItemSelectedListener?.invoke(item)
        }
    }

    class CountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    }
}
