/*
 * Shows a full-screen list of AI entries so the user can pick one, and passes the chosen id to
 * whoever set tipListener. onCreate loads the layout and finds the views, then init connects a
 * vertical list to a SelectAIAdapter filled from aIListDatas. A confirmation goes from the
 * adapter's sure callback to tipListener.sure, and the back button closes the dialog.
 */
package com.pelvivio.islettale.ui.dialog.rank

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.ui.adapter.rank.SelectAIAdapter

class RankSelectAIDialog(context: Context, aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {

    /**
     * Only init reads this, so assigning a new list after the dialog is created does not change
     * what is shown.
     */
    var aIListDatas: List<AIDetailsData> = aIListDatas
    private var selectAIAdapter: SelectAIAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null

    /**
     * Set this before the user can confirm; while it is null, a confirmation from the adapter is
     * dropped.
     */
    var tipListener: TipListener? = null

    interface TipListener {
        fun sure(aiId: String?)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank_select_ai)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        selectAIAdapter = SelectAIAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = selectAIAdapter
        selectAIAdapter?.setData(aIListDatas)
        selectAIAdapter?.notifyDataSetChanged()
        selectAIAdapter?.setOnItemClickListener(object : SelectAIAdapter.OnItemClickListener {
            // Plain row taps are ignored; only the adapter's sure callback reports a choice.
            override fun onItemClick(view: View, position: Int, dataBean: AIDetailsData?) {

            }

            // The dialog stays open after forwarding the id, so closing it is left to the
            // listener.
            override fun sure(aiId: String) {
                tipListener?.sure(aiId)
            }
        })

        back?.setOnClickListener {
            dismiss()
        }
    }
}
