/*
 * Handles the rewarded video ad for the lucky wheel and reports its outcome as a single true or
 * false through notifyOnce. The shared notified flag marks whether that report has already been
 * made.
 */
package com.pelvivio.islettale.ui.activity

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import kotlin.jvm.internal.Ref

/**
 * 幸运转盘激励视频广告回调，广告结果统一经 [notifyOnce] 通知。
 */
internal class LuckyWheelPlayRewardAdDelegate(
    posId: String,
    private val notifyOnce: (Boolean) -> Unit,
    private val notified: Ref.BooleanRef,
    private val activity: LuckyWheelActivity,
    model: AdsViewModel,
    scene: String,
    loadingDialog: LoadingDialog,
    initialStatus: (Boolean) -> Unit
) : RewardAdStateDelegate(
    model,
    scene,
    posId,
    false,
    0,
    loadingDialog,
    initialStatus
) {
    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        super.onAdLoadError(errorCode, errorMsg)
        notifyOnce(false)
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // Once reported, closing does nothing more. Otherwise it reports false if no reward
        // arrived, and true only when a reward arrived and adEcpmInfo is null. A reward that
        // arrives with non-null adEcpmInfo is not reported here.
        if (notified.element) return
        if (adEcpmInfo == null) {
            activity.dismissLoadingDialog()
        }
        if (!isRewardArrived()) {
            notifyOnce(false)
            return
        }
        if (adEcpmInfo == null) {
            notifyOnce(true)
        }
    }
}
