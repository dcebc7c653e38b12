/*
 * Holds the two activity entry status strings as compile-time constants.
 */
package com.pelvivio.islettale.data.model.remote.activity

object ActivityEntryStatus {
    const val CLAIMABLE = "CLAIMABLE"
    const val PREVIEW = "PREVIEW"
}
