/*
 * Reward video listener. The optional loading dialog is shown on request and dismissed on load
 * error, video error, show and close; show and close are recorded through report. A valid reward
 * sets rewardArrived and calls hasReward(true). An invalid one changes nothing, so this class
 * never calls hasReward with false. Unlike the other delegates, the group id comes from the caller
 * and may be null.
 */
package com.pelvivio.islettale.ad.adaction

import android.os.Bundle
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.AdBehavior
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 激励视频广告回调：请求时显示加载框，展示后上报广告信息与展示记录，奖励到达时回调 hasReward(true)，
 * 关闭时上报关闭记录。子类在 onReward / onAdClose 里接着处理奖励。
 *
 * @param adGroupId 本次看广告的分组ID
 * @param isPreAd 是否前置广告
 * @param rewardType 广告在本组中的序号
 * @param hasReward 奖励到达时回调
 */
open class RewardAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val adTrigger: String,
    private val adGroupId: String?,
    private val isPreAd: Boolean = false,
    private val rewardType: Int = 0,
    private val dialog: LoadingDialog? = null,
    private val hasReward: ((Boolean) -> Unit)? = null
) : RewardAdListener {

    /**
     * Only ever goes from false to true, because no method here resets it.
     */
    private var rewardArrived = false

    // 奖励是否已到达
    fun isRewardArrived(): Boolean = rewardArrived

    open fun onAdRequest() {
        LogUtil.d(TAG, "onAdRequest -> $adTrigger")
        dialog?.show()
    }

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        LogUtil.e(TAG, "onAdLoadError -> $adTrigger ($errorCode): $errorMsg")
        dialog?.dismiss()
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        dialog?.dismiss()
        adEcpmInfo ?: return
        adsViewModel.loadAdInfo(adEcpmInfo)
        report(adEcpmInfo, AdBehavior.AD_SHOW)
    }

    override fun onVideoError(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        LogUtil.e(TAG, "onVideoError -> $adTrigger")
        dialog?.dismiss()
    }

    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        LogUtil.d(TAG, "onReward -> $adTrigger valid: $isRewardValid")
        if (isRewardValid) {
            rewardArrived = true
            hasReward?.invoke(true)
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        dialog?.dismiss()
        adEcpmInfo ?: return
        report(adEcpmInfo, AdBehavior.AD_CLOSE)
    }

    private fun report(adEcpmInfo: AdEcpmInfo, adBehavior: AdBehavior) {
        // A null group id is recorded as an empty string. The constructor's rewardType fills the
        // sequence slot, not the reward type the SDK passes to onReward.
        adsViewModel.syncAdRecord(adEcpmInfo, adGroupId ?: "", adBehavior, rewardType, isPreAd, adTrigger)
    }

    companion object {
        private const val TAG = "RewardAdStateDelegate"
    }
}
