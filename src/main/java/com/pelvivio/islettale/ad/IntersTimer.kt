/*
 * Runs a repeating interstitial timer on the main looper. start schedules showTask after the
 * interval from the system config. showTask asks AdShowManager to show an interstitial on the
 * current activity, tagged AI_TIME_INTERS, and then calls start again. The cycle stops on cancel,
 * or when the global switch or the interval turns it off.
 */
package com.pelvivio.islettale.ad

import android.os.Handler
import android.os.Looper
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.config.AppDataManager

/**
 * 计时插屏：全局插屏开启时，按系统配置的间隔在前台页面展示插屏，展示后重新计时。
 */
object IntersTimer {
    private const val TAG = "IntersTimer"

    private val handler = Handler(Looper.getMainLooper())

    private val showTask = Runnable {
        AdShowManager.showIntersAd(
            App.getCurrentActivity(),
            IntersAdStateDelegate(App.getAdsViewModel(), AdTrigger.AI_TIME_INTERS.value),
            App.isVIP()
        )
        start()
    }

    // 开始倒计时（已在计时则重新计时）
    fun start() {
        // Removing the pending task first keeps at most one show scheduled.
        cancel()
        if (!AppDataManager.globalIntersEnable()) return
        val millis = AppDataManager.systemInfoData?.getMillisTime(App.isVIP()) ?: 0L
        // A missing config reads as 0, and an interval of 0 or below leaves the timer stopped.
        if (millis <= 0L) return
        LogUtil.d(TAG, "start -> $millis ms")
        handler.postDelayed(showTask, millis)
    }

    // 取消倒计时
    fun cancel() {
        handler.removeCallbacks(showTask)
    }
}
