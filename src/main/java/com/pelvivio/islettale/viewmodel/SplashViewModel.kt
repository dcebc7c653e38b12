/*
 * Drives the splash screen's startup requests. Each public method runs one repository call through
 * the base class's launchRequest or launchRequestNoLoading and posts the result to its own
 * MutableLiveData. Most failures go to errorState, while fetchVestGate and inviteBind only log
 * them. Config, user-info and optional login calls go through retryStartup, which limits each
 * attempt with a timeout and makes at most two attempts. refreshGateAfterFrontAds is a suspend
 * function the caller awaits directly. It rechecks the profile and the home gate, and falls back
 * to VestGateManager's current value when the gate fetch fails.
 */
package com.pelvivio.islettale.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.activity.InviteBindData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.system.AllConfigData
import com.pelvivio.islettale.data.model.remote.system.LoginValidAndUmidData
import com.pelvivio.islettale.data.model.remote.system.UnlockConfigGetAllData
import com.pelvivio.islettale.data.model.remote.user.LoginData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.AdRepository
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.MessageRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.manage.VestGateManager
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class SplashViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "SplashViewModel"
        /**
         * Time limit for each attempt in retryStartup. With two attempts and a 400 ms pause, a
         * step that always times out fails after about 3000 + 400 + 3000 = 6400 ms.
         */
        private const val STARTUP_ATTEMPT_TIMEOUT_MS = 3000L
        private const val STARTUP_MAX_ATTEMPT = 2
        private const val STARTUP_RETRY_DELAY_MS = 400L
        /**
         * Applied separately to each of the two rechecks in refreshGateAfterFrontAds, so that call
         * can wait about 6000 ms in the worst case.
         */
        private const val GATE_RECHECK_TIMEOUT_MS = 3000L
    }

    // 懒加载仓库（网络请求）
    private val userRepository by lazy { UserRepository() }
    private val adRepository by lazy { AdRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val messageRepository by lazy { MessageRepository() }
    private val signRepository by lazy { SignRepository() }  // 签到仓库
    private val behaviorRepository by lazy { BehaviorRepository() }
    /**
     * Application context rather than an Activity, read once when the ViewModel is built.
     */
    private val appContext: Context = App.instance.applicationContext

    /**
     * Filled by both login and loginByIdentity, so observers cannot tell which call produced a
     * value.
     */
    val loginResult = MutableLiveData<LoginData>()
    val allConfigResult = MutableLiveData<AllConfigData>()
    val userInfoResult = MutableLiveData<UserInfoData>()
    val openAppResult = MutableLiveData<String>()
    val loginValidResult = MutableLiveData<LoginValidAndUmidData>()
    val getAiIntimacyResult = MutableLiveData<IntimacyConfigData>()
    val behaviorAddResult = MutableLiveData<String>()
    //查询所有模块配置
    val unlockConfigGetAllResult = MutableLiveData<List<UnlockConfigGetAllData>>()
    val greetingTriggerResult = MutableLiveData<Boolean>()
    val inviteBindResult = MutableLiveData<InviteBindData>()

    fun loginValid() {
        launchRequest(
            requestBlock = {
                val loginValidAndUmidData = userRepository.loginValid()
                loginValidResult.value = loginValidAndUmidData
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * The records id is posted raw, possibly null, to openAppResult. It is stored on App.instance
     * with null replaced by an empty string.
     */
    fun openApp() {
        launchRequest(
            requestBlock = {
                val recordsId = systemRepository.openApp()
                openAppResult.value = recordsId
                LogUtil.d("Tag", "退出应用11:"+recordsId)
                App.instance.recordsId = recordsId ?: ""
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 登录
     */
    fun login(adId: String = "0") {
        launchRequest(
            requestBlock = {
                val loginData = userRepository.login(adId)
                loginResult.value = loginData
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * Runs block up to STARTUP_MAX_ATTEMPT times, each attempt inside withTimeout, and returns the
     * first success. An ApiException ends retrying at once. A timeout or any other exception is
     * logged and remembered, and the next attempt follows after STARTUP_RETRY_DELAY_MS. Example:
     * attempt 1 times out at 3000 ms, the code waits 400 ms, attempt 2 succeeds, and its value is
     * returned.
     */
    private suspend fun <T> retryStartup(
        step: String,
        block: suspend () -> T
    ): T {
        var lastError: Exception? = null
        repeat(STARTUP_MAX_ATTEMPT) { index ->
            try {
                // repeat is inline, so this return exits retryStartup itself, not just the current
                // loop pass.
                return withTimeout(STARTUP_ATTEMPT_TIMEOUT_MS) {
                    block()
                }
            } catch (e: ApiException) {
                throw e
            } catch (e: TimeoutCancellationException) {
                lastError = e
                LogUtil.w(TAG, "$step timeout after ${STARTUP_ATTEMPT_TIMEOUT_MS}ms")
            } catch (e: Exception) {
                lastError = e
                LogUtil.w(TAG, "$step failed. reason=${e.message}")
            }

            // No pause follows the final attempt, so the failure is thrown right away.
            if (index < STARTUP_MAX_ATTEMPT - 1) {
                LogUtil.w(TAG, "$step retry ${index + 1}")
                delay(STARTUP_RETRY_DELAY_MS)
            }
        }
        // With STARTUP_MAX_ATTEMPT above zero, every loop pass either returns, throws or sets
        // lastError. The RuntimeException is therefore used only if the count is zero.
        throw lastError ?: RuntimeException("$step failed")
    }

    /**
     * 加载全局配置
     */
    fun loadAllConfiguration() {
        // Gets the retryStartup treatment. Only an error that survives both attempts, or an
        // ApiException, reaches errorState.
        launchRequest(
            requestBlock = {
                val configData = retryStartup(step = "loadAllConfiguration") {
                    systemRepository.loadAllConfiguration()
                }
                allConfigResult.value = configData
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 获取用户信息
     */
    fun findUserInfo() {
        // Same retry path as loadAllConfiguration, posting to userInfoResult.
        launchRequest(
            requestBlock = {
                val userInfo = retryStartup(step = "findUserInfo") {
                    userRepository.findUserInfo()
                }
                userInfoResult.value = userInfo
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 刷新 VestGateManager 的 home-gate 判定，失败只记录日志。
     */
    fun fetchVestGate() {
        // Uses the no-loading variant, and errors are only logged, so a failed gate fetch never
        // sets errorState. The fetch result is not posted to any LiveData here.
        launchRequestNoLoading(
            requestBlock = {
                LogUtil.d(TAG, "fetchVestGate start, base=https://api.example/api/")
                val result = VestGateManager.fetch()
                LogUtil.d(TAG, "fetchVestGate result=$result")
            },
            onError = {
                LogUtil.w(TAG, "fetchVestGate error=$it")
            }
        )
    }

    /**
     * 前置广告关闭后，重新检查一次当前结果。
     * 返回值表示刷新完成后是否要停留引导。
     */
    suspend fun refreshGateAfterFrontAds(): Boolean {
        // The profile recheck is only logged. Any failure, timeout included, is swallowed so that
        // the gate check below still runs.
        try {
            val userInfo = withTimeout(GATE_RECHECK_TIMEOUT_MS) {
                userRepository.findUserInfo()
            }
            LogUtil.d(
                TAG,
                "recheck profile after front ads: tierCode=${userInfo.tierCode} riskControlled=${userInfo.riskControlled}"
            )
        } catch (e: Exception) {
            LogUtil.w(
                TAG,
                "recheck profile after front ads failed: ${e.javaClass.simpleName} ${e.message}"
            )
        }

        // Takes the fresh fetch result when it arrives in time. On any exception it takes the
        // manager's current needForceGuide.
        val needForceGuide = try {
            withTimeout(GATE_RECHECK_TIMEOUT_MS) {
                VestGateManager.fetch()
            }
        } catch (e: Exception) {
            LogUtil.w(
                TAG,
                "recheck home-gate after front ads failed: ${e.javaClass.simpleName} ${e.message}"
            )
            VestGateManager.needForceGuide
        }

        LogUtil.d(TAG, "recheck after front ads: needForceGuide=$needForceGuide")
        // Comparing with true turns both false and null into false, so the guide stays only on an
        // explicit true.
        return needForceGuide == true
    }

    /**
     * 触发一句问候
     */
    fun greetingTrigger() {
        // A single attempt with no retry. Its result goes to greetingTriggerResult.
        launchRequest(
            requestBlock = {
                val triggerResult = messageRepository.greetingTrigger()
                greetingTriggerResult.value = triggerResult
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 绑定邀请码
     * @param inviteCode 邀请码
     * @param bindType 绑定类型
     */
    fun inviteBind(inviteCode: String, bindType: String = "CODE") {
        // No loading state, and a failure leaves inviteBindResult untouched. Observers see a value
        // only when binding succeeds.
        launchRequestNoLoading(
            requestBlock = {
                val result = signRepository.inviteBind(inviteCode,bindType)
                inviteBindResult.value = result
            },
            onError = {
                LogUtil.d(TAG, "inviteBind failed: $it")
                // 绑定失败不阻塞主流程，仅记录日志
            }
        )
    }

    fun getAiIntimacy() {
        // A single attempt. Its failure goes to errorState like the other plain requests.
        launchRequest(
            requestBlock = {
                val aiIntimacy = systemRepository.getAiIntimacy()
                getAiIntimacyResult.value = aiIntimacy
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 记录用户行为
     */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // The nine strings are passed by position, so this order must match the repository
        // method's parameter order.
        launchRequest(
            requestBlock = {
                val addData = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget,
                    behaviorTargetType, contentName, contentDetail, referer, behaviorDetail
                )
                behaviorAddResult.value = addData
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 登录
     * @param adId 登录标识
     * @param allowRetry 是否允许超时/失败后重试
     */
    fun loginByIdentity(adId: String = "0", allowRetry: Boolean = false) {
        // When allowRetry is false this behaves like login: one call with no timeout. When it is
        // true the call goes through retryStartup, giving up to two 3000 ms attempts, and an
        // ApiException still is not retried.
        launchRequest(
            requestBlock = {
                val loginData = if (allowRetry) {
                    retryStartup(step = "login") {
                        userRepository.login(adId)
                    }
                } else {
                    userRepository.login(adId)
                }
                loginResult.value = loginData
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 查询所有模块配置
     */
    fun unlockConfigGetAll(){
        // A single attempt. The list posted to unlockConfigGetAllResult is whatever the repository
        // returns.
        launchRequest(
            requestBlock = {
                val result = systemRepository.unlockConfigGetAll()
                unlockConfigGetAllResult.value = result
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * 清空本地token
     */
    fun clearToken() {
        // This local shadows the appContext field. The next line overwrites TOKEN with an empty
        // string rather than removing the key.
        val appContext = App.instance.applicationContext
        SpUtil.putString(appContext, "TOKEN", "")
    }
}
