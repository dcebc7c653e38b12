/*
 * Shows group-photo roles as avatar images and reports a tapped role through the onItemClick
 * callback. setData copies the given list into an internal mutable list and redraws all rows, and
 * getData returns a fresh copy, so callers cannot change the adapter's list through either.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class HaremGroupPhotoRoleAdapter(
    private val onItemClick: (HaremGroupPhotoRole) -> Unit = {}
) : RecyclerView.Adapter<HaremGroupPhotoRoleAdapter.Holder>() {

    private val items = mutableListOf<HaremGroupPhotoRole>()

    fun setData(data: List<HaremGroupPhotoRole>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(): List<HaremGroupPhotoRole> = items.toList()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivRoleAvatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_harem_group_photo_role, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        GlideUtil.loadImage(holder.itemView.context, item.avatar, holder.ivAvatar)

        // The listener is set again on each bind, so a recycled row reports the role now at its
        // position rather than an earlier one.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
