/*
 * Starts a V5 unlock dialog flow for an activity and passes the resulting grant back to the
 * caller. unlock casts the activity, returns early while that same activity's flow is still
 * running, builds a V5UnlockFlow from the activity's HaremViewModel and records the pair in
 * active. It also registers a destroy observer that drops the reference. lastOperationId is reset
 * before each start and copied from the flow when the grant arrives, so it is empty until a grant
 * is delivered.
 */
package com.pelvivio.islettale.manage

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel

/**
 * V5 解锁管理器。
 *
 * - 每次发起解锁时用 [HaremViewModel] 创建 V5 解锁弹窗流程 [V5UnlockFlow]。
 * - 解锁成功后透传 [UnlockGrant]，并把本次流程的 operation id 记到 [lastOperationId]。
 */
object V5UnlockManager {

    /** 最近一次解锁成功时流程的 operation id；每次发起解锁时清空。 */
    var lastOperationId: String = ""
        private set

    /** 当前解锁流程及其所属 Activity；同一 Activity 的流程仍在运行时不重复发起。 */
    private var active: Pair<BaseActivity<*, *>, V5UnlockFlow>? = null

    /**
     * 发起 V5 解锁；[resourceId] 为空或空白时依次回退到 [aiId]、point.code。
     */
    fun unlock(
        activity: Activity,
        point: V5UnlockPoint,
        aiId: Int? = null,
        resourceId: String? = null,
        adTrigger: String = AdTrigger.AI_HAREM_GAME_UNLOCK.value,
        onAdNotFinished: (() -> Unit)? = null,
        onUnlocked: (UnlockGrant) -> Unit
    ) {
        // The cast throws ClassCastException unless the activity is a BaseActivity.
        val act = activity as BaseActivity<*, *>
        val current = active
        // The check compares by identity, so a flow still running in another activity does not
        // block this one and is replaced in active.
        if (current?.first === act && current.second.isRunning) return

        val haremVm = ViewModelProvider(act)[HaremViewModel::class.java]
        val flow = V5UnlockFlow(act, haremVm, act)
        active = act to flow
        act.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                act.lifecycle.removeObserver(this)
                // Clears active only if it still belongs to this activity, so a newer flow
                // registered by another activity is kept.
                if (active?.first === act) active = null
            }
        })
        lastOperationId = ""
        // The resource id falls back in order: for example, resourceId "  " with aiId 7 gives "7",
        // and with both null it gives the point code.
        flow.unlock(
            businessCode = point.getCode(), aiId = aiId,
            resourceId = resourceId?.takeIf { it.isNotBlank() } ?: aiId?.toString() ?: point.getCode(),
            title = point.getTitle(), content = point.getDesc(), adTrigger = adTrigger,
            onAdNotFinished = onAdNotFinished
        ) { grant ->
            lastOperationId = flow.lastOperationId
            onUnlocked(grant)
        }
    }
}
