/*
 * Rewarded-video delegate that acts once the ad closes after a valid reward: it sets the chat
 * activity's isRewardUp and asks the activity's view model to add intimacy for aiAdConfigId with
 * source "reward_video". onReward sets isComplete on a valid reward, and onAdClose checks it after
 * the superclass has handled the close. If no reward arrives, or the reward is invalid, neither
 * update happens.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class IntimacyExplanationRewardAdDelegate(scene:String, private val activity: ChatActivity, model: AdsViewModel, adSlot:String,dialog: LoadingDialog,close:(isClose:Boolean)->Unit
) : RewardAdStateDelegate(model, adSlot,
    scene,
    false,
    0,
    dialog,
    close) {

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
