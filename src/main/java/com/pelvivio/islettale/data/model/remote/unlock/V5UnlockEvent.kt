/*
 * Pairs a business code string with optional query data, null by default.
 */
package com.pelvivio.islettale.data.model.remote.unlock

data class V5UnlockEvent(
    val businessCode: String,
    val data: V5UnlockQueryData? = null
)
