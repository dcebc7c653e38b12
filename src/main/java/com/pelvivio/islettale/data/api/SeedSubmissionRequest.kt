/*
 * Submission payload; every field is nullable and defaults to null.
 */
package com.pelvivio.islettale.data.api

data class SeedSubmissionRequest(
    val evidenceImageUrls: List<String>? = null,
    val shareContent: String? = null,
    val selectedTierCode: String? = null,
)
