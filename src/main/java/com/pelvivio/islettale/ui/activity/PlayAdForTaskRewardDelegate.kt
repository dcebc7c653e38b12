package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 任务激励视频回调：结果直接交给 [notifyOnce]。
 */
class PlayAdForTaskRewardDelegate(
    adId: String,
    viewModel: AdsViewModel,
    from: String,
    loadingDialog: LoadingDialog?,
    notifyOnce: (Boolean) -> Unit
) : RewardAdStateDelegate(
    viewModel,
    from,
    adId,
    false,
    0,
    loadingDialog,
    notifyOnce
)
