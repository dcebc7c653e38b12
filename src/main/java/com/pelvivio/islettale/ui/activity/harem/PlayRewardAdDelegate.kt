/*
 * Reward-ad delegate that fixes the base class's isPreAd to false and rewardType to 0, and passes
 * the Boolean callback on as hasReward.
 */
package com.pelvivio.islettale.ui.activity.harem

import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class PlayRewardAdDelegate(
    trigger: String,
    model: AdsViewModel,
    adGroupId: String,
    dialog: LoadingDialog?,
    function: (Boolean) -> Unit
) : RewardAdStateDelegate(
    adsViewModel = model,
    adGroupId = adGroupId,
    adTrigger = trigger,
    isPreAd = false,
    rewardType = 0,
    dialog = dialog,
    hasReward = function
)
