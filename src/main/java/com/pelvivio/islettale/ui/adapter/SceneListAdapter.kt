/*
 * Binds a list of SceneData into scene cards. Each card shows a background image, name, an
 * optional hot badge, a description with its pronouns swapped for the saved gender, a player count
 * and a join time. Up to two role slots per card switch between an add button and an avatar,
 * depending on sceneType and how many chats the scene has. setData and addData only change the
 * backing list, so the caller must notify the adapter afterwards. Clicks on the card and its slots
 * go to one OnItemClickListener along with the bound position.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.data.model.remote.scene.SceneData

class SceneListAdapter(val mContext: Context) : RecyclerView.Adapter<SceneListAdapter.MyHolder>() {

    /**
     * The backing list can be replaced with null by setData; getItemCount then reports 0 and
     * addData does nothing.
     */
    var dataBean: MutableList<SceneData>? = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: MutableList<SceneData>?) {
        this.dataBean = dataBean
    }

    /**
     * Appends to the current list in place; a null argument adds nothing.
     */
    fun addData(dataBean: List<SceneData>?) {
        this.dataBean?.addAll(dataBean ?: emptyList())
    }

    /**
     * Both add buttons route to addPeople, while the avatar containers go to changePeople1 or
     * changePeople2.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int, dataBean: SceneData?)
        fun addPeople(position: Int)
        fun changePeople1(position: Int)
        fun changePeople2(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var name: TextView = itemView.findViewById(R.id.name)
        var hot: ImageView = itemView.findViewById(R.id.hot)
        var content: TextView = itemView.findViewById(R.id.content)
        var peopleNum: TextView = itemView.findViewById(R.id.peopleNum)
        var time: TextView = itemView.findViewById(R.id.time)

        var add1: ImageView = itemView.findViewById(R.id.add1)
        var add2: ImageView = itemView.findViewById(R.id.add2)
        val add1Word: View = itemView.findViewById(R.id.add1Word)
        val add2Word: View = itemView.findViewById(R.id.add2Word)
        var people1: ImageView = itemView.findViewById(R.id.people1)
        var people2: ImageView = itemView.findViewById(R.id.people2)
        /**
         * These containers hold the avatar images; each is shown only when a chat fills that slot,
         * in place of the matching add button.
         */
        var addPeople1: RelativeLayout = itemView.findViewById(R.id.addPeople1)
        var addPeople2: RelativeLayout = itemView.findViewById(R.id.addPeople2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_list, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        var dataBean = this.dataBean?.get(position)
        
        GlideUtil.loadImage(mContext, dataBean?.sceneBg, holder.img)
        
        // 控制"热"标签的显示
        if (dataBean?.hot == 0) {
            // A hot value other than 0 or 1 matches neither branch, so the badge keeps whatever
            // the previous bind of this recycled holder set.
            holder.hot.visibility = View.GONE
        } else if (dataBean?.hot == 1) {
            holder.hot.visibility = View.VISIBLE
        }
        
        holder.name.text = dataBean?.sceneName
        
        // 动态替换场景描述中的性别代词
        val sceneDesc = dataBean?.sceneDescription
        holder.content.text = if (dataBean != null && sceneDesc != null) {
            // The pronoun comes from the saved gender: 1 gives 她, anything else (including the
            // default 0) gives 他. Every 他, 她 and ta then becomes that one pronoun, so with gender
            // 1, "他和她" turns into "她和她".
            val genderPronounDefault = if (SpUtil.getInt(mContext, "GENDER", 0) == 1) "她" else "他"
            var text = sceneDesc
            // 中文代词直接替换，英文ta忽略大小写
            text = text.replace("他", genderPronounDefault)
            text = text.replace("她", genderPronounDefault)
            text.replace("ta", genderPronounDefault, ignoreCase = true)
        } else {
            null
        }
        holder.peopleNum.text = "场景游玩 ${dataBean?.customPlayerCount.toString()} 人数"
        holder.time.text = "入驻时间:${TimeUtil.formatToFullDateTime(dataBean?.createTime)}"

        // Only the last element of sceneType picks the layout, so a value ending in 2 or 3 selects
        // the matching branch below. Any other value, or null chats, leaves the slot views as they
        // were.
        val sceneType = dataBean?.sceneType?.lastOrNull()?.toString()
        
        val chatTemps = dataBean?.chats
        if (chatTemps != null) {
            // 根据sceneType显示不同的UI
            when (sceneType) {
                "2" -> {
                    // 显示添加角色和角色1栏位，隐藏角色2栏位
                    holder.add2.visibility = View.INVISIBLE
                    // The label copies its button's visibility so the word and the icon appear
                    // together.
                    holder.add2Word.visibility = holder.add2.visibility
                    holder.addPeople2.visibility = View.INVISIBLE
                    
                    val hasTemps = chatTemps.isNotEmpty()
                    // With sceneType 2 only the first slot is used: an empty chat list shows the
                    // add button, otherwise the first chat's avatar.
                    holder.add1.visibility = if (hasTemps) View.INVISIBLE else View.VISIBLE
                    holder.add1Word.visibility = holder.add1.visibility
                    holder.addPeople1.visibility = if (hasTemps) View.VISIBLE else View.INVISIBLE
                    
                    if(chatTemps.isNotEmpty()){
                        GlideUtil.loadImage(mContext, chatTemps[0].avatar, holder.people1)
                    }
                }
                
                "3" -> {
                    // 显示添加角色、角色1、角色2栏位
                    // 没有对应角色时显示添加按钮，有对应角色时显示头像按钮
                    
                    // 设置角色1按钮显示逻辑
                    holder.add1.visibility = if (chatTemps.size < 1) View.VISIBLE else View.INVISIBLE
                    holder.add1Word.visibility = holder.add1.visibility
                    // Slot n shows an avatar once there are at least n chats, else its add button.
                    // For example, one chat gives an avatar in slot 1 and the add button in slot
                    // 2.
                    holder.addPeople1.visibility = if (chatTemps.size >= 1) View.VISIBLE else View.INVISIBLE
                    
                    // 设置角色2按钮显示逻辑
                    holder.add2.visibility = if (chatTemps.size < 2) View.VISIBLE else View.INVISIBLE
                    holder.add2Word.visibility = holder.add2.visibility
                    holder.addPeople2.visibility = if (chatTemps.size >= 2) View.VISIBLE else View.INVISIBLE
                    
                    // 设置头像
                    if(chatTemps.size >= 1){
                        GlideUtil.loadImage(mContext, chatTemps[0].avatar, holder.people1)
                    }
                    
                    if(chatTemps.size >= 2){
                        GlideUtil.loadImage(mContext, chatTemps[1].avatar, holder.people2)
                    }
                }
            }
        }

        onItemClickListener?.let {
            // Click handlers are attached only if a listener was set before this bind, and each
            // handler reports the position passed to this bind.
            var sceneData: SceneData?=dataBean

            holder.itemView.setOnClickListener { v ->
                onItemClickListener?.onItemClick(v, position, sceneData)
            }

            holder.add1.setOnClickListener {
                onItemClickListener?.addPeople(position)
            }
            holder.add2.setOnClickListener {
                onItemClickListener?.addPeople(position)
            }
            holder.addPeople1.setOnClickListener {
                onItemClickListener?.changePeople1(position)
            }
            holder.addPeople2.setOnClickListener {
                onItemClickListener?.changePeople2(position)
            }
        }

    }

    override fun getItemCount(): Int = dataBean?.size ?: 0
}
