/*
 * Keeps the app's remote configuration in memory and mirrors each piece to persistent storage
 * through SpUtil: ad data, system info with its per-user ad settings, intimacy config, the unlock
 * list and referral app config. Each public getter loads its value from storage the first time it
 * is read while the backing field is null. Each setter replaces the in-memory value, then writes
 * it to storage. The ad-decision helpers read the private fields directly, not the getters, so
 * they only see data that a setter stored or a getter already loaded. isShowFrontAd also keeps its
 * own cycle time and count in SpUtil.
 */
package com.pelvivio.islettale.config

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.remote.ad.AdData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.system.CommonJumpConfigData
import com.pelvivio.islettale.data.model.remote.system.InterstitialPositionConfig
import com.pelvivio.islettale.data.model.remote.system.SystemInfoData
import com.pelvivio.islettale.data.model.remote.system.UnlockConfigGetAllData
import com.pelvivio.islettale.data.model.remote.system.UserAdConfigs

// 单例管理数据
object AppDataManager {
    private const val TAG = "AppDataManager"

    // 缓存的 key
    private const val KEY_SYSTEM_INFO_DATA_CACHE = "key_system_info_data_cache"
    /**
     * Each key names one stored entry; renaming a key leaves the value saved under the old name
     * unread, so the matching getter returns null until its setter runs again.
     */
    private const val KEY_AD_DATA_CACHE = "key_ad_data_cache"
    private const val KEY_INTIMACY_CONFIG_CACHE = "key_intimacy_config_data_cache"
    private const val KEY_UNLOCK_CONFIG_CACHE = "key_unlock_config_data_cache"
    private const val KEY_REFERRAL_APP_CONFIG_CACHE = "key_referral_app_config_data_cache"

    /**
     * Null means nothing is loaded yet or nothing was found, so each getter below retries the
     * storage read on every access until a value exists.
     */
    private var _adData: AdData? = null
    private var _systemInfoData: SystemInfoData? = null
    private var _intimacyConfigData: IntimacyConfigData? = null
    private var _unlockConfigGetAllDatas: List<UnlockConfigGetAllData>? = null
    private var _referralAppConfigData: ReferralAppConfigData? = null

    // 系统配置数据
    val systemInfoData: SystemInfoData?
        get() {
            // A storage miss leaves the field null, so the next read of this getter tries storage
            // again instead of keeping the miss.
            if (_systemInfoData == null) {
                _systemInfoData = loadSystemInfoDataFromCache()
            }
            return _systemInfoData
        }

    // 广告数据配置
    val adData: AdData?
        get() {
            if (_adData == null) {
                _adData = loadAdDataFromCache()
            }
            return _adData
        }

    // 亲密度数据配置
    val intimacyConfigData: IntimacyConfigData?
        get() {
            if (_intimacyConfigData == null) {
                _intimacyConfigData = loadintimacyConfigFromCache()
            }
            return _intimacyConfigData
        }

    // 解锁特权配置
    val unlockConfigGetAllData: List<UnlockConfigGetAllData>?
        get() {
            if (_unlockConfigGetAllDatas == null) {
                _unlockConfigGetAllDatas = loadUnlockConfigDataFromCache()
            }
            return _unlockConfigGetAllDatas
        }

    // 推荐应用配置
    val referralAppConfigData: ReferralAppConfigData?
        get() {
            if (_referralAppConfigData == null) {
                _referralAppConfigData = loadReferralAppConfigFromCache()
            }
            return _referralAppConfigData
        }

    // 第三方应用跳转配置（无接口下发时为空，跳转弹窗不展示条目）
    var commonJumpConfigData: CommonJumpConfigData? = null

    // 设置数据并写入缓存
    fun setAdData(data: AdData) {
        // Memory is updated first; a failed save is only logged, so the new value still serves
        // this process but is not kept in storage.
        _adData = data
        saveAdDataToCache(data)
    }

    fun setSystemInfoData(data: SystemInfoData) {
        _systemInfoData = data
        saveSystemInfoDataToCache(data)
    }

    fun setIntimacyConfigData(data: IntimacyConfigData) {
        _intimacyConfigData = data
        saveintimacyConfigDataToCache(data)
    }

    fun setUnlockConfigData(data: List<UnlockConfigGetAllData>) {
        _unlockConfigGetAllDatas = data
        saveUnlockConfigDataToCache(data)
    }

    fun setReferralAppConfigData(data: ReferralAppConfigData) {
        _referralAppConfigData = data
        saveReferralAppConfigToCache(data)
    }

    // 根据 UnlockCode 获取 UnlockConfigData
    fun getUnlockConfigByCode(code: String): UnlockConfigGetAllData? {
        // Reads through the lazy getter, so it may trigger a storage load; when several entries
        // share a code, find returns the first one, and a null list gives null.
        return unlockConfigGetAllData?.find { it.code == code }
    }

    // ==================== Cache Methods ====================

    private fun saveAdDataToCache(adData: AdData) {
        // Any exception during the write is caught and logged, so callers of the setters never see
        // a storage failure.
        try {
            SpUtil.putObject(App.instance.applicationContext, KEY_AD_DATA_CACHE, adData)
            LogUtil.d(TAG, "AdData saved to cache")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to save AdData to cache: ${e.message}")
        }
    }

    private fun loadAdDataFromCache(): AdData? {
        return try {
            // A read error is caught and turned into null, which the getter treats the same as
            // "not stored yet".
            val adData = SpUtil.getObject(App.instance.applicationContext, KEY_AD_DATA_CACHE, AdData::class.java)
            LogUtil.d(TAG, "AdData loaded from cache: ${adData != null}")
            adData
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load AdData from cache: ${e.message}")
            null
        }
    }

    private fun saveSystemInfoDataToCache(systemInfoData: SystemInfoData) {
        try {
            SpUtil.putObject(App.instance.applicationContext, KEY_SYSTEM_INFO_DATA_CACHE, systemInfoData)
            LogUtil.d(TAG, "SystemInfoData saved to cache")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to save SystemInfoData to cache: ${e.message}")
        }
    }

    private fun loadSystemInfoDataFromCache(): SystemInfoData? {
        return try {
            val systemInfoData = SpUtil.getObject(App.instance.applicationContext, KEY_SYSTEM_INFO_DATA_CACHE, SystemInfoData::class.java)
            LogUtil.d(TAG, "SystemInfoData loaded from cache: ${systemInfoData != null}")
            systemInfoData
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load SystemInfoData from cache: ${e.message}")
            null
        }
    }

    private fun saveintimacyConfigDataToCache(intimacyConfigData: IntimacyConfigData) {
        try {
            SpUtil.putObject(App.instance.applicationContext, KEY_INTIMACY_CONFIG_CACHE, intimacyConfigData)
            LogUtil.d(TAG, "intimacyConfig saved to cache")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to save intimacyConfig to cache: ${e.message}")
        }
    }

    private fun loadintimacyConfigFromCache(): IntimacyConfigData? {
        return try {
            val intimacyConfigData = SpUtil.getObject(App.instance.applicationContext, KEY_INTIMACY_CONFIG_CACHE, IntimacyConfigData::class.java)
            LogUtil.d(TAG, "intimacyConfig loaded from cache: ${intimacyConfigData != null}")
            intimacyConfigData
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load intimacyConfig from cache: ${e.message}")
            null
        }
    }

    private fun saveUnlockConfigDataToCache(unlockData: List<UnlockConfigGetAllData>) {
        try {
            SpUtil.putObject(App.instance.applicationContext, KEY_UNLOCK_CONFIG_CACHE, unlockData)
            LogUtil.d(TAG, "UnlockConfig saved to cache")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to save UnlockConfig to cache: ${e.message}")
        }
    }

    private fun loadUnlockConfigDataFromCache(): List<UnlockConfigGetAllData>? {
        return try {
            // A TypeToken keeps the list's element type at runtime, which a plain class literal
            // for List cannot carry, so the stored JSON can be rebuilt as UnlockConfigGetAllData
            // items.
            val type = object : TypeToken<List<UnlockConfigGetAllData>>() {}.type
            // The as? cast turns a result that is not a MutableList into null instead of throwing.
            val unlockData = SpUtil.getObject(App.instance.applicationContext, KEY_UNLOCK_CONFIG_CACHE, type) as? MutableList<UnlockConfigGetAllData>
            LogUtil.d(TAG, "UnlockConfig loaded from cache: ${unlockData != null}")
            unlockData
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load UnlockConfig from cache: ${e.message}")
            null
        }
    }

    private fun saveReferralAppConfigToCache(referralAppConfigData: ReferralAppConfigData) {
        try {
            SpUtil.putObject(App.instance.applicationContext, KEY_REFERRAL_APP_CONFIG_CACHE, referralAppConfigData)
            LogUtil.d(TAG, "ReferralAppConfigData saved to cache")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to save ReferralAppConfigData to cache: ${e.message}")
        }
    }

    private fun loadReferralAppConfigFromCache(): ReferralAppConfigData? {
        return try {
            val referralAppConfigData = SpUtil.getObject(App.instance.applicationContext, KEY_REFERRAL_APP_CONFIG_CACHE, ReferralAppConfigData::class.java)
            LogUtil.d(TAG, "ReferralAppConfigData loaded from cache: ${referralAppConfigData != null}")
            referralAppConfigData
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load ReferralAppConfigData from cache: ${e.message}")
            null
        }
    }

    // ==================== Clear Methods ====================

    fun clear() {
        // Only the in-memory ad data is reset and storage is left as is, so the next read of
        // adData loads it again from storage.
        _adData = null
    }

    // ==================== Ad Show Methods ====================

    // combineInterstitial 为 "1" 时显示合并插屏
    fun shouldShowCombineIntersAd(): Boolean {
        val adDatas = _adData
        // Reads the field, not the getter, so this never loads from storage; a null field or any
        // value other than exactly "1" gives false.
        return adDatas?.combineInterstitial == "1"
    }

    fun shouldShowIntersAd(position:String,isVip: Boolean): Boolean {
        // An empty position returns false before any config is read.
        if (position.isEmpty()) return false

        // With no system info in memory the block is skipped and the result is false; a missing
        // user config or page list falls back to an empty list, which also gives false. For
        // example, position "home" returns true if any page entry has pageCode "home".
        _systemInfoData?.let { config ->
            // 1. 获取对应的配置（普通用户 vs 会员）
            val pageInterstitialPages = if (!isVip) {
                config.userAdConfigNormal?.pageInterstitialPages?: listOf()// list - 普通用户
            } else {
                config.userAdConfigMember?.pageInterstitialPages?: listOf() // list - 会员（VIP）
            }

            LogUtil.d("shouldShowInterstAd","list: $pageInterstitialPages")
            LogUtil.d("shouldShowInterstAd","position: $position")

            for (entry in  pageInterstitialPages){
                if (entry.pageCode == position){
                    return true
                }
            }
        }
        return false
    }

    fun shouldShowSpecialIntersAd(position:String, isVip: Boolean): Boolean {
        if (position.isEmpty()) return false
        _systemInfoData?.let { config ->
            // 1. 获取对应的配置（普通用户 vs 会员）
            val interstitialPositionConfig = if (!isVip) {
                config.userAdConfigNormal?.interstitialPositionConfig?: listOf()// list - 普通用户
            } else {
                config.userAdConfigMember?.interstitialPositionConfig?: listOf() // list - 会员（VIP）
            }

            LogUtil.d("shouldShowSpecialIntersAd","list: $interstitialPositionConfig")
            LogUtil.d("shouldShowSpecialIntersAd","position: $position")

            for (entry in  interstitialPositionConfig){
                // Both conditions must hold; an entry with a matching code but enabled "0" is
                // skipped, and the loop keeps checking later entries for another match.
                if (entry.code == position && entry.enabled == "1"){
                    return true
                }
            }
        }
        return false
    }

    // 是否关闭页面插屏
    fun isShowGlobalInters(isVip: Boolean): Boolean {

        if (isVip) {
            // The flag is negated with a default of true, so the result is true only when
            // pageInterstitialAdEnabled is explicitly false; a null flag, user config or system
            // info gives false.
            return !(_systemInfoData?.userAdConfigMember?.pageInterstitialAdEnabled?:true)
        }
        return !(_systemInfoData?.userAdConfigNormal?.pageInterstitialAdEnabled?:true)
    }

    // 是否 banner
    fun isShowBanner(isVip: Boolean): Boolean {

        if (isVip) {
            // Same negation as above: true only when bannerAdEnabled is explicitly false for the
            // chosen user type.
            return !(_systemInfoData?.userAdConfigMember?.bannerAdEnabled?:true)
        }
        return !(_systemInfoData?.userAdConfigNormal?.bannerAdEnabled?:true)
    }

    // 是否 native(信息流)
    fun isShowNative(isVip: Boolean): Boolean {

        if (isVip) {
            // True only when feedAdEnabled is explicitly false; missing data defaults to true and
            // the result is false.
            return !(_systemInfoData?.userAdConfigMember?.feedAdEnabled?:true)
        }
        return !(_systemInfoData?.userAdConfigNormal?.feedAdEnabled?:true)
    }

    // 是否 reward(激励广告)
    fun isShowReward(isVip: Boolean): Boolean {

        if (isVip) {
            // True only when rewardAdEnabled is explicitly false; missing data gives false.
            return !(_systemInfoData?.userAdConfigMember?.rewardAdEnabled?:true)
        }
        return !(_systemInfoData?.userAdConfigNormal?.rewardAdEnabled?:true)
    }

    // 按周期天数和周期次数判断是否显示前置广告
    fun isShowFrontAd(isVip: Boolean): Boolean {
        // VIP users read the member config and others read the normal config; if that config is
        // absent the method returns false.
        val userAdConfig = if (isVip) _systemInfoData?.userAdConfigMember else _systemInfoData?.userAdConfigNormal
        userAdConfig?.let {
            val cycleDays = it.cycleDays?:0 // 频率天数
            val cycleRounds = it.cycleRounds?:0 // 每周期次数

            // Both values must be positive; a null value becomes 0 and disables the front ad, so
            // the method returns false.
            if (cycleDays>0 && cycleRounds> 0){

                val mContext = App.instance.applicationContext
                // With no stored start time the default 0 makes the reset check below pass on the
                // first call. That call starts a new cycle and returns true.
                val openTime = SpUtil.getLong(mContext, "KEY_USER_OPEN_TIME", 0L)

                // 本周期已看次数
                val curMillis = SpUtil.getInt(mContext, "KEY_USER_LOOK_COUNT", 0)

                // The cycle length uses Long math: Int.times(Long) gives a Long, so 30 days works
                // out to 2,592,000,000 ms without overflowing Int.
                val currentTimeMillis = System.currentTimeMillis()

                // 重置周期
                if (currentTimeMillis >= openTime + cycleDays.times(24L *60L*60L*1000L)) {
                    // When the cycle has expired, the start time moves to now and the count resets
                    // to 0. For example, with cycleDays 3 the reset fires once 259,200,000 ms have
                    // passed since the stored start.
                    SpUtil.putLong(mContext, "KEY_USER_OPEN_TIME", currentTimeMillis)
                    SpUtil.putInt(mContext, "KEY_USER_LOOK_COUNT", 0)
                    return true
                }

                // 周期内次数未用完
                if (curMillis < cycleRounds) {

                    return true
                }

            }
        }

        return false
    }

    // 全局插屏开关
    fun globalIntersEnable(): Boolean {
        // Only the normal-user config is read. The switch is on only when the flag is exactly
        // true, so null system info or a null flag gives false.
        val globalInterstitialAdEnabled = _systemInfoData?.userAdConfigNormal?.globalInterstitialAdEnabled

        return globalInterstitialAdEnabled==true
    }

    // 页面插屏开关
    fun pageIntersEnable(): Boolean {
        // Also reads only the normal-user config: true only when pageInterstitialAdEnabled is
        // exactly true, and false when it is false or missing.
        val pageInterstitialAdEnabled = _systemInfoData?.userAdConfigNormal?.pageInterstitialAdEnabled

        return pageInterstitialAdEnabled==true
    }
}
