/*
 * Shows a row of role avatars from a list of AIDetailsData, loading each item's avatar through
 * GlideUtil into the image of an item_select_role view. Callers fill it with setData, which copies
 * entries into the adapter's own list and sends no change notification, so the caller refreshes
 * the RecyclerView afterwards.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData

class SelectRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SelectRoleAdapter.MyHolder>() {


    var dataBean: MutableList<AIDetailsData> = ArrayList()

    /**
     * Clearing then adding keeps this adapter's list instance, so later changes to the passed list
     * are not seen here.
     */
    fun setData(dataBean: MutableList<AIDetailsData>) {
        this.dataBean.clear()
        this.dataBean.addAll(dataBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_role, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.avatar, holder.avatar)

    }
}
