/*
 * Shows a dialog in which the user must watch adCount ads. Tapping sure asks the listener to play
 * an ad under adGroupId. The caller reports each finished ad through lookAdsAdd, which updates the
 * counter label. When the count reaches adCount, it reports completeLookAds and dismisses. During
 * init, the native ad container is passed to the listener for filling.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.RemoteFontManager

class TipDialog2(context: Context,var mTitle:String ,var mContent:String,var adCount:Int = 1 ) :
    Dialog(context, R.style.FullScreenDialog) {

    /**
     * Generated once per dialog, so lookAds and completeLookAds receive the same id.
     */
    val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    interface TipListener{
        fun close()
        fun lookAds(groupId:String)
        fun showNativeAdView(nativeAdView: FrameLayout? )
        fun completeLookAds(groupId:String)
    }

    var tipListener:TipListener?=null

    var root_rl: RelativeLayout?=null
    var title: TextView?=null
    var content: TextView?=null
    var sure: TextView?=null
    var nativeAdView: FrameLayout?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip2)
        root_rl = findViewById(R.id.root_rl)
        sure = findViewById(R.id.sure)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init(){
        title?.text = mTitle
        title?.let {
            RemoteFontManager.applyFont(
                it,
                "source_han_serif_cn_heavy.otf"
            )
        }
        content?.text = mContent
        // adNum is initialised at construction, before onCreate runs, so this first shows "(0/1)"
        // by default.
        sure?.text = "点击完成（${adNum}/${adCount}）"
        sure?.setOnClickListener {
            tipListener?.lookAds(adGroupId)
        }

        // Tapping the root dismisses without calling close() on the listener.
        root_rl?.setOnClickListener {  dismiss() }
        // The listener must be set before the dialog is created, or it never receives the
        // container.
        tipListener?.showNativeAdView(nativeAdView)
    }

    private var adNum: Int = 0
    /**
     * 广告完成一个+1
     */
    fun lookAdsAdd() {
        adNum += 1
        sure?.text = "点击完成（${adNum}/${adCount}）"
        // With adCount 2, the first call shows "(1/2)" and the second shows "(2/2)", then
        // completes and dismisses; with adCount 0, the first finished ad completes.
        if (adNum >= adCount){
            tipListener?.completeLookAds(adGroupId)
            dismiss()
        }
    }
}
