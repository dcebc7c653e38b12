/*
 * Holds version code, version number and platform as strings, plus an integer adId.
 */
package com.pelvivio.islettale.data.api

data class VersionUpdateRequest(
    val versionCode: String,
    val versionNumber: String,
    val platform: String,
    val adId: Int
)
