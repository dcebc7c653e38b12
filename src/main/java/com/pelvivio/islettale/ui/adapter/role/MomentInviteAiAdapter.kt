/*
 * Shows a single-choice list of AI roles, each row with avatar, name, intimacy label and a check
 * icon. setData replaces the list and clears the choice. Tapping a row stores its position,
 * refreshes every row so only that row shows the checked icon, and reports the role through
 * onSelectListener. getSelectedRole reads the same stored position, so callers can also ask for
 * the current choice at any time.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.StagesData

/**
 * 动态发布页邀请AI角色选择。
 */
class MomentInviteAiAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<MomentInviteAiAdapter.MyHolder>() {

    /** 选中角色变化回调 */
    var onSelectListener: ((AIDetailsData?) -> Unit)? = null

    private val dataList = mutableListOf<AIDetailsData>()
    /**
     * -1 means no row is chosen; getOrNull then makes getSelectedRole return null.
     */
    private var selectedPosition = -1

    fun setData(list: List<AIDetailsData>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        // Cleared because an old position could point at a different role in the new list.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun getSelectedRole(): AIDetailsData? = dataList.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_friend_add_role, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataList.getOrNull(position)
        GlideUtil.loadImage(mContext, data?.avatar, holder.avatar)
        holder.name.text = data?.aiName.orEmpty()
        holder.intimacy.text = buildIntimacyText(data?.intimacyValue ?: DEFAULT_INTIMACY_VALUE)
        holder.select.setImageResource(
            if (position == selectedPosition) R.drawable.ic_select_role_true
            else R.drawable.ic_select_role_false
        )
        // The position is fixed when the row is bound; this holds because every data change calls
        // notifyDataSetChanged and rebinds all rows.
        holder.itemView.setOnClickListener { select(position) }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Shows the level name from IntimacyConfigUtil when one exists, otherwise the raw number; e.g.
     * a null value becomes 0, and with no matching config the text is "亲密度：0".
     */
    private fun buildIntimacyText(intimacyValue: Int): String {
        val intimacyLevel = IntimacyConfigUtil.getIntimacyConfig(intimacyValue)?.name
        return if (intimacyLevel.isNullOrEmpty()) {
            "亲密度：$intimacyValue"
        } else {
            "亲密度：LV.$intimacyLevel"
        }
    }

    private fun select(position: Int) {
        // Tapping the chosen row again does nothing, so a tap cannot clear the choice and the
        // listener is not called twice.
        if (position == selectedPosition) return
        selectedPosition = position
        // A full refresh is used so the row chosen before also loses its check icon.
        notifyDataSetChanged()
        onSelectListener?.invoke(getSelectedRole())
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val intimacy: TextView = itemView.findViewById(R.id.intimacy)
        val select: ImageView = itemView.findViewById(R.id.select)
    }

    private companion object {
        const val DEFAULT_INTIMACY_VALUE = 0
    }
}
