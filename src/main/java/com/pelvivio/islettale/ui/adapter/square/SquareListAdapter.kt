/*
 * Holds a list of PlazaPopularityData for rows built from item_square_plot, whose holder looks up
 * an image, a details text, a LabelsView and a hot count. setData replaces the backing list and
 * addData appends to it for paging; neither notifies RecyclerView, so the caller must. A listener
 * whose callback takes RoleListData can be registered and is kept in mOnItemClickListener.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.labels.LabelsView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.user.RoleListData

class SquareListAdapter(val mContext: Context) : RecyclerView.Adapter<SquareListAdapter.MyHolder>() {


    var dataBean: MutableList<PlazaPopularityData> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: RoleListData)
    }

    fun setData(dataBean: MutableList<PlazaPopularityData>) {
        // The passed list becomes the backing list itself, so later addData calls also grow the
        // caller's list.
        this.dataBean = dataBean
    }

    fun addData(dataBean: MutableList<PlazaPopularityData>) {
        // Appends after the existing items; with n items already present and m added, the new rows
        // sit at positions n to n+m-1.
        this.dataBean.addAll(dataBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var details: TextView = itemView.findViewById(R.id.details)
        var labelView: LabelsView = itemView.findViewById(R.id.labelView)
        var hotCount: TextView = itemView.findViewById(R.id.hotCount)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_square_plot, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
    }


    fun setOnItemClickListener(onItemClickListener: SquareListAdapter.OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }


}
