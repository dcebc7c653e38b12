package com.pelvivio.islettale.data.api

/**
 * gender and hobbyTagIds may be null; the three text fields are required Strings.
 */
data class GuideSubmitRequest(
    val gender: Int?,
    val hobbyTagIds: List<Int>?,
    val personality: String,
    val appearancePref: String,
    val status: String,
)
