/*
 * Extends the reward-ad state delegate to report through notifyOnce whether a rewarded ad
 * succeeded, using the caller's shared notified flag. A load error reports false, and closing the
 * ad without an arrived reward also reports false.
 */
package com.pelvivio.islettale.ui.activity

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import kotlin.jvm.internal.Ref

/**
 * 激励广告代理：
 * - loadError: 直接 notifyOnce(false)
 * - close: 尚未通知时，若奖励未到账则 notifyOnce(false)；若已到账且 adEcpmInfo 为空则 notifyOnce(true)
 */
class PlayRewardAdDelegate(
    adId: String,
    private val notifyOnce: (shown: Boolean) -> Unit,
    private val notified: Ref.BooleanRef,               // 来自主类：var notified 的引用
    model: AdsViewModel,
    placeId: String,
    dialog: LoadingDialog,
    callback: (rewarded: Boolean) -> Unit               // 透传给父类的回调
) : RewardAdStateDelegate(
    adsViewModel = model,
    adTrigger = placeId,
    adGroupId = adId,
    isPreAd = false,
    rewardType = 0,
    dialog = dialog,
    hasReward = callback
) {

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        super.onAdLoadError(errorCode, errorMsg)
        // 加载失败直接 false
        notifyOnce.invoke(false)
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // 尚未通知时，依据 isRewardArrived() 与 adEcpmInfo 决定
        if (!notified.element) {
            val rewarded = isRewardArrived().let {
                // 若未到账，直接 false
                if (!it) { notifyOnce.invoke(false); return }
                // When the reward has arrived, true is reported only if adEcpmInfo is null; with
                // non-null info this method sends nothing.
                adEcpmInfo == null
            }
            if (rewarded) notifyOnce.invoke(true)
        }
    }
}
