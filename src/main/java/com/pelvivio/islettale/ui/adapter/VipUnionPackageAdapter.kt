/*
 * Shows a list of joint membership packages. Each row shows an optional tag, the name and the
 * price. A struck-through original price and the saving appear only when the original price is
 * higher than the price. The adapter keeps one selected index that chooses each row's background,
 * and setSelectedIndex redraws only the rows affected by a change. A row click reports the row's
 * current position and item to the item listener, while the clickLook and tips views both call a
 * separate landing-page callback.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.member.V5JointMemberPackageData
import com.pelvivio.islettale.ui.widget.GradientTextView

class VipUnionPackageAdapter(val mContext: Context) :
    RecyclerView.Adapter<VipUnionPackageAdapter.UnionHolder>() {

    private var dataBean: List<V5JointMemberPackageData> = emptyList()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnLandingPageClickListener: (() -> Unit)? = null
    /**
     * -1 means no row is highlighted; setData does not reset this value, so the index applies to
     * whatever row sits at that position in the new list.
     */
    private var selectedIndex = -1

    fun setData(list: List<V5JointMemberPackageData>) {
        dataBean = list
        notifyDataSetChanged()
    }

    /**
     * Selecting the same index again redraws every row. Otherwise only the old and new rows are
     * refreshed, and each only if it lies inside the current list, so passing -1 just clears the
     * old highlight.
     */
    fun setSelectedIndex(index: Int) {
        if (selectedIndex == index) {
            notifyDataSetChanged()
            return
        }
        val oldIndex = selectedIndex
        selectedIndex = index
        if (oldIndex in dataBean.indices) {
            notifyItemChanged(oldIndex)
        }
        if (index in dataBean.indices) {
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnionHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vip_union_package, parent, false)
        return UnionHolder(view)
    }

    override fun onBindViewHolder(holder: UnionHolder, position: Int) {
        // A position outside the list leaves the holder unchanged.
        val data = dataBean.getOrNull(position) ?: return

        if (!data.description.isNullOrEmpty()) {
            holder.tag?.visibility = View.VISIBLE
            holder.tag?.text = data.description
        } else {
            // INVISIBLE keeps the tag's space in the layout, so rows with and without a tag keep
            // the same height.
            holder.tag?.visibility = View.INVISIBLE
        }

        holder.name?.text = data.packageName ?: ""
        holder.price?.text = formatPrice(data.price)

        val original = data.originalPrice
        // Example: price 68 and originalPrice 99 show "￥99" struck through and a saving of 31. An
        // equal or lower original price hides both views, again keeping their space.
        if (original > data.price) {
            holder.original?.visibility = View.VISIBLE
            holder.original?.text = "￥${formatPrice(original)}"
            holder.save?.visibility = View.VISIBLE
            holder.save?.text = "立省￥${formatPrice(original - data.price)}"
        } else {
            holder.original?.visibility = View.INVISIBLE
            holder.save?.visibility = View.INVISIBLE
        }

        holder.itemView.setBackgroundResource(
            if (position == selectedIndex) R.drawable.shape_union_package_selected
            else R.drawable.shape_union_package_bg
        )

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so it stays
            // right after items move without a rebind. NO_POSITION occurs while the item is being
            // removed.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener?.onItemClick(pos, dataBean.getOrNull(pos))
            }
        }

        holder.clickLook?.setOnClickListener {
            mOnLandingPageClickListener?.invoke()
        }

        holder.tips?.setOnClickListener {
            mOnLandingPageClickListener?.invoke()
        }
    }

    override fun getItemCount(): Int = dataBean.size

    /**
     * 格式化价格显示
     * 整数价格显示整数（如 99），小数价格保留两位（如 99.50）
     */
    private fun formatPrice(price: Double): String {
        // 如果价格是整数，显示整数；否则显示两位小数
        return if (price % 1.0 == 0.0) {
            price.toInt().toString()
        } else {
            // String.format without a Locale uses the device's default locale, so the decimal
            // separator follows that locale.
            String.format("%.2f", price)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * One callback serves both the clickLook and tips views; a later call replaces the earlier
     * callback.
     */
    fun setOnLandingPageClickListener(listener: () -> Unit) {
        mOnLandingPageClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, dataBean: V5JointMemberPackageData?)
    }

    class UnionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tag: TextView? = null
        var name: GradientTextView? = null
        var price: TextView? = null
        var original: TextView? = null
        var save: TextView? = null
        var clickLook: TextView? = null
        var tips: TextView? = null

        init {
            tag = itemView.findViewById(R.id.union_item_tag)
            name = itemView.findViewById(R.id.union_item_name)
            price = itemView.findViewById(R.id.union_item_price)
            // The strike-through flag is set once when the holder is created, so every rebind of
            // this holder keeps the original price crossed out.
            original = itemView.findViewById<TextView>(R.id.union_item_original).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            save = itemView.findViewById(R.id.union_item_save)
            clickLook = itemView.findViewById(R.id.clickLook)
            tips = itemView.findViewById(R.id.union_item_tips)
        }
    }
}
