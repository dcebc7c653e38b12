/*
 * Lists characters that can be mentioned, with an avatar and a name on each row, and passes the
 * tapped CharacterInfo to onItemClick. The list is fixed at construction and has no setter, so
 * showing a different list needs a new adapter.
 */
package com.pelvivio.islettale.ui.adapter.chat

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

class MentionRoleAdapter(private val mContext: Context, private val data: List<CharacterInfo>,private val onItemClick: (CharacterInfo) -> Unit) : RecyclerView.Adapter<MentionRoleAdapter.MentionViewHolder>() {

    class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder {
        // Inflates with the adapter's own context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_role_mention, parent, false)
        return MentionViewHolder(view)
    }

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        val item = data[position]
        GlideUtil.loadImage(mContext, item.avatar, holder.avatar)
        // A null aiName shows as blank text rather than the string "null".
        holder.name.text = item.aiName ?: ""
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = data.size
}
