/*
 * Turns a rewarded ad's load failure or close into a true or false result through notifyOnce,
 * while the base delegate receives onReward on its own.
 */
package com.pelvivio.islettale.ui.activity

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import kotlin.jvm.internal.Ref

/** 激励视频回调：加载失败或关闭时未发奖通知 false；关闭时已发奖且无 ecpm 信息通知 true。 */
class TaskPlayRewardAdDelegate(
    adId: String,
    private val notifyOnce: (Boolean) -> Unit,
    private val activity: TaskActivity,
    private val notified: Ref.BooleanRef,
    viewModel: AdsViewModel,
    from: String,
    loadingDialog: LoadingDialog,
    onReward: (Boolean) -> Unit
) : RewardAdStateDelegate(
    viewModel,
    from,
    adId,
    false,
    0,
    loadingDialog,
    onReward
) {
    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        super.onAdLoadError(errorCode, errorMsg)
        // A load failure reports false without checking notified.
        notifyOnce.invoke(false)
    }

    override fun onAdClose(info: AdEcpmInfo?, adCode: String?) {
        super.onAdClose(info, adCode)
        // Without ecpm info, the loading dialog is dismissed here.
        if (info == null) {
            activity.dismissLoadingDialog()
        }
        // Close-time reporting is skipped once notified is set. When the reward has arrived, true
        // is sent only if info is null, so a rewarded close with info sends nothing from here.
        if (!notified.element) {
            if (isRewardArrived()) {
                if (info == null) notifyOnce.invoke(true)
            } else notifyOnce.invoke(false)
        }
    }

}
