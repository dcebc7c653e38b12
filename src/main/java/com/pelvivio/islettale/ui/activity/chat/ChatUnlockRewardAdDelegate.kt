/*
 * Reward ad delegate for the chat unlock dialog. After the ad closes, it logs a completed or
 * failed unlock event, depending on whether the parent reports that the reward arrived. On failure
 * it also offers the new-user gift dialog.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Passes false and 1 to the parent as fixed positional arguments and hands function on unchanged.
 */
class ChatUnlockRewardAdDelegate(
    adGroupId: String,
    private val activity: ThereChatActivity,
    model: AdsViewModel,
    triggerValue: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdStateDelegate(model, triggerValue, adGroupId, false, 1, dialog, function) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The parent's close handling finishes before isRewardArrived is checked and the event is
        // logged.
        super.onAdClose(adEcpmInfo, transId)
        if(isRewardArrived()){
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
        }else{
            //续费解锁弹窗——解锁失败
            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗", "解锁失败", "", "", "首页", "",
            )
            // This runs only on the failure path, tagged ad_fail_chat; showGiftDialogIfPurchasable
            // decides whether anything is shown.
            NewUserGiftManage.showGiftDialogIfPurchasable(activity, "ad_fail_chat")
        }
    }

}
