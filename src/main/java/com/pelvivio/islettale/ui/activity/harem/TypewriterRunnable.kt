/*
 * Types text into the greeting view one character per run, scrolling after each character and
 * reposting itself every 60 ms until the text is complete, then calls onFinished after 500 ms. The
 * count lives in a shared IntRef, so typing starts one character past its current value.
 */
package com.pelvivio.islettale.ui.activity.harem

import kotlin.jvm.internal.Ref

class TypewriterRunnable(
    private val typedCount: Ref.IntRef,
    private val activity: HaremGameListActivity,
    private val fullText: String,
    private val onFinished: () -> Unit
) : Runnable {
    override fun run() {
        typedCount.element++
        activity.binding.tvGreeting.text = fullText.substring(0, typedCount.element.coerceAtMost(fullText.length))
        // 每打出一个字就刷新滚动，确保新增内容始终可见
        activity.binding.tvGreeting.post { activity.scrollGreetingToBottom() }
        if (typedCount.element >= fullText.length) {
            activity.uiHandler.postDelayed({ onFinished() }, 500)
        } else {
            activity.uiHandler.postDelayed(this, 60)
        }
    }
}
