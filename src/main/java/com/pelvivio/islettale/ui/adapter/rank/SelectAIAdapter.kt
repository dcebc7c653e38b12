/*
 * Lists AI records as rows with an avatar, a name and a confirm view, and routes two kinds of tap
 * to one listener. A tap on the row passes the position and record, and a tap on the confirm view
 * passes the record id as text. The list may be null, in which case getItemCount reports zero
 * rows.
 */
package com.pelvivio.islettale.ui.adapter.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData

class SelectAIAdapter(val mContext: Context) : RecyclerView.Adapter<SelectAIAdapter.MyHolder>() {
    var dataBean: List<AIDetailsData>? = emptyList()

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: AIDetailsData?)
        fun sure(aiId:String)
    }

    fun setData(dataBean: List<AIDetailsData>?) {
        this.dataBean=dataBean
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_select_ai, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataBean = dataBean?.get(position)
        GlideUtil.loadImage(mContext, dataBean?.avatar, holder.img)
        holder.name.text=dataBean?.aiName
        // Both handlers are attached only if a listener exists at bind time; setting one later
        // takes effect as rows rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { view ->
                mOnItemClickListener!!.onItemClick(
                    view,
                    position,
                    dataBean
                )
            }
            // If the record or its id is null, toString yields the four-letter text "null", so
            // sure never receives a null argument.
            holder.sure.setOnClickListener{ mOnItemClickListener!!.sure(dataBean?.id.toString()) }

        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var sure: TextView = itemView.findViewById(R.id.sure)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
