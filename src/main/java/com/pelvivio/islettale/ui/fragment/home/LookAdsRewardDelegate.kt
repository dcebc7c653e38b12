/*
 * Presets a reward ad state delegate. The group id, loading dialog and reward callback are passed
 * through, while the two positional settings are fixed at false and 0.
 */
package com.pelvivio.islettale.ui.fragment.home

import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class LookAdsRewardDelegate(
    groupId: String,
    viewModel: AdsViewModel,
    adId: String,
    loadingDialog: LoadingDialog?,
    onEarnedRewards: (Boolean) -> Unit
) : RewardAdStateDelegate(viewModel, adId, groupId, false, 0, loadingDialog, onEarnedRewards)
