/*
 * Splash listener that records a request on load success and a show on show success. It records a
 * click, close or skip through report, all under one group id generated per instance, with
 * sequence 0 and not marked as a pre-ad. Load and show failures are only logged.
 */
package com.pelvivio.islettale.ad.adaction

import com.cssky.adadapter.listener.SplashAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.AdBehavior
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 开屏广告回调：加载成功上报请求记录，展示后上报广告信息与展示记录，点击上报点击记录；
 * 关闭时 closeType 0 为播放完毕（关闭记录），其余为跳过（跳过记录）。
 */
open class SplashAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val trigger: String
) : SplashAdListener {

    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    open fun onAdRequest() {
        LogUtil.d(TAG, "onAdRequest -> $trigger")
    }

    override fun onLoadSuccess(adEcpmInfo: AdEcpmInfo?) {
        // This and every other recording callback here records nothing when the eCPM info is null.
        adEcpmInfo ?: return
        report(adEcpmInfo, AdBehavior.AD_REQUEST)
    }

    override fun onLoadFail(errMsg: String) {
        LogUtil.e(TAG, "onLoadFail -> $trigger: $errMsg")
    }

    override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) {
        adEcpmInfo ?: return
        // Only the show callback also loads the ad info into AdsViewModel.
        adsViewModel.loadAdInfo(adEcpmInfo)
        report(adEcpmInfo, AdBehavior.AD_SHOW)
    }

    override fun onShowFail(errMsg: String) {
        LogUtil.e(TAG, "onShowFail -> $trigger: $errMsg")
    }

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?) {
        adEcpmInfo ?: return
        report(adEcpmInfo, AdBehavior.AD_CLICK)
    }

    override fun onAdClose(closeType: Int, adEcpmInfo: AdEcpmInfo?) {
        adEcpmInfo ?: return
        // closeType 0 records a close; any other value, such as 1 or 2, records a skip.
        report(adEcpmInfo, if (closeType == 0) AdBehavior.AD_CLOSE else AdBehavior.AD_SKIP)
    }

    private fun report(adEcpmInfo: AdEcpmInfo, adBehavior: AdBehavior) {
        adsViewModel.syncAdRecord(adEcpmInfo, adGroupId, adBehavior, 0, false, trigger)
    }

    companion object {
        private const val TAG = "SplashAdStateDelegate"
    }
}
