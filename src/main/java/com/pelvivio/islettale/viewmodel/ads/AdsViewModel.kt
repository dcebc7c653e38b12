/*
 * Passes ad reports to AdRepository, with each call launching its own request, and asks
 * AdShowManager to preload reward and interstitial ads for the current activity.
 */
package com.pelvivio.islettale.viewmodel.ads

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdBehavior
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.Config
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.repository.AdRepository

/**
 * 广告上报 ViewModel：App 持有唯一实例（App.getAdsViewModel()），各广告回调经它上报广告信息与广告记录。
 */
class AdsViewModel : BaseViewModel() {

    /**
     * The repository is created on the first report, not when the view model is constructed.
     */
    private val adRepository by lazy { AdRepository() }

    // 上报广告信息（展示时的 eCPM 等）
    fun loadAdInfo(adsInfo: AdEcpmInfo) {
        launchRequestNoLoading({
            adRepository.loadAdInfo(App.userInfo.id, Config.advertiserId, App.getSubChannelId(), adsInfo)
        })
    }

    // 同步广告记录（请求、展示、跳过、关闭、点击）
    fun syncAdRecord(adsInfo: AdEcpmInfo, groupId: String, adBehavior: AdBehavior, num: Int, isPreAd: Boolean, triggerPoint: String) {
        launchRequestNoLoading({
            // The behavior is sent as its type value, together with the app's package name.
            adRepository.syncAdRecord(adsInfo, groupId, adBehavior.type, App.instance.packageName, num, isPreAd, triggerPoint)
        })
    }

    // 立即为下一次展示缓存广告
    fun syncAdCacheNextImmediate() {
        // With no current activity, nothing is preloaded.
        val activity = App.getCurrentActivity() ?: return
        AdShowManager.preRewardAd(activity)
        AdShowManager.preIntersAd(activity)
    }
}
