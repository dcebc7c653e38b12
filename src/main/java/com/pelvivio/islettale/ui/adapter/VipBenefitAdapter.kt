/*
 * Binds rows comparing a benefit's normal and VIP values, restyling each row from its BenefitItem.
 * setData swaps in a new list and redraws everything. onBindViewHolder sets the texts, shows the
 * new tag only for flagged items and applies the font. It then clears any gradient before choosing
 * the name and VIP colours from the item's style enums.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GradientTextUtil

class VipBenefitAdapter(val mContext: Context) :
    RecyclerView.Adapter<VipBenefitAdapter.BenefitHolder>() {

    /**
     * The list is stored by reference and is public, so assigning it directly skips the redraw
     * that setData triggers.
     */
    var dataBean: List<BenefitItem> = emptyList()

    fun setData(dataBean: List<BenefitItem>) {
        this.dataBean = dataBean
        notifyDataSetChanged()
    }

    /**
     * Row data: isNew shows the tag, and the two style enums choose a solid colour or a gradient,
     * both defaulting to NORMAL.
     */
    data class BenefitItem(
        val name: String,
        val normalValue: String,
        val vipValue: String,
        val isNew: Boolean = false,
        val nameStyle: NameStyle = NameStyle.NORMAL,
        val vipValueStyle: ValueStyle = ValueStyle.NORMAL
    )

    enum class NameStyle { NORMAL, NORMAL_LIGHT, GRADIENT_PINK }
    enum class ValueStyle { NORMAL, GRADIENT_PINK }

    class BenefitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_benefit_name)
        var tvNewTag: TextView = itemView.findViewById(R.id.tv_new_tag)
        var tvNormal: TextView = itemView.findViewById(R.id.tv_normal_value)
        var tvVip: TextView = itemView.findViewById(R.id.tv_vip_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_vip_benefit, parent, false)
        return BenefitHolder(view)
    }

    override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
        // A position outside the list leaves the row as it was instead of throwing.
        val item = dataBean.getOrNull(position) ?: return
        holder.tvName.text = item.name
        holder.tvNormal.text = item.normalValue
        holder.tvVip.text = item.vipValue
        holder.tvNewTag.visibility = if (item.isNew) View.VISIBLE else View.GONE

        // 统一字体
        FontManager.applyFont(holder.tvName, 0)
        FontManager.applyFont(holder.tvNormal, 0)
        FontManager.applyFont(holder.tvVip, 0)

        // 清除渐变（RecyclerView 复用需要）
        GradientTextUtil.clearGradient(holder.tvName)
        GradientTextUtil.clearGradient(holder.tvVip)

        // Name 样式
        when (item.nameStyle) {
            NameStyle.GRADIENT_PINK -> {
                GradientTextUtil.applyGradient(holder.tvName, "#E8CCFD", "#FF3BD6")
            }
            NameStyle.NORMAL_LIGHT -> {
                holder.tvName.setTextColor(Color.parseColor("#D7C3FF"))
            }
            else -> {
                // Reached only for NORMAL, the one name style not matched above.
                holder.tvName.setTextColor(Color.parseColor("#64608C"))
            }
        }

        // Normal Value 样式
        holder.tvNormal.setTextColor(Color.parseColor("#D7C3FF"))

        // VIP Value 样式
        when (item.vipValueStyle) {
            ValueStyle.GRADIENT_PINK -> {
                GradientTextUtil.applyGradient(holder.tvVip, "#E8CCFD", "#FF2BEA")
            }
            else -> {
                // Reached for ValueStyle.NORMAL, giving the VIP column the same colour as the
                // normal column.
                holder.tvVip.setTextColor(Color.parseColor("#D7C3FF"))
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts whichever list was last passed to setData or assigned to dataBean.
        return dataBean.size // 返回数据长度
    }
}
