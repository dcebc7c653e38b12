/*
 * Request body that names a single submission, by numeric id, to claim.
 */
package com.pelvivio.islettale.data.api

data class SeedClaimRequest(
    val submissionId: Long = 0L,
)
