/*
 * Reward ad delegate for the chat unlock dialog. After the ad closes, it records whether unlocking
 * succeeded, and on failure it offers the new-user gift. The loading dialog and reward callback go
 * straight to RewardAdStateDelegate, with isPreAd false and the type argument fixed at 1.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ChatUnlockRewardDelegate(
    adGroupId: String,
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
        1,
        dialog = loadingDialog,
        hasReward = isRewardArrived
    ) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // This branches on the inherited isRewardArrived() check, not on the constructor callback
        // of the same name.
        if (isRewardArrived()) {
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
            // Only the failure path offers the gift dialog, tagged with the source ad_fail_chat.
            NewUserGiftManage.showGiftDialogIfPurchasable(activity, "ad_fail_chat")
        }
    }
}
