package com.pelvivio.islettale.data.api

/**
 * Every field may be null; a null one is left out of the JSON.
 */
data class GuideSubmitRequest(
    val gender: Int?,
    val hobbyTagIds: List<Int>?,
    val personality: String?,
    val appearancePref: String?,
    val status: String?,
)
