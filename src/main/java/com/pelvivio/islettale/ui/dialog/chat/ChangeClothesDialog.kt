/*
 * Shows a three-column grid of the album items whose unlocked flag is true and reports a tapped
 * item through TipListener.select. Closing is tracked by two flags: dismissForSelect suppresses
 * the close callback for one dismiss, and otherwise close is delivered at most once per dialog
 * instance. The listener must be set before the first show, since onCreate hands it the ad
 * container.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.ui.adapter.chat.ChangeClothesAdapter

class ChangeClothesDialog(context: Context,var dataBean:List<AlbumListData>) : Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView : RecyclerView?=null
    private var back : ImageView? = null
    private var changeClothesAdapter:ChangeClothesAdapter?=null
    var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun select(data: AlbumListData)
        fun close()

        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    var tipListener: TipListener? = null
    /**
     * Set once close has been delivered and never reset, so later dismiss calls stay silent.
     */
    private var closeCallbackFired = false
    /**
     * One-shot flag consumed by the next dismiss.
     */
    private var skipCloseCallback = false

    // Dismisses without notifying the listener's close callback
    fun dismissForSelect() {
        skipCloseCallback = true
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_clothes)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {
        tipListener?.showNativeAdView(nativeAdView)
        changeClothesAdapter = ChangeClothesAdapter(context)
        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recyclerView?.adapter = changeClothesAdapter
        recyclerView?.layoutManager = gridLayoutManager
        // Locked items are dropped before reaching the adapter; for three items with only one
        // unlocked, the grid shows a single cell.
        changeClothesAdapter?.setData(dataBean.filter {it.unlocked}.toMutableList())
        changeClothesAdapter?.notifyDataSetChanged()

        changeClothesAdapter?.setOnItemClickListener(object : ChangeClothesAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: AlbumListData) {
                // Selection does not close the dialog; the caller can follow it with
                // dismissForSelect to avoid a close callback.
                tipListener?.select(data)
            }
        })

        back?.setOnClickListener { view ->
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // After dismissForSelect this flag is cleared while closeCallbackFired stays false, so a
        // later ordinary dismiss still delivers close.
        if (skipCloseCallback) {
            skipCloseCallback = false
            return
        }
        if (!closeCallbackFired) {
            closeCallbackFired = true
            tipListener?.close()
        }
    }

}
