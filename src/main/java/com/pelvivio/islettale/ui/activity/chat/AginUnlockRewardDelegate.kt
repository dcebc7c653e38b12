/*
 * Records whether a rewarded ad gave a valid reward and applies it to the current chat character
 * when the ad closes. onReward sets isComplete only for a valid reward. After the base handling,
 * onAdClose then adds intimacy with source "reward_video", requests the character detail again and
 * dismisses the unlock dialog.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class AginUnlockRewardDelegate(
    adUnitId: String,
    private val activity: MainChatActivity,
    private val aginUnlockDialog: AginUnlockDialog,
    model: AdsViewModel,
    sceneId: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdStateDelegate(
    model,
    sceneId,
    adUnitId,
    false,
    0,
    dialog,
    function
) {

    /**
     * Stays false until a valid reward arrives, so closing the ad earlier leaves the dialog open.
     */
    var isComplete=false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete){
            //刷新好感度
            activity.viewModel.aiIntimacyAdd(activity.aiAdConfigId, "reward_video")
            activity.viewModel.characterDetail(activity.aiAdConfigId)
            aginUnlockDialog.dismiss()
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
        if (isRewardValid){
            isComplete=true
        }
    }
}
