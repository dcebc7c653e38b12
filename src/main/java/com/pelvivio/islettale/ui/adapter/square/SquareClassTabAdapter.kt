/*
 * Shows a row of text category tabs and tracks one selected position, marking that tab's view as
 * selected and giving it font style 2 through FontManager while the others get 0. A tap moves the
 * selection, rebinds every tab, then reports the tab's view, position and text to the registered
 * OnItemClickListener.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class SquareClassTabAdapter(val mContext: Context) : RecyclerView.Adapter<SquareClassTabAdapter.MyHolder>() {

    var data: MutableList<String> = ArrayList()
    /**
     * Starts at the first tab and is not reset when updateData replaces the list.
     */
    var selectedPosition: Int = 0
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, text: String)
    }

    /**
     * Keeps the caller's list instance instead of copying it, and sends no change notification.
     */
    fun updateData(data: MutableList<String>) {
        this.data = data
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_square_class_tab, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.name.text = data[position]
        holder.itemView.isSelected = position == selectedPosition
        FontManager.applyFont(holder.name, if (position == selectedPosition) 2 else 0)
        holder.itemView.setOnClickListener {
            // Tapping the tab that is already selected skips the full refresh but still reaches
            // the listener.
            if (selectedPosition != position) {
                selectedPosition = position
                notifyDataSetChanged()
            }
            mOnItemClickListener?.onItemClick(it, position, data[position])
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }
}
