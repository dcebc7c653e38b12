/*
 * Prompts the user to watch ads to unlock, showing the tip text in two views. The look button asks
 * the listener to play an ad, passing this instance's ad group id and the number of the ad about
 * to be watched. The host calls addNum after each ad completes. The native ad slot is handed to
 * the listener when initClick runs, so the listener must be set before then, and every dismissal
 * reports close.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.databinding.DialogUnlockBinding

/**
 * 主线解锁分身弹窗
 */
class UnlockDialog(context: Context,private val tip:String?,private val unlock:Boolean=true) :
    BaseDialog<DialogUnlockBinding>(context, R.style.UpdataDialog) {
    private var tipListener: TipListener? = null
    private var hasLookAdNum = 0
    // 每个弹窗实例生成一个广告组id，点击观看时回传给监听者
    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    override fun getViewBinding(inflater: LayoutInflater): DialogUnlockBinding {
        return DialogUnlockBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.tip.setText(tip)
        binding.tip2.setText(tip)
        binding.bgUnlockDialog.setBackgroundResource(R.drawable.bg_unlock_dialog2)
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.look.setOnClickListener {
            // Sends 1 before any addNum call and 3 after two calls.
            tipListener?.sure(adGroupId,hasLookAdNum+1)
        }
        tipListener?.loadNativeAd(binding.nativeAdView)
    }

    fun addNum(){
        hasLookAdNum++
    }

    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }
    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }


    interface TipListener {
        fun sure(adGroupId:String,lookAdNum:Int)

        fun close()

        fun loadNativeAd(nativeAdView: FrameLayout)

    }
}
