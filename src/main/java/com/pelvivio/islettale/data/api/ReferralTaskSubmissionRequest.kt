package com.pelvivio.islettale.data.api

/**
 * Only taskCode is required; platform, evidence, share text, content URL and tier may stay null.
 */
data class ReferralTaskSubmissionRequest(
    val taskCode: String,
    val platformCode: String? = null,
    val evidenceImageUrls: List<String>? = null,
    val shareContent: String? = null,
    val contentUrl: String? = null,
    val selectedTierCode: String? = null
)
