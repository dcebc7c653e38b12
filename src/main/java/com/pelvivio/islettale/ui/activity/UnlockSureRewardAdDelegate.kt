/*
 * Rewarded-video delegate that reports an unlock ad's outcome as a behavior event when the ad
 * closes. onReward sets isComplete on a valid reward. After the superclass handles the close,
 * onAdClose sends the complete trigger if the flag is set and the fail trigger otherwise, so
 * closing without a valid reward counts as a failure. adIndex and closeFunction go to the
 * superclass unchanged.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockSureRewardAdDelegate(
    scene: String?,
    adIndex:Int,
    private val activity: ChatActivity,
    model: AdsViewModel,
    adSlot: String,
    dialog: LoadingDialog,
    closeFunction: (Boolean) -> Unit
) :
    RewardAdStateDelegate(
        model,
        adSlot,
        scene,
        false,
        adIndex,
        dialog,
        closeFunction
    ) {

    var isComplete = false


    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            // Both events use the same category and page arguments and differ only in their
            // trigger and second label.
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,"other","other",
                "续费解锁弹窗","解锁视频完成","","","首页","")
        }else{
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,"other","other",
                "续费解锁弹窗","解锁失败","","","首页","")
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
