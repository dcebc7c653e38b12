/*
 * Holds activity entry code strings as compile-time constants, giving comparisons one shared
 * spelling.
 */
package com.pelvivio.islettale.data.model.remote.activity

object ActivityEntryCode {
    const val NEW_USER_DAY2_GIFT = "NEW_USER_DAY2_GIFT"
}
