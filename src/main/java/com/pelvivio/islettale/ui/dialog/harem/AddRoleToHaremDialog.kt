/*
 * Lists roles in a full-screen dialog so the caller can pick one, or shows an empty message when
 * there are none. The constructor builds its own list with copy() per item. onCreate binds the
 * views, then init chooses between the list and the empty view and forwards item clicks to
 * TipListener. An item click does not dismiss the dialog; only the back button does.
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
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.ui.adapter.harem.AddRoleAdapter

class AddRoleToHaremDialog(context: Context, aIListDatas: List<AIDetailsData>) : Dialog(context, R.style.FullScreenDialog) {
    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var addRoleAdapter : AddRoleAdapter ?= null
    var tipListener: TipListener? = null
    private var emptyView: TextView? = null
    // 逐项复制AIDetailsData列表
    private val aIListDatasCopy: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_harem)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        emptyView = findViewById(R.id.tvEmpty)
        init()
    }

    private fun init() {
        val isEmpty = aIListDatasCopy.isEmpty()
        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE

        // With an empty list no adapter is created, so addRoleAdapter stays null and no item
        // clicks can reach tipListener.
        if (!isEmpty) {
            addRoleAdapter = AddRoleAdapter(context)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = addRoleAdapter

            addRoleAdapter?.setData(aIListDatasCopy)
            addRoleAdapter?.notifyDataSetChanged()

            addRoleAdapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
                // The actorType reported by the adapter is dropped here; the listener only
                // receives the view, position and item.
                override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?, actorType: String) {
                    tipListener?.onItemClick(view, position, dataBean)
                }
            })
        }

        back?.setOnClickListener {
            dismiss()
        }
    }

    interface TipListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?)
    }

}
