/*
 * Reward-ad delegate that passes its group id, model, trigger, loading dialog and callback to
 * RewardAdStateDelegate, with the remaining arguments fixed at false and 0.
 */
package com.pelvivio.islettale.ui.fragment.search

import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class LookAdsRewardDelegate(
    adGroupId: String,
    model: AdsViewModel,
    trigger: String,
    dialog: LoadingDialog,
    function: (Boolean) -> Unit
) : RewardAdStateDelegate(
    model,
    trigger,
    adGroupId,
    false,
    0,
    dialog,
    function
)
