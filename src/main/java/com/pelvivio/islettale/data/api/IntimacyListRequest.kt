/*
 * Intimacy list query; gender is a nullable Int without a default, so callers must pass it.
 */
package com.pelvivio.islettale.data.api

data class IntimacyListRequest(
    val celebrity: String,
    val gender: Int?,
)
