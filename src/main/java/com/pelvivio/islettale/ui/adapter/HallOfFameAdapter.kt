/*
 * Lists records in a RecyclerView, each row showing an avatar, a name and one tag. The list is
 * held by reference, not copied. setData swaps it and addData appends to it in place, but neither
 * one notifies the adapter, so the caller must trigger a refresh. An optional click listener,
 * registered through setOnItemClickListener, receives the view, the position and the record of a
 * tapped row.
 */
package com.pelvivio.islettale.ui.adapter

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
import com.pelvivio.islettale.data.model.remote.user.RecordsData

import java.util.Collections

class HallOfFameAdapter(val mContext: Context) :
    RecyclerView.Adapter<HallOfFameAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: List<RecordsData>? = Collections.emptyList()

    fun setData(dataBean: List<RecordsData>?) {
        this.dataBean = dataBean
    }

    /**
     * The current list must be mutable, because the new items are added to it directly. If the
     * current list is null, nothing happens.
     */
    fun addData(dataBean: List<RecordsData>?) {
        this.dataBean?.let {
            it as MutableList<RecordsData>
            it.addAll(dataBean ?: emptyList())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hall_of_fame, parent, false)
        FontManager.applyFontByTag(view)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        GlideUtil.loadImage(mContext, data?.avatar, holder.img)
        holder.name.text = data?.aiName
        // Tags arrive as one comma-separated string. For example, "a,,b" becomes "#a" and "#b",
        // and only "#a" is shown; null or blank tags show a bare "#".
        val labels = data?.tags?.split(",")?.filter { it.isNotBlank() }?.map { "#$it" } ?: emptyList()
        holder.label.text =  if (labels.isNotEmpty()) labels[0] else "#"
        // The listener is attached only while a row is bound, so it must be set before binding.
        // The position and data are captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var label: TextView = itemView.findViewById(R.id.label)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: RecordsData?)
    }
}
