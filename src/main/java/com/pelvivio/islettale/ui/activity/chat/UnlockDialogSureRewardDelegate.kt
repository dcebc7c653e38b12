/*
 * A reward-ad delegate that records whether a valid reward arrived and, when the ad closes, logs a
 * completed or failed renewal unlock. All other parameters go straight to RewardAdStateDelegate,
 * with rewardCount passed as its rewardType.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockDialogSureRewardDelegate(
    adGroupId: String,
    rewardCount: Int,
    private val activity: TwoChatActivity,
    adsViewModel: AdsViewModel,
    adSource: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
): RewardAdStateDelegate(adsViewModel, adSource, adGroupId, false,rewardType = rewardCount,dialog,function) {
    /**
     * Set only by a valid reward and never reset, so a reused instance keeps reporting completion.
     */
    var isComplete = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The log reads isComplete at close time, so a reward that arrives after close is logged
        // as a failure.
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete){
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,"other","other","续费解锁弹窗","解锁视频完成","","","首页","")
        }else{
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,"other","other","续费解锁弹窗","解锁失败","","","首页","")
        }
    }

    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // An invalid reward leaves the flag unchanged, so an earlier valid reward still counts.
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        if (isRewardValid){
            isComplete = true
        }
    }
}
