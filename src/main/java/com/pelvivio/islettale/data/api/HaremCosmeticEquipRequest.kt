/*
 * Request body naming a palace by Long id and the cosmetic code to equip.
 */
package com.pelvivio.islettale.data.api

data class HaremCosmeticEquipRequest(
    val palaceId: Long,
    val cosmeticCode: String,
)
