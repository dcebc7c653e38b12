/*
 * Reveals text one character per step, advancing a shared index and reposting every 40 ms until
 * the full string shows.
 */
package com.pelvivio.islettale.ui.activity.game

import kotlin.jvm.internal.Ref

/**
 * 打字机效果 Runnable：逐字显示文字内容。
 */
internal class TypewriterRunnable(
    private val index: Ref.IntRef,
    private val activity: GameRpsActivity,
    private val text: String
) : Runnable {
    override fun run() {
        index.element++
        activity.binding.tvDialog.text = text.substring(0, index.element)
        activity.binding.tvDialog.post { activity.scrollDialogToBottom() }
        if (index.element < text.length) {
            activity.countdownHandler.postDelayed(this, 40L)
        } else {
            // When done, clearing the activity's reference marks typing as finished.
            activity.typewriterRunnable = null
        }
    }
}
