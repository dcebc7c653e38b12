/*
 * Logs banner requests and load errors. On show, it hands the eCPM info to AdsViewModel and
 * records a show event with sequence 0, not marked as a pre-ad. The event uses a group id
 * generated once per delegate instance.
 */
package com.pelvivio.islettale.ad.adaction

import com.cssky.adadapter.listener.BannerAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.ad.AdBehavior
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 横幅广告回调：展示后上报广告信息与展示记录。
 */
open class BannerAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val trigger: String
) : BannerAdListener {

    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    open fun onAdRequest() {
        LogUtil.d(TAG, "onAdRequest -> $trigger")
    }

    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
        LogUtil.e(TAG, "onAdLoadError -> $trigger ($errorCode): $errorMsg")
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // A show callback without eCPM info is neither loaded nor recorded.
        adEcpmInfo ?: return
        adsViewModel.loadAdInfo(adEcpmInfo)
        adsViewModel.syncAdRecord(adEcpmInfo, adGroupId, AdBehavior.AD_SHOW, 0, false, trigger)
    }

    companion object {
        private const val TAG = "BannerAdStateDelegate"
    }
}
