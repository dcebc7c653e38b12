/*
 * Runs app startup: it loads remote configuration, logs in fresh or validates a saved token,
 * fetches user info, then shows a splash ad or routes to the next screen. A 100 ms ticker drives
 * the progress bar and forces goMain after 7 seconds, and a 3 second fallback starts login if the
 * configuration result has not. The flags loginStarted, loginFinished and jumped are shared by the
 * LiveData observers, the handler runnables and the ad callbacks, so that login starts once and
 * the screen is left once. goMain can postpone itself through goMainRetryRunnable while waiting
 * for network, login or the vest gate, and onDestroy removes all three pending runnables.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.Config
import com.pelvivio.islettale.ad.adaction.SplashAdStateDelegate
import com.pelvivio.islettale.common.DeviceIDManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ClipboardUtils
import com.pelvivio.islettale.common.utils.DeviceUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.NetworkUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.common.utils.mainHandler
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.ad.AdData
import com.pelvivio.islettale.databinding.ActivitySplashBinding
import com.pelvivio.islettale.manage.VestGateManager
import com.pelvivio.islettale.viewmodel.SplashViewModel
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

private const val CONFIG_FALLBACK_MS = 3_000L
private const val GATE_WAIT_MAX = 10
private const val GATE_WAIT_MS = 300L
private const val INVITE_CODE_LENGTH = 8

class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>(), View.OnClickListener {
    val TAG = "SplashActivity"
    /**
     * Upper bound in milliseconds for the progress ticker; reaching it calls goMain.
     */
    private val TIME_MAX: Int = 7000
    /**
     * Set once navigation begins; goMain and showSplashAd check it so the screen is left only
     * once.
     */
    private var jumped: Boolean = false
    /**
     * Milliseconds elapsed on the ticker, growing in steps of 100.
     */
    private var updatePBTime: Int = 0
    /**
     * Retry counters for goMain's three waits: no network, a missing login result and a pending
     * vest gate result, each capped inside goMain.
     */
    private var goMainRetry: Int = 0
    private var waitLoginRetry: Int = 0
    private var gateWaitRetry: Int = 0
    /**
     * Advertisement block from the configuration; goMain fills in a default when the configuration
     * never arrived.
     */
    private var adData: AdData? = null
    private var initAllConfigSuccess = false
    /**
     * Ad id from the configuration, defaulting to "0"; it is sent with loginByIdentity.
     */
    private var adId: String? = "0"
    /**
     * loginStarted keeps the fallback and the configuration observer from both starting a login;
     * loginFinished is set by either login path and is awaited by goMain.
     */
    private var loginStarted: Boolean = false
    private var loginFinished: Boolean = false
    /**
     * The clipboard check runs once per activity; the code is held until the bind result comes
     * back and is saved only on success.
     */
    private var clipboardInviteChecked: Boolean = false
    private var clipboardInviteCode: String? = null

    /**
     * Shared ads view model taken from App on first use and handed to the splash ad delegate.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initData() {

        // Configuration loading and the vest gate prefetch start here; their results arrive
        // through the observers in initObserver.
        viewModel.loadAllConfiguration()
        LogUtil.d(TAG, "initData -> prefetch vest gate")
        viewModel.fetchVestGate()

        LogUtil.d(TAG, "initData -> ")
        // The ticker first runs after 100 ms; the login fallback fires after 3 seconds.
        mainHandler.postDelayed(updatePBRunnable, 100)
        mainHandler.postDelayed(configFallbackRunnable, 3000)
        App.instance.initWebAd(binding.bgWebView)


    }

    private val updatePBRunnable: Runnable = object : Runnable {
        override fun run() {
            updatePBTime += 100
            // Progress is elapsed time divided by 70, so 7000 ms maps to 100; after 3500 ms the
            // bar shows 50.
            binding.progressBar.setProgress(updatePBTime / 70)
            // Reaching TIME_MAX forces navigation even when login or ads have not finished;
            // otherwise the runnable reposts itself.
            if (updatePBTime >= TIME_MAX) {
                goMain()
                return
            }
            mainHandler.postDelayed(this, 100)
        }
    }

    private fun startLogin(force: Boolean = false) {
        // Without force only the first call proceeds; force bypasses the guard when a saved token
        // turned out invalid after loginStarted was already set.
        if (loginStarted && !force) {
            return
        }
        loginStarted = true
        // Login waits for the box id callback, then continues in handleLogin.
        DeviceIDManager.getBoxIdAsync(object : DeviceIDManager.SmRiskListence {
            override fun getBoxId(boxId: String) {
                handleLogin()
            }

        })
    }

    private val configFallbackRunnable = Runnable {
        // Starts login only if the configuration observer has not, so a slow configuration load
        // does not stall startup.
        if (!loginStarted) {
            LogUtil.w(TAG, "loadAllConfiguration not ready, continue login")
            startLogin()
        }
    }


    override fun initObserver() {
        super.initObserver()
        // Configuration result: applies ad settings, starts the ad SDK, stores the ad data and id,
        // loads the opening image, then picks the login path.
        viewModel.allConfigResult.observe(this) {
            LogUtil.d(TAG, "systemInfoResult: $it")
            initAllConfigSuccess = true
            it.sys?.ad?.let { ad ->
                Config.setAdConfig(ad)
            }
            App.instance.initADSDK {
                LogUtil.d(TAG, "adSdk init success...")
            }
            adData = it.advertisement
            adId = it.sys?.ad?.id ?: "0"
            SpUtil.putInt(this@SplashActivity,"LOOK_ADS",1)
            //开屏图片
            it.advertisement?.openScreenImage?.let { data ->
                GlideUtil.loadImage(this@SplashActivity, data, binding.loadImg) {
                    // Runs in the image load callback, so the logo stays until the opening image
                    // is loaded.
                    binding.logo.visibility = View.GONE
                }

            }
            var token = SpUtil.getString(this@SplashActivity, "TOKEN")
            LogUtil.d(TAG, "token: ${if (TextUtils.isEmpty(token)) "empty" else "present"}")
            // If the fallback already started login, configuration is still applied but no second
            // login is started.
            if (loginStarted) {
                LogUtil.d(TAG, "login already started by fallback")
                return@observe
            }
            // No saved token means a fresh identity login; a saved token is validated first, and
            // loginStarted is set so the fallback will not start another login.
            if (TextUtils.isEmpty(token)) {
                startLogin()
            } else {
                loginStarted = true
                viewModel.loginValid()
            }
        }

        viewModel.loginValidResult.observe(this) {
            LogUtil.d(TAG, "loginValidResult: $it")
            // An invalid token is cleared and login restarts with force, because loginStarted is
            // already true from the validation step.
            if (!it.valid) {
                viewModel.clearToken()
                startLogin(force = true)
            } else {
                // A valid token counts as a finished login and triggers the same follow-up
                // requests as a fresh login.
                loginFinished = true
                viewModel.openApp()
                viewModel.unlockConfigGetAll()
                viewModel.getAiIntimacy()
                viewModel.findUserInfo()
                viewModel.fetchVestGate()
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_APP_START.value,"other",
                    "userInto","启动页","启动APP","","",
                    "启动页","")
                // The isInitUmid flag decides whether UM setup runs here; a failure is only logged
                // and startup continues.
                if (it.isInitUmid) {
                    try {
                        DeviceIDManager.initUMConfigure()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "initUMConfigure error: ${e.message}")
                    }
                }
            }
        }

        viewModel.loginResult.observe(this) {
            LogUtil.d(TAG, "loginResult: $it")
            // A fresh login also marks the first open as done and saves channel ids when present.
            loginFinished = true
            SpUtil.putBoolean(this@SplashActivity, "KEY_FIRST_OPEN", false)
            viewModel.openApp()
            viewModel.unlockConfigGetAll()
            viewModel.getAiIntimacy()
            viewModel.findUserInfo()
            viewModel.fetchVestGate()
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_APP_START.value,"other",
                "userInto","启动页","启动APP","","",
                "启动页","")
            if (it.umInit) {
                try {
                    DeviceIDManager.initUMConfigure()
                } catch (e: Exception) {
                }
            }
            // 保存渠道
            if (!it?.channelId.isNullOrEmpty()) {
                SpUtil.putString(this@SplashActivity, "KEY_CHANNEL", it.channelId)
                LogUtil.d(TAG, "channel saved: ${it.channelId}")
            }
            if (!it?.subChannelId.isNullOrEmpty()) {
                SpUtil.putString(this@SplashActivity, "KEY_SUB_CHANNEL_ID", it.subChannelId)
                LogUtil.d(TAG, "subChannelId saved: ${it.subChannelId}")
            }
        }

        viewModel.getAiIntimacyResult.observe(this) {
            LogUtil.d(TAG, "getAiIntimacyResult: $it")
        }
        // User info gates leaving the screen: it triggers the clipboard invite bind and the
        // greeting, then a splash ad when App.isNoRisk() is true or goMain directly.
        viewModel.userInfoResult.observe(this) {
            LogUtil.d(TAG, "userInfoResult: $it")
            LogUtil.d(TAG, "isNoRisk : ${App.isNoRisk()}")
            bindClipboardInviteCode()
            viewModel.greetingTrigger()
            if (App.isNoRisk()) {
                showSplashAd()
            } else {
                goMain()
            }
        }
        viewModel.unlockConfigGetAllResult.observe(this) {
            LogUtil.d(TAG, "unlockConfigGetAllResult: $it")
        }
        viewModel.inviteBindResult.observe(this) {
            LogUtil.d(TAG, "inviteBindResult: $it")
            // Only a successful bind saves the code, so a failed bind can be tried again on a
            // later start.
            if (it.success) {
                SpUtil.putString(this@SplashActivity, "clipboard_invite_code", clipboardInviteCode)
            }
        }
        viewModel.openAppResult.observe(this) {
            LogUtil.d(TAG, "openAppResult: $it")
        }
        viewModel.errorState.observe(this) {
            LogUtil.d(TAG, "errorState: $it")
        }
    }

    private fun bindClipboardInviteCode() {
        if (clipboardInviteChecked) {
            return
        }
        clipboardInviteChecked = true
        var code = ClipboardUtils.getClipText(this)?.trim().orEmpty()
        // Only 8-character clipboard text counts as an invite code; a 6-character text, for
        // example, is logged and ignored.
        if (code.length != 8) {
            LogUtil.d(TAG, "clipboard invite code skipped, length=${code.length}")
            return
        }
        // A code equal to the last one bound is not sent again.
        if (code == SpUtil.getString(this@SplashActivity, "clipboard_invite_code")) {
            LogUtil.d(TAG, "clipboard invite code already bound: $code")
            return
        }
        clipboardInviteCode = code
        LogUtil.d(TAG, "bind clipboard invite code: $code")
        viewModel.inviteBind(code)
    }

    /**
     * Picks a login type: 0 when an OAID is obtained; otherwise UM is set up and the UMID decides,
     * 1 when it is valid and 2 when it is invalid or fails.
     */
    private fun handleLogin() {
        DeviceIDManager.getOaidAsync(object : DeviceIDManager.OaidListener {
            override fun onSuccess(oaid: String) {
                LogUtil.d(TAG, "getOaidAsync: $oaid")
                triggerLogin(0)
            }

            override fun onError(errorMsg: String?) {
                LogUtil.d(TAG, "getOaidAsync: $errorMsg")
                DeviceIDManager.initUMConfigure()
                DeviceIDManager.getUmidAsync(object : DeviceIDManager.UmidListener {
                    override fun onSuccess(umid: String) {
                        LogUtil.d(TAG, "getUmidAsync: $umid")
                        if (DeviceUtil.isValidIdentity(umid)) {
                            triggerLogin(1)
                        } else {
                            triggerLogin(2)
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        LogUtil.d(TAG, "getUmidAsync: $errorMsg")
                        triggerLogin(2)
                    }

                })
            }
        })
    }

    /**
     * The loginType is only logged; the login call itself sends the configured ad id, or "0" when
     * there is none.
     */
    fun triggerLogin(loginType: Int) {
        val oaid = DeviceIDManager.oaid ?: ""
        val umid = DeviceIDManager.umid ?: ""
        val boxId = DeviceIDManager.boxId ?: ""
        LogUtil.d(TAG, "triggerLogin source=$loginType oaid=${oaid.isNotEmpty()} umid=${umid.isNotEmpty()} boxId=${boxId.isNotEmpty()}")
        viewModel.loginByIdentity(adId ?: "0", true)
    }

    /**
     * One shared instance, so onDestroy can remove any pending retry.
     */
    private val goMainRetryRunnable = Runnable { goMain() }

    private fun goMain() {
        // goMain is reached from the ticker, the ad callbacks, the user info observer and its own
        // retries; jumped turns every call after the effective one into a no-op.
        if (jumped) return
        LogUtil.d(TAG, "goMain -> ")
        // Filling the bar and stopping the ticker means later waits are driven only by
        // goMainRetryRunnable.
        binding.progressBar.setProgress(100)
        mainHandler.removeCallbacks(updatePBRunnable)
        // Without network it retries every 2 s up to 5 times; after that the checks below run
        // anyway.
        if (!NetworkUtil.isNetworkAvailable(this.applicationContext)) {
            ToastUtil.showMessage("网络未连接")
            if (goMainRetry < 5) {
                goMainRetry++
                mainHandler.postDelayed(goMainRetryRunnable, 2000)
                return
            }
        }
        // Waits up to 3 times 1 s for loginFinished, then carries on without it.
        if (!loginFinished && waitLoginRetry < 3) {
            waitLoginRetry++
            LogUtil.d(TAG, "waiting login result before goMain, retry=$waitLoginRetry")
            mainHandler.postDelayed(goMainRetryRunnable, 1000)
            return
        }
        // Vest 分流判定
        if (VestGateManager.isForceGuideUser()) {
            jumped = true
            LogUtil.d(TAG, "goMain -> force guide activity")
            startActivity(Intent(this, VestForceGuideActivity::class.java))
            finish()
            return
        }
        // needForceGuide 为 null 时短暂等待后重试
        if (VestGateManager.needForceGuide == null && gateWaitRetry < 10) {
            gateWaitRetry++
            LogUtil.d(TAG, "waiting home-gate result before goMain, retry=$gateWaitRetry")
            mainHandler.postDelayed(goMainRetryRunnable, 300)
            return
        }
        if (!jumped) {
            jumped = true
            // Without configuration, a default ad block with three ads and statusType "3" is used,
            // so selectGender takes its ad or guidance branch.
            if (adData == null) {
                adData = AdData().apply {
                    numberOfAds = 3
                }
                adData?.statusType = "3"
            }
            selectGender()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Shows the splash ad into openAds; load failure, show failure and closing the ad all end in
     * goMain.
     */
    private fun showSplashAd() {
        if (jumped) {
            LogUtil.d(TAG, "showSplashAd skipped, already goMain")
            return
        }
        LogUtil.d(TAG, "showSplashAd")
        AdShowManager.showSplashAd(
            this,
            binding.openAds,
            object : SplashAdStateDelegate(adsViewModel, AdTrigger.AI_LOAD_SPLASH.value) {
                override fun onLoadSuccess(adEcpmInfo: AdEcpmInfo?) {
                    super.onLoadSuccess(adEcpmInfo)
                    // onLoadSuccess and onAdClick do nothing further when the ad info
                    // is null.
                    if (adEcpmInfo == null) return
                    LogUtil.d(TAG, "loadSuccess: $adEcpmInfo")
                }

                override fun onLoadFail(errMsg: String) {
                    super.onLoadFail(errMsg)
                    LogUtil.d(TAG, "loadFail")
                    // Reward ad preloading starts both on load failure and on show success.
                    AdShowManager.preRewardAd(this@SplashActivity)
                    goMain()
                }

                override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) {
                    super.onShowSuccess(adEcpmInfo)
                    // Once the ad shows the ticker stops, so the 7 s limit does not cut the ad
                    // short; the bar and logo are hidden only when ad info is present.
                    mainHandler.removeCallbacks(updatePBRunnable)
                    AdShowManager.preRewardAd(this@SplashActivity)
                    if (adEcpmInfo == null) return
                    LogUtil.d(TAG, "showSuccess: $adEcpmInfo")
                    binding.progressBar.visibility = View.GONE
                    binding.logo.visibility = View.GONE
                }

                override fun onShowFail(errMsg: String) {
                    super.onShowFail(errMsg)
                    LogUtil.d(TAG, "showFail: $errMsg")
                    goMain()
                }

                override fun onAdClick(adEcpmInfo: AdEcpmInfo?) {
                    super.onAdClick(adEcpmInfo)
                    if (adEcpmInfo == null) return
                    LogUtil.d(TAG, "clickAd")
                }

                override fun onAdClose(closeType: Int, adEcpmInfo: AdEcpmInfo?) {
                    super.onAdClose(closeType, adEcpmInfo)
                    goMain()

                }
            })

    }

    /**
     * Routes by statusType: "3" leads to SplashAdsActivity when isNoRisk, front ads are allowed
     * and the user is not VIP, otherwise to GuidanceActivity1 while GUIDANCE is 0 or to
     * MainActivity; any other status goes to MainActivity, and nothing happens when adData is
     * null.
     */
    private fun selectGender() {
        if (adData != null) {
            if (adData?.statusType == "3") {
                var isNoRisk = App.isNoRisk()
                var isFirst = SpUtil.getBoolean(this@SplashActivity, "FIRST_LOOK_ADS", false)
                var isShowAd = AppDataManager.isShowFrontAd(false)
                LogUtil.d(TAG, "isNoRisk: $isNoRisk ,isFirst: $isFirst,isShowAd: $isShowAd")
                if (isNoRisk && isShowAd && !App.isVIP()) {
                    var intent = Intent(this@SplashActivity, SplashAdsActivity::class.java)
                    // Tells the ad screen whether the configuration result arrived.
                    intent.putExtra("initAllConfigSuccess", initAllConfigSuccess)
                    startActivity(intent)
                } else {
                    if (SpUtil.getInt(this, "GUIDANCE", 0) == 0) {
                        startActivity(Intent(this@SplashActivity, GuidanceActivity1::class.java))
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
                finish()

                return
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()

        }

    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending runnables so neither the ticker, the config fallback nor a goMain
        // retry runs against a destroyed activity.
        mainHandler.removeCallbacks(updatePBRunnable)
        mainHandler.removeCallbacks(configFallbackRunnable)
        mainHandler.removeCallbacks(goMainRetryRunnable)
    }
}
