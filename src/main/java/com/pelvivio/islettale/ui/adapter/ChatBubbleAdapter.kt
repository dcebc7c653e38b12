/*
 * Shows chat bubble cosmetics as cards, each with AI and user preview images, a name, a price or
 * status label, and a selection border. setData works out the effective bubble code and the first
 * selected position. resolveState then sorts each item into one of six states, and that state
 * drives the label, the lock mask and how a click is handled. Tapping a locked item goes to
 * onLockedItemClick. Tapping any other item moves the selection, rebinds the old and new rows and
 * reports through onItemClick. The list is empty until setData is called.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleItemData

/**
 * 聊天气泡列表适配器。
 *
 * 在"未选/选中/锁定"三种覆盖之上，气泡埋在对应预览图下。
 * 只有默认气泡且两张预览图 URL 都缺失时才回退显示胶囊。
 */
class ChatBubbleAdapter : RecyclerView.Adapter<ChatBubbleAdapter.Holder>() {

    /**
     * Invoked for any tap on a card that is not in the member-lock state, including a tap on the
     * card that is already selected.
     */
    var onItemClick: ((item: ChatBubbleItemData, position: Int) -> Unit)? = null
    var onLockedItemClick: ((item: ChatBubbleItemData) -> Unit)? = null

    /** 当前生效的气泡编码（role > all > equipped）。 */
    private var effectiveCode: String? = null

    /**
     * Index into items of the highlighted card; -1 means nothing is highlighted, which makes
     * selectedItem null.
     */
    private var selectedPos = -1

    private var items: List<ChatBubbleItemData> = mutableListOf()

    fun setData(data: List<ChatBubbleItemData>) {
        items = data
        // The effective item is the first with the role area, else the first with the all area,
        // else the first equipped one. For example, with an equipped item at index 0 and an all
        // item at index 3, the code comes from index 3.
        val effective = items.firstOrNull { it.areaType == AREA_TYPE_ROLE }
            ?: items.firstOrNull { it.areaType == AREA_TYPE_ALL }
            ?: items.firstOrNull { it.equipped }
        effectiveCode = effective?.cosmeticCode
        // Selection prefers the item in use, then the first item that is not member-locked; if
        // every item is locked it stays -1.
        selectedPos = items.indexOfFirst { isUsing(it) }
        if (selectedPos < 0) {
            selectedPos = items.indexOfFirst { resolveState(it) != STATE_MEMBER_LOCK }
        }
        // Every row is rebound because the new data can change both each row's state and the
        // selected row.
        notifyDataSetChanged()
    }

    val selectedItem: ChatBubbleItemData? get() = items.getOrNull(selectedPos)

    /**
     * An item is in use only when the effective code is non-empty and equals the item's non-null
     * code, so items with a null code never match.
     */
    fun isUsing(item: ChatBubbleItemData): Boolean {
        val code = effectiveCode
        return !code.isNullOrEmpty() && item.cosmeticCode != null && item.cosmeticCode == code
    }

    /**
     * The order of the checks sets priority: in use beats owned, owned beats usable, and only
     * unusable items reach the price type; an unknown price type shows as free.
     */
    private fun resolveState(item: ChatBubbleItemData): Int = when {
        isUsing(item) -> STATE_USING
        item.owned -> STATE_OWNED
        item.usable && item.memberAccessible -> STATE_MEMBER_FREE
        item.usable -> STATE_FREE
        item.priceType == "MEMBER_ONLY" -> STATE_MEMBER_LOCK
        item.priceType == "COIN" -> STATE_PRICE
        else -> STATE_FREE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_bubble, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context

        val state = resolveState(item)

        val aiPreview = item.aiPreviewImageUrl()
        val userPreview = item.userPreviewImageUrl()
        // When a URL is empty, that preview is cleared and hidden, so a recycled holder does not
        // keep the previous item's image.
        if (!aiPreview.isNullOrEmpty()) {
            GlideUtil.loadImage(context, aiPreview, holder.ivAiBubble)
            holder.ivAiBubble.visibility = View.VISIBLE
        } else {
            holder.ivAiBubble.setImageDrawable(null)
            holder.ivAiBubble.visibility = View.GONE
        }
        if (!userPreview.isNullOrEmpty()) {
            GlideUtil.loadImage(context, userPreview, holder.ivUserBubble)
            holder.ivUserBubble.visibility = View.VISIBLE
        } else {
            holder.ivUserBubble.setImageDrawable(null)
            holder.ivUserBubble.visibility = View.GONE
        }

        // 默认气泡且两张预览图都缺失时才显示胶囊。
        val previewBased = aiPreview.isNullOrEmpty() && userPreview.isNullOrEmpty() && item.defaultItem
        holder.pillDark.visibility = if (previewBased) View.VISIBLE else View.GONE
        holder.pillPurple.visibility = if (previewBased) View.VISIBLE else View.GONE

        holder.tvName.text = item.name.orEmpty()

        when (state) {
            STATE_USING -> {
                holder.ivCoin.visibility = View.GONE
                holder.tvPrice.text = "使用中√"
            }
            STATE_OWNED -> {
                holder.ivCoin.visibility = View.GONE
                holder.tvPrice.text = "已拥有"
            }
            STATE_MEMBER_FREE -> {
                holder.ivCoin.visibility = View.GONE
                holder.tvPrice.text = "会员免费"
            }
            // This is the only state that shows the coin icon; for example, a priceCoin of 30
            // gives the label "30心动币".
            STATE_PRICE -> {
                holder.ivCoin.visibility = View.VISIBLE
                holder.tvPrice.text = "${item.priceCoin}心动币"
            }
            // Locked items reuse the member-free label; they differ from STATE_MEMBER_FREE only by
            // the mask and lock icon set below.
            STATE_MEMBER_LOCK -> {
                holder.ivCoin.visibility = View.GONE
                holder.tvPrice.text = "会员免费"
            }
            else -> {
                holder.ivCoin.visibility = View.GONE
                holder.tvPrice.text = "免费"
            }
        }

        // The border and card background come from selectedPos at bind time, so changing the
        // selection needs the affected rows to be rebound.
        val isSelected = position == selectedPos
        holder.vBorder.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.cardContainer.setBackgroundResource(
            if (isSelected) R.drawable.bg_chat_bubble_card_selected
            else R.drawable.bg_chat_bubble_card,
        )

        val isLocked = state == STATE_MEMBER_LOCK
        holder.vMask.visibility = if (isLocked) View.VISIBLE else View.GONE
        holder.ivLock.visibility = if (isLocked) View.VISIBLE else View.GONE

        // The listener is replaced on every bind, so its captured isLocked and position match the
        // latest binding of this row.
        holder.itemView.setOnClickListener {
            if (isLocked) {
                onLockedItemClick?.invoke(item)
            } else {
                val oldPos = selectedPos
                if (oldPos != position) {
                    selectedPos = position
                    notifyItemChanged(oldPos)
                    notifyItemChanged(position)
                }
                onItemClick?.invoke(item, position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each child view is looked up once per holder; binding never uses priceRow.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vBorder: View = itemView.findViewById(R.id.v_border)
        val cardContainer: View = itemView.findViewById(R.id.card_container)
        val ivAiBubble: ImageView = itemView.findViewById(R.id.iv_ai_bubble)
        val ivUserBubble: ImageView = itemView.findViewById(R.id.iv_user_bubble)
        val pillDark: View = itemView.findViewById(R.id.pill_dark)
        val pillPurple: View = itemView.findViewById(R.id.pill_purple)
        val vMask: View = itemView.findViewById(R.id.v_mask)
        val ivLock: ImageView = itemView.findViewById(R.id.iv_lock)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val priceRow: View = itemView.findViewById(R.id.price_row)
        val ivCoin: ImageView = itemView.findViewById(R.id.iv_coin)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
    }

    /**
     * The state codes are used only inside this adapter; the area strings are compared against
     * each item's areaType.
     */
    companion object {
        const val STATE_USING = 0
        const val STATE_OWNED = 1
        const val STATE_MEMBER_FREE = 2
        const val STATE_FREE = 3
        const val STATE_PRICE = 4
        const val STATE_MEMBER_LOCK = 5

        const val AREA_TYPE_ALL = "all"
        const val AREA_TYPE_ROLE = "role"
    }
}
