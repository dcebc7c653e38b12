/*
 * Lists AI characters with their avatar, name, intimacy level and click count, and lets the user
 * select several rows. selectedPositions stores the chosen positions. A row click flips its
 * position in the set, rebinds every row, then reports the click to the listener. Selection is
 * kept by position, not by id, so after setData the same positions stay selected unless the caller
 * clears the set.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData

class SceneRoleAdapter(val mContext: Context) :
    RecyclerView.Adapter<SceneRoleAdapter.MyHolder>() {
    var dataBean: List<AIDetailsData?>? = listOf()

    /**
     * Stores the positions of the selected rows; it is shared with the caller, which can read or
     * clear it.
     */
    val selectedPositions = mutableSetOf<Int>()
    fun setData(dataBean: List<AIDetailsData?>?) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scene_role, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        GlideUtil.loadImage(mContext, data?.avatar, holder.avatar)
        holder.name.text = data?.aiName
        // A null intimacy counts as 0; if no config is found, the label reads "LV.null".
        holder.intimacy.text = "LV." + IntimacyConfigUtil.getIntimacyConfig(data?.intimacyValue ?: 0)?.name
        val totalClick = data?.totalClick ?: 0
        // Counts from 10000 up are shown in units of ten thousand with one decimal, for example
        // 12345 becomes "1.2W"; 9999 stays "9999".
        holder.hot.text = if(totalClick >=10000) String.format("%.1fW", totalClick / 10000.0)
                            else totalClick.toString()

        // Both branches set the icon because holders are recycled.
        if(selectedPositions.contains(position)){
            holder.select.setImageResource(R.drawable.ic_select_role_true)
        }else{
            holder.select.setImageResource(R.drawable.ic_select_role_false)
        }


        // Selection toggles only when a listener was set before the row bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                if(selectedPositions.contains(position))
                    selectedPositions.remove(position)
                else selectedPositions.add(position)
                    // This runs after either branch, rebinding all rows so every icon matches the
                    // set.
                    notifyDataSetChanged()
                // The listener runs after the set is updated, so it sees the new selection.
                mOnItemClickListener!!.onItemClick(v, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
        var name: TextView = itemView.findViewById(R.id.name)
        var hot: TextView = itemView.findViewById(R.id.hot)
        var select: ImageView = itemView.findViewById(R.id.select)
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?)
    }


    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }
}
