package com.pelvivio.islettale.data.model.remote.cpa

import com.pelvivio.islettale.common.base.BaseResponse

/**
 * Alias only, not a new type: interchangeable with BaseResponse<ReferralTaskUploadCredentialData>
 * everywhere.
 */
typealias GetReferralTaskUploadCredentialResponse = BaseResponse<ReferralTaskUploadCredentialData>
