/*
 * Holds a single tier id that defaults to zero when omitted.
 */
package com.pelvivio.islettale.data.api

data class InviteClaimTierRequest(
    val tierId: Int = 0
)
