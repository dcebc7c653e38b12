/*
 * Shows a full-screen list of AI entries to add to a scene, passing two selected ids and a type to
 * the adapter. The user's choice, or a request to watch an ad, goes out through tipListener. The
 * adapter always works on a private list of copies, both at construction and in updateData, so
 * fields set on those copies never touch the caller's objects.
 */
package com.pelvivio.islettale.ui.dialog.scene

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.ui.adapter.scene.AddAIPeopleAdapter

class AddAIPeopleDialog(context: Context, aIListDatas: List<AIDetailsData>, selectId1: Int, selectId2: Int, type: String?) : Dialog(context, R.style.FullScreenDialog){

    private var addAIPeopleAdapter: AddAIPeopleAdapter? = null

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null

    /**
     * The adapter receives selectId1 and selectId2 only once, in init; updateData does not send
     * them again, so later assignments have no effect.
     */
    var selectId1: Int = selectId1
    var selectId2: Int = selectId2
    /**
     * type goes to setData both in init and in updateData, so a change made before calling
     * updateData is used there.
     */
    var type: String? = type
    var tipListener: TipListener? = null
    // Work on copies so the caller's items are left untouched
    private val aIListDatasCopy: MutableList<AIDetailsData> = aIListDatas.map { it.copy() }.toMutableList()

    interface TipListener {
        fun sure(dataBean: AIDetailsData?)

        fun lookAds(dataBean: AIDetailsData?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_ai_people)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        addAIPeopleAdapter = AddAIPeopleAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = addAIPeopleAdapter
        // The data and both ids are set before notifyDataSetChanged, so the first redraw sees all
        // of them.
        addAIPeopleAdapter?.setData(aIListDatasCopy, type)
        addAIPeopleAdapter?.selectId1 = selectId1
        addAIPeopleAdapter?.selectId2 = selectId2
        addAIPeopleAdapter?.notifyDataSetChanged()
        addAIPeopleAdapter?.setOnItemClickListener(object : AddAIPeopleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?) {

            }

            // Forwards the choice without dismissing, so the listener decides whether the dialog
            // closes.
            override fun sure(dataBean: AIDetailsData?) {
                tipListener?.sure(dataBean)
            }

            override fun lookAds(dataBean: AIDetailsData?) {
                tipListener?.lookAds(dataBean)
            }
        })

        back?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Refills the same list object the adapter already holds with fresh copies. For example,
     * calling this with 3 items while 5 are shown leaves exactly 3. If this runs before onCreate,
     * init later picks up the refilled list.
     */
    fun updateData(newList: List<AIDetailsData>) {
        aIListDatasCopy.clear()
        aIListDatasCopy.addAll(newList.map { it.copy() })
        addAIPeopleAdapter?.setData(aIListDatasCopy, type)
        addAIPeopleAdapter?.notifyDataSetChanged()
    }
}
