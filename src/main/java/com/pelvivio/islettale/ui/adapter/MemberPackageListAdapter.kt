/*
 * Shows membership packages as selectable cards in a RecyclerView. setData supplies the list and
 * selectedIndex, starting at the first card, marks the chosen one; each bind fills a card's texts
 * and adds a gradient border only when its position equals selectedIndex. A tap moves the
 * selection, rebinds the old and new cards, then tells the registered OnItemClickListener.
 * Position 0 uses its own layout, the rest share another, and both are read through one holder.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData

class MemberPackageListAdapter(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: List<MemberPackageData> = emptyList()

    /** 当前选中的会员套餐卡片位置，0-based */
    private var selectedIndex: Int = 0

    /**
     * Only swaps the list and does not notify the adapter, so the caller must trigger a refresh
     * afterwards.
     */
    fun setData(dataBean: List<MemberPackageData>) {
        this.dataBean = dataBean
    }

    /**
     * No range check; an index outside the list leaves no card bordered. Every row is rebound.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int = selectedIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 根据 viewType 决定使用哪个布局
        val layoutId = if (viewType == TYPE_FIRST) R.layout.item_vip_first else R.layout.item_vip_scend
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return VipHolder(view)
    }

    // 设置数据和点击事件
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list leaves the recycled view as it was.
        val data = dataBean.getOrNull(position) ?: return
        val vipHolder = holder as VipHolder

        // - 设置公共数据
        // 设置会员标签，如果为空则隐藏
        if (!data.description.isNullOrEmpty()) {
            vipHolder.vipTag?.visibility = View.VISIBLE
        } else {
            vipHolder.vipTag?.visibility = View.GONE
        }
        vipHolder.vipTag?.text = data.description?:""
        vipHolder.vipName?.text = data.packageName?:""
        vipHolder.price?.text = "￥" + data.price
        vipHolder.oldPrice?.text = "￥" + data.originalPrice
        //加中划线
        vipHolder.oldPrice?.paintFlags = vipHolder.oldPrice?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
        // A zero or negative daily price shows as 0.01, e.g. 0 becomes "0.01/".
        val average = data.avgDailyPrice.coerceAtLeast(0.01f)
        vipHolder.vipPrice?.text = String.format("%.2f/", average)

        // 对描述文本应用字体
        FontManager.applyFont(vipHolder.vipDesc)
        // 对价格数字也应用字体
        FontManager.applyFont(vipHolder.price)

        // 设置背景
        applyItemBackground(holder.itemView, position == selectedIndex)

        // 设置点击事件
        holder.itemView.setOnClickListener {
            val oldSelectedIndex = selectedIndex
            // Read at click time rather than captured at bind, since the bound position can go
            // stale after items move.
            val newSelectedIndex = vipHolder.adapterPosition // 使用 adapterPosition 更安全

            // Clicks on a detached row or the already selected card do nothing.
            if (newSelectedIndex == RecyclerView.NO_POSITION || oldSelectedIndex == newSelectedIndex) {
                return@setOnClickListener
            }

            selectedIndex = newSelectedIndex
            // Only the two affected rows rebind, so their backgrounds swap.
            notifyItemChanged(oldSelectedIndex)
            notifyItemChanged(selectedIndex)

            // The data passed is the item captured at bind time, while the position is the current
            // one.
            mOnItemClickListener?.onItemClick(holder.itemView, newSelectedIndex, data)
        }
    }

    /**
     * 辅助函数：设置item的背景，包含渐变和描边
     */
    private fun applyItemBackground(item: View, isSelected: Boolean) {
        // Converts dp to pixels, e.g. 12dp at density 3 gives 36px.
        val dpToPx = { dp: Float -> dp * item.resources.displayMetrics.density }

        val radius = dpToPx(12f)
        val borderWidth = dpToPx(1.5f)

        val backgroundNormal = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.parseColor("#1D1C26"))
        }

        val backgroundSelected = if (isSelected) {
            val borderLayer = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = radius
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = intArrayOf(Color.parseColor("#9A47FF"), Color.parseColor("#FF47D1"))
            }
            // The solid layer sits on top of the gradient and is inset by the border width, so
            // only a gradient ring shows around it.
            LayerDrawable(arrayOf(borderLayer, backgroundNormal)).apply {
                // Truncates, e.g. 1.5dp at density 1.5 is 2.25px and becomes 2px.
                val insetPx = borderWidth.toInt()
                setLayerInset(1, insetPx, insetPx, insetPx, insetPx)
            }
        } else {
            backgroundNormal
        }

        // New drawables are built on every bind rather than reused.
        item.background = backgroundSelected
    }
    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first card gets the separate layout.
        return if (position == 0) TYPE_FIRST else TYPE_SECOND
    }

    /**
     * Fields are nullable because findViewById returns null for an id a layout lacks, and both
     * layouts are read through this holder.
     */
    class VipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vipName: TextView? = itemView.findViewById(R.id.vip_name)
        var vipTag: TextView? = itemView.findViewById(R.id.vip_tag)
        var price: TextView? = itemView.findViewById(R.id.price)
        var oldPrice: TextView? = itemView.findViewById(R.id.old_price)
        var vipPrice: TextView? = itemView.findViewById(R.id.vip_price)
        var vipDesc: TextView? = itemView.findViewById(R.id.vip_desc)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MemberPackageData)
    }

    companion object {
        private const val TYPE_FIRST = 1
        private const val TYPE_SECOND = 2
    }
}
