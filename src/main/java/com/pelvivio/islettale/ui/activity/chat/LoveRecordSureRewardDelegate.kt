/*
 * Reward ad delegate for unlocking a love record from the chat screen. It keeps a reference to
 * MainChatActivity so that, after the base class has handled the close, a failed unlock can be
 * logged with the current AI's details.
 */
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
        // Only the failure case is logged; a successful unlock adds nothing here. contentDetail
        // joins the id and the name: id 12 and name A give 恋爱记录解锁失败-12-A. A null aIDetailsData
        // yields -null-null, because Kotlin templates print null.
        if (isRewardArrived().not()) {
            activity.viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                behaviorModule = "other",
                behaviorType = "other",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                contentName = BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                contentDetail = "恋爱记录解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
        }
    }
}
