package com.pelvivio.islettale.data.model.remote.cpa

/**
 * Alias only, not a new type: interchangeable with ApiResponse<ReferralTaskUploadCredentialData>
 * everywhere.
 */
typealias GetReferralTaskUploadCredentialResponse = ApiResponse<ReferralTaskUploadCredentialData>
