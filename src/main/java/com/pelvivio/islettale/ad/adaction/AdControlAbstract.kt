/*
 * Adapts the SDK's reward and feed listener callbacks into overridable hooks for loading,
 * completion, close and error, all empty by default. Because one object serves both listener
 * types, a load error fires both the reward error hook and the native error hook. adId is filled
 * on show and passed to onRewardedVideoCompleted when a valid reward arrives. trackSdkEvent only
 * writes a log line.
 */
package com.pelvivio.islettale.ad.adaction

import android.os.Bundle
import android.view.View
import com.cssky.adadapter.listener.FeedAdListener
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.common.utils.LogUtil

/**
 * 广告控制回调：把 SDK 的激励视频与信息流回调转成加载框、看完、关闭、出错几个钩子，由页面自行上报。
 */
abstract class AdControlAbstract : RewardAdListener, FeedAdListener {

    abstract var adGroupId: String
    abstract var adTrigger: String

    // 广告唯一ID，广告展示后才有
    var adId: String = ""

    open fun showLoadingProgress() {}

    /**
     * 广告行为打点（动作类型见 AdApiReportConst），只记日志。
     */
    fun trackSdkEvent(adTrigger: String, adId: String, actionType: String, errorMsg: String? = null) {
        LogUtil.d("AdControlAbstract", "ad event: trigger=$adTrigger, adId=$adId, action=$actionType, error=$errorMsg")
    }

    open fun dismissLoadingProgress() {}

    open fun onRewardedVideoCompleted(adId: String, adGroupId: String?) {}

    open fun onRewardedVideoClosed(groupId: String?) {}

    open fun onRewardedVideoError(groupId: String?, errorMsg: String?) {}

    open fun onNativeAdClosed(view: View?) {}

    open fun onNativeAdError(errorMsg: String?) {}

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        dismissLoadingProgress()
        onRewardedVideoError(adGroupId, errorMsg)
        onNativeAdError(errorMsg)
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // Prefers the SDK's unique id, then the transaction id, then empty; for example, null info
        // with transId "t1" gives "t1".
        adId = adEcpmInfo?.adUniqueId ?: transId ?: ""
        dismissLoadingProgress()
    }

    override fun onVideoError(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        onRewardedVideoError(adGroupId, "video error")
    }

    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // An invalid reward calls no hook at all.
        if (isRewardValid) onRewardedVideoCompleted(adId, adGroupId)
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        onRewardedVideoClosed(adGroupId)
    }
}
