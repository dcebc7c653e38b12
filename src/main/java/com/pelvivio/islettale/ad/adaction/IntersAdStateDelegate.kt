/*
 * Interstitial listener that shows the optional loading dialog on request and dismisses it on load
 * error, show or close. Show and close are recorded through AdsViewModel with num and isPreAd,
 * under the group id generated for this instance, so one delegate's records share a group.
 * isWaitAdData is only stored here for callers to read.
 */
package com.pelvivio.islettale.ad.adaction

import com.cssky.adadapter.listener.InterstitialAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.AdBehavior
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 插屏广告回调：请求时显示加载框（有则显示），展示后上报广告信息与展示记录，关闭时上报关闭记录。
 *
 * @param isPreAd 是否前置广告
 * @param num 广告在本组中的序号
 * @param isWaitAdData 插屏随页面或弹窗关闭展示
 */
open class IntersAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val trigger: String,
    private val isPreAd: Boolean = false,
    private val num: Int = 0,
    private val dialog: LoadingDialog? = null,
    val isWaitAdData: Boolean = false
) : InterstitialAdListener {

    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    open fun onAdRequest() {
        LogUtil.d(TAG, "onAdRequest -> $trigger")
        dialog?.show()
    }

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        LogUtil.e(TAG, "onAdLoadError -> $trigger ($errorCode): $errorMsg")
        dialog?.dismiss()
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // Dismisses before the null check, so the dialog closes even when the SDK gives no eCPM
        // info.
        dialog?.dismiss()
        adEcpmInfo ?: return
        adsViewModel.loadAdInfo(adEcpmInfo)
        adsViewModel.syncAdRecord(adEcpmInfo, adGroupId, AdBehavior.AD_SHOW, num, isPreAd, trigger)
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        dialog?.dismiss()
        // A close without eCPM info records nothing.
        adEcpmInfo ?: return
        adsViewModel.syncAdRecord(adEcpmInfo, adGroupId, AdBehavior.AD_CLOSE, num, isPreAd, trigger)
    }

    companion object {
        private const val TAG = "IntersAdStateDelegate"
    }
}
