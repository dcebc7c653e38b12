/*
 * A null claim result becomes one whose canClaim and fulfillmentMessage are null.
 */
package com.pelvivio.islettale.data.model.remote.activity

internal fun Day2BenefitClaimData?.orEmptyDay2BenefitClaim(): Day2BenefitClaimData {
    return this ?: Day2BenefitClaimData()
}
