/*
 * Reward ad delegate for the renew-unlock dialog that tracks completion itself instead of asking
 * the base class. onReward sets a flag when the reward is valid, and onAdClose reads that flag to
 * log either the complete event or the fail event.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockSureRewardDelegate(
    adGroupId: String,
    rewardType: Int,
    private val activity: MainChatActivity,
    model: AdsViewModel,
    adTrigger: String,
    dialog: LoadingDialog,
    callback: ((Boolean) -> Unit)?
) : RewardAdStateDelegate(
    adsViewModel = model,
    adTrigger = adTrigger,
    adGroupId = adGroupId,
    dialog = dialog,
    hasReward = callback,
    rewardType = rewardType
) {
    /**
     * Only onReward assigns this, and only to true; this class never resets it, so once one valid
     * reward arrives, every later close on this instance logs completion.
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
        // An invalid reward leaves the flag as it was, so with no earlier valid reward the close
        // logs failure.
        if (isRewardValid) {
            isComplete = true
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // Relies on onReward having come before the close; if no valid onReward preceded this
        // call, the fail event is logged.
        if (isComplete) {
            // 全屏视频播放完成
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value, "other", "other",
                "续费解锁弹窗", "解锁视频完成", "", "",
                "首页", ""
            )
        }else{
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value, "other", "other",
                "续费解锁弹窗", "解锁失败", "", "",
                "首页", ""
            )
        }
    }
}
