/*
 * Request body that carries the event id of a completed referral ad.
 */
package com.pelvivio.islettale.data.api

data class ReferralAdCompletionRequest(
    val eventId: String
)
