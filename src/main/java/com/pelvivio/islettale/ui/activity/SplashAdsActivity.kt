/*
 * Hosts a splash fragment that plays front ads, then sends the user to a forced guide, a guidance
 * screen or the main screen. Configuration either arrives already loaded, signalled by the
 * initAllConfigSuccess intent extra, or is requested from onResume. Its allConfigResult observer
 * stores the ad config, builds the fragment once and starts login, either a fresh login or a check
 * of the stored token. The fragment reports back through splashListener: showReward plays a
 * rewarded ad, and complete updates counters and calls routeAfterFrontAds. The routing flag keeps
 * that navigation to a single run.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cssky.adadapter.model.AdEcpmInfo
import com.cssky.splash.data.SplashAdData
import com.cssky.splash.fragment.SplashFragment
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.Config
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.DeviceIDManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.common.utils.mainHandler
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.ad.AdData
import com.pelvivio.islettale.databinding.ActivitySplashAdsBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.viewmodel.SplashViewModel
import kotlinx.coroutines.launch

/**
 * 功能：启动页类
 */
class SplashAdsActivity:BaseActivity<ActivitySplashAdsBinding, SplashViewModel>() {

    private val TAG = "SplashAdsActivity"


    /**
     * Starts from the intent extra and is set true by the allConfigResult observer; while it stays
     * false, each onResume requests the configuration again.
     */
    private var initAllConfigSuccess = false
    /**
     * Begins as the cached AppDataManager value and is replaced by the advertisement field of the
     * config result; SplashAdData falls back to defaults for any null fields.
     */
    private var adData: AdData? = AppDataManager.adData


    /**
     * Generated once per activity instance and reused by every rewarded-ad delegate this screen
     * creates.
     */
    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    open var splashFragment:SplashFragment? = null
    /**
     * Shared by complete() and routeAfterFrontAds, so counters are written and navigation starts
     * only on the first completion.
     */
    private var routing = false

    /**
     * 广告商key值
     */
    private var adId = "0"

    //广告相关
    private val adsViewModel by lazy { App.getAdsViewModel() }


    override fun getViewBinding(): ActivitySplashAdsBinding {
         return  ActivitySplashAdsBinding.inflate(layoutInflater);
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initData() {
        //状态栏填充适配
        setupWindowInsetsForTopBar()
        initAllConfigSuccess = intent.getBooleanExtra("initAllConfigSuccess", false)

        splashListener = object : SplashFragment.SplashEventListener {
            override fun showReward(hasLookAdNum:Int) {
                showRewardedVideoAd(hasLookAdNum)
            }

            override fun showToast(msg: String) {
                ToastUtil.showMessage(msg)
            }

            override fun setImg(img: ImageView) {
            }

            override fun complete() {
                // Once routing has begun, repeated completions write nothing; otherwise
                // KEY_USER_LOOK_COUNT goes up by one, for example from 2 to 3.
                if (routing) return
                SpUtil.putBoolean(this@SplashAdsActivity, "FIRST_LOOK_ADS", true)
                val temp = SpUtil.getInt(this@SplashAdsActivity,  "KEY_USER_LOOK_COUNT", 0);
                SpUtil.putInt(this@SplashAdsActivity,  "KEY_USER_LOOK_COUNT", temp + 1);
                routeAfterFrontAds()
            }

            override fun loadImg(img: ImageView, url: String?) {
                GlideUtil.loadSplashImage(this@SplashAdsActivity, url, img)
            }
            override fun jumpUrl() {
                viewModel.behaviorAdd(BehaviorTrigger.AI_CLICK_FLOAT_BTN.value, "other", "userClick", "前置广告页", "点击前置广告悬浮按钮", "点击前置广告悬浮按钮", "", "启动页", "") //用户点击前置广告悬浮按钮
            }

            override fun loadImg2(img: ImageView, url: String?) {
                GlideUtil.loadImage(this@SplashAdsActivity, url, img)
            }

        }
        // Without loaded config, the ad SDK is initialised first and preloading runs on the main
        // thread after its success callback, while fragment creation waits for allConfigResult;
        // with config, preloading and the fragment are built from the cached adData.
        if (!initAllConfigSuccess) {
            App.instance.initADSDK({
                LogUtil.d(TAG,"adSdk init success...")
                mainHandler.post {preLoad()  }
            })
        } else {
            preLoad()
            // Missing adData gives numberOfAds 3 and a 500 ms image show time; tipsOfRightAdout is
            // true only when isMinor is exactly "0", so a null adData makes it false.
            splashFragment = SplashFragment.newInstance(
                SplashAdData(
                    numberOfAds = adData?.numberOfAds ?: 3,
                    imageAdPolicy = adData?.imageJson,
                    videoAdPolicy = adData?.progressImageJson,
                    imageAdType = adData?.imageAdCountJson,
                    title = adData?.titleOfAds,
                    tipsOfRightAdout = adData?.isMinor == "0",//启动页左上角跳过文言是否显示
                    videoAdImageShowTime = adData?.buttonCooldown ?: 500,
                    imageUrl = adData?.floatingTrafficDownloadUrl,
                    adLogo = adData?.floatingTrafficIcon,
                    tipsOfIntervention = adData?.adultPromptText
                ),
                true
            )?.also { fragment ->

                fragment.setSplashEventListener(splashListener)
            }

            switchFragment(splashFragment)
        }

        viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_DIALOG_SHOW.value, "other", "userInto", "前置广告页", "弹出前置广告", "", "", "首页", "") // 弹出广告弹框

    }



    override fun initObserver() {
        super.initObserver()

        viewModel.allConfigResult.observe(this) {
            LogUtil.d(TAG, "systemInfoResult: $it")

            // Setting the flag here stops onResume from asking for the configuration again.
            initAllConfigSuccess = true //初始化是否成功标识(根据接口处理)
            /*******对广告初始化的此时是否获取广告*******/
            it.sys?.ad?.let { ad ->
                Config.setAdConfig(ad) //广告初始化统一管理配置
            }

            adData = it.advertisement //更换数据源

            // Falls back to "0" when sys or ad is absent; this value is what handleLogin sends to
            // login.
            this.adId = it?.sys?.ad?.id ?: "0" //广告商key值

            SpUtil.putInt(this, "LOOK_ADS", 1) //已经完成开屏广告观看

            // The field is checked first, then any SplashFragment already in frame_layout, which
            // only gets the listener reattached; either early return also skips the login block
            // below, and a new fragment is created only when both are missing.
            if (splashFragment != null) return@observe
            splashFragment = (supportFragmentManager.findFragmentById(R.id.frame_layout) as? SplashFragment)
                ?.also { it.setSplashEventListener(splashListener) }
            if (splashFragment != null) return@observe


            splashFragment = SplashFragment.newInstance(
                SplashAdData(
                    numberOfAds = adData?.numberOfAds ?: 3, //开屏广告有效广告id数量
                    imageAdPolicy = adData?.imageJson, //开屏图片广告参数配置json
                    videoAdPolicy = adData?.progressImageJson, //开屏激励视频倒计时图片广告参数配置json
                    imageAdType = adData?.imageAdCountJson, //开屏图片尝试刷新广告次数参数配置json
                    title = adData?.titleOfAds,//启动页标题
                    tipsOfRightAdout = adData?.isMinor == "0",//启动页左上角跳过文言是否显示
                    videoAdImageShowTime = adData?.buttonCooldown ?: 500,//启动页广告图片显示时长(单位毫秒)
                    imageUrl = adData?.floatingTrafficDownloadUrl,//底部宣传图地址(下载地址)
                    adLogo = adData?.floatingTrafficIcon,//广告角标地址
                    tipsOfIntervention = adData?.adultPromptText
                ),
                true
            )?.also { fragment ->
                fragment.setSplashEventListener(splashListener)
            }

            switchFragment(splashFragment)

            //执行登录逻辑
            val token = SpUtil.getString(this,"TOKEN")
            LogUtil.d(TAG, "token present: ${!TextUtils.isEmpty(token)}")
            // An empty or null token leads straight to login; otherwise loginValid runs and its
            // answer arrives in the loginValidResult observer.
            if (TextUtils.isEmpty(token)){
                //直接进行登录操作
                handleLogin()
            }else{
                //根据本地TOKEN进行登录有效性判断
                viewModel.loginValid()
            }
        }
        viewModel.loginValidResult.observe(this) {
            LogUtil.d(TAG, "loginValidResult: $it")
            //token有效性判断回调
            if (it.equals("false")){
                handleLogin()
            }else{
                viewModel.openApp()
                //解锁配置获取
                viewModel.unlockConfigGetAll()
                //获取亲密度
                viewModel.getAiIntimacy()
                //获取用户信息
                viewModel.findUserInfo()
            }
        }
        viewModel.loginResult.observe(this) {
            LogUtil.d(TAG, "loginResult: $it")
            //登录接口返回回调
            viewModel.openApp()
            //解锁配置获取
            viewModel.unlockConfigGetAll()
            //获取亲密度
            viewModel.getAiIntimacy()
            //获取用户信息
            viewModel.findUserInfo()
        }
        viewModel.userInfoResult.observe(this) {
            LogUtil.d(TAG, "userInfoResult: $it")

            LogUtil.d(TAG, "isNoRisk : ${App.isNoRisk()}")
        }
        viewModel.openAppResult.observe(this) {
            LogUtil.d(TAG, "openAppResult: $it")

            viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_DIALOG_SHOW.value, "other", "userInto", "广告页", "ad-广告", "", "", "启动页", "") // 弹出广告弹框
        }
    }

    /**
     * 前置广告完成后跳转逻辑：需要强制引导时进入强制引导页，否则进入引导页或主页。
     */
    private fun routeAfterFrontAds() {
        // routing is set before the coroutine starts, so calls made while refreshGateAfterFrontAds
        // is suspended return at once.
        if (routing) return
        routing = true
        showLoadingDialog()
        lifecycleScope.launch {
            // Suspends until the gate refresh answers, while the loading dialog shown above covers
            // the wait.
            val needForceGuide = viewModel.refreshGateAfterFrontAds()
            // If the activity finished or was destroyed during the suspension, the coroutine stops
            // before dismissing the dialog or navigating.
            if (isFinishing || isDestroyed) return@launch
            dismissLoadingDialog()
            if (needForceGuide) {
                LogUtil.d(TAG, "front ads done -> force guide")
                BehaviorTracker.track(BehaviorTrigger.AI_FORCE_AD_COMPLETE, "other", "前置广告页", "")
                startActivity(Intent(this@SplashAdsActivity, VestForceGuideActivity::class.java))
            } else {
                // GUIDANCE 0, which is also the value when the key is unset, opens
                // GuidanceActivity1; any other value opens MainActivity.
                when (SpUtil.getInt(this@SplashAdsActivity, "GUIDANCE", 0)) {
                    0 -> startActivity(Intent(this@SplashAdsActivity, GuidanceActivity1::class.java))
                    else -> startActivity(Intent(this@SplashAdsActivity, MainActivity::class.java))
                }
            }
            // Runs on both branches, so the splash screen leaves the back stack whichever screen
            // opens.
            finish()
        }
    }

    /**
     * 执行登录逻辑
     */
    private fun handleLogin() {
        // Login waits for the asynchronous box id and runs only when it is non-null; the id itself
        // is not passed on, since login receives adId.
        loadBoxId{boxId->
            if (boxId == null){
                return@loadBoxId
            }
            viewModel.login(adId)
        }
    }

    /**
     * 取数美 boxId（DeviceIDManager 超时后回落到缓存值，可能为空串）
     */
    private fun loadBoxId(callback: (String?) -> Unit) {
        // Adapts the listener interface to the plain callback that loadBoxId takes.
        DeviceIDManager.getBoxIdAsync(object : DeviceIDManager.SmRiskListence {
            override fun getBoxId(boxId: String) {
                callback(boxId)
            }
        })
    }




    private lateinit var splashListener: SplashFragment.SplashEventListener



    /**
     * The delegate gets hasLookAdNum + 1, the number this view will have, together with the
     * loading dialog shown just before.
     */
    private fun showRewardedVideoAd(hasLookAdNum:Int) {
        showLoadingDialog()
        AdShowManager.showRewardAd(this@SplashAdsActivity,
            object : RewardAdStateDelegate(adsViewModel, AdTrigger.AI_FIRST_REWARDED.value, adGroupId,true, hasLookAdNum +1, loadingDialog) {
                // Belongs to this ad instance only, so each rewarded ad starts uncounted.
                var isComplete  = false
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    // Fragment callbacks are removed on every close, but addNum runs only when a
                    // valid reward arrived earlier, so closing the ad early adds nothing.
                    splashFragment?.removeCallback()
                    if (isComplete){
                        splashFragment?.addNum()
                    }
                }
                override fun onReward(
                    adEcpmInfo: AdEcpmInfo?,
                    transId: String?,
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                    if (isRewardValid){
                        // An invalid reward leaves the flag false, so onAdClose will not count
                        // this view.
                        isComplete = true
                    }

                }

            },
            false
        )
    }

    private fun switchFragment(targetFragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Uses add, not replace, so callers create and add the fragment only once.
        transaction.add(R.id.frame_layout, targetFragment!!)
        transaction.commit()
    }








    private fun preLoad() {
        // The rewarded ad is preloaded at once and the interstitial 300 ms later on the main
        // handler.
        AdShowManager.preRewardAd(this)

        mainHandler.postDelayed(
            {
                AdShowManager.preIntersAd(this@SplashAdsActivity)
            }, 300
        )
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG,"onResume")

        if (!initAllConfigSuccess) {
            // Repeats the configuration request on each resume until a result arrives; later
            // results do not duplicate the fragment because the observer checks splashFragment
            // first.
            viewModel.loadAllConfiguration()
        }

        // Refreshes the fragment on each resume, including the return from a rewarded ad.
        splashFragment?.updata()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the fragment's pending callbacks when the activity is destroyed.
        splashFragment?.removeCallback()

    }

}
