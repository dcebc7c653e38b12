/*
 * Shows palace slots as cards, alternating between two mirrored layouts by position. An occupied
 * slot shows its palace name, role name, avatar, headwear and background, and its click opens
 * HaremGameListActivity with the role and palace passed as extras. An empty slot shows generic
 * placeholders and an invite button, and its click goes to onEmptyPalaceClick. setData replaces
 * the whole list and redraws every card.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.harem.Slots
import com.pelvivio.islettale.data.model.remote.user.PalaceData
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.widget.FadeEdgeImageView

class PalaceAdapter(val mContext: Context) :
    RecyclerView.Adapter<PalaceAdapter.MyHolder>() {

    private companion object {
        const val TYPE_IMAGE_LEFT = 0
        const val TYPE_IMAGE_RIGHT = 1
        const val DEFAULT_PALACE_COUNT = 4
    }

    var dataBean: List<Slots>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    var onEmptyPalaceClick: ((Slots) -> Unit)? = null

    fun setData(data: List<Slots>?) {
        dataBean = data
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Even positions use the left layout and odd positions the reversed one; for example,
        // position 3 gives 3 % 2 = 1, which is TYPE_IMAGE_RIGHT.
        return if (position % 2 == TYPE_IMAGE_LEFT) TYPE_IMAGE_LEFT else TYPE_IMAGE_RIGHT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val layout = if (viewType == TYPE_IMAGE_LEFT) {
            R.layout.item_harem_palace_card
        } else {
            R.layout.item_harem_palace_card_reverse
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Fonts are applied once when the view is inflated, so rebinding a recycled view does not
        // repeat this work.
        FontManager.applyFontByTag(view)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // When dataBean is null, getItemCount returns 0, so this early return is reached only if
        // the list is missing at bind time.
        val slots = dataBean?.get(position) ?: return
        val isUnlocked = slots.occupied
        val palaceName = slots.palaceStyleName.orEmpty()

        // An occupied slot with a style name shows that name. An occupied slot without one but
        // with aiName "Lan" shows "Lan的宫殿". Every other case shows "无主宫殿".
        holder.name.text = if (isUnlocked && palaceName.isNotEmpty()) {
            palaceName
        } else if (isUnlocked) {
            val aiName = slots.aiName
            if (!aiName.isNullOrEmpty()) "${aiName}的宫殿" else "无主宫殿"
        } else {
            "无主宫殿"
        }

        holder.roleName.text = slots.aiName.orEmpty()
        holder.roleName.visibility =
            if (isUnlocked && !slots.aiName.isNullOrEmpty()) View.VISIBLE else View.GONE

        if (isUnlocked) {
            GlideUtil.loadImage(mContext, slots.avatar, holder.avatar)
        } else {
            holder.avatar.setImageResource(R.drawable.ic_harem_add_role)
        }

        val headwearUrl = slots.headwearImageUrl.orEmpty()
        if (isUnlocked && headwearUrl.isNotEmpty()) {
            holder.headwear.visibility = View.VISIBLE
            GlideUtil.loadImage(mContext, headwearUrl, holder.headwear)
        } else {
            holder.headwear.visibility = View.GONE
            // A recycled holder may still hold an earlier slot's headwear, so the image is cleared
            // as well as hidden.
            holder.headwear.setImageDrawable(null)
        }

        // The default background cycles by position modulo 4; for example, position 5 gives 1,
        // which is default_palace2. It is also passed to GlideUtil.loadImage for occupied slots
        // that have a background URL.
        val defRes = defaultPalaceRes(position)
        val palaceUrl = slots.palaceBackgroundUrl.orEmpty()

        if (isUnlocked && palaceUrl.isNotEmpty()) {
            GlideUtil.loadImage(mContext, palaceUrl, holder.palaceBg, defRes)
        } else {
            holder.palaceBg.setImageResource(defRes)
        }

        // Left-layout cards fade from the end edge and reversed cards do not, matching their
        // mirrored image side.
        holder.palaceBg.setFadeFromEnd(holder.itemViewType == TYPE_IMAGE_LEFT)

        // The listener captures slots and isUnlocked from this bind, and the same instance is set
        // on both the button and the whole card.
        val clickListener = View.OnClickListener {
            if (!isUnlocked) {
                onEmptyPalaceClick?.invoke(slots)
                return@OnClickListener
            }

            // aiId is sent as a string, while palaceId is passed as it is.
            mContext.startActivity(
                Intent(mContext, HaremGameListActivity::class.java)
                    .putExtra("aiId", slots.aiId.toString())
                    .putExtra("aiName", slots.aiName.orEmpty())
                    .putExtra("aiAvatar", slots.avatar.orEmpty())
                    .putExtra("palaceId", slots.palaceId)
            )
        }
        
        holder.btnEnter.setImageResource(
            if (isUnlocked) R.drawable.enter_palace else R.drawable.invite_palace
        )
        holder.btnEnterWord.text = if (isUnlocked) "进入" else "邀请"
        holder.btnEnter.setOnClickListener(clickListener)
        holder.itemView.setOnClickListener(clickListener)
    }

    private fun defaultPalaceRes(position: Int): Int {
        return when (position % DEFAULT_PALACE_COUNT) {
            0 -> R.drawable.default_palace1
            1 -> R.drawable.default_palace2
            2 -> R.drawable.default_palace3
            else -> R.drawable.default_palace4
        }
    }

    override fun getItemCount(): Int = dataBean?.size ?: 0

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * The same holder serves both layouts, so every one of these view ids must exist in both
     * item_harem_palace_card and item_harem_palace_card_reverse.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val palaceBg: FadeEdgeImageView = itemView.findViewById(R.id.ivPalaceBg)
        val avatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val headwear: ImageView = itemView.findViewById(R.id.ivHeadwear)
        val name: TextView = itemView.findViewById(R.id.tvPalaceName)
        val roleName: TextView = itemView.findViewById(R.id.tvRoleName)
        val btnEnter: ImageView = itemView.findViewById(R.id.btnEnter)
        val btnEnterWord: TextView = itemView.findViewById(R.id.btnEnterWord)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: PalaceData)
    }
}
