/*
 * Serves as the process-wide hub that the rest of the app reaches through the static instance:
 * onCreate stores it, then sets up crash reporting, lifecycle observers, device ID collection and
 * analytics pre-init. App-scoped ViewModels live in the Application's own ViewModelStore, and the
 * companion exposes them together with risk, VIP and channel checks. Activity callbacks keep track
 * of the current activity. Process foreground and background events drive the interstitial timer,
 * behavior reports, an interstitial shown on return and the keep-alive service. The two ad SDK
 * init methods record success in companion flags.
 */
package com.pelvivio.islettale

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cssky.adadapter.AdManager
import com.cssky.adadapter.config.AdConfig
import com.cssky.adadapter.config.AdPlatformType
import com.cssky.adadapter.config.PlacementID
import com.cssky.adadapter.listener.AdSdkInitCallback
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.Config
import com.pelvivio.islettale.ad.IntersTimer
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.common.DeviceIDManager
import com.pelvivio.islettale.common.utils.CrashHandler
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.NetworkMonitor
import com.pelvivio.islettale.common.utils.RemoteFontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.service.KeepAliveService
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.HomeViewModel
import com.pelvivio.islettale.viewmodel.login.LoginViewModel
import com.moge.webutil.Callback
import com.moge.webutil.WebAdConfig
import com.moge.webutil.WebAdSDK
import com.umeng.commonsdk.UMConfigure
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking

/**
 * Acts as the ViewModelStoreOwner for its own lazy ViewModels and as the observer registered on
 * ProcessLifecycleOwner, so the onStart and onStop overrides below fire for the whole process, not
 * for a single activity.
 */
class App: Application(), ViewModelStoreOwner, DefaultLifecycleObserver {

    /**
     * These four overrides only forward to the interface defaults and add no behavior.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Holds the started or resumed activity. It is null between a pause and the next start.
     */
    private var currentActivity : Activity? = null

    /**
     * The Application owns this store, so every ViewModel created from it lasts for the process;
     * nothing here calls clear() on it.
     */
    private val appViewModelStore = ViewModelStore()

    /**
     * The lazy delegate defers creating the ViewModelProvider until first use and then returns the
     * same instance each time. All three ViewModels share appViewModelStore.
     */
    private val adsViewModel: AdsViewModel by lazy {
        ViewModelProvider(this)[AdsViewModel::class.java]
    }

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }

    var recordsId = ""

    companion object {
        /**
         * Assigned first thing in onCreate; any companion accessor used before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set
        /**
         * Becomes true only in the success callback of initADSDK and is never reset here.
         */
        var initAdSdkSuccess = false

        var webAdSdkInitSuccess = false

        /**
         * Starts as an empty UserInfoData and is replaced only through setUserInfo; isVIP and
         * isHighValueUser read it.
         */
        var userInfo = UserInfoData()
            private set
        private const val TIER_HIGH_VALUE = "HIGH_VALUE"
        var canStartIntersTimer = false //是否可以开始倒计时插屏

        fun getCurrentActivity(): Activity? {
            return instance.currentActivity
        }

        fun getAdsViewModel(): AdsViewModel {
            return instance.adsViewModel
        }

        fun getLoginViewModel(): LoginViewModel {
            return instance.loginViewModel
        }

        /**
         * Only a stored RISK_STATUS of "1" counts as risk controlled. A missing key defaults to
         * "0", so it gives false.
         */
        fun isRiskControlled(): Boolean {
            return SpUtil.getString(instance.applicationContext, "RISK_STATUS", "0") == "1"
        }

        fun isNoRisk(): Boolean {
            return !isRiskControlled()
        }

        fun isHighValueUser():Boolean {
            // The comparison ignores case, so a tierCode of "high_value" matches; a null tierCode
            // gives false.
            return TIER_HIGH_VALUE.equals(userInfo.tierCode, true)
        }

        /**
         * A member flag of true wins outright. Otherwise expireTime must parse with the
         * "yyyy-MM-dd HH:mm:ss" pattern and lie after now. A value with a 'T' separator or without
         * seconds throws, so the catch turns it into false.
         */
        fun isVIP(): Boolean {
            if (userInfo.member == true) {
                return true
            }

            val str = userInfo.expireTime ?: return false

            return try {
                val input = LocalDateTime.parse(
                    str,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                )
                LocalDateTime.now().isBefore(input)
            } catch (e: Exception) {
                false
            }
        }

        /**
         * A non-empty stored KEY_CHANNEL is used; a null or "" value falls back to the bundled
         * R.string.channel resource.
         */
        fun getChannel(): String {
            val channelName =
                SpUtil.getString(instance.applicationContext, "KEY_CHANNEL", null)
            return channelName?.takeIf { it.isNotEmpty() }
                ?: instance.resources.getString(R.string.channel)
        }

        /**
         * Uses the same rule as getChannel: a stored empty string is ignored in favor of the
         * sub_channel_id resource.
         */
        fun getSubChannelId(): String {
            val subId =
                SpUtil.getString(instance.applicationContext, "KEY_SUB_CHANNEL_ID", null)
            return subId?.takeIf { it.isNotEmpty() }
                ?: instance.resources.getString(R.string.sub_channel_id)
        }

    }


    /**
     * Returns the same store on every read, so each ViewModelProvider built on this owner finds
     * the ViewModels already created.
     */
    override val viewModelStore: ViewModelStore get() {
        return appViewModelStore
    }

    /**
     * Order matters here: instance must be set before getChannel and the lazy ViewModels are used.
     * The crash handler is installed early so that failures in the later init steps are reported.
     */
    override fun onCreate() {
        super<Application>.onCreate()
        instance = this
        LogUtil.d("App", "start -> ${System.currentTimeMillis()}")
        initCrashHandler()
        //应用生命周期观察
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        
        // Activity生命周期监听
        registerActivityLifecycle()
        NetworkMonitor.init(this)
        //获取设备信息
        DeviceIdentifier.register(this)
        DeviceIDManager.startCollectDeviceId();
        // 友盟数据采集
        UMConfigure.preInit(this, resources.getString(R.string.um_appkey), getChannel())

        // Gives secondary processes their own WebView data directory, keyed by process name. This
        // must run before any WebView is used in that process.
        if(packageName != Application.getProcessName()) {
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }

        // 在后台线程预加载远程字体
        Thread {
            // Runs on a plain background thread so that loading fonts does not hold up onCreate.
            RemoteFontManager.preloadAll(applicationContext)
        }.start()
    }

    /**
     * currentActivity is set on both start and resume and cleared only on pause or destroy.
     */
    private fun registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            // Set on start too: the return to the foreground (onStart below) comes before the resume.
            override fun onActivityStarted(activity: Activity) { currentActivity = activity }
            override fun onActivityResumed(activity: Activity) {
                LogUtil.d("onActivityResumed -> ${activity.localClassName}")
                currentActivity = activity

            }
            override fun onActivityPaused(activity: Activity) {
                // The identity check keeps a late pause of an older activity from clearing a newer
                // activity that has already started.
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Clearing on destroy as well keeps the field from holding a destroyed activity that
            // was never paused while it was current.
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }
        })
    }

    /**
     * The callback first logs the crash and sends an AI_APP_ERROR behavior event, then uploads the
     * crash JSON through SystemRepository.
     */
    private fun initCrashHandler() {
        val systemRepository =
            SystemRepository()

        CrashHandler.getInstance().apply {
            init(this@App)
            setCrashReportCallback { crashInfo ->
                // 自定义上报逻辑
                LogUtil.e("CrashHandler", "捕获到异常: ${crashInfo.exceptionName}")
                LogUtil.e("CrashHandler", crashInfo.stackTrace)
                //打点上报
                homeViewModel.behaviorAdd(BehaviorTrigger.AI_APP_ERROR.value,"other","other","应用崩溃","应用崩溃",
                    "","","应用崩溃","")

                // A missing versionCode is sent as "unknown". It is passed as the versionCode
                // argument.
                val versionCode = (crashInfo.appInfo["versionCode"] as String?) ?: "unknown"

                // runBlocking holds the crashing thread until the suspend upload returns or
                // throws. Upload failures are only logged and do not rethrow from the handler.
                runBlocking {
                    try {
                        // 调用挂起函数并等待结果
                        systemRepository.uploadUserErrorLogs(
                            crashInfo.toJsonString(),
                            versionCode = versionCode,
                            logLevel = "error"
                        )
                    } catch (e: Exception) {
                        LogUtil.e("CrashHandler", "Failed to upload crash logs: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Runs on each return of the whole process to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)

        LogUtil.d("App", "应用进入前台")

        // Starts the interstitial countdown only once something has set canStartIntersTimer;
        // onStop cancels it, so it never runs in the background.
        if (canStartIntersTimer) {
            // 启动插屏广告倒计时
            IntersTimer.start()
        }

        //打点上报
        homeViewModel.behaviorAdd(BehaviorTrigger.AI_APP_RECEPTION.value,"other","userInto","APP切前台","APP切前台",
            "","","APP切前台","")


        // APP从后台切到前台展示插屏
        AdShowManager.showIntersAd(currentActivity, object : IntersAdStateDelegate(
                adsViewModel, AdTrigger.AI_GROUND_RETURN_SHOW_INTERS.value, isWaitAdData = true
        ) {}, isVIP())


        // 启动保活服务（先检查服务是否已在运行，避免重复启动）
        val alreadyRunning = try {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
            @Suppress("DEPRECATION")
            val runningServices = activityManager?.getRunningServices(Int.MAX_VALUE)
            runningServices?.any {
                it.service.className == KeepAliveService::class.java.name
            } == true
        } catch (e: Exception) {
            // 检查失败时直接启动
            false
        }
        // The early return is safe because starting the service is the last step of onStart.
        if (alreadyRunning) {
            LogUtil.d("KeepAliveService", "服务已在运行，跳过启动")
            return
        }
        KeepAliveService.start(this)
    }
    /**
     * Mirrors onStart: it cancels the timer and reports AI_APP_BACKGROUND, and shows no ad.
     */
    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)


        LogUtil.d("App", "应用进入后台")

        // 取消倒计时任务
        IntersTimer.cancel()

        //打点上报
        homeViewModel.behaviorAdd(BehaviorTrigger.AI_APP_BACKGROUND.value,"other","userClose","APP切后台","APP切后台",
            "","","APP切后台","")
    }

    // ADSDK SDK 初始化
    fun initADSDK(callback: () -> Unit) {

        LogUtil.d("ADSDK init", "initADSDK -> ${System.currentTimeMillis()}")

        val platformType = AdPlatformType.TAKU
        val adConfig = AdConfig(
            platformType,
            PlacementID(
                Config.appId,
                Config.appKey,

                Config.rewardPlacementID,
                Config.insertAdId,
                Config.feedPlacementID,
                Config.bannerAdId,
                Config.splashAdId,
                Config.csjSplashAdId
            )
        )

        try {
            AdManager.init(this, platformType, adConfig, object : AdSdkInitCallback {
                override fun onAdInitSuccess() {
                    LogUtil.d("ADSDK", "init success  ${System.currentTimeMillis()}")
                    initAdSdkSuccess = true
                    callback()
                }

                override fun onAdInitFail(errorCode: Int, errorMsg: String?) {
                    LogUtil.d("ADSDK", "init error($errorCode): $errorMsg  ${System.currentTimeMillis()}")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d("ADSDK", "init exception: ${e.message}  ${System.currentTimeMillis()}")
        }
    }


    /**
     * Replaces the companion userInfo used by isVIP and isHighValueUser; it is an instance method,
     * but it writes shared static state.
     */
    fun setUserInfo(userInfo: UserInfoData) {
        Companion.userInfo = userInfo
    }


    // 初始化 WebAdSDK
    fun initWebAd(webView: WebView) {
        // startWeb is called only inside onSuccess, after the SDK has finished initializing.
        // onError sets webAdSdkInitSuccess to false, so calling this again can reset an earlier
        // success.
        WebAdSDK.getInstance().init(instance, WebAdConfig.Builder()
            .setType(2)
            .setCompanyId("YOUR_COMPANY_ID")
            .build(), object : Callback() {
            override fun onSuccess() {
                super.onSuccess()
                webAdSdkInitSuccess = true
                //回调success后才调用startWeb()
                WebAdSDK.getInstance().startWeb(webView)

            }

            override fun onError(e: Exception) {
                super.onError(e)
                webAdSdkInitSuccess = false
            }
        })
    }
}
