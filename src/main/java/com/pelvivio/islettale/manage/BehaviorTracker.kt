/*
 * Sends user behavior events to BehaviorRepository from a background coroutine scope. It fills in
 * a fixed module and a default referer around the caller's trigger, page and name. Each track call
 * returns at once, and PageEventTrack builds its name string and forwards it here.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.repository.BehaviorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 前端用户行为埋点工具类。
 * 所有调用均在 IO 协程中异步执行，失败时仅记录日志，不影响主流程。
 */
object BehaviorTracker {

    private const val TAG = "BehaviorTracker"
    private const val BEHAVIOR_MODULE = "other"
    private const val REFERER = "启动页"

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later track calls still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The repository is created on first use, which happens inside the IO coroutine.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }

    fun track(
        trigger: BehaviorTrigger,
        behaviorType: String,
        pageName: String,
        name: String,
        referer: String = REFERER,
    ) {
        scope.launch {
            try {
                // behaviorTargetType and contentName both carry trigger.desc, and behaviorDetail is
                // always empty.
                behaviorRepository.behaviorAdd(
                    triggerPoint = trigger.value,
                    behaviorModule = BEHAVIOR_MODULE,
                    behaviorType = behaviorType,
                    behaviorTarget = pageName,
                    behaviorTargetType = trigger.desc,
                    contentName = trigger.desc,
                    contentDetail = name,
                    referer = referer,
                    behaviorDetail = "",
                )
            } catch (e: Exception) {
                // Only Exception is caught, and the event is then dropped with no retry.
                LogUtil.e(TAG, "behaviorAdd error: $name", e)
            }
        }
    }
}
