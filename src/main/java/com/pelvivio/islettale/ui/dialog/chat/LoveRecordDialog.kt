/*
 * Shows a full-screen dialog that counts ad videos watched toward a quota and unlocks share and
 * download once the quota is met. The quota is read from the LOVE_RECORD unlock config in
 * onCreate. The host plays an ad when sure is tapped, then calls addNum after each finished video.
 * addNum advances the counter and, at the quota, hides the mask and reports success. The mask's
 * visibility is the only gate on share and download.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.config.AppDataManager

class LoveRecordDialog(context: Context,var type:Int= 0) : Dialog(context, R.style.FullScreenDialog) {
    //完成任务(共x个)
    private var task_desc: TextView?=null
    private var sure:TextView?=null
    private var close: TextView?=null
    private var share: TextView?=null
    private var download: TextView?=null
    private var maskLayer:LinearLayout?=null
    private var main_layout: RelativeLayout?=null
    private var img:ImageView?=null

    private var num:Int = 0
    private var maxNum:Int = 0

    private var tipListener: TipListener? = null
    /**
     * Generated once per dialog instance and passed unchanged to the listener on every tap of
     * sure.
     */
    val adGroupId: String = AdIdGenerator.generateIdForAdGroupId()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_love_record)

        share = findViewById<TextView>(R.id.share)
        download = findViewById<TextView>(R.id.download)
        close = findViewById<TextView>(R.id.close)
        main_layout= findViewById<RelativeLayout>(R.id.main_layout)
        maskLayer = findViewById<LinearLayout>(R.id.maskLayer)
        sure = findViewById<TextView>(R.id.sure)
        task_desc= findViewById<TextView>(R.id.task_desc)
        img= findViewById<ImageView>(R.id.img)

        init()
    }
    private fun init() {
        val unlockConfig = AppDataManager.getUnlockConfigByCode("LOVE_RECORD")
        // Throws if the LOVE_RECORD config or its adCount is null, so that config must be
        // available before the dialog is first shown.
        maxNum =unlockConfig?.adCount!!
        // type 1 starts with the mask hidden, so share and download work at once without watching
        // any video.
        if(type==1){
            maskLayer?.visibility = View.GONE
        }else {
            maskLayer?.visibility = View.VISIBLE
        }

        sure?.text = "点击播放(${num}/${maxNum})"
        task_desc?.text = "完成${maxNum}个视频任务，转成照片"
        share?.setOnClickListener {
            if(maskLayer?.visibility == View.GONE ) {
                tipListener?.share()
            }
        }
        download?.setOnClickListener {
            if(maskLayer?.visibility == View.GONE ) {
                tipListener?.download(main_layout)
            }
        }

        sure?.setOnClickListener {
            tipListener?.sure(adGroupId)
        }

        // This class does not override dismiss, so the listener's close is reached only from this
        // button, after the dialog is already gone.
        close?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }

    fun addNum(){
        num++
        sure?.text = "点击播放(${num}/${maxNum})"
        // Uses >=, so every call past the quota hides the mask again and repeats success. With
        // maxNum 3, the third call is the one that first unlocks.
        if(num >=maxNum){
            maskLayer?.visibility = View.GONE
            tipListener?.success()
        }

    }
    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }

    interface TipListener {
        fun sure(adGroupId: String)
        fun download(main_layout: RelativeLayout?)
        fun share()
        fun close()
        fun success()

    }

}
