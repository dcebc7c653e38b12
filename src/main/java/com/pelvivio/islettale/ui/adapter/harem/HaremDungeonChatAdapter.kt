/*
 * Renders dungeon chat messages, picking a layout from each message's type code and showing a
 * circular avatar only on AI rows. setData replaces the whole list and setAiAvatar sets a fallback
 * avatar; both redraw every row, so a new fallback also reaches rows already on screen.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class HaremDungeonChatAdapter :
    RecyclerView.Adapter<HaremDungeonChatAdapter.Holder>() {

    private var items: List<DungeonChatMessage> = emptyList()
    private var aiAvatar: String? = null

    fun setData(data: List<DungeonChatMessage>) {
        items = data
        notifyDataSetChanged()
    }

    fun setAiAvatar(url: String?) {
        if (aiAvatar == url) return
        aiAvatar = url
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The message's own type code is the view type; any code other than TYPE_AI or TYPE_ME
        // gets the system layout in onCreateViewHolder.
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        val layout = when (viewType) {
            TYPE_AI -> R.layout.item_dungeon_chat_ai
            TYPE_ME -> R.layout.item_dungeon_chat_me
            else -> R.layout.item_dungeon_chat_system
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val item = items[position]

        holder.content.text = item.content

        // A layout without an ivAvatar view gives a null avatar, so binding stops once the text is
        // set.
        val avatarView = holder.avatar ?: return

        if (item.type != TYPE_AI) {
            avatarView.isGone = true
            return
        }

        // A null or blank per-message avatar falls back to aiAvatar; for example, avatar "" with
        // aiAvatar set loads aiAvatar.
        val avatarUrl = item.avatar.takeUnless { it.isNullOrBlank() } ?: aiAvatar

        avatarView.isVisible = true

        if (avatarUrl.isNullOrBlank()) {
            // Clearing the drawable keeps a recycled holder from showing the previous message's
            // image.
            avatarView.setImageDrawable(null)
        } else {
            GlideUtil.loadCircleImage(avatarView.context, avatarUrl, avatarView)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.tvContent)
        val avatar: ImageView? = itemView.findViewById(R.id.ivAvatar)
    }

    companion object {
        const val TYPE_SYSTEM = 0
        const val TYPE_AI = 1
        const val TYPE_ME = 2
    }
}
