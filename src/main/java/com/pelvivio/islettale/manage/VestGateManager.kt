/*
 * Fetches the home gate flag and holds it in needForceGuide, which stays null until a fetch
 * succeeds or markForceGuideDone sets it to false.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.repository.VestRepository

/**
 * 马甲包首页门槛接口缓存管理。
 */
object VestGateManager {

    private const val TAG = "VestGateManager"

    private val repository by lazy { VestRepository() }

    @Volatile
    var needForceGuide: Boolean? = null
        private set

    /**
     * Null and false both count as not forced.
     */
    fun isForceGuideUser(): Boolean = needForceGuide == true

    suspend fun fetch(): Boolean? {
        LogUtil.d(TAG, "fetch start")
        return try {
            val data = repository.homeGate()
            LogUtil.d(TAG, "home-gate needForceGuide=${data.needForceGuide}")
            needForceGuide = data.needForceGuide
            data.needForceGuide
        } catch (e: Exception) {
            LogUtil.w(TAG, "home-gate failed: ${e.javaClass.simpleName} ${e.message}")
            // On failure returns the last known value, which is null if no fetch has ever
            // succeeded.
            needForceGuide
        }
    }

    fun markForceGuideDone() {
        needForceGuide = false
    }

    fun clear() {
        needForceGuide = null
    }
}
