/*
 * Compile-time string codes for the three unlock states: in progress, succeeded, failed.
 */
package com.pelvivio.islettale.data.model.remote.unlock

object UnlockStatus {
    const val IN_PROGRESS = "IN_PROGRESS"
    const val SUCCEEDED = "SUCCEEDED"
    const val FAILED = "FAILED"
}
