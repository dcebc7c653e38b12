/*
 * Shows suggestion strings as tappable rows and hands the tapped string to the optional
 * onItemClick callback. The adapter reads from its own mutable list, and setData refills that list
 * and then asks RecyclerView to rebind every row.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 快捷灵感建议适配器
 */
class InspirationSuggestionAdapter(
    private val suggestions: MutableList<String> = mutableListOf(),
    private val onItemClick: ((String) -> Unit)? = null
) : RecyclerView.Adapter<InspirationSuggestionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSuggestion: TextView = itemView.findViewById(R.id.tv_suggestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inspiration_suggestion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.tvSuggestion.text = suggestion
        // The string is captured when the row is bound, so a tap reports the text this row shows.
        // With no callback set, the tap does nothing.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(suggestion)
        }
        FontManager.applyFont(holder.tvSuggestion)
    }

    override fun getItemCount(): Int = suggestions.size

    /**
     * Copies the elements of data into the backing list, so later edits to data do not appear
     * until setData is called again.
     */
    fun setData(data: List<String>) {
        suggestions.clear()
        suggestions.addAll(data)
        notifyDataSetChanged()
    }
}
