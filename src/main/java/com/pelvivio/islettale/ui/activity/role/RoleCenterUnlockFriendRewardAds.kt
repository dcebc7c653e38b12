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

    /**
     * Logs a failed unlock when the ad closes without a reward.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The base close handling runs first, before the reward check.
        super.onAdClose(adEcpmInfo, transId)
        if (!isRewardArrived()) {
            activity.viewModel.behaviorAdd(
                behaviorName = BehaviorTrigger.AI_FRIEND_EVENT.value,
                behaviorTypeName = "other",
                behaviorFuncName = "userClick",
                pageName = "精选页",
                actionName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                buryPointName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                extends = "朋友圈解锁失败${activity.aiAdConfigId}-${activity.getAIDetailsData()?.aiName}",
                fromPage = "启动页",
            )
        }
    }
}
