/*
 * Wraps each AdManager load and show call behind common gates: checkActivityValid first, then
 * App.isNoRisk() and per-format VIP or config checks. Only after those checks does it notify the
 * caller's delegate and hand it to AdManager for callbacks. Any exception AdManager throws is
 * caught and only logged, so callers learn of outcomes only through their delegate. The one shared
 * state is the reward debounce timestamp, which only the RewardAdStateDelegate overload of
 * showRewardAd reads and writes.
 */
package com.pelvivio.islettale.ad

import android.app.Activity
import android.view.ViewGroup
import com.cssky.adadapter.AdManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.adaction.AdControlAbstract
import com.pelvivio.islettale.ad.adaction.BannerAdStateDelegate
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.ad.adaction.SplashAdStateDelegate
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager

object AdShowManager {
    private const val TAG = "AdShowManager"
    
    // 激励广告请求防抖相关
    private const val REWARD_AD_DEBOUNCE_INTERVAL = 3000L // 3秒防抖
    /**
     * Starts at zero, so the first reward request always clears the debounce; afterwards it holds
     * the time of the last request that got through.
     */
    private var lastRewardAdRequestTime = 0L
    
    // 预加载激励广告
    fun preRewardAd(activity: Activity) {
        LogUtil.d(TAG, "preRewardAd -> ")
        try {
            AdManager.loadRewardAd(activity)
        } catch (e: Exception) {
            LogUtil.e(TAG, "preRewardAd -> error: ${e.message}")
        }
    }
    
    // 预加载插屏广告
    fun preIntersAd(activity: Activity) {
        LogUtil.d(TAG, "preIntersAd -> ")
        try {
            AdManager.loadInterstitialAd(activity)
        } catch (e: Exception) {
            LogUtil.e(TAG, "preIntersAd -> error: ${e.message}")
        }
    }
    
    // 显示横幅广告
    fun showBannerAd(activity: Activity?, container: ViewGroup, delegate: BannerAdStateDelegate, isVip: Boolean) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk() || !isVip) return

        // Called before AdManager, so the delegate sees a request even when the following call
        // throws.
        delegate.onAdRequest()

        try {
            AdManager.showBannerAd(activity!!, container, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showBannerAd -> error: ${e.message}")
        }
    }
    
    // 显示激励视频广告
    fun showRewardAd(activity: Activity?, delegate: RewardAdStateDelegate, isVip: Boolean) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk()) return

        // 防抖检查
        val currentTime = System.currentTimeMillis()
        // Example: a request passed at 10000 ms; a call at 12500 gives 2500 < 3000 and is dropped
        // with a toast, while one at 13000 gives exactly 3000 and goes through.
        if (currentTime - lastRewardAdRequestTime < REWARD_AD_DEBOUNCE_INTERVAL) {
            LogUtil.d(TAG, "showRewardAd -> debounce, ignore")
            ToastUtil.showMessage("广告获取中，请稍后再试")
            return
        }
        // Stored before AdManager is called, so a request that then fails still blocks the next
        // one for three seconds.
        lastRewardAdRequestTime = currentTime

        LogUtil.d(TAG, "showRewardAd ->>> ")

        delegate.onAdRequest()

        try {
            AdManager.showRewardAd(activity!!, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showRewardAd -> error: ${e.message}")
        }
    }
    
    // 显示插页广告
    fun showIntersAd(activity: Activity?, delegate: IntersAdStateDelegate, isVip: Boolean) {
        // A null systemInfoData or ad section counts as false, so no interstitial is shown in that
        // case.
        val adInfo = AppDataManager.systemInfoData?.ad
        val isAdBool = adInfo?.adBool ?: false
        if (!checkActivityValid(activity)) return
        // An interstitial needs all three conditions: adBool true, a non-VIP user and
        // App.isNoRisk() true.
        if (!isAdBool || isVip || !App.isNoRisk()) return

        LogUtil.d(TAG, "showIntersAd ->>>")

        delegate.onAdRequest()

        try {
            AdManager.showInterstitialAd(activity!!, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showIntersAd -> error: ${e.message}")
        }
    }
    
    // 显示开屏广告
    fun showSplashAd(activity: Activity?, container: ViewGroup, delegate: SplashAdStateDelegate) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk()) return
        
        LogUtil.d(TAG, "showSplashAd ->>>  height: ${container.height}")
        
        delegate.onAdRequest()
        
        try {
            // The height is read at call time; a container not yet laid out reports 0, and that 0
            // is what AdManager receives.
            AdManager.showSplashAd(activity!!, container, container.height, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showSplashAd -> error: ${e.message}")
        }
    }

    // 显示原生模板广告（信息流）
    fun showNativeAd(activity: Activity?, container: ViewGroup, delegate: NativeAdStateDelegate, isVip: Boolean) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk() || isVip) return

        delegate.onAdRequest()

        try {
            AdManager.showFeedAd(activity!!, container, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showNativeAd -> error: ${e.message}")
        }
    }

    // 显示激励视频广告（AdControlAbstract 回调）
    fun showRewardAd(activity: Activity?, delegate: AdControlAbstract, isVideoOnly: Boolean) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk()) return

        // This overload has no debounce and calls showLoadingProgress instead of onAdRequest on
        // its delegate.
        delegate.showLoadingProgress()

        try {
            AdManager.showRewardAd(activity!!, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showRewardAd -> error: ${e.message}")
        }
    }

    // 显示原生模板广告（AdControlAbstract 回调）
    fun showNativeAd(activity: Activity?, adView: ViewGroup, delegate: AdControlAbstract, isVip: Boolean) {
        if (!checkActivityValid(activity)) return
        if (!App.isNoRisk() || isVip) return

        // Unlike the other feed overload, no request callback reaches the delegate before
        // AdManager is called.
        try {
            AdManager.showFeedAd(activity!!, adView, delegate)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showNativeAd -> error: ${e.message}")
        }
    }

    /**
     * True only for a non-null Activity that is not finishing; every show method returns early on
     * false, which keeps its later activity!! from throwing.
     */
    fun checkActivityValid(activity: Activity?): Boolean {
        val isValid = activity != null && !activity.isFinishing
        if (!isValid) {
            LogUtil.d(TAG, "checkActivityValid -> activity is null or finishing")
        }
        return isValid
    }
}
