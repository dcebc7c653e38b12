/*
 * Handles a referral rewarded ad: after the base close handling, it reports completion to the task
 * screen's view model, but only when the reward has arrived and an ID is available.
 */
package com.pelvivio.islettale.ui.activity

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/** 推荐奖励激励广告：关闭且已发奖时，用广告唯一 ID（没有则用 transId）调用 referralAdCompletion。 */
class ReferralRewardAdDelegate(
    adId: String,
    private val activity: TaskActivity,
    viewModel: AdsViewModel,
    from: String,
    ecpmThresholdOffset: Int,
    loadingDialog: LoadingDialog
) : RewardAdStateDelegate(
    viewModel,
    from,
    adId,
    false,
    ecpmThresholdOffset,
    loadingDialog
) {
    override fun onAdClose(info: AdEcpmInfo?, adCode: String?) {
        super.onAdClose(info, adCode)
        if (!isRewardArrived()) {
            return
        }

        // Prefers the unique ID from the ecpm info and falls back to the ad code, so a close with
        // null info uses adCode.
        val id = info?.adUniqueId ?: adCode
        // A null or empty ID reports nothing.
        if (id.isNullOrEmpty()) {
            return
        }

        activity.viewModel.referralAdCompletion(id)
    }
}
