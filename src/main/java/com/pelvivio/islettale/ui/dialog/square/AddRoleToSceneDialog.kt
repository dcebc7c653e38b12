/*
 * Lets the user mark one AI entry and an actor type from a list of copied entries, and reports
 * them only when the confirm button is pressed. Each row tap from AddRoleAdapter overwrites the
 * pending pair, so the last tap wins. The button then hands that pair to tipListener and closes
 * the dialog, while back closes it without reporting.
 */
package com.pelvivio.islettale.ui.dialog.square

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

class AddRoleToSceneDialog(context: Context, aIListDatas: MutableList<AIDetailsData>) : Dialog(context, R.style.FullScreenDialog){

    private var addRoleAdapter: AddRoleAdapter? = null

    private var recyclerView: RecyclerView? = null
    private var button: TextView? = null
    private var back: ImageView? = null

    /**
     * Both stay null until a row is tapped, so pressing the button first reports (null, null).
     */
    private var currencyDataBean: AIDetailsData? = null
    private var currencyActorType: String? = null

    // Work on copies so the caller's items are left untouched
    private val aIListDatasCopy: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()

    var tipListener: TipListener? = null

    interface TipListener {
        fun onItemClick(dataBean: AIDetailsData?, actorType: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_scene)
        recyclerView = findViewById(R.id.recyclerView)
        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        addRoleAdapter = AddRoleAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = addRoleAdapter
        addRoleAdapter?.setData(aIListDatasCopy)
        addRoleAdapter?.notifyDataSetChanged()
        addRoleAdapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AIDetailsData?,
                actorType: String,
            ) {
                // For example, tapping row 2 and then row 5 leaves only row 5's entry and actor
                // type to be sent.
                currencyActorType = actorType
                currencyDataBean = dataBean

            }
        })

        // Dismisses even when tipListener is null or nothing was picked, so confirming always
        // closes the dialog.
        button?.setOnClickListener {
            tipListener?.onItemClick(currencyDataBean, currencyActorType)
            dismiss()
        }

        // Closes without calling the listener, which discards any pending pick.
        back?.setOnClickListener {
            dismiss()
        }
    }
}
