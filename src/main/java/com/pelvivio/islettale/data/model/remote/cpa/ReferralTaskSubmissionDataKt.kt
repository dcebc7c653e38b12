package com.pelvivio.islettale.data.model.remote.cpa

/**
 * Alias only: the same type as ApiResponse<ReferralTaskSubmissionData>, so either name works.
 */
typealias SubmitReferralTaskResponse = ApiResponse<ReferralTaskSubmissionData>
