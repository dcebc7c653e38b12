/*
 * Caches the chat mode data returned by VestRepository and keeps the user's chosen mode in shared
 * preferences. load and markGuideShown each call the server, store the reply in cachedData and
 * return it. On any exception they log and return null, leaving the previous cache untouched.
 * shouldShowGuide decides from whatever data it is given, cached or fresh.
 */
package com.pelvivio.islettale.manage

import android.content.Context
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData
import com.pelvivio.islettale.data.repository.VestRepository

/**
 * 马甲包交互模式接口缓存管理。
 */
object VestChatModeManager {

    private const val TAG = "VestChatModeManager"

    private val repository by lazy { VestRepository() }

    /**
     * Volatile so that a value written after a suspend call on one thread is seen by cached() on
     * another thread.
     */
    @Volatile
    private var cachedData: VestChatModeData? = null

    fun cached(): VestChatModeData? = cachedData

    suspend fun load(): VestChatModeData? {
        return try {
            val data = repository.chatModeGet()
            LogUtil.d(
                TAG,
                "chatModeGet currentMode=${data.currentMode}, vipFreeCount=${data.vipFreeCount}, " +
                    "coinCost=${data.chatCoinCost}, threshold=${data.chatCountThreshold}, " +
                    "todayChatCount=${data.todayChatCount}, guideShownToday=${data.guideShownToday}"
            )
            cachedData = data
            data
        } catch (e: Exception) {
            LogUtil.e(TAG, "chatModeGet error", e)
            null
        }
    }

    suspend fun markGuideShown(): VestChatModeData? {
        return try {
            val data = repository.chatModeMarkGuideShown()
            cachedData = data
            data
        } catch (e: Exception) {
            LogUtil.e(TAG, "markGuideShown error", e)
            null
        }
    }

    fun shouldShowGuide(data: VestChatModeData?): Boolean {
        data ?: return false
        // A threshold of zero or below turns the guide off. Otherwise, for example, threshold 5
        // with todayChatCount 5 shows the guide to a non-VIP user who has not seen it today.
        if (data.chatCountThreshold <= 0) return false
        if (App.isVIP()) return false
        if (data.guideShownToday) return false
        return data.todayChatCount >= data.chatCountThreshold
    }

    fun saveSelectedMode(context: Context?, mode: Int) {
        // A null context falls back to the application context, and the mode is stored under the
        // key vest_chat_mode.
        val target = context ?: App.instance.applicationContext
        SpUtil.putInt(target!!, "vest_chat_mode", mode)
    }

    fun selectedMode(context: Context?): Int {
        val target = context ?: App.instance.applicationContext
        // Returns 1 when no mode has been saved yet.
        return SpUtil.getInt(target!!, "vest_chat_mode", 1)
    }

    fun clear() {
        cachedData = null
    }
}
