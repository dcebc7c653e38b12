/*
 * Unlike GuideSubmitRequest, gender and status are required Ints here, and tag ids are Longs.
 */
package com.pelvivio.islettale.data.api

data class GuideSubmitV5Request(
    val gender: Int,
    val hobbyTagIds: List<Long>?,
    val personality: String?,
    val appearancePref: String?,
    val status: Int,
)
