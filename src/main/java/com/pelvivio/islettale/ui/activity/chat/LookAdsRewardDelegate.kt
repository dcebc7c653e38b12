/*
 * RewardAdStateDelegate subclass with no overrides that forwards its constructor arguments,
 * passing callback as hasReward. All ad-state handling comes from the base class.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class LookAdsRewardDelegate(
    adGroupId: String,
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
)
