package com.pelvivio.islettale.data.model.remote.cpa

import com.pelvivio.islettale.common.base.BaseResponse

/**
 * Alias only: the same type as BaseResponse<ReferralTaskSubmissionData>, so either name works.
 */
typealias SubmitReferralTaskResponse = BaseResponse<ReferralTaskSubmissionData>
