/*
 * Shows a list of role records as rows that each load one background image through GlideUtil and
 * report taps to an optional listener with the row position and record. Rows read from dataBean at
 * bind time, so the list can be replaced via setData or by assigning the public field.
 */
package com.pelvivio.islettale.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData

class MineAdapter(val mContext: Context) : RecyclerView.Adapter<MineAdapter.MyHolder>() {
    var dataBean: List<MyRoleListData> = emptyList()

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MyRoleListData?)
    }

    /**
     * Only swaps the list reference; nothing here tells RecyclerView to redraw, so any refresh is
     * up to the caller.
     */
    fun setData(dataBean: List<MyRoleListData>) {
        this.dataBean=dataBean
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false)
        return MyHolder(view)    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dataBean = dataBean?.get(position)
        GlideUtil.loadImage(mContext, dataBean?.bgImgUrl, holder.img)
        // The listener is checked when the row binds, so rows bound before setOnItemClickListener
        // is called get no click handler until they rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { view ->
                mOnItemClickListener!!.onItemClick(
                    view,
                    position,
                    dataBean
                )
            }        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
