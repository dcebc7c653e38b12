/*
 * Carries only an Int gender when asking for guide hobby tags.
 */
package com.pelvivio.islettale.data.api

data class GuideHobbyTagsByGenderRequest(
    val gender: Int,
)
