/*
 * Shows a row of sign-in days, each cell drawn from a SignDayBean. The active day plays a Lottie
 * coin animation instead of its static icon, locked and signed days get an overlay and a
 * background, and signed days use their own text style. setData replaces the whole list and
 * redraws every cell.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.ui.view.AppLottieView

class SignDayAdapter : RecyclerView.Adapter<SignDayAdapter.MyHolder>() {
    /**
     * The adapter keeps its own copy of the caller's list, so later changes to the passed list do
     * not reach it.
     */
    private val dataList = ArrayList<SignDayBean>()

    fun setData(list: List<SignDayBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sign_day, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A position outside the list returns early and leaves the cell unbound.
        val data = dataList.getOrNull(position) ?: return
        holder.bind(data)
    }

    override fun getItemCount(): Int = dataList.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rewardIcon: ImageView = itemView.findViewById(R.id.rewardIcon)
        private val rewardAnim: AppLottieView = itemView.findViewById(R.id.rewardAnim)
        private val dayLabel: TextView = itemView.findViewById(R.id.dayLabel)
        private val rewardValue: TextView = itemView.findViewById(R.id.rewardValue)
        private val shadow: ImageView = itemView.findViewById(R.id.shadow)
        private val lock: ImageView = itemView.findViewById(R.id.lock)

        fun bind(data: SignDayBean) {
            dayLabel.text = data.day
            rewardValue.text = data.reward
            // The icon is set even for the active day, so it is ready when the cell is rebound as
            // inactive.
            rewardIcon.setImageResource(data.rewardIcon)

            if (data.isActive) {
                rewardIcon.visibility = View.GONE
                rewardAnim.setAnimation("anim/lottie_heartbeat_coin/lottie.json")
                rewardAnim.visibility = View.VISIBLE
                rewardAnim.playAnimation()
            } else {
                // A recycled holder may still be running the animation from an active day, so it
                // is stopped before the static icon comes back.
                rewardAnim.cancelAnimation()
                rewardAnim.visibility = View.GONE
                rewardIcon.visibility = View.VISIBLE
            }

            when {
                // isLocked is checked first, so a day that is both locked and signed shows the
                // lock icon, not the completed mark.
                data.isLocked -> {
                    lock.setImageResource(R.drawable.ic_task_lock)
                    lock.visibility = View.VISIBLE
                    shadow.setImageResource(R.drawable.ic_task_sign_item_bg)
                    shadow.visibility = View.VISIBLE
                }

                data.isSigned -> {
                    lock.setImageResource(R.drawable.ic_sign_complete)
                    lock.visibility = View.VISIBLE
                    shadow.setImageResource(R.drawable.ic_task_sign_item_shadow)
                    shadow.visibility = View.VISIBLE
                }

                else -> {
                    lock.visibility = View.GONE
                    shadow.visibility = View.GONE
                }
            }

            // The text style follows isSigned alone, regardless of the lock state.
            if (data.isSigned) {
                dayLabel.setTextAppearance(R.style.SignDayText_Signed)
                rewardValue.setTextAppearance(R.style.SignDayText_Signed)
            } else {
                dayLabel.setTextAppearance(R.style.SignDayText_Normal)
                rewardValue.setTextAppearance(R.style.SignDayText_Normal)
            }
        }

    }
}
