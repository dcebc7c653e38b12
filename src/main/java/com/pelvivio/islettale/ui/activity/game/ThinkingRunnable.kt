/*
 * Cycles a shared dot count, shows the matching thinking text, and reposts itself on the
 * activity's handler every 420 ms.
 */
package com.pelvivio.islettale.ui.activity.game

import kotlin.jvm.internal.Ref

/**
 * Thinking 动画 Runnable：点数在 1 到 3 之间循环，并刷新思考文字。
 */
internal class ThinkingRunnable(
    private val dotCount: Ref.IntRef,
    private val activity: GameRpsActivity
) : Runnable {
    override fun run() {
        // A count of 3 wraps back to 1.
        dotCount.element = if (dotCount.element >= 3) 1 else dotCount.element + 1
        activity.binding.tvDialog.text = activity.thinkingText(dotCount.element)
        activity.countdownHandler.postDelayed(this, 420L)
    }
}
