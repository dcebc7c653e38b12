/*
 * Holds one cosmetic equip record that Gson reads from JSON by the SerializedName keys; every
 * property has a default, so a missing key leaves false or null.
 */
package com.pelvivio.islettale.data.model.remote.cosmetic

import com.google.gson.annotations.SerializedName

data class CosmeticEquipData(
    @SerializedName("equipped")
    val equipped: Boolean = false,
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("scopeType")
    val scopeType: String? = null,
    @SerializedName("scopeKey")
    val scopeKey: String? = null,
    @SerializedName("sourceType")
    val sourceType: String? = null,
    @SerializedName("owned")
    val owned: Boolean = false
)
