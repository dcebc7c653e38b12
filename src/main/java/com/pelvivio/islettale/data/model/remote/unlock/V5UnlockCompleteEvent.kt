/*
 * Pairs a business code string with optional completion data, defaulting to null.
 */
package com.pelvivio.islettale.data.model.remote.unlock

data class V5UnlockCompleteEvent(
    val businessCode: String,
    val data: V5UnlockCompleteData? = null
)
