/*
 * Feeds a RecyclerView a list of strings, one row per string, each shown in the row's text view;
 * setData swaps in a new list and asks the view to rebind every row.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R

class AnnouncementAdapter : RecyclerView.Adapter<AnnouncementAdapter.ViewHolder>() {

    private var dataList: List<String>? = arrayListOf()

    /**
     * Keeps the given list as is, null included, then calls notifyDataSetChanged so all rows
     * rebind from it.
     */
    fun setData(list: List<String>?) {
        dataList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_announcement, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataList?.let {
            // Returns early when position is past the last index, so get is never called out of
            // range; with 3 items, position 3 gives 2 < 3 and stops.
            if (it.size - 1 < position) return
            holder.bind(dataList?.get(position))
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows.
        return dataList?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)

        fun bind(data: String?) {
            tvContent.text = data
        }
    }
}
