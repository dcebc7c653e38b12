/*
 * Reward ad delegate that hands the agree callback to the base class as its reward hook. When the
 * ad closes and no reward has arrived, it logs a failure behavior whose detail holds the
 * activity's ad config id and AI name.
 */
package com.pelvivio.islettale.ui.activity.role

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class RoleCenterUnlockFriendRewardAds(
    private val adGroupId: String,
    private val activity: RoleCenterActivity,
    adsViewModel: AdsViewModel,
    pageName: String,
    loadingDialog: LoadingDialog? = null,
    agree:(Boolean) -> Unit
): RewardAdStateDelegate(
    adsViewModel,
    pageName,
    adGroupId,
    dialog = loadingDialog,
    hasReward = agree,
) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // The check runs after the base close handling, so it sees the reward state as of closing.
        if (!isRewardArrived()) {
            // If aIDetailsData is null, the string template writes the text "null" in the detail.
            activity.viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_FRIEND_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "精选页",
                behaviorTargetType = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentDetail = "朋友圈解锁失败${activity.aiAdConfigId}-${activity.aIDetailsData?.aiName}",
                referer = "启动页",
            )
        }
    }
}
