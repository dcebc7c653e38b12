/*
 * Body for equipping a cosmetic by its code; all fields default to null.
 */
package com.pelvivio.islettale.data.api

data class CosmeticEquipRequest(
    val cosmeticCode: String? = null,
    val scopeType: String? = null,
    val aiId: Long? = null,
)
