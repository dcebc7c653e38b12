/*
 * Request body for starting an adventure, with a default for every field.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.data.model.remote.activity.AdventurePartnerData

/**
 * Omitted ids and duration stay null.
 */
data class AdventureStartRequest(
    val partners: List<AdventurePartnerData> = ArrayList(),
    val durationHours: Int? = null,
    val operationId: String? = null,
    val resourceId: String? = null,
)
