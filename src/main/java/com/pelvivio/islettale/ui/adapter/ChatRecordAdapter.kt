/*
 * Lists recent conversation records. Each row shows the first AI's avatar and name, its current
 * and next intimacy stage, the points still needed to reach the next stage, the record time and
 * the AI's answer. setData replaces the backing list and addData appends to it; neither one
 * notifies the adapter, so the caller must trigger a refresh. Taps on a row and on the intimacy
 * button both go to a single OnItemClickListener, and it only takes effect for rows bound after it
 * is set.
 */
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
import com.pelvivio.islettale.data.model.remote.chat.LastMessageData

class ChatRecordAdapter(val mContext: Context) : RecyclerView.Adapter<ChatRecordAdapter.MyHolder>() {
    /**
     * When this is null the adapter reports zero rows and addData does nothing.
     */
    var dataBean: MutableList<LastMessageData>? = mutableListOf()
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The caller's list is kept by reference, so later changes the caller makes to it appear at
     * the next refresh.
     */
    fun setData(dataBean: MutableList<LastMessageData>?) {
        this.dataBean = dataBean
    }

    /**
     * Null input appends nothing.
     */
    fun addData(dataBean: List<LastMessageData>?) {
        this.dataBean?.addAll(dataBean ?: listOf())
    }

    class MyHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var intimacyUp: ImageView //加亲密度按钮

        var name: TextView
        var currentRel: TextView
        var wellRel: TextView
        var points: TextView
        var time: TextView
        var content: TextView

        init {
            img = itemView.findViewById(R.id.img)
            intimacyUp = itemView.findViewById(R.id.intimacyUp)
            name = itemView.findViewById(R.id.name)
            currentRel = itemView.findViewById(R.id.currentRel)
            wellRel = itemView.findViewById(R.id.wellRel)
            points = itemView.findViewById(R.id.points)
            time = itemView.findViewById(R.id.time)
            content = itemView.findViewById(R.id.content)
            // The custom font for the points text is loaded once per holder, falling back to the
            // default typeface when getFont returns null.
            val fontTypeface = ResourcesCompat.getFont(context, R.font.zihunhaimatiziti)
            points.typeface = fontTypeface ?: Typeface.DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_record, parent, false)
        return MyHolder(itemView, mContext)
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        val dataBean = this.dataBean?.get(position)
        if (dataBean != null) {
            // Only the first AI entry is shown; with no AI entries, the stage and time fields are
            // cleared so a recycled holder does not show another record's values.
            if (dataBean.aiInfos?.isNotEmpty() == true) {
                val intimacyValue =
                    dataBean.aiInfos?.get(0)!!.intimacyValue

                GlideUtil.loadImage(
                    mContext,
                    dataBean.aiInfos?.get(0)?.avatar,
                    holder.img
                )
                holder.name.text = dataBean.aiInfos?.get(0)!!.aiName
                holder.currentRel.text = (IntimacyConfigUtil.getIntimacyConfig(intimacyValue))?.name
                val currentStageLevel = IntimacyConfigUtil.getCurrentStageLevel(intimacyValue)
                // Stage level 0 gets the b2b background, and any other level gets the f98 one.
                if (currentStageLevel == 0) {
                    holder.currentRel.setBackgroundResource(R.drawable.radius_100_b2b)
                } else {
                    holder.currentRel.setBackgroundResource(R.drawable.radius_100_f98)
                }
                holder.wellRel.text = IntimacyConfigUtil.getNextStage(intimacyValue)?.name
                // A missing or negative distance shows as 0; for example, a distance of -5 gives
                // "差0".
                holder.points.text = "差${
                    (IntimacyConfigUtil.getDistanceToNextStage(intimacyValue) ?: 0).coerceAtLeast(0)
                }"
                holder.time.text = TimeUtil.formatToMonthDayHourMinute(dataBean.recordTime)
            } else {
                holder.img.setImageDrawable(null)
                holder.name.text = null
                holder.currentRel.text = null
                holder.wellRel.text = null
                holder.points.text = null
                holder.time.text = null
            }
        }
        // The answer text is set on every row, including rows without AI info.
        holder.content.text = dataBean?.aiAnswer
        // Listeners are attached only if one was set before this bind; the position and record are
        // captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener!!.onItemClick(
                    v,
                    position, dataBean
                )
            }
            holder.intimacyUp.setOnClickListener { mOnItemClickListener!!.lookAds(dataBean) }
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?,
                        position: Int, dataBean: LastMessageData?)
        /**
         * Called when the intimacy button is tapped, with that row's record.
         */
        fun lookAds(dataBean: LastMessageData?)
    }
}
