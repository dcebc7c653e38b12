/*
 * Cosmetic list query whose aiId and gender filters both default to null.
 */
package com.pelvivio.islettale.data.api

data class HaremCosmeticListRequest(
    val aiId: Long? = null,
    val gender: String? = null,
)
