/*
 * Lets the user choose a role for a scene in two steps. Tapping a list item only records it and
 * shows its avatar; the confirm button then hands the recorded choice to TipListener and
 * dismisses. onCreate binds the views and fonts, then init fills the adapter from a per-item copy
 * of the given list and toggles the empty layout. currencyDataBean and currencyActorType hold the
 * latest tap and are shared between the item listener and the button.
 */
package com.pelvivio.islettale.ui.dialog.harem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.ui.adapter.harem.AddRoleAdapter

class HaremAddRoleToSceneDialog(context: Context, aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var addRoleAdapter: AddRoleAdapter? = null
    private var button: TextView? = null
    var tipListener: TipListener? = null
    private var currencyDataBean: AIDetailsData? = null
    private var currencyActorType: String? = null
    private var emptyLayout: View? = null
    private var avatarCard: View? = null
    private var selectedAvatar: ImageView? = null
    // 逐项复制AIDetailsData列表
    private val aIListDatasCopy: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_harem_add_role_to_scene)
        FontManager.applyFontByTag(window?.decorView)
        recyclerView = findViewById(R.id.recyclerView)
        emptyLayout = findViewById(R.id.emptyLayout)
        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        avatarCard = findViewById(R.id.avatarCard)
        selectedAvatar = findViewById(R.id.selectedAvatar)
        init()
    }

    private fun init() {
        addRoleAdapter = AddRoleAdapter(context)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = addRoleAdapter

        addRoleAdapter?.setData(aIListDatasCopy)
        addRoleAdapter?.notifyDataSetChanged()
        // The adapter is set up even for an empty list; emptiness only changes whether the list or
        // the empty layout is visible.
        val isEmpty = aIListDatasCopy.isEmpty()
        emptyLayout?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE

        addRoleAdapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AIDetailsData?,
                actorType: String
            ) {
                currencyActorType = actorType
                currencyDataBean = dataBean
                showSelectedAvatar(dataBean)
            }

        })

        button?.setOnClickListener {
            // If no item was tapped, both arguments are null. The dialog is dismissed right after
            // the callback either way.
            tipListener?.onItemClick(currencyDataBean, currencyActorType)
            dismiss()
        }

        back?.setOnClickListener {
            dismiss()
        }
    }

    private fun showSelectedAvatar(dataBean: AIDetailsData?) {
        // 角色头像为空时使用用户头像
        val avatar = dataBean?.avatar?.takeIf { it.isNotBlank() } ?: App.userInfo.avatarUrl
        // When the fallback is blank too, nothing is loaded and avatarCard's visibility is left as
        // it was. Otherwise the card is made visible after the load is started.
        avatar?.takeIf { it.isNotBlank() }?.let { url ->
            selectedAvatar?.let {
                GlideUtil.loadImage(context, url, it)
            }
            avatarCard?.visibility = View.VISIBLE
        }
    }

    interface TipListener {
        fun onItemClick(dataBean: AIDetailsData?, actorType: String?)
    }

}
