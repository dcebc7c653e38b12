/*
 * Lets the user pick one payment channel from a list of PayMethodBean rows. The selected flag on
 * each bean holds the state. A click clears the flag on the first selected bean, sets it on the
 * clicked one, redraws just those two rows, then notifies the listener. getSelected reads the same
 * flags, so the selected values passed to setData decide the starting choice.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R

/**
 * 支付方式Adapter
 */
class PaymentMethodAdapter : RecyclerView.Adapter<PaymentMethodAdapter.MyHolder>() {

    private val dataList = mutableListOf<PayMethodBean>()

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(list: List<PayMethodBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no bean is flagged; when several are, the earliest one wins.
     */
    fun getSelected(): PayMethodBean? {
        return dataList.firstOrNull { it.selected }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item)
        // The listener is set again on every bind and reads adapterPosition at click time, so a
        // recycled holder acts on its current row.
        holder.itemView.setOnClickListener { view ->
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Clicking the row that is already chosen does nothing and does not call the listener.
            if (dataList[pos].selected) return@setOnClickListener

            // 取消之前选中
            val oldPos = getSelectedPosition()
            if (oldPos != -1) {
                dataList[oldPos].selected = false
                notifyItemChanged(oldPos)
            }

            // 选中当前
            dataList[pos].selected = true
            notifyItemChanged(pos)

            mOnItemClickListener?.onItemClick(view, pos, dataList[pos])
        }
    }

    override fun getItemCount(): Int = dataList.size

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    /**
     * Scans from the start and returns the index of the first selected bean, or -1 when none is.
     */
    private fun getSelectedPosition(): Int {
        dataList.forEachIndexed { index, bean ->
            if (bean.selected) return index
        }
        return -1
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: PayMethodBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_pay_icon)
        private val tvName: TextView = itemView.findViewById(R.id.tv_pay_name)
        private val ivSelect: ImageView = itemView.findViewById(R.id.iv_pay_select)

        /**
         * The check icon is chosen from the selected flag alone, so notifyItemChanged after a flag
         * change is enough to update it.
         */
        fun bind(bean: PayMethodBean) {
            ivIcon.setImageResource(bean.iconRes)
            tvName.text = bean.name

            ivSelect.setImageResource(
                if (bean.selected) R.drawable.ic_change_model_true
                else R.drawable.ic_change_model_false
            )
        }
    }
}
