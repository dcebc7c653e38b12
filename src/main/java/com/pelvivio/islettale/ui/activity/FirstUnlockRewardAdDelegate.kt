/*
 * Turns a rewarded ad from a FirstUnlockDialog into a dialog result. onReward sets a flag when the
 * reward is valid, and onAdClose reads that flag to either advance the dialog or report a failure.
 * The result therefore depends on onReward running before onAdClose, and a close with no valid
 * reward counts as a failure.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.ui.dialog.home.FirstUnlockDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class FirstUnlockRewardAdDelegate(
    type: Int,
    private val activity: MainActivity,
    private val dialog: FirstUnlockDialog,
    model: AdsViewModel,
    adId: String,
    scene: String,
    loadingDialog: LoadingDialog
) : RewardAdStateDelegate(model, adId, scene, true, type, loadingDialog) {

    /**
     * Set to true only in onReward; nothing in this class sets it back to false.
     */
    var isComplete = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // On success it records an AI_ADS_PROGRESS_UPDATE behavior and calls addAds; otherwise it
        // records AI_ADS_FAIL and calls fail.
        if (isComplete) {
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_PROGRESS_UPDATE.value,"other","userInto","前置广告页","前置进度更新","","","首页","")
            dialog.addAds()
        } else {
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_FAIL.value,"other","other","前置广告页","解锁失败","","","首页","")
            dialog.fail()
        }
    }

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        if (isRewardValid) {
            isComplete = true
        }
    }

}
