/*
 * Runs at most one photo-compositing request at a time and publishes its outcome through two
 * LiveData fields. submit claims the slot under a lock by recording a request id and start time in
 * memory, plus the start time in shared preferences, then launches the repository call on a
 * main-thread scope. When the call ends, releaseIfOwner frees the slot only if the same claim
 * still holds it, and only then posts the data or a GenerateError. Every outcome except
 * cancellation is also logged as a behavior event. isRunning treats a claim older than two minutes
 * as stale and frees it, so a leftover stored timestamp cannot block new submits indefinitely.
 */
package com.pelvivio.islettale.common.manager

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.api.PhotoTogetherGenerateRequest
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherGenerateData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PhotoTogetherTaskManager {
    private const val TAG = "PhotoTogetherTask"
    private const val KEY_PHOTO_TOGETHER_GENERATING_AT = "photo_together_generating_at"
    /**
     * Two minutes, or 120,000 ms; isRunning drops any claim older than this.
     */
    private const val TASK_STALE_TIMEOUT_MS = 2 * 60 * 1000L
    /**
     * Together with runningStartAt this identifies the current claim; null means there is no
     * in-memory claim, so isRunning falls back to the stored timestamp.
     */
    @Volatile private var runningRequestId: String? = null
    @Volatile private var runningStartAt: Long = 0L
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; Main.immediate puts the
     * LiveData writes in launched blocks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
	private const val DEFAULT_ERROR = "照片合成失败，请稍后再试！"
    private val systemRepository by lazy { SystemRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

	data class GenerateError(val code: Int, val message: String)

    val generateResult = MutableLiveData<PhotoTogetherGenerateData?>()
	val generateError = MutableLiveData<GenerateError?>()

    val isRunning: Boolean
        get() {
            val requestId = runningRequestId
            // Without an in-memory claim, a timestamp still present in preferences counts as a
            // running task.
            val startAt = if (requestId != null) runningStartAt else startAtFromSp()
            if (startAt <= 0L) return false
            val elapsed = System.currentTimeMillis() - startAt
            // Example: a task started at 1,000 ms and checked at 122,000 ms has elapsed 121,000 >
            // 120,000, so the claim is released and false is returned.
            if (elapsed > TASK_STALE_TIMEOUT_MS) {
                LogUtil.d(TAG, "stale task released, elapsed=${elapsed}ms, requestId=${requestId ?: "unknown"}")
                release()
                return false
            }
            return true
        }

    /**
     * Returns false without launching anything while a live claim exists; otherwise returns true
     * at once, before the request finishes.
     */
    fun submit(request: PhotoTogetherGenerateRequest, templateType: String): Boolean {
        val claimedAt = System.currentTimeMillis()
        // The check and the claim share one lock so two callers cannot both pass isRunning;
        // release, reached from isRunning, re-enters the same monitor.
        synchronized(this) {
            if (isRunning) return false
            runningRequestId = request.requestId
            runningStartAt = claimedAt
            markRunningAt(runningStartAt)
            // Clearing old values stops observers from seeing the previous outcome; assigning
            // value requires the main thread.
            generateResult.value = null
            generateError.value = null
        }

        scope.launch {
            try {
                val data = systemRepository.photoTogetherGenerate(request)
                // current is false if a stale-timeout release or a newer submit replaced this
                // claim, so a late reply is still tracked but never posted over a newer task's
                // outcome.
                val current = releaseIfOwner(request.requestId, claimedAt)
                val imageUrl = data?.imageUrl
                if (imageUrl.isNullOrEmpty()) {
                    track(request, templateType, result = "fail", reason = "empty_image")
					if (current) generateError.value = GenerateError(-1, DEFAULT_ERROR)
				} else {
                    track(request, templateType, result = "success", reason = "")
                    if (current) generateResult.value = data
                }
            } catch (ce: CancellationException) {
                // The claim is freed and the cancellation rethrown so the coroutine still ends as
                // cancelled; nothing is tracked or posted.
                releaseIfOwner(request.requestId, claimedAt)
                throw ce
			} catch (e: ApiException) {
                val current = releaseIfOwner(request.requestId, claimedAt)
                track(request, templateType, result = "fail", reason = "request_error")
				if (current) generateError.value = GenerateError(e.code, e.msg ?: DEFAULT_ERROR)
			} catch (e: Exception) {
                val current = releaseIfOwner(request.requestId, claimedAt)
                LogUtil.e(TAG, "generate failed: ${e.message}")
                track(request, templateType, result = "fail", reason = "request_error")
				if (current) generateError.value = GenerateError(-1, e.message ?: DEFAULT_ERROR)
            }
        }
        return true
    }

    private fun release() {
        synchronized(this) {
            runningRequestId = null
            runningStartAt = 0L
            clearRunningAt()
        }
    }

    private fun releaseIfOwner(requestId: String?, startAt: Long): Boolean {
        synchronized(this) {
            // Both the id and the start time must match; the time separates two submits that reuse
            // the same requestId.
            if (runningRequestId != requestId || runningStartAt != startAt) return false
            runningRequestId = null
            runningStartAt = 0L
            clearRunningAt()
            return true
        }
    }

    private fun startAtFromSp(): Long {
        return SpUtil.getLong(App.instance, KEY_PHOTO_TOGETHER_GENERATING_AT, 0L)
    }

    private fun markRunningAt(startAt: Long) {
        SpUtil.putLong(App.instance, KEY_PHOTO_TOGETHER_GENERATING_AT, startAt)
    }

    private fun clearRunningAt() {
        SpUtil.remove(App.instance, KEY_PHOTO_TOGETHER_GENERATING_AT)
    }

    private fun track(
        request: PhotoTogetherGenerateRequest,
        templateType: String,
        result: String,
        reason: String,
    ) {
        // Any template type other than exactly "DUO" is reported as a group photo.
        val target = if (templateType == "DUO") "photo_duo" else "group_photo"
        val content = "合成照片结果-$result|reason=$reason|target=$target|template_type=$templateType|template_id=${request.templateId}"
        // Tracking runs in its own IO coroutine and its exceptions are caught there, so reporting
        // does not change the result path.
        scope.launch(Dispatchers.IO) {
            try {
                behaviorRepository.behaviorAdd(
                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                    "other",
                    "other",
                    "合照页",
                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                    content,
                    "合照页",
                    "",
                )
            } catch (e: Exception) {
            }
        }
    }
}
