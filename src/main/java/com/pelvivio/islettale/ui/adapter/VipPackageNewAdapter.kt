/*
 * Shows V5 membership packages as selectable cards, with the selected index held inside the
 * adapter. setData and setSelectedIndex replace that state and redraw every row. A tap handled in
 * onBindViewHolder moves the selection, redraws only the old and new rows, then calls the
 * registered listener. Each bind works out the shown daily price, the total and an optional
 * struck-through original price, and rebuilds the card background from whether its position equals
 * selectedIndex. setSelectedIndex accepts any Int; an index that matches no position leaves every
 * card unselected.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.remote.member.V5MemberPackageData
import com.pelvivio.islettale.ui.widget.GradientTextView

/**
 * 会员套餐 Adapter（新版 V5）
 *
 * 展示每日均价（最低 ¥0.01/天）与套餐总价。
 *
 * @param mContext 上下文
 */
class VipPackageNewAdapter(val mContext: Context) : RecyclerView.Adapter<VipPackageNewAdapter.VipHolder>() {
    /**
     * Set through setOnItemClickListener; while null, taps still move the selection but nobody is
     * told.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /** 当前套餐列表 */
    var dataBean: List<V5MemberPackageData> = emptyList()
    /** 当前选中索引 */
    private var selectedIndex: Int = 0

    /** 设置套餐列表数据并刷新 */
    fun setData(dataBean: List<V5MemberPackageData>) {
        // selectedIndex is kept as it is, so the same index stays selected against the new list.
        this.dataBean = dataBean
        notifyDataSetChanged()
    }

    /** 设置选中索引并刷新 */
    fun setSelectedIndex(index: Int) {
        // A full refresh is needed so the previously selected card loses its border; the click
        // listener is not called here.
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Returns the index from the last setSelectedIndex call or tap, which may lie beyond the
     * current list.
     */
    fun getSelectedIndex(): Int = selectedIndex

    /** 创建ViewHolder，加载item_vip_package_new布局 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_package_new, parent, false)
        return VipHolder(view)
    }

    /**
     * 绑定数据并设置点击事件
     *
     * 每日均价：type=3 的套餐固定显示最低均价，其余取 averageDailyPrice 且不低于最低均价。
     * 底部显示总价，原价有效且与现价不同时划线显示。
     */
    override fun onBindViewHolder(holder: VipHolder, position: Int) {
        // Past the end of dataBean the bind returns early, so a recycled view keeps what it showed
        // before.
        val item = dataBean.getOrNull(position) ?: return

        // 标签
        if (!item.description.isNullOrEmpty()) {
            // Visibility is set in both branches because holders are recycled between packages
            // with and without a description.
            holder.vipTag?.visibility = View.VISIBLE
            holder.vipTag?.text =  item.description
        } else {
            holder.vipTag?.visibility = View.GONE
        }

        // 套餐名称
        holder.vipName?.text = item.packageName ?: ""

        // 每日均价
        val daily = when (item.type) {
            // Type 3 always shows the 0.01 floor whatever averageDailyPrice holds; other types are
            // clamped, e.g. 0.004 shows as 0.01 while 0.33 stays 0.33.
            3 -> MIN_DAILY_PRICE
            else -> item.averageDailyPrice.coerceAtLeast(MIN_DAILY_PRICE)
        }
        // Two decimals in the default locale, e.g. 0.01 becomes "0.01/".
        holder.vipPrice?.text = "%.2f/".format(daily)
        holder.vipPrice?.visibility = View.VISIBLE

        // 显示每日价格布局
        holder.priceDailyLayout?.visibility = View.VISIBLE

        // 底部价格：总价
        holder.price?.text = "\uFFE5${formatPrice(item.price)}"

        // 原价
        if (item.originalPrice > 0 && item.originalPrice != item.price) {
            // Shown only when positive and different from the price, e.g. price 120 with original
            // 199 gives a struck "￥199"; an original of 0 or 120 hides the view.
            holder.oldPrice?.visibility = View.VISIBLE
            holder.oldPrice?.text = "\uFFE5${formatPrice(item.originalPrice)}"
            // The strike flag is only ever added; on rows without an original price the view is
            // hidden instead.
            holder.oldPrice?.let { textView ->
                textView.paintFlags = textView.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            holder.oldPrice?.visibility = View.GONE
        }

        // 套餐名称与价格应用字体
        FontManager.applyFont(holder.vipName, 1)
        FontManager.applyFont(holder.price, 0)

        // 选中背景处理
        val isSelected = position == selectedIndex
        // Rebuilt on every bind so a recycled holder never carries another row's selected border.
        applyItemBackground(holder.itemView, isSelected)

        // 点击事件
        holder.itemView.setOnClickListener {
            // Captured before selectedIndex is overwritten so both the old and new rows can be
            // redrawn.
            val oldIndex = selectedIndex
            // Read at click time rather than using the bound position, since the row may have
            // moved; NO_POSITION means it is mid-change and the tap is dropped.
            val newIndex = holder.adapterPosition
            // Tapping the card that is already selected does nothing and does not call the
            // listener.
            if (newIndex != RecyclerView.NO_POSITION && oldIndex != newIndex) {
                selectedIndex = newIndex
                notifyItemChanged(oldIndex)
                notifyItemChanged(selectedIndex)
                // item is the package captured when this row was last bound.
                mOnItemClickListener?.onItemClick(holder.itemView, newIndex,item)
            }
        }
    }

    /**
     * 程序化设置 item 背景：
     * - 选中态：紫 #9A47FF → 粉 #FF47D1 左右渐变底 + #1D1C26 实心层（内缩 1.5dp 形成渐变边）
     * - 未选中：单层 GradientDrawable（#1D1C26）
     */
    private fun applyItemBackground(view: View, isSelected: Boolean) {
        // dp sizes are turned into pixels, e.g. at density 3.0 the radius is 36px and the border
        // 4.5px.
        val density = view.resources.displayMetrics.density
        val radiusPx = 12f * density
        val strokePx = 1.5f * density
        val bgColor = Color.parseColor("#1D1C26")

        // 底层：实心背景（所有 item 共有）
        val fill = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radiusPx
            setColor(bgColor)
        }

        // A fresh drawable is built for every call; nothing is cached between binds.
        val drawable: android.graphics.drawable.Drawable = if (isSelected) {
            // 选中态：1.5dp 粉紫 gradient 边 + #1D1C26 实心填充（边内缩 1.5dp）
            val border = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = radiusPx
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                setColors(intArrayOf(
                    Color.parseColor("#9A47FF"),
                    Color.parseColor("#FF47D1")
                ))
            }
            android.graphics.drawable.LayerDrawable(arrayOf(border, fill)).also {
                // toInt truncates, so a 4.5px border becomes a 4px inset and density 1.0 gives
                // 1px.
                val inset = strokePx.toInt()
                // Layer 1 is the fill; insetting it leaves the gradient of layer 0 visible as a
                // ring around the card.
                it.setLayerInset(1, inset, inset, inset, inset)
            }
        } else {
            fill
        }

        view.background = drawable
    }

    /** 返回套餐总数 */
    override fun getItemCount(): Int = dataBean.size

    /**
     * 格式化价格：整数去掉小数位，有小数保留两位
     * 如 120→"120", 399.5→"399.50"
     */
    private fun formatPrice(value: Double): String {
        // Whole amounts go through toInt and show no decimal point; others round to two decimals
        // in the default locale, e.g. 9.999 becomes "10.00".
        return if (value % 1.0 == 0.0) value.toInt().toString() else "%.2f".format(value)
    }

    /** 设置item点击监听器 */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * Holds the daily-price floor that onBindViewHolder clamps to.
     */
    private companion object {
        /** 每日均价下限 */
        const val MIN_DAILY_PRICE = 0.01
    }

    /** item点击回调接口 */
    interface OnItemClickListener {
        /** 当item被点击时回调
         * @param view 被点击的view
         * @param position 点击的位置
         * @param dataBean 对应的套餐数据
         */
        fun onItemClick(view: View,position:Int, dataBean: V5MemberPackageData)
    }

    /**
     * 套餐ViewHolder，持有item_vip_package_new布局中的视图引用
     * @param itemView item视图
     */
    class VipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 标签 */
        var vipTag: TextView? = itemView.findViewById<TextView>(R.id.vip_tag)
        /** 套餐名称 */
        var vipName: GradientTextView? = itemView.findViewById<GradientTextView>(R.id.vip_name)
        /** 每日均价 */
        var vipPrice: GradientTextView? = itemView.findViewById<GradientTextView>(R.id.vip_price)
        /** 每日价格布局 */
        var priceDailyLayout: View? = itemView.findViewById<View>(R.id.price_daily_layout)
        /** 底部总价 */
        var price: TextView? = itemView.findViewById<TextView>(R.id.price)
        /** 原价（划线） */
        var oldPrice: TextView? = itemView.findViewById<TextView>(R.id.old_price)
    }
}
