/*
 * Shows one toast when the device goes offline. System network callbacks only schedule a check on
 * the main thread. The check runs after a one-second delay and shows the toast only if NetworkUtil
 * still reports no network. Each lost or unavailable event restarts the delay and an available
 * event cancels it, so a short drop or a switch between networks produces no toast. Nothing is
 * monitored until init has been called.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.pelvivio.islettale.R

/**
 * 应用级网络监听：断网时统一提示网络连接中断。
 *
 * 注册 [ConnectivityManager.NetworkCallback] 监听系统网络变化，在 onLost/onUnavailable 中
 * 延迟 [OFFLINE_CONFIRM_DELAY] ms 再次用 [NetworkUtil.isNetworkAvailable] 确认真正断网后提示，
 * 网络可用时取消待执行任务。
 * Application 初始化时调用 [init] 即可，无需在各页面重复写网络检测。
 */
object NetworkMonitor {

    /** 断网后再次确认是否真的离线的延迟（ms） */
    private const val OFFLINE_CONFIRM_DELAY = 1000L

    /**
     * This flag is set only after registration succeeds, so a later call to init can retry after a
     * failure.
     */
    private var registered = false
    private var appContext: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reads appContext, so it does nothing if init never stored one.
     */
    private val offlineCheck = Runnable {
        val ctx = appContext ?: return@Runnable
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            LogUtil.d("NetworkMonitor", "网络连接中断")
            ToastUtil.showMessage(R.string.network_connection_interrupted)
        }
    }

    /**
     * 初始化网络监听，仅注册一次。
     *
     * @param context 用于获取 ConnectivityManager，建议传入 Application
     */
    fun init(context: Context) {
        if (registered) return
        appContext = context.applicationContext
        val cm = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            // These callbacks may arrive off the main thread. Each one only posts to or removes
            // from mainHandler, so the check itself always runs on the main looper.
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    mainHandler.removeCallbacks(offlineCheck)
                }

                override fun onLost(network: Network) {
                    scheduleOfflineCheck()
                }

                override fun onUnavailable() {
                    scheduleOfflineCheck()
                }
            })
            registered = true
        } catch (e: Exception) {
            LogUtil.e("NetworkMonitor", "注册网络监听失败: ${e.message}")
        }
    }

    private fun scheduleOfflineCheck() {
        // Removing the pending check first turns a burst of events into a single check, run 1000
        // ms after the last of them.
        mainHandler.removeCallbacks(offlineCheck)
        mainHandler.postDelayed(offlineCheck, OFFLINE_CONFIRM_DELAY)
    }
}
