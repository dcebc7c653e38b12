/*
 * Lists payment methods, each with a platform icon, a name and a selection mark. Selection lives
 * in each item's own selected flag, not in the adapter. A tap only reports its position to the
 * listener; neither the flag nor the display changes here, so the caller must update the data and
 * notify the adapter. setData likewise replaces the list without any refresh.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.PaymentMethodV3Data

/**
 * 会员支付方式 Adapter
 *
 * @param mContext 上下文
 */
class VipPayAdapter(private val mContext: Context) : RecyclerView.Adapter<VipPayAdapter.MyHolder>() {
    /**
     * While null, taps are ignored.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /** 当前支付方式列表 */
    var dataBean: List<PaymentMethodV3Data>? = emptyList()

    /** 创建ViewHolder，加载item_vip_pay布局 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_pay, parent, false)
        return MyHolder(view)
    }

    /** 绑定数据并设置点击事件 */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A null list or an out-of-range position skips the bind, leaving the recycled view's
        // earlier content.
        dataBean?.getOrNull(position)?.let { item ->
            holder.title.text = item.displayName()
            // Matching is exact; any other value, including a differently cased name, falls back
            // to the wechat icon.
            holder.img.setImageResource(when (item.payPlatform) {
                "alipay" -> R.drawable.ic_alipay
                "wechat" -> R.drawable.ic_wechat
                "douyin" -> R.drawable.ic_douyin
                else -> R.drawable.ic_wechat
            })
            // The mark and the background both follow item.selected, so they always agree within a
            // row.
            holder.icon.setImageResource(if (item.selected) R.drawable.ic_pay_select_true else R.drawable.ic_pay_select_false)

            // 选中背景处理
            applyItemBackground(holder.itemView, item.selected)

            holder.itemView.setOnClickListener {
                // Read at click time because the row may have moved since it was bound;
                // NO_POSITION drops the tap.
                val newIndex = holder.adapterPosition
                if (newIndex != RecyclerView.NO_POSITION) {
                    // Only the view and position are passed; the listener must look the item up in
                    // dataBean itself.
                    mOnItemClickListener?.onItemClick(it, newIndex)
                }
            }
        }
    }

    /**
     * 程序化设置 item 背景（同 VipPackageNewAdapter 风格）：
     * - 选中态：#9A47FF → #FF47D1 左右渐变底 + #1D1C26 实心层 inset 内缩 1.5dp
     * - 未选中：单层 GradientDrawable（#1D1C26）
     */
    private fun applyItemBackground(view: View, isSelected: Boolean) {
        // Same geometry as the package cards: 12dp corners and a 1.5dp ring truncated to whole
        // pixels.
        val density = view.resources.displayMetrics.density
        val radiusPx = 12f * density
        val strokePx = 1.5f * density
        val bgColor = Color.parseColor("#1D1C26")

        val fill = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radiusPx
            setColor(bgColor)
        }

        val drawable: android.graphics.drawable.Drawable = if (isSelected) {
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
                val inset = strokePx.toInt()
                // Insetting the fill layer (index 1) exposes the gradient layer beneath as the
                // selected border.
                it.setLayerInset(1, inset, inset, inset, inset)
            }
        } else {
            fill
        }

        view.background = drawable
    }

    /** 设置支付方式列表数据 */
    fun setData(data: List<PaymentMethodV3Data>?) {
        // No notify call is made, so the caller must refresh the view; passing null makes
        // getItemCount return 0.
        dataBean = data
    }

    /** 返回支付方式总数 */
    override fun getItemCount() = dataBean?.size ?: 0

    /** 设置item点击监听器 */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /** item点击回调接口 */
    interface OnItemClickListener {
        /**
         * 当item被点击时回调
         * @param v 被点击的view
         * @param position 点击的位置
         */
        fun onItemClick(v: View, position: Int)
    }

    /**
     * 支付方式ViewHolder，持有item_vip_pay布局中的视图引用
     * @param itemView item视图
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These holder fields are non-null, so the item_vip_pay layout must contain all three ids.
         */
        var img: ImageView =itemView.findViewById(R.id.img)
        var icon: ImageView =itemView.findViewById(R.id.icon)
        var title: TextView =itemView.findViewById(R.id.title)
    }
}
