/*
 * Shows a single-choice list of chat actors. A row with a non-empty avatar is an AI role, and a
 * row without one stands for the current user. Tapping a row moves the check mark to it and
 * reports the row to the listener with actor type "AI" or "USER". The listener must be set before
 * rows are bound, because binding attaches a click handler only when a listener exists.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData

class AddRoleAdapter(val mContext: Context) : RecyclerView.Adapter<AddRoleAdapter.MyHolder>() {
    var dataBean: List<AIDetailsData>? = emptyList()
    // 选中项索引，初始为无（-1）
    private var selectedPosition = -1

    /**
     * Stores the list reference without notifying RecyclerView. A null list counts as zero rows in
     * getItemCount.
     */
    fun setData(dataBean: List<AIDetailsData>?) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_role, parent, false)
        return MyHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val entity = dataBean?.get(position)
        val avatar = entity?.avatar
        if (!avatar.isNullOrEmpty() ) {
            GlideUtil.loadImage(mContext, avatar, holder.avatar)
            // 亲密度
            val intimacyValue = entity?.intimacyValue ?: 0
            // A null intimacy value counts as 0. When the config has a level name, such as "3",
            // the label reads "亲密度：LV.3". Otherwise it shows the raw value, so 120 with no named
            // level gives "亲密度：120".
            val config = IntimacyConfigUtil.getIntimacyConfig(intimacyValue)
            val intimacyLevel = config?.name
            if (!intimacyLevel.isNullOrEmpty()) {
                holder.intimacy.text = "亲密度：LV.${intimacyLevel}"
            } else {
                holder.intimacy.text = "亲密度：${intimacyValue}"
            }
            holder.intimacy.visibility = View.VISIBLE
        } else {
            // Rows without an AI avatar show the logged-in user's avatar and hide the intimacy
            // label.
            GlideUtil.loadImage(mContext, App.userInfo.avatarUrl, holder.avatar)
            holder.intimacy.visibility = View.GONE
        }
        holder.name.text = entity?.aiName
        holder.select.setImageResource(
            if (position == selectedPosition) R.drawable.ic_select_role_true else R.drawable.ic_select_role_false
        )
        if (mOnItemClickListener != null) {
            // The whole list is redrawn so the previously checked row loses its mark. The position
            // reported is the one captured when this row was bound.
            holder.itemView.setOnClickListener { v: View? ->
                selectedPosition = position
                notifyDataSetChanged()
                mOnItemClickListener!!.onItemClick(
                    v,
                    position,
                    entity,
                    if (!avatar.isNullOrEmpty()) "AI" else "USER"
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return if (dataBean == null) 0 else dataBean!!.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
        var name: TextView = itemView.findViewById(R.id.name)
        var select: ImageView = itemView.findViewById(R.id.select)

    }

    interface OnItemClickListener {

        /**
         * 点击了item
         */
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?, actorType: String)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
