/*
 * Fetches the first-charge display data from VestRepository and keeps the last successful reply in
 * memory. display logs and caches each successful reply. On an exception it logs and returns null
 * without touching lastDisplay, so lastDisplay() keeps returning the older value until clear() is
 * called.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.remote.vest.VestFirstChargeDisplayData
import com.pelvivio.islettale.data.repository.VestRepository

/**
 * 马甲包首充展示数据缓存管理。
 */
object VestFirstChargeManager {

    private const val TAG = "VestFirstChargeManager"

    private val repository by lazy { VestRepository() }

    @Volatile
    private var lastDisplay: VestFirstChargeDisplayData? = null

    suspend fun display(): VestFirstChargeDisplayData? {
        return try {
            val data = repository.firstChargeDisplay()
            LogUtil.d(
                TAG,
                "display showEntry=${data.showEntry}, purchased=${data.purchased}, " +
                    "packageId=${data.giftPackage?.memberPackageId}"
            )
            lastDisplay = data
            data
        } catch (e: Exception) {
            LogUtil.e(TAG, "firstChargeDisplay error", e)
            null
        }
    }

    fun lastDisplay(): VestFirstChargeDisplayData? = lastDisplay

    fun clear() {
        lastDisplay = null
    }
}
