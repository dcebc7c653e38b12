/*
 * Updates the adventure countdown label every second, recomputing the remaining time from the
 * fixed target timestamp instead of the timer's own millisUntilFinished. On finish, it marks
 * expired stages claimable, refreshes the stage countdowns and requests fresh adventure status.
 */
package com.pelvivio.islettale.ui.activity

import android.os.CountDownTimer

class AdventureCountdownTimer(
    millisInFuture: Long,
    private val owner: AdventureActivity,
    private val targetTimeMillis: Long
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        val remainingTime = targetTimeMillis - System.currentTimeMillis()
        owner.binding.tvCountdown.text = owner.formatCountdown(remainingTime)
    }

    override fun onFinish() {
        owner.binding.tvCountdown.text = owner.formatCountdown(0)
        owner.markExpiredStagesClaimable()
        owner.updateStageCountdown(owner.currentStages.toList())
        owner.viewModel.adventureStatus()
    }
}
