/*
 * Lists sleep entries, each with avatar, name in a custom font and an icon whose drawable comes
 * from iconRes. setData swaps in the caller's list and rebinds every row. Only taps on the icon,
 * not on the whole row, go to the listener set through setOnItemClickListener. The listener gets
 * the row view, the position and the entry.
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
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepListData

class SleepAdapter(val mContext : Context) : RecyclerView.Adapter<SleepAdapter.MyHolder>(){
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: MutableList<HaremSleepListData> = mutableListOf()
    /**
     * Read when a row is bound, so a change affects only rows bound after it; the default is
     * ic_sleep.
     */
    var iconRes: Int = R.drawable.ic_sleep

    fun setData(data: MutableList<HaremSleepListData>){
        // The caller's list is kept as is, not copied, so later edits to it show only after a
        // notify.
        this.dataBean = data
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sleep, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        dataBean?.get(position)?.let { data ->
            GlideUtil.loadImage(mContext, data.avatar, holder.avatar)
            holder.name.text = data.aiName
            FontManager.applyFont(holder.name, 2)
            holder.sleep.setImageResource(iconRes)
            holder.sleep.setOnClickListener {
                // Sends the whole row view, not the tapped icon, along with the position from bind
                // time.
                mOnItemClickListener?.onItemClick(holder.itemView, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: HaremSleepListData)
    }

    class MyHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        val name = itemView.findViewById<TextView>(R.id.name)
        val sleep = itemView.findViewById<ImageView>(R.id.sleep)
    }
}
