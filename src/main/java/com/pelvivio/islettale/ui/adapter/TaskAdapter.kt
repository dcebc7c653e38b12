/*
 * Shows a list of TaskBean rows in a RecyclerView and forwards row taps to an optional listener.
 * setData replaces the whole backing list and redraws every row. onBindViewHolder fills a row
 * through MyHolder.bind and attaches a click handler that looks up the row's position only when it
 * is tapped. MyHolder chooses the action label, background, text colour and enabled state from the
 * task's status string, and reads isCompleted only when status is null.
 */
package com.pelvivio.islettale.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R

class TaskAdapter : RecyclerView.Adapter<TaskAdapter.MyHolder>() {

    /**
     * The adapter keeps its own list: setData copies the caller's elements in, so later edits to
     * the caller's list only show after setData is called again.
     */
    private val dataList = mutableListOf<TaskBean>()
    private var mOnItemClickListener: OnItemClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<TaskBean>) {
        dataList.clear()
        dataList.addAll(list)
        // With no diffing, every visible row is rebound on each call.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A position past the end of the list leaves the holder's previous content in place.
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, because rows
            // can move after binding; a NO_POSITION holder is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                mOnItemClickListener?.onItemClick(it, adapterPosition, dataList[adapterPosition])
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val taskTitle: TextView = itemView.findViewById(R.id.taskTitle)
        private val taskProgress: TextView = itemView.findViewById(R.id.taskProgress)
        private val taskReward: TextView = itemView.findViewById(R.id.taskReward)
        private val taskDesc: TextView = itemView.findViewById(R.id.taskDesc)
        private val taskAction: TextView = itemView.findViewById(R.id.taskAction)

        fun bind(bean: TaskBean) {
            taskTitle.text = bean.title
            taskProgress.text = bean.progress
            taskReward.text = bean.reward
            taskDesc.text = bean.desc

            // A null status falls back to isCompleted. For example, status null with isCompleted
            // true shows the done style, while status null with isCompleted false reaches the last
            // branch.
            if (bean.status == TaskStatus.CLAIMED || (bean.status == null && bean.isCompleted)) {
                taskAction.text = "已完成"
                taskAction.setBackgroundResource(R.drawable.bg_task_btn_done)
                taskAction.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                taskAction.isEnabled = false
            } else if (bean.status == TaskStatus.CLAIMABLE) {
                taskAction.text = "待领取"
                applyActionStyle(taskAction, R.drawable.bg_task_btn_claim, false)
                taskAction.isEnabled = true
            } else if (bean.status == TaskStatus.PENDING_CLAIM) {
                taskAction.text = "待领取"
                applyActionStyle(taskAction, R.drawable.bg_task_btn_claim, false)
                taskAction.isEnabled = true
            } else if (bean.status == TaskStatus.REJECTED) {
                taskAction.text = "重新提交"
                applyActionStyle(taskAction, R.drawable.bg_task_btn_resubmit, false)
                taskAction.isEnabled = true
            } else if (bean.status == TaskStatus.PENDING_REVIEW) {
                taskAction.text = "审核中"
                applyActionStyle(taskAction, R.drawable.bg_task_go_btn, true)
                taskAction.isEnabled = true
            } else {
                taskAction.text = "去完成"
                applyActionStyle(taskAction, R.drawable.bg_task_go_btn, true)
                taskAction.isEnabled = true
            }
        }

        /**
         * lightText chooses white text, and otherwise color_322b5b. The done branch sets its
         * colour directly instead of using this helper.
         */
        private fun applyActionStyle(view: TextView, backgroundRes: Int, lightText: Boolean) {
            view.setBackgroundResource(backgroundRes)
            view.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (lightText) R.color.white else R.color.color_322b5b
                )
            )
        }
    }

    /**
     * The listener receives the tapped row view, its current adapter position and the bean at that
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: TaskBean)
    }
}
