/*
 * Lists membership grades in a full-screen dialog and lets the user earn one by watching that
 * grade's required number of videos. Tapping a row records its position and memberType. sure then
 * asks the listener to play an ad for that row, or, when the watched count equals the required
 * count, hands over url and memberType to claim it. The host calls addCount after each finished
 * video; this changes the GradesData objects passed to the constructor and refreshes the list.
 * Every dismissal, however it is triggered, notifies the listener's close.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.GradesData
import com.pelvivio.islettale.ui.adapter.VIPListAdapter

class OpenVipDialog(context: Context,var grades: List<GradesData>?,var url:String) : Dialog(context, R.style.FullScreenDialog) {
    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var sure:TextView?=null
    var tipListener: TipListener? = null
    private var vipListAdapter: VIPListAdapter? = null
    /**
     * -1 means no row has been chosen yet. Otherwise it is the index into grades that sure and the
     * button text use.
     */
    private var type = -1;
    private var description: String? = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_vip)

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        back = findViewById<ImageView>(R.id.back)
        sure = findViewById<TextView>(R.id.sure)
        init()
    }
    private fun init() {
        vipListAdapter = VIPListAdapter(context)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = vipListAdapter
        recyclerView?.layoutManager = linearLayoutManager
        vipListAdapter?.setData(grades)
        vipListAdapter?.notifyDataSetChanged()
        vipListAdapter?.setOnItemClickListener(object : VIPListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: GradesData?) {
                type = position
                description = dataBean?.memberType
                // Compares the chosen row's watched and required counts, so the button text
                // matches what sure will do for that row.
                if(grades?.get(type)?.useVideoCount ==grades?.get(type)?.videoCount){
                    sure?.text = "完成下载，领取会员"
                }else{
                    sure?.text = "立即观看"
                }
            }
        })
        sure?.setOnClickListener {
            // After claiming, the watched count is reset to 0 on the GradesData object held in
            // grades, so the next claim needs a full set of videos again. With no row chosen (-1)
            // the listener's lookAds says so.
            if(type >= 0 && grades?.get(type)?.videoCount ==grades?.get(type)?.useVideoCount){
                tipListener?.sure(url,description.orEmpty())
                grades?.get(type)?.useVideoCount = 0
                sure?.text = "立即观看"

            }else{
                tipListener?.lookAds(type,description)
            }
        }
        back?.setOnClickListener {
            dismiss()
        }
    }
    /**
     * Only the adapter gets the new list. grades is unchanged, so sure and addCount keep reading
     * the constructor list.
     */
    fun setData(grades: List<GradesData>){
        vipListAdapter?.setData(grades)
        vipListAdapter?.notifyDataSetChanged()
    }
    fun addCount(type:Int){
        // A null watched count counts as 0. With videoCount 3 and useVideoCount 2, one call makes
        // it 3 and switches the button to the claim text.
        grades?.get(type)?.useVideoCount = (grades?.get(type)?.useVideoCount?:0) + 1
        if(grades?.get(type)?.useVideoCount ==grades?.get(type)?.videoCount){
            sure?.text = "完成下载，领取会员"
        }else{
            sure?.text = "立即观看"
        }
        // Redraws the list so the row shows its new count.
        vipListAdapter?.notifyDataSetChanged()
    }
    interface TipListener {
        fun sure(url: String, type: String)
        fun lookAds(type: Int?, memberType: String?)
        fun close()
    }
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }
}
