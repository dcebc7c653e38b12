/*
 * Reward ad delegate that forwards its constructor arguments to RewardAdStateDelegate, with
 * callback passed as hasReward. It adds one step on close: the base close handling runs first, and
 * then isRewardArrived is called.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class InitClick22RewardDelegate(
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
