/*
 * Lists PlazaTagParentData tag names in item_square_right_label_tree rows and tracks a single
 * selected entry, whose name TextView is marked selected when it is bound. A click records the new
 * selectedPosition and asks the RecyclerView to rebind the previously selected row, if there was
 * one, and the clicked row. Only then does it call the listener with the item. setData and direct
 * writes to selectedPosition trigger no redraw on their own.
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
import com.pelvivio.islettale.data.model.remote.square.PlazaTagParentData

class SquareRightLabelTreeAdapter(val mContext: Context) : RecyclerView.Adapter<SquareRightLabelTreeAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: List<PlazaTagParentData> = emptyList()
        set(value) {
            field = value
        }
    
    /**
     * -1 means no parent tag is selected; otherwise it is an index into dataBean.
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
        }
    
    fun setData(dataBean: List<PlazaTagParentData>) {
        this.dataBean = dataBean
    }
    
    
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: PlazaTagParentData)
    }
    
    
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_right_label_tree, parent, false)
        return MyHolder(view)
    }
    
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataBean = dataBean[position]
        holder.name.text = dataBean.tagName
        holder.name.isSelected = position == selectedPosition
        
        // 应用字体
        FontManager.applyFont(holder.name)
        
        //单击事件
        holder.itemView.setOnClickListener { view ->
            val oldPosition = selectedPosition
            // Example: with row 2 selected, a click on row 5 sets selectedPosition to 5 and
            // notifies rows 2 and 5. A first click, starting from -1, notifies only the clicked
            // row.
            selectedPosition = position
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectedPosition)
            mOnItemClickListener?.onItemClick(view, position, dataBean)
        }
    }
    
    override fun getItemCount(): Int {
        return dataBean.size
    }
    
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
