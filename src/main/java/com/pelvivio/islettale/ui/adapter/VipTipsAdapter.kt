/*
 * Shows a list of membership benefit strings, marking the first row with the vipText label and
 * every other row with an image. Assigning vipText redraws all rows, while setData only swaps the
 * list and leaves the refresh to the caller.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.ui.widget.GradientTextView

/**
 * 会员功能提示 Adapter
 *
 * @param mContext 上下文
 */
class VipTipsAdapter(val mContext: Context) : RecyclerView.Adapter<VipTipsAdapter.MyHolder>() {
    /** 当前功能提示列表 */
    var dataBean: List<String> = emptyList()
    /** 会员文本，默认 "0" */
    var vipText: String = "0"
        set(value) {
            // Every assignment refreshes all rows, even when the value is unchanged.
            field = value
            // A full refresh is used although only row 0 shows the text.
            notifyDataSetChanged()
        }

    /** 创建ViewHolder，加载item_vip_tips布局 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_tips, parent, false)
        return MyHolder(view)
    }

    /**
     * 绑定数据：
     * - 第 0 项：显示 tvVip（会员文本），隐藏 ivVip
     * - 其余项：显示 ivVip，隐藏 tvVip
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // 越界时显示空文本
        holder.tvTitle.text = dataBean.getOrNull(position) ?: ""

        // 标题文本应用默认字体
        FontManager.applyFont(holder.tvTitle)

        // Only position 0 counts as first; both visibilities are set on each bind because holders
        // are recycled across positions.
        val isFirst = position == 0
        holder.tvVip.visibility = if (isFirst) View.VISIBLE else View.GONE
        holder.ivVip.visibility = if (isFirst) View.GONE else View.VISIBLE
        // Assigned on every row but visible only on row 0.
        holder.tvVip.text = vipText
    }

    /** 返回功能提示总数 */
    override fun getItemCount() = dataBean.size

    /** 设置功能提示列表数据 */
    fun setData(data: List<String>) {
        // No notify call is made; the caller must refresh after replacing the list.
        dataBean = data
    }

    /**
     * 功能提示ViewHolder，持有item_vip_tips布局中的视图引用
     * @param itemView item视图
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 权益文本 */
        var tvTitle: TextView =itemView.findViewById(R.id.tvTitle)
        var ivNormal: ImageView =itemView.findViewById(R.id.ivNormal)
        /** 首项会员文本，仅首项显示 */
        var tvVip: GradientTextView =itemView.findViewById(R.id.tvVip)
        var ivVip: ImageView =itemView.findViewById(R.id.ivVip)
    }
}
