/*
 * Reward ad delegate whose only addition to RewardAdStateDelegate is on close: it runs the base
 * close handling and then calls isRewardArrived. All constructor arguments pass through unchanged,
 * with callback becoming hasReward.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class PlayTipClickRewardDelegate(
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
) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        isRewardArrived()
    }
}
