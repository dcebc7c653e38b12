/*
 * Holds a Gson-mapped cosmetic equip state: equipped and owned flags, the cosmetic code, and scope
 * and source strings, defaulting to false or null.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class HaremCosmeticEquipData(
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
	val owned: Boolean = false,
)
