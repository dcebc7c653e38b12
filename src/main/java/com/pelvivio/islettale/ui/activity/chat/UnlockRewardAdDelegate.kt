/*
 * Reward ad delegate that records whether a valid reward came in. When the ad closes, it logs a
 * completed or failed unlock event based on that flag. Unlike the chat unlock variant, it tracks
 * the reward itself and shows no gift dialog on failure.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * type is forwarded to the parent in the same position where the chat variant passes a fixed 1.
 */
class UnlockRewardAdDelegate(
    adGroupId: String,
    type: Int,
    private val activity: ThereChatActivity,
    model: AdsViewModel,
    triggerValue: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdStateDelegate(model, triggerValue, adGroupId, false, type, dialog, function) {

    /**
     * Only onReward sets this, and only for a valid reward. Nothing resets it, so a reused
     * instance keeps reporting completion.
     */
    var isComplete = false

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        // An invalid reward leaves the flag unchanged instead of clearing it.
        if (isRewardValid) {
            isComplete = true
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // A close with no valid reward before it logs the failure event.
        if (isComplete) {
            //续费解锁弹窗——解锁视频完成
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                "",
            )
        } else {
            //续费解锁弹窗——解锁失败
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗", "解锁失败", "", "", "首页", "",
            )
        }
    }

}
