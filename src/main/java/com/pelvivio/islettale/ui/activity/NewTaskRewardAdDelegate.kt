/*
 * Rewarded-ad delegate that, when the ad closes, notifies the NewTaskDialog only if
 * isRewardArrived() reports true.
 */
package com.pelvivio.islettale.ui.activity

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.ui.dialog.NewTaskDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class NewTaskRewardAdDelegate(
    private val dialog: NewTaskDialog,
    model: AdsViewModel,
    adId: String,
    scene: String,
    type: Int,
    loadingDialog: LoadingDialog
) : RewardAdStateDelegate(model, adId, scene, false, type, loadingDialog) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (super.isRewardArrived()){
            // Uses adUniqueId and falls back to transId when it is null; a null or empty result
            // means the dialog is not notified.
            val rewardId = adEcpmInfo?.adUniqueId ?: transId
            if(!rewardId.isNullOrEmpty()){
                dialog.rewardAdComplete(rewardId)
            }
        }
    }
}
