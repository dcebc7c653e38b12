/*
 * Shows character avatars for a group chat, with at most one marked as selected, tracked by
 * selectedPosition. A tap goes through updateSelectedPosition, and so does setSelectedByAiId when
 * the caller knows only an aiId. That method redraws just the old row and the new row instead of
 * the whole list. A tap then passes the position and the CharacterInfo to onItemClickListener
 * after the selection has already moved.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.CharacterInfo

class GroupChatRoleAdapter(
    val mContext: Context,
) : RecyclerView.Adapter<GroupChatRoleAdapter.MyHolder>() {

    var onItemClickListener: ((position: Int, item: CharacterInfo) -> Unit)? = null

    var dataBean = mutableListOf<CharacterInfo>()
    /**
     * NO_POSITION (-1) means nothing is selected, and the non-negative checks in
     * updateSelectedPosition depend on it.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataBean: List<CharacterInfo>) {
        // Copies the items into the adapter's own list instead of keeping the caller's list; this
        // method sends no change notification.
        this.dataBean.clear()
        this.dataBean.addAll(dataBean)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        // For example, moving the selection from 2 to 5 redraws rows 2 and 5. The first selection,
        // starting from -1, redraws only the new row.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition)
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    fun setSelectedByAiId(aiId: Int) {
        // An unknown aiId gives index -1 and leaves the selection unchanged. If several items
        // share an aiId, the first match is selected.
        val index = dataBean.indexOfFirst { it.aiId == aiId }
        if (index >= 0) {
            updateSelectedPosition(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_role, parent, false)
        return MyHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.avatar, holder.avatar)
        holder.select.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            updateSelectedPosition(position)
            onItemClickListener?.invoke(position, data)
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var select: TextView = itemView.findViewById(R.id.select)
    }
}
