/*
 * Paints a TextView's text with a horizontal two-colour gradient as wide as the measured text. The
 * gradient is applied at once and again in a task posted to the view. A weak map keyed by view
 * holds at most one pending task per view. A new apply or a clear removes and cancels that task,
 * and the task re-applies only if it is still the map's entry.
 */
package com.pelvivio.islettale.common.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * TextView 渐变文字着色工具
 *
 * 渐变会立即应用一次，并借助 [android.view.View.post] 延后再应用一次。
 */
object GradientTextUtil {

    /**
     * key = TextView，value 为延后应用的待处理 Runnable。
     * 使用 WeakHashMap 使条目在 view 被回收后也被自动清理。
     */
    private val sPendingTasks = WeakHashMap<TextView, Runnable>()

    /**
     * 立即为 [tv] 文字应用渐变，并通过 post 延后再应用一次。
     */
    fun applyGradient(tv: TextView, startColor: String, endColor: String) {
        // An unparseable colour string throws here, before any earlier pending task is cancelled.
        val c0 = Color.parseColor(startColor)
        val c1 = Color.parseColor(endColor)
        cancelPending(tv)
        applyShader(tv, c0, c1)
        val tvRef = WeakReference(tv)
        val task = object : Runnable {
            override fun run() {
                // Since the view is held weakly, the posted task does not keep it reachable and
                // does nothing once it is collected.
                val view = tvRef.get() ?: return
                // 如果期间已有新一次应用接管，跳过
                if (sPendingTasks[view] !== this) return
                sPendingTasks.remove(view)
                applyShader(view, c0, c1)
            }
        }
        sPendingTasks[tv] = task
        tv.post(task)
    }

    /** 取消待处理任务并清除 [tv] 上的渐变。 */
    fun clearGradient(tv: TextView) {
        cancelPending(tv)
        if (tv.paint.shader != null) {
            tv.paint.shader = null
            tv.invalidate()
        }
    }

    private fun cancelPending(tv: TextView) {
        val prev = sPendingTasks.remove(tv) ?: return
        tv.removeCallbacks(prev)
    }

    private fun applyShader(tv: TextView, c0: Int, c1: Int) {
        val text = tv.text ?: return
        if (text.isEmpty()) return
        val paint = tv.paint
        // For example, text measuring 120px gets c0 at x=0 and c1 at x=120, and CLAMP keeps c1
        // past that. Empty text or zero width returns early and leaves any old shader in place.
        val width = paint.measureText(text, 0, text.length)
        if (width <= 0f) return
        paint.shader = LinearGradient(
            0f, 0f, width, 0f,
            intArrayOf(c0, c1), null, Shader.TileMode.CLAMP
        )
        tv.invalidate()
    }

    /** 粉紫渐变 */
    fun applyPinkGradient(tv: TextView) = applyGradient(tv, "#CFA7FF", "#FF47D1")

    /** 浅粉渐变 */
    fun applyLightPinkGradient(tv: TextView) = applyGradient(tv, "#FFB7E4", "#FFF8FC")

    /**
     * 白到粉渐变
     */
    fun applyWhiteToPinkGradient(tv: TextView) = applyGradient(tv, "#ffffff", "#FF47D1")

    fun applyCreamToPinkGradient(tv: TextView) = applyGradient(tv, "#FDEFDA", "#E973FF")
}
