/*
 * Shows a scene's roles, each with a name, an intro and an image slot. Roles with actor type USER
 * show the avatar from App.userInfo. Other roles show their own avatar, or an add placeholder with
 * a visible label when they have none. Tapping the image reports the position and role to the
 * listener. setData does not notify, so the caller must refresh the list.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.square.RoleList

class SceneAddRoleAdapter(val mContext: Context) :
    RecyclerView.Adapter<SceneAddRoleAdapter.MyHolder>() {
    var dataBean: List<RoleList> = ArrayList()

    fun setData(dataBean: List<RoleList>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scene_add_role, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val roleList = dataBean[position]
        holder.role_name.text = roleList?.roleName
        holder.role_desc.text = roleList?.roleIntro
        // For USER roles, the role's own avatarUrl is ignored.
        if(roleList?.actorType == "USER"){
            GlideUtil.loadImage(mContext, App.userInfo.avatarUrl, holder.add)
            holder.addWord.visibility = View.GONE
        }else{
            // A null or empty avatarUrl falls back to the placeholder drawable.
            if(!roleList?.avatarUrl.isNullOrEmpty()){
                GlideUtil.loadImage(mContext, roleList?.avatarUrl, holder.add)
                // Each branch sets the label's visibility, so a recycled row does not keep the
                // label from a previous placeholder row.
                holder.addWord.visibility = View.GONE
            }else{
                holder.add.setImageResource(R.drawable.ic_scene_add_role)
                holder.addWord.visibility = View.VISIBLE
            }
        }
        // The custom font is applied on every bind, so recycled holders keep it.
        FontManager.applyFont(holder.role_desc)
        // Only the image is clickable, not the whole row. The handler is attached only if the
        // listener exists when the row binds.
        if (mOnItemClickListener != null) {
            holder.add.setOnClickListener { v ->
                mOnItemClickListener!!.onItemClick(v, position, roleList)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var role_name: TextView = itemView.findViewById(R.id.role_name)
        var add: ImageView = itemView.findViewById(R.id.add)
        val addWord: View = itemView.findViewById(R.id.addWord)
        var role_desc: TextView = itemView.findViewById(R.id.role_desc)

    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: RoleList?)
    }


    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }
}
