/*
 * Reward ad delegate for the chat screen's renew-unlock dialog, passing rewardType 1 to the base
 * class. On close it asks the base class whether the reward arrived and logs either a complete or
 * a fail behaviour event. A failed attempt also hands off to NewUserGiftManage.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class MainChatUnlockRewardDelegate(
    adGroupId: String,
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
    rewardType = 1
) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // Base close handling runs first, so isRewardArrived is checked only after the base class
        // has processed the close.
        super.onAdClose(adEcpmInfo, transId)
        if (isRewardArrived()) {
            // 全屏视频播放完成
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value, "other", "other",
                "续费解锁弹窗", "解锁视频完成", "", "",
                "首页", ""
            )
        } else {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value, "other", "other",
                "续费解锁弹窗", "解锁失败", "", "",
                "首页", ""
            )
            // Passes the activity and the source tag ad_fail_chat; whether a gift dialog appears
            // is decided inside NewUserGiftManage.
            NewUserGiftManage.showGiftDialogIfPurchasable( activity,"ad_fail_chat")
        }
    }
}
