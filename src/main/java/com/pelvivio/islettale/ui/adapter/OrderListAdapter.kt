/*
 * Shows order records in a RecyclerView, one item_order row per OrderBean. Callers replace the
 * list with setData or append a page with addData, and both redraw the whole list. Each holder
 * looks up its views once, then bind fills them, using empty text or "0.00" for missing fields.
 */
package com.pelvivio.islettale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R

/**
 * 订单列表Adapter
 */
class OrderListAdapter : RecyclerView.Adapter<OrderListAdapter.MyHolder>() {

    private val dataList = mutableListOf<OrderBean>()

    fun setData(list: List<OrderBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so passing the same page twice shows those orders twice.
     */
    fun addData(list: List<OrderBean>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_order, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // An out-of-range position leaves the row as it was instead of throwing.
        val item = dataList.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun getItemCount(): Int = dataList.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvProductName: TextView = itemView.findViewById(R.id.tv_product_name)
        private val tvOrderNo: TextView = itemView.findViewById(R.id.tv_order_no)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)

        //漫画用户id
        private val tvComicId: TextView = itemView.findViewById(R.id.comic_id)

        fun bind(bean: OrderBean) {
            tvProductName.text = bean.productName.orEmpty()
            tvOrderNo.text = "订单号：${bean.orderNo.orEmpty()}"
            tvTime.text = bean.time.orEmpty()
            // A null amount shows as "-0.00元", because the minus sign is always prefixed.
            tvAmount.text = "-${bean.amount ?: "0.00"}元"
            tvStatus.text = bean.status.orEmpty()

            tvComicId.text = "漫画充值用户ID：+${bean.comicRechargeUserId} "
            //显示漫画用户ID
            if (bean.comicRechargeUserId.isNullOrBlank()) {
                tvComicId.visibility = View.GONE
            } else {
                tvComicId.visibility = View.VISIBLE
            }
        }
    }
}
