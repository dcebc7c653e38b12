/*
 * Binds a list of AI characters into rows that show an avatar, an intimacy level name and either a
 * select button or a watch-ad entry. The caller passes the list and a stage code through setData,
 * which does not notify, so the caller must refresh the list afterwards. While binding, the stage
 * code is looked up in AppDataManager's stage configs to get a threshold. Rows whose id matches
 * selectId1 or selectId2, or whose intimacy exceeds that threshold, show the select button; all
 * other rows show the ad entry. Taps are forwarded to the listener.
 */
package com.pelvivio.islettale.ui.adapter.scene

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.StagesData

class AddAIPeopleAdapter(val mContext: Context) :
    RecyclerView.Adapter<AddAIPeopleAdapter.MyHolder>() {
    /**
     * A null or empty list gives zero rows; null entries still bind, with a null avatar and
     * intimacy treated as 0.
     */
    var dataBean: List<AIDetailsData?>? = listOf()
    /**
     * Stage code used in onBindViewHolder to pick the threshold from the stage configs; set
     * through setData.
     */
    var type: String?
    var selectId1 = 0
    var selectId2 = 0

    init {
        type = ""
    }

    fun setData(dataBean: List<AIDetailsData?>?, type: String?) {
        this.dataBean = dataBean
        this.type = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_ai_people, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        //头像
        GlideUtil.loadImage(mContext, data?.avatar, holder.img)
        //亲密度
        Log.d("AddAIPeopleAdapter", "onBindViewHolder: "+data?.intimacyValue.toString())
        // A null intimacy counts as 0; if no config is found, the null name becomes the text
        // "null" through toString.
        holder.intimacy.text = IntimacyConfigUtil.getIntimacyConfig(data?.intimacyValue?:0)
            ?.name.toString()
        Log.d("AddAIPeopleAdapter", "onBindViewHolder: "+IntimacyConfigUtil.getIntimacyConfig(data?.intimacyValue?:0)
            ?.threshold)

        //默认支持的最大配置值
        var typeConfig :StagesData? = null
        //根据type找到对应的 StagesData
         typeConfig =  AppDataManager.intimacyConfigData?.stages?.find { it.code == type }
         // With no matching stage or no loaded config, the threshold is Int.MAX_VALUE, so no row
         // passes it. Example: threshold 50 and intimacy 60 shows select, but intimacy 50 shows
         // the ad entry, because the comparison is strict.
         var threshold = typeConfig?.threshold?: Int.MAX_VALUE
        //如果当前是选中的则显示暖心，文字显示已选中
        val isSelected =
            (data != null && selectId1 == data.id) || (data != null && selectId2 == data.id)

        // 亲密度超过该类型阈值时可直接选择，否则需看广告
        val notSupportType = (data?.intimacyValue ?: 0) > threshold
        if (isSelected) {
            holder.sure.text = "已选择"
        } else {
            holder.sure.text = "选择"
        }
        // The click handler reads this flag to ignore taps on a row that is already selected.
        holder.sure.isSelected = isSelected
        // Both branches set visibility and icon, because recycled holders keep whatever the
        // previous row set.
        if (isSelected || notSupportType) {
            holder.lookAds.visibility = View.GONE
            holder.sure.visibility = View.VISIBLE
            holder.xin.setImageResource(R.drawable.ic_xin)
        } else {
            holder.lookAds.visibility = View.VISIBLE
            holder.sure.visibility = View.GONE
            holder.xin.setImageResource(R.drawable.ic_xin_false)
        }
        // Handlers are attached only if a listener is set when the row binds, so the listener must
        // be set before the rows bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener!!.onItemClick(v, position, data)
            }
            // The position and data used here are the ones captured when the row was bound.
            holder.sure.setOnClickListener { v ->
                if (holder.sure.isSelected) {
                    return@setOnClickListener
                }
                mOnItemClickListener!!.sure(data)
            }
            holder.lookAds.setOnClickListener { v -> mOnItemClickListener!!.lookAds(data) }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var xin: ImageView = itemView.findViewById(R.id.xin)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
        var sure: TextView = itemView.findViewById(R.id.sure)
        var lookAds: LinearLayout = itemView.findViewById(R.id.lookAds)

    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?)
        fun sure(dataBean: AIDetailsData?)
        fun lookAds(dataBean: AIDetailsData?)
    }


    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }
}
