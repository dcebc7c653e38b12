/*
 * Request body that names the trigger code for a referral gift popup.
 */
package com.pelvivio.islettale.data.api

data class ReferralGiftPopupTriggerRequest(
    val triggerCode: String
)
