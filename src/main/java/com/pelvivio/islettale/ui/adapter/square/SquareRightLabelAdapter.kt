/*
 * Shows a flat list of PlazaTagOptionsData tag names and keeps one of them selected.
 * selectedPosition, -1 for none, sets each row's TextView isSelected state at bind time. A row
 * click moves the selection, rebinds the old and new rows, then reports the click to the
 * registered listener. setData and the selectedPosition setter only assign, so the caller must
 * refresh the RecyclerView after using them.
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
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsData

class SquareRightLabelAdapter(val mContext: Context) : RecyclerView.Adapter<SquareRightLabelAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: List<PlazaTagOptionsData> = emptyList()
        set(value) {
            field = value
        }
    
    /**
     * Index into dataBean of the highlighted row, or -1 when none is selected.
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
        }
    
    fun setData(dataBean: List<PlazaTagOptionsData>) {
        this.dataBean = dataBean
    }
    
    
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: PlazaTagOptionsData)
    }
    
    
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_right_label, parent, false)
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
            // Selection is updated before the notifications and the callback, so the rebound rows
            // and the listener both see the new index. Clicking the already selected row notifies
            // that row twice.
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
