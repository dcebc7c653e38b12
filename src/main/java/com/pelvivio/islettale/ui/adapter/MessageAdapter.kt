package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.data.model.remote.message.MessageRecordData

class MessageAdapter(val mContext: Context) : RecyclerView.Adapter<MessageAdapter.MyHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: MutableList<MessageRecordData> = mutableListOf()
        private set

    /** 已删除的 aiId 集合（适配器存活期内持久保留，防止刷新/分页加载后复活） */
    private val removedAiIds: MutableSet<Int> = mutableSetOf()

    /**
     * A null list clears the data. Removed aiIds are filtered out. Does not notify; the caller
     * must refresh.
     */
    fun setData(dataBean: List<MessageRecordData>?) {
        if (dataBean != null) {
            // ★ 过滤掉已删除的 aiId，防止刷新时数据复活
            this.dataBean = dataBean.filter { it.aiId !in removedAiIds }.toMutableList()
        } else {
            this.dataBean = mutableListOf()
        }
    }

    /**
     * Null or empty input is a no-op. Appends only records whose aiId was not removed, without
     * notifying.
     */
    fun addData(dataBean: List<MessageRecordData>?) {
        if (dataBean.isNullOrEmpty()) return
        // ★ 过滤掉已删除的 aiId（分页加载更多时也要过滤）
        val filteredData = dataBean.filter { it.aiId !in removedAiIds }
        this.dataBean.addAll(filteredData)
    }

    /**
     * 删除指定位置的 item（带动画，不触发全量 notifyDataSetChanged）
     */
    fun removeItem(position: Int) {
        // Out-of-range positions, including NO_POSITION (-1), are ignored.
        val item = dataBean.getOrNull(position) ?: return
        // ★ 记录已删除 aiId，防止后续刷新复活
        removedAiIds.add(item.aiId)
        dataBean.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_record, parent, false)
        return MyHolder(view, mContext)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean.getOrNull(position) ?: return

        // 1. 头像/名称
        GlideUtil.loadImage(mContext, item.avatar, holder.img)
        holder.name.text = item.aiName ?: ""

        // 2. 亲密度信息（使用 IntimacyConfigUtil）
        val intimacy = item.intimacyValue
        holder.currentRel.text = IntimacyConfigUtil.getIntimacyConfig(intimacy)?.name ?: ""
        val lv = IntimacyConfigUtil.getCurrentStageLevel(intimacy)
        // Stage level 0 gets its own background; every other level shares one.
        if (lv == 0) {
            holder.currentRel.setBackgroundResource(R.drawable.radius_100_b2b)
        } else {
            holder.currentRel.setBackgroundResource(R.drawable.radius_100_f98)
        }
        holder.wellRel.text = IntimacyConfigUtil.getNextStage(intimacy)?.name ?: ""
        val diff = IntimacyConfigUtil.getDistanceToNextStage(intimacy)
        // A missing distance shows as 0 and negatives are clamped, so -5 shows "差0".
        holder.points.text = "差" + (diff ?: 0).coerceAtLeast(0)

        // 3. 最近消息与时间
        val last = item.lastMessage
        holder.time.text = formatTime(last?.sendTime)
        holder.content.text = last?.text ?: ""

        // 4. 未读点
        holder.redPoint.visibility = if (item.hasUnread) View.VISIBLE else View.GONE

        // 5. 删除按钮
        holder.ivDelete.setOnClickListener {
            // Position is read at click time because earlier removals shift the rows after them.
            removeItem(holder.bindingAdapterPosition)
        }

        // 6. 列表项点击与升级按钮
        val listener = mOnItemClickListener ?: return
        holder.itemView.setOnClickListener { listener.onItemClick(it, position, item) }
        holder.intimacyUp.setOnClickListener { listener.lookAds(item) }
    }

    override fun getItemCount(): Int = dataBean.size

    /** 时间格式化为月日时分，失败时返回原串 */
    private fun formatTime(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        // Any Throwable from parsing falls back to showing the raw string unchanged.
        return try { TimeUtil.formatToMonthDayHourMinute(raw) } catch (_: Throwable) { raw }
    }

    class MyHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var intimacyUp: ImageView = itemView.findViewById(R.id.intimacyUp)
        var ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        var redPoint: TextView = itemView.findViewById(R.id.red_point)
        var name: TextView = itemView.findViewById(R.id.name)
        var currentRel: TextView = itemView.findViewById(R.id.currentRel)
        var wellRel: TextView = itemView.findViewById(R.id.wellRel)
        var points: TextView = itemView.findViewById(R.id.points)
        var time: TextView = itemView.findViewById(R.id.time)
        var content: TextView = itemView.findViewById(R.id.content)

        /**
         * The font is looaded per holder. If it cannot be loaded, the points text uses the default
         * typeface.
         */
        init {
            // 兼容展示：ZiHun 字体回退默认
            val custom = ResourcesCompat.getFont(context, R.font.zihunhaimatiziti)
            points.typeface = custom ?: Typeface.DEFAULT
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MessageRecordData)
        fun lookAds(dataBean: MessageRecordData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }
}
