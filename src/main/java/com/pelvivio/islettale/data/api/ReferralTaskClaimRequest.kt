/*
 * Request body that names the code of the referral task being claimed.
 */
package com.pelvivio.islettale.data.api

data class ReferralTaskClaimRequest(
    val taskCode: String
)
