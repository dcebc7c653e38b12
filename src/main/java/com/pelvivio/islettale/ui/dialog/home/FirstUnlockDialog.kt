/*
 * Shows a non-cancelable prompt that counts ad views reported by its host. The button hands the
 * current count to the listener's sure, and the host calls addAds after each finished ad. On the
 * third call the FIRST_LOOK_ADS flag is saved, complete fires and the dialog dismisses itself.
 * Every dismissal, including that one, then calls close, so a listener sees complete before close.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseDialog
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.databinding.DialogFirstUnlockBinding

/**
 * 首次解锁分身弹窗
 */
class FirstUnlockDialog(context: Context) :
    BaseDialog<DialogFirstUnlockBinding>(context, R.style.UpdataDialog) {
    private var tipListener: TipListener? = null
    private var adsNum = 0

    override fun getViewBinding(inflater: LayoutInflater): DialogFirstUnlockBinding {
        return DialogFirstUnlockBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        // Back presses cannot close the dialog, so it closes through dismiss, either from the host
        // or from addAds after the third ad.
        setCancelable(false)
    }

    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }

    override fun initClick() {
        super.initClick()
        binding.button.setOnClickListener(View.OnClickListener { v: View? ->
            if (tipListener != null) {
                // Sends the number of ads counted so far: 0 before any addAds call, 2 after two.
                tipListener!!.sure(adsNum)
            }
        })
    }

    fun fail(){

    }
    fun addAds(){
        // 看满3次广告后记录已看过广告，回调完成并关闭弹窗
        adsNum++
        if(adsNum>=3){
            SpUtil.putBoolean(context,"FIRST_LOOK_ADS",true)
            tipListener?.complete()
            dismiss()
        }
    }

    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }


    interface TipListener {
        fun sure(adsNum:Int)

        fun close()

        // 完成总次数次广告
        fun complete()
    }
}
