/*
 * Describes one invite reward tier with its claim status, which defaults to locked, and builds
 * display text from its coin and invite numbers.
 */
package com.pelvivio.islettale.ui.adapter

data class InviteRewardBean(
    val coin: Int,
    val inviteCount: Int,
    val status: Int = STATUS_LOCKED,
    val tierId: Int = 0
) {
    val coinText: String
        get() = "${coin}心动币"

    val stepLabel: String
        get() = "邀请${inviteCount}人"

    companion object {
        const val STATUS_LOCKED = 0
        const val STATUS_CLAIMABLE = 1
        const val STATUS_CLAIMED = 2
    }
}
