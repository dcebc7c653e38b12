/*
 * Shows a row of character avatars for a scene, one item_select_role view per CharacterList entry,
 * and loads only each avatar image.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.square.CharacterList

class SquareSceneRoleAdapter(val mContext: Context) :
    RecyclerView.Adapter<SquareSceneRoleAdapter.MyHolder>() {
    var dataBean: MutableList<CharacterList> = ArrayList()
    /**
     * Clears and refills the adapter's own list, so later changes to the passed list do not show
     * up here. It does not notify the adapter, so the caller must refresh the view.
     */
    fun setData(dataBean: List<CharacterList>) {
        this.dataBean.clear()
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_role, parent,
            false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        GlideUtil.loadImage(mContext,item.avatar,holder.avatar)
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
    }
}
