/*
 * String constants compared against TaskBean.status; TaskAdapter gives five of them their own
 * branches and sends the rest to its default style.
 */
package com.pelvivio.islettale.ui.adapter

object TaskStatus {
    const val NOT_STARTED = "NOT_STARTED"
    const val IN_PROGRESS = "IN_PROGRESS"
    const val PENDING_REVIEW = "PENDING_REVIEW"
    const val CLAIMABLE = "CLAIMABLE"
    const val PENDING_CLAIM = "PENDING_CLAIM"
    const val CLAIMED = "CLAIMED"
    const val REJECTED = "REJECTED"
    const val PENDING_REWARD_CONFIG = "PENDING_REWARD_CONFIG"
}
