/*
 * Resolves the ad SDK's app id, key and placement ids from string resources on every read, because
 * each getter calls getString again. Only advertiserId is held as state: it starts from the
 * resource value, and setAdConfig can replace it.
 */
package com.pelvivio.islettale.ad

import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.system.AD

/**
 * 广告 SDK 的应用与广告位配置：id 取自资源，广告商 key 值以系统配置下发的为准。
 */
object Config {

    val appId: String get() = App.instance.getString(R.string.ads_app_id)
    val appKey: String get() = App.instance.getString(R.string.ads_taku_key)

    val rewardPlacementID: String get() = App.instance.getString(R.string.reward_id) // 激励视频
    val insertAdId: String get() = App.instance.getString(R.string.interstitial_id) // 插屏
    val feedPlacementID: String get() = App.instance.getString(R.string.feed_id) // 信息流
    val bannerAdId: String get() = App.instance.getString(R.string.banner_id) // 横幅
    val splashAdId: String get() = App.instance.getString(R.string.splash_id) // 开屏

    // 穿山甲开屏：未配置广告位
    const val csjSplashAdId = ""

    // 广告商 key 值：系统配置下发前用资源里的值
    var advertiserId: String = App.instance.getString(R.string.ads_advertiser)
        private set

    // 广告初始化统一管理配置
    fun setAdConfig(ad: AD) {
        // A null or empty id from the system config keeps the current value, so setAdConfig never
        // writes an empty string.
        ad.id?.takeIf { it.isNotEmpty() }?.let { advertiserId = it }
    }
}
