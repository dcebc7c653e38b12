/*
 * Collects three device identifiers: OAID from the oaid library, a boxId from SmAntiFraud and a
 * UMID from UMConfigure. Each valid value is cached in SpUtil and handed to one registered
 * listener per identifier. startCollectDeviceId starts only OAID and boxId; initUMConfigure starts
 * UMID on its own. The get…Async methods store the listener and answer at once if the in-memory
 * value passes DeviceUtil.isValidIdentity; otherwise OAID and boxId arm a main-handler timeout,
 * and a notified flag lets only the first of fetch, exhausted retries or timeout reach the
 * listener.
 */
package com.pelvivio.islettale.common

import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.DeviceUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.mainHandler
import com.ishumei.smantifraud.SmAntiFraud
import com.umeng.commonsdk.UMConfigure
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

object DeviceIDManager {

    /**
     * Caps both waits: a waiting OAID listener gets an error after 2000 ms, and each retry waits
     * 400 ms, so at most three requests are made (one plus two retries).
     */
    private const val OAID_TIMEOUT_MS = 2000L
    private const val OAID_RETRY_DELAY_MS = 400L
    private const val OAID_MAX_RETRY = 2

    /**
     * The boxId counterparts: a 3000 ms listener timeout and 700 ms between SDK create attempts,
     * again at most three attempts.
     */
    private const val BOX_ID_TIMEOUT_MS = 3000L
    private const val BOX_ID_RETRY_DELAY_MS = 700L
    private const val BOX_ID_MAX_RETRY = 2

    @JvmField
    var umid: String? = null

    var oaid: String? = null
    /**
     * Volatile so a value written on an SDK or worker thread is visible to the main-handler
     * timeout and retry code.
     */
    @Volatile
    var boxId: String? = null

    // ===== 流程状态 =====
    @Volatile
    private var smRiskListence: SmRiskListence? = null

    private var oaidListener: OaidListener? = null

    /**
     * Reset by getOaidAsync to open a new waiting round and set by the first notify, which also
     * stops pending retries.
     */
    @Volatile
    private var oaidNotified = false
    private var oaidRetry = 0

    @Volatile
    private var boxIdNotified = false
    private var boxIdRetry = 0

    internal var umidListener: UmidListener? = null

    // ===== 超时处理 =====
    private val oaidTimeoutRunnable = Runnable {
        notifyOaidError("oaid timeout")
    }

    /**
     * Falls back to the cached boxId, which may be empty, so the listener is always answered once
     * the timeout fires.
     */
    private val boxIdTimeoutRunnable = Runnable {
        notifyBoxId(boxId ?: cachedBoxId())
    }

    // ===== 缓存 =====
    private fun cachedBoxId(): String =
        SpUtil.getString(App.instance, "BOX_ID", "").orEmpty()

    // ===== 入口 =====
    fun startCollectDeviceId() {
        fetchOaid()   // OAID
        fetchBoxId()  // 数美
    }

    /**
     * A new listener replaces the old one. If the fetch already notified while no listener was
     * set, a valid boxId is delivered here instead.
     */
    fun getBoxIdAsync(boxIdListener: SmRiskListence?) {
        smRiskListence = boxIdListener
        if (DeviceUtil.isValidIdentity(boxId)) {
            boxIdListener?.getBoxId(boxId.orEmpty())
            return
        }
        LogUtil.d("awaiting boxId get>>>")
        // Resetting the flag lets this round notify even if an earlier round already did; it also
        // lets exhausted retries resume reporting.
        boxIdNotified = false
        // Removing first restarts the 3000 ms window on repeated calls instead of stacking
        // timeouts.
        mainHandler.removeCallbacks(boxIdTimeoutRunnable)
        mainHandler.postDelayed(boxIdTimeoutRunnable, BOX_ID_TIMEOUT_MS)
    }

    fun getOaidAsync(oaidListener: OaidListener?) {
        DeviceIDManager.oaidListener = oaidListener
        if (DeviceUtil.isValidIdentity(oaid)) {
            oaidListener?.onSuccess(oaid.orEmpty())
            return
        }

        LogUtil.d("awaiting oaid get>>>")
        oaidNotified = false
        mainHandler.removeCallbacks(oaidTimeoutRunnable)
        mainHandler.postDelayed(oaidTimeoutRunnable, OAID_TIMEOUT_MS)
    }



    /**
     * The flag check and removing the timeout make the first caller win, so a late SDK success
     * after the timeout is not delivered twice.
     */
    private fun notifyBoxId(value: String) {
        if (boxIdNotified) return

        boxIdNotified = true
        mainHandler.removeCallbacks(boxIdTimeoutRunnable)
        val listener = smRiskListence
        // With no listener the flag still stays set, so only getBoxIdAsync can deliver this value
        // later.
        if (listener == null) {
            LogUtil.e("smRiskListence 为空，boxId 已赋值，等待 getBoxIdAsync 补发: $value")
            return
        }
        listener.getBoxId(value)
    }

    private fun notifyOaidSuccess() {
        if (oaidNotified) return

        oaidNotified = true
        mainHandler.removeCallbacks(oaidTimeoutRunnable)
        oaidListener?.onSuccess(oaid.orEmpty())
    }

    private fun notifyOaidError(errorMsg: String?) {
        if (oaidNotified) return

        oaidNotified = true
        mainHandler.removeCallbacks(oaidTimeoutRunnable)
        oaidListener?.onError(errorMsg)
    }

    /**
     * Overwrites the in-memory oaid with the cached value even when the cache is empty.
     */
    fun getCacheOaid(): String {
        return SpUtil.getStringOrEmpty(App.instance, "KEY_CACHED_OAID").also { oaid = it }
    }

    fun getCacheUmid(): String {
        return SpUtil.getStringOrEmpty(App.instance, "KEY_CACHED_UMID").also { umid = it }
    }

    // ===== OAID =====
    private fun fetchOaid() {
        LogUtil.e("fetchOaid>>>>>>>")
        getCacheOaid()
        // A valid cached OAID skips the library request entirely.
        if (DeviceUtil.isValidIdentity(oaid)) return

        oaidRetry = 0
        requestOaid()
    }

    private fun requestOaid() {
        DeviceID.getOAID(App.instance, object : IGetter {
            override fun onOAIDGetComplete(id: String?) {
                LogUtil.e("getOaid: $id")
                oaid = id

                // Only a valid id is cached and reported; anything else takes the retry path.
                if (DeviceUtil.isValidIdentity(oaid)) {
                    SpUtil.putString(App.instance, "KEY_CACHED_OAID", oaid)
                    notifyOaidSuccess()
                } else {
                    retryOaidOrGiveUp("oaid invalid")
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                LogUtil.e("getOaid error: ${error?.message}")
                retryOaidOrGiveUp(error?.message)
            }
        })
    }

    /**
     * For example, three failures in a row: the first gives retry 1 after 400 ms, the second gives
     * retry 2, and the third finds oaidRetry equal to 2 and reports the error. The delayed block
     * checks the flag again because the timeout may have fired meanwhile.
     */
    private fun retryOaidOrGiveUp(errorMsg: String?) {
        if (oaidRetry < OAID_MAX_RETRY && !oaidNotified) {
            oaidRetry++
            LogUtil.w("getOaid retry $oaidRetry, reason=$errorMsg")
            mainHandler.postDelayed({
                if (!oaidNotified) requestOaid()
            }, OAID_RETRY_DELAY_MS)
            return
        }

        notifyOaidError(errorMsg)
    }

    // ===== UMID =====
    fun initUMConfigure(){
        LogUtil.e("initUMConfigure>>>>>>>")
        // Consent is submitted before init; the UMID is polled only after init.
        UMConfigure.submitPolicyGrantResult(App.instance,true)
        UMConfigure.init(App.instance, App.instance.resources.getString(R.string.um_appkey), App.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
        fetchUmid()
    }

    /**
     * No timeout is armed here; the answer comes only from the timers started in fetchUmid.
     */
    fun getUmidAsync(umidListener: UmidListener?) {
        this.umidListener = umidListener
        if (DeviceUtil.isValidIdentity(umid)) {
            umidListener?.onSuccess(umid.orEmpty())
            return
        }
        LogUtil.d("awaiting umid get>>>")
    }

    private fun fetchUmid() {
        getCacheUmid()
        if (DeviceUtil.isValidIdentity(umid)) {
            LogUtil.d("cache umid: $umid >>>")
            return
        }
        // The poll runs at once and then every 200 ms, and the second timer ends it at 3000 ms, so
        // roughly fifteen polls happen.
        val timer = Timer()
        val timeoutTimer = Timer()
        // Set once the poll has answered or the timeout has fired, so only one of them reports.
        val answered = AtomicBoolean(false)
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // getUmid returns true for any non-null value, so a UMID that fails
                // isValidIdentity is still reported as success but is not cached.
                if (getUmid() == true) {
                    if (answered.getAndSet(true)) return
                    umidListener?.onSuccess(umid.orEmpty())
                    LogUtil.e("Timer cancel; getUmid success: $umid")
                    // Cancelling both Timer objects ends their background threads once a result is
                    // reported.
                    cancel()
                    timer?.cancel()
                    timeoutTimer.cancel()
                }
            }
        }, 0, 200)

        // Stops the poll after 3000 ms; it does nothing once the poll has succeeded.
        timeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                if (answered.getAndSet(true)) return
                timer?.cancel()
                timeoutTimer.cancel()
                LogUtil.e("Timer cancel; getUmid timeout")
                umidListener?.onError("getUmid timeout")
            }

        }, 3000)
    }

    private fun getUmid():Boolean{
        umid = UMConfigure.getUMIDString(App.instance)
        LogUtil.e("getUmid: $umid")
        if(umid != null){
            if (DeviceUtil.isValidIdentity(umid)) {
                SpUtil.putString(App.instance, "KEY_CACHED_UMID", umid)
            }
            return true
        }
        return false
    }


    // ===== 数美 boxId =====
    private fun fetchBoxId() {
        // The callback is registered before create so the SDK result reaches it; invalid ids retry
        // with code -1.
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(boxIdResult: String) {
                LogUtil.e("onSuccess boxId:", boxIdResult)
                if (!DeviceUtil.isValidIdentity(boxIdResult)) {
                    LogUtil.d("boxId invalid")
                    retryCreateSmAntiFraud(-1)
                    return
                }
                boxId = boxIdResult
                SpUtil.putString(App.instance, "BOX_ID", boxIdResult)
                notifyBoxId(boxIdResult)
            }

            override fun onError(errCode: Int) {
                LogUtil.e("设备信息获取失败，onError: $errCode")
                retryCreateSmAntiFraud(errCode)
            }
        })

        boxIdRetry = 0
        createSmAntiFraud()
    }

    private fun createSmAntiFraud() {
        val smOption = SmAntiFraud.SmOption().apply {
            setOrganization(App.instance.resources.getString(R.string.sm_appid))
            setAppId("default")
            setPublicKey(App.instance.resources.getString(R.string.sm_key))
            setNotCollect(HashSet())
        }

        // create runs on a new thread; on failure or an exception it retries from there, and the
        // retry then posts onto the main handler.
        Thread {
            var success = false
            try {
                success = SmAntiFraud.create(App.instance, smOption)
            } catch (e: Exception) {
                LogUtil.e("数美设备信息:初始化异常 ${e.message}")
            }

            if (!success) {
                LogUtil.e("数美设备信息:初始化失败")
                retryCreateSmAntiFraud(-1)
            }
        }.start()
    }

    /**
     * For example, two failures give retries 1 and 2, 700 ms apart; a third failure finds
     * boxIdRetry at 2 and reports the current or cached boxId.
     */
    private fun retryCreateSmAntiFraud(errCode: Int) {
        if (boxIdNotified) return

        if (boxIdRetry < BOX_ID_MAX_RETRY) {
            boxIdRetry++
            LogUtil.w("数美设备信息:重试 $boxIdRetry, errCode=$errCode")
            mainHandler.postDelayed({
                if (!boxIdNotified) createSmAntiFraud()
            }, BOX_ID_RETRY_DELAY_MS)
            return
        }

        notifyBoxId(boxId ?: cachedBoxId())
    }

    // ===== 清理 =====
    fun cleanListener() {
        smRiskListence = null
        oaidListener = null
        umidListener = null
    }

    // ===== Interface =====
    interface SmRiskListence {
        fun getBoxId(boxId: String)
    }

    interface OaidListener {
        fun onSuccess(oaid: String)
        fun onError(errorMsg: String?)

    }

    interface UmidListener {
        fun onSuccess(umid: String)
        fun onError(errorMsg: String?)
    }
}
