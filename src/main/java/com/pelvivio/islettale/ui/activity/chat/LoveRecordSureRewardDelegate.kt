package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class LoveRecordSureRewardDelegate(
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
    hasReward = callback
) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // Only a failed unlock is logged here; a successful one adds no event.
        if (isRewardArrived().not()) {
            activity.viewModel.behaviorAdd(
                behaviorType = BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                tabId = "other",
                actionType = "other",
                contentType = "单人聊天页",
                contentName = BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                description = BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                extraInfo = "恋爱记录解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}",
                pageSource = "首页",
                pageSourceBackup = ""
            )
        }
    }
}
