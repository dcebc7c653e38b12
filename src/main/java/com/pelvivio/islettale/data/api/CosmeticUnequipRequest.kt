/*
 * Body for unequipping: it names a slot, not a cosmetic, and its fields default to null.
 */
package com.pelvivio.islettale.data.api

data class CosmeticUnequipRequest(
    val slotCode: String? = null,
    val scopeType: String? = null,
    val aiId: Long? = null,
)
