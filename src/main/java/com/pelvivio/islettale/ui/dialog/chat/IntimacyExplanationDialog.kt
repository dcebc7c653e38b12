/*
 * Shows a full-screen explanation of intimacy whose texts come from
 * AppDataManager.intimacyConfigData. onCreate looks up the views and then calls init, which passes
 * the ad container to tipListener, fills in the description and wires the clicks. Two rows open an
 * ExpDetailsDialog with the matching config text, two buttons forward to tipListener, and back
 * dismisses. The ad container is passed to the listener only during onCreate, so tipListener must
 * be set before the first show for that to happen.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.config.AppDataManager

/**
 * 亲密度详情说明弹框
 */
class IntimacyExplanationDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var openVip: TextView? = null

    private var intimacyLevel: TextView? = null

    private var lookAds: TextView? = null

    private var intimacyUp: LinearLayout? = null

    private var vipUp: LinearLayout? = null

    private var back: ImageView? = null


    var tipListener: TipListener? = null

    var nativeAdView: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intimacy_explanation)

        intimacyLevel = findViewById(R.id.intimacy_level)
        intimacyUp = findViewById(R.id.intimacyUp)
        vipUp = findViewById(R.id.vipUp)
        lookAds = findViewById(R.id.lookAds)
        openVip = findViewById(R.id.openVip)

        back = findViewById(R.id.back)

        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {

        // This runs once per creation, and a null tipListener here means the container is never
        // passed on. The container may also be null if the layout lacks the view.
        tipListener?.showNativeAdView(nativeAdView)

        // If the config or its description is null, the label is left empty.
        intimacyLevel?.text = AppDataManager.intimacyConfigData?.intimacyDescription

        intimacyUp?.setOnClickListener {
            // A missing config or field becomes an empty string, so the detail dialog still opens,
            // with its title and an empty body.
            val videoAdSpeedUp = AppDataManager.intimacyConfigData?.videoAdSpeedUp?:""
            showExpDetailsDialog("视频广告加速",videoAdSpeedUp)
        }
        vipUp?.setOnClickListener {
            val memberSpeedUp = AppDataManager.intimacyConfigData?.memberSpeedUp?:""
            showExpDetailsDialog("会员加速",memberSpeedUp)
        }
        lookAds?.setOnClickListener {
            tipListener?.lookAds()
        }
        openVip?.setOnClickListener {
            tipListener?.openVIP()
        }
        back?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each tap stacks a new ExpDetailsDialog on top, and this dialog stays open beneath it.
     */
    private fun showExpDetailsDialog(top: String, content: String){
        ExpDetailsDialog(top,content,context).show()
    }

    interface TipListener {
        fun openVIP()
        fun lookAds()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
