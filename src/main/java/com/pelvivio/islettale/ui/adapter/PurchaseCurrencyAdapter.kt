/*
 * Shows coin packages in a RecyclerView, with an optional first-charge package added as one extra
 * row after the regular ones. The hosting screen feeds data through setData and setFirstCharge,
 * and both keep the selected position in range and redraw the whole list. Selection is a single
 * index held here. Tapping a row moves the selection and then passes that row to the item
 * listener, while tapping the price text goes only to the price listener. Binding the first-charge
 * row reports a show event to BehaviorTracker once per setFirstCharge call.
 */
package com.pelvivio.islettale.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.BehaviorTracker

/**
 * 功能：购买币的适配器
 */
class PurchaseCurrencyAdapter : RecyclerView.Adapter<PurchaseCurrencyAdapter.MyHolder>() {

    private val dataList = mutableListOf<CurrencyPackageBean>()
    /**
     * When non-null this adds one row to itemCount, and beanAt returns it for any position past
     * dataList.
     */
    private var firstChargeBean: CurrencyPackageBean? = null
    /**
     * Position of the highlighted row; it starts at 0, so the first package is preselected.
     */
    private var selectedIndex = 0
    /**
     * Keeps the show event from being reported again when the first-charge row scrolls back into
     * view; only setFirstCharge clears it.
     */
    private var firstChargeShowReported = false

    fun setData(list: List<CurrencyPackageBean>) {
        dataList.clear()
        dataList.addAll(list)
        // itemCount already counts the new list here, so a selection beyond it, for example index
        // 4 after shrinking to 3 rows, falls back to 0.
        if (selectedIndex >= itemCount) {
            selectedIndex = 0
        }
        notifyDataSetChanged()
    }

    fun setFirstCharge(bean: CurrencyPackageBean?) {
        firstChargeBean = bean
        // A newly set first-charge package is reported again the next time its row binds.
        firstChargeShowReported = false
        if (selectedIndex >= itemCount) {
            selectedIndex = 0
        }
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun getSelected(): CurrencyPackageBean? = beanAt(selectedIndex)

    fun setSelectedIndex(index: Int) {
        val oldIndex = selectedIndex
        selectedIndex = index
        // Only the old and new rows are rebound, so their isSelected states swap without
        // refreshing the whole list.
        if (oldIndex != index) {
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_purchase_currency, parent, false)
        return MyHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // beanAt yields null only when the position is past dataList and there is no first-charge
        // package.
        val bean = beanAt(position) ?: return
        val isFirstCharge = bean.isFirstCharge
        if (isFirstCharge && !firstChargeShowReported) {
            firstChargeShowReported = true
            BehaviorTracker.track(
                BehaviorTrigger.AI_FIRST_CHARGE_ENTRY_SHOW,
                "userInto",
                "心动币充值页",
                "sku_id=" + (bean.id ?: ""),
            )
        }
        holder.bind(bean)
        // This is set on every bind because recycled holders may still carry a previous row's
        // state.
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.setOnClickListener {
            // The position captured at bind time can be stale after list changes, so the current
            // adapter position is read at click time; NO_POSITION means the holder is being
            // removed.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                setSelectedIndex(adapterPosition)
                // The selection is updated before the listener runs, so a listener calling
                // getSelected gets the tapped package.
                mOnItemClickListener?.onItemClick(it, adapterPosition, beanAt(adapterPosition))
            }
        }
        // Price taps leave the selection unchanged.
        holder.setPriceClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                mOnPriceClickListener?.onPriceClick(it, adapterPosition, beanAt(adapterPosition))
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, three packages plus a first-charge package give 4 rows, and position 3 maps
        // to the first-charge bean.
        return dataList.size + if (firstChargeBean != null) 1 else 0
    }

    // The first-charge package, if any, sits after the regular packages
    private fun beanAt(position: Int): CurrencyPackageBean? {
        return dataList.getOrNull(position) ?: firstChargeBean
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        private val tvGift: TextView = itemView.findViewById(R.id.tv_gift)
        private val ivPackage: ImageView = itemView.findViewById(R.id.iv_package)
        private val tvCoin: TextView = itemView.findViewById(R.id.tv_coin)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_price)

        @SuppressLint("SetTextI18n")
        fun bind(bean: CurrencyPackageBean) {
            tvTag.text = bean.tag ?: ""
            tvTag.visibility = if (bean.tag.isNullOrEmpty()) View.GONE else View.VISIBLE

            // originalPrice takes precedence over giftName, and the view is hidden when the chosen
            // text is null or empty.
            tvGift.text = bean.originalPrice ?: bean.giftName ?: ""
            tvGift.visibility = if (tvGift.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Strike-through is added only when an original price is shown and is removed
            // otherwise, because a recycled view may still carry the flag.
            tvGift.paintFlags = if (bean.originalPrice.isNullOrEmpty()) {
                tvGift.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                tvGift.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // Without an image URL the bundled coin icon is set, so a recycled view does not keep
            // the previous row's image.
            if (bean.packageImg.isNullOrEmpty()) {
                ivPackage.setImageResource(R.drawable.ic_currency)
            } else {
                GlideUtil.loadImage(itemView.context, bean.packageImg, ivPackage)
            }

            tvCoin.text = (bean.coin ?: "") + "心动币"
            tvPrice.text = (bean.price ?: "") + "元"
        }

        fun setPriceClickListener(listener: View.OnClickListener) {
            tvPrice.setOnClickListener(listener)
        }
    }

    //对外提供点击事件
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnPriceClickListener: OnPriceClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: CurrencyPackageBean?)
    }

    interface OnPriceClickListener {
        fun onPriceClick(view: View, position: Int, dataBean: CurrencyPackageBean?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    fun setOnPriceClickListener(listener: OnPriceClickListener?) {
        this.mOnPriceClickListener = listener
    }
}
