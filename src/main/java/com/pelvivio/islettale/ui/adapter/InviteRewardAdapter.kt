/*
 * Draws invite reward tiers as a step timeline, where each row pairs a reward card with a step
 * marker. setData replaces the tiers and the user's current invite count, then redraws every row.
 * onBindViewHolder derives per-row flags (first, last, reached) and passes them to MyHolder.bind.
 * bind splits the work between bindReward, which handles the card and claim button, and bindStep,
 * which handles the connector lines, dot and label. Claim taps travel back through a lambda to the
 * registered OnRewardActionListener.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R

class InviteRewardAdapter : RecyclerView.Adapter<InviteRewardAdapter.MyHolder>() {

    /**
     * Receives a tap on a claimable tier's button, along with that tier's position and data at the
     * time of the tap.
     */
    interface OnRewardActionListener {
        fun onClaimClick(position: Int, bean: InviteRewardBean)
    }

    private val dataList = mutableListOf<InviteRewardBean>()
    /**
     * The invite count the user has reached; it is compared with each tier's inviteCount to colour
     * the timeline.
     */
    private var currentInviteCount = 0
    private var mOnRewardActionListener: OnRewardActionListener? = null

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect the rows, then redraws all rows.
     */
    fun setData(list: List<InviteRewardBean>, currentInviteCount: Int) {
        dataList.clear()
        dataList.addAll(list)
        this.currentInviteCount = currentInviteCount
        notifyDataSetChanged()
    }

    fun setOnRewardActionListener(listener: OnRewardActionListener?) {
        mOnRewardActionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invite_reward, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // getOrNull guards the index; an out-of-range position leaves the row as it was.
        val bean = dataList.getOrNull(position) ?: return
        val isFirst = position == 0
        val isLast = position == dataList.lastIndex
        // A tier counts as reached once the count meets its threshold, e.g. with a count of 3 and
        // tiers needing 1, 3 and 5 invites, the first two are active and the third is not.
        val isActive = currentInviteCount >= bean.inviteCount
        holder.bind(bean, isFirst, isLast, isActive) {
            // The position is read at tap time rather than captured at bind time, so a row that
            // moved after binding reports its current index. NO_POSITION, e.g. during removal, or
            // an index past the end of the list drops the tap.
            val currentPosition = holder.adapterPosition
            val currentBean = dataList.getOrNull(currentPosition)
            if (currentPosition != RecyclerView.NO_POSITION && currentBean != null) {
                mOnRewardActionListener?.onClaimClick(currentPosition, currentBean)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rewardCard = itemView.findViewById<View>(R.id.rewardCard)
        private val rewardTopLayout = itemView.findViewById<RelativeLayout>(R.id.rewardTopLayout)
        private val rewardIcon = itemView.findViewById<ImageView>(R.id.rewardIcon)
        private val rewardCoin = itemView.findViewById<TextView>(R.id.rewardCoin)
        private val claimBtn = itemView.findViewById<ImageView>(R.id.claimBtn)
        private val claimWord = itemView.findViewById<TextView>(R.id.claimWord)
        private val lineStart = itemView.findViewById<View>(R.id.lineStart)
        private val stepDot = itemView.findViewById<View>(R.id.stepDot)
        private val lineEnd = itemView.findViewById<View>(R.id.lineEnd)
        private val stepLabel = itemView.findViewById<TextView>(R.id.stepLabel)

        fun bind(
            bean: InviteRewardBean,
            isFirst: Boolean,
            isLast: Boolean,
            achieved: Boolean,
            onClaimClick: () -> Unit
        ) {
            // The card and the timeline are bound independently: claim state comes from
            // bean.status, while step colouring comes from the invite count.
            bindReward(bean, isLast, onClaimClick)
            bindStep(bean, isFirst, isLast, achieved)
        }

        private fun bindReward(bean: InviteRewardBean, isLast: Boolean, onClaimClick: () -> Unit) {
            rewardCoin.text = bean.coinText
            rewardIcon.setImageResource(R.drawable.ic_task_coin)
            (rewardCard.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.marginEnd = 0
                // Writing the params back applies the zeroed end margin, which is reset on every
                // bind whatever the layout declares.
                rewardCard.layoutParams = params
            }
            // Only STATUS_CLAIMABLE wires a click listener; claimed and all other statuses clear
            // it, so a recycled row cannot fire a claim. Any status other than claimable or
            // claimed, including STATUS_LOCKED, dims the top layout to 0.6 alpha and shows the
            // lock image.
            when (bean.status) {
                InviteRewardBean.STATUS_CLAIMABLE -> {
                    rewardTopLayout.alpha = 1f
                    claimBtn.setImageResource(R.drawable.ic_invite_config_statusing)
                    claimWord.text = "领取"
                    claimBtn.setOnClickListener { onClaimClick() }
                }

                InviteRewardBean.STATUS_CLAIMED -> {
                    rewardTopLayout.alpha = 1f
                    claimBtn.setImageResource(R.drawable.ic_invite_config_statused)
                    claimWord.text = "已领取"
                    claimBtn.setOnClickListener(null)
                }

                else -> {
                    rewardTopLayout.alpha = 0.6f
                    claimBtn.setImageResource(R.drawable.ic_invite_config_status_lock)
                    claimWord.text = "未解锁"
                    claimBtn.setOnClickListener(null)
                }
            }
        }

        private fun bindStep(
            bean: InviteRewardBean,
            isFirst: Boolean,
            isLast: Boolean,
            achieved: Boolean
        ) {
            // Hiding the outer connector halves on the first and last rows makes the timeline
            // start and end at a dot. INVISIBLE keeps their space, so the dots stay aligned across
            // rows.
            lineStart.visibility = if (isFirst) View.INVISIBLE else View.VISIBLE
            lineEnd.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
            // The dot colour reflects whether the invite count reached this tier, regardless of
            // claim status.
            stepDot.backgroundTintList = ColorStateList.valueOf(
                if (achieved) COLOR_ACTIVE else COLOR_INACTIVE
            )
            stepLabel.text = bean.stepLabel
            if (achieved) {
                stepLabel.setBackgroundResource(R.drawable.bg_invite_step_active)
                stepLabel.setTextColor(Color.WHITE)
            } else {
                stepLabel.setBackgroundResource(R.drawable.bg_invite_step_inactive)
                stepLabel.setTextColor(Color.parseColor("#A3A5FF"))
            }
        }
    }

    companion object {
        /**
         * Parsed once and shared by all rows: the active colour marks reached dots and the
         * inactive colour marks the rest.
         */
        private val COLOR_ACTIVE = Color.parseColor("#5867FE")
        private val COLOR_INACTIVE = Color.parseColor("#F2D4FF")
    }
}
