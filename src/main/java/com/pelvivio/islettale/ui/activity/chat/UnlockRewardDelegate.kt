/*
 * Reward ad delegate that remembers whether a valid reward was granted. When the ad closes, it
 * logs a completion or failure behavior event for the renewal unlock dialog through the activity's
 * view model. Unlike ChatUnlockRewardDelegate, it takes the type from its caller and shows no gift
 * dialog on failure.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockRewardDelegate(
    adGroupId: String,
    type: Int,
    private val activity: GroupChatActivity,
    model: AdsViewModel,
    trigger: String,
    loadingDialog: LoadingDialog,
    isRewardArrived: ((Boolean) -> Unit)
) :
    RewardAdStateDelegate(
        model,
        trigger,
        adGroupId,
        isPreAd = false,
        type,
        dialog = loadingDialog,
        hasReward = isRewardArrived
    ) {

    /**
     * Only a valid reward sets this flag, and nothing clears it, so it stays true after any valid
     * reward during this delegate's life.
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
        // An invalid reward leaves isComplete unchanged.
        if (isRewardValid) {
            isComplete = true
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // This relies on onReward arriving before onAdClose, and if the close comes first the
        // failure event is logged.
        if (isComplete) {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                ""
            )
        } else {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "",
                "",
                "首页",
                ""
            )
        }
    }
}
