/*
 * Shows a list of currency records in a RecyclerView, one row per CurrencyDetailsBean. The adapter
 * keeps its own list, which setData replaces and addData extends, and each of them then triggers a
 * full refresh. MyHolder fills in the title, the time and a signed, coloured amount for each row.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R

/**
 * 货币明细列表 Adapter（RecyclerView）
 */
class CurrencyDetailsAdapter : RecyclerView.Adapter<CurrencyDetailsAdapter.MyHolder>() {

    /**
     * The adapter's own copy of the rows. Callers' lists are copied in, so later changes to those
     * lists do not reach the adapter.
     */
    private val dataList: MutableList<com.pelvivio.islettale.ui.adapter.CurrencyDetailsBean> = mutableListOf()

    fun setData(list: List<com.pelvivio.islettale.ui.adapter.CurrencyDetailsBean>) {
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<com.pelvivio.islettale.ui.adapter.CurrencyDetailsBean>) {
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_currency_details, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // getOrNull leaves the row unbound instead of throwing when the position is out of range.
        dataList.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = dataList.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)

        fun bind(bean: com.pelvivio.islettale.ui.adapter.CurrencyDetailsBean) {
            tvTitle.text = (bean.title ?: "").let {
                if (bean.coinType == "2") "$it（赠送）" else it
            }
            tvTime.text = bean.time ?: ""
            // Non-negative amounts get an explicit plus sign. For example, 5 shows as "+5" and 0
            // as "+0", while -3 keeps its own minus and shows as "-3".
            tvAmount.text = if (bean.amount >= 0) "+${bean.amount}" else bean.amount.toString()
            val isPositive = bean.amount >= 0
            tvAmount.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (isPositive) R.color.color_ecd38b else R.color.white
                )
            )
        }
    }
}
