/*
 * Rewarded-video delegate that dismisses the retain dialog when the ad closes after a valid
 * reward. The dialog is held through a Ref.ObjectRef and read only at close time. The delegate
 * therefore dismisses whichever dialog the holder points to at that moment, not the one held at
 * construction. onReward sets isComplete, and onAdClose checks it after the superclass's close
 * handling.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.ui.dialog.chat.RetainDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

import kotlin.jvm.internal.Ref

class RetainRewardAdDelegate(scene: String, private val retainDialog: Ref.ObjectRef<RetainDialog>, model: AdsViewModel, adSlot:String, dialog: LoadingDialog, close:(isClose:Boolean)->Unit) :
    RewardAdStateDelegate(model,adSlot, scene, false, 0, dialog, close) {

    var isComplete = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            retainDialog.element.dismiss()
        }
    }

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        if (isRewardValid) {
            isComplete = true
        }
    }
}
