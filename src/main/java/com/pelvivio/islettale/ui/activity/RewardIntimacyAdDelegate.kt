/*
 * Rewarded-video delegate for the chat activity. When the ad closes after a valid reward, it sets
 * isRewardUp and asks the view model to add intimacy for aiAdConfigId with source "reward_video".
 * It passes a null scene and leaves the ad index and close callback to the superclass defaults.
 * isComplete carries the reward result from onReward to onAdClose.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class RewardIntimacyAdDelegate(
    private val activity: ChatActivity,
    model: AdsViewModel, adSlot: String,
    dialog: LoadingDialog
) :
    RewardAdStateDelegate(model, adSlot, null, false, dialog = dialog) {

    var isComplete = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            activity.isRewardUp = true
            activity.viewModel.aiIntimacyAdd(
                activity.aiAdConfigId,
                "reward_video"
            )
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
