/*
 * Maps one cosmetic item from a Gson-parsed network response: its identity, display text, price,
 * and the user's ownership, equip and purchase flags.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON fields that are absent stay 0L, false or null;
 * resourceConfig is kept as a raw, unparsed JsonObject.
 */
data class HaremCosmeticData(
	@SerializedName("cosmeticId")
	val cosmeticId: Long = 0L,
	@SerializedName("cosmeticCode")
	val cosmeticCode: String? = null,
	@SerializedName("resourceConfig")
	val resourceConfig: JsonObject? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("iconUrl")
	val iconUrl: String? = null,
	@SerializedName("badgeName")
	val badgeName: String? = null,
	@SerializedName("priceType")
	val priceType: String? = null,
	@SerializedName("priceCoin")
	val priceCoin: Long = 0L,
	@SerializedName("defaultItem")
	val defaultItem: Boolean = false,
	@SerializedName("owned")
	val owned: Boolean = false,
	@SerializedName("equipped")
	val equipped: Boolean = false,
	@SerializedName("usable")
	val usable: Boolean = false,
	@SerializedName("canPurchase")
	val canPurchase: Boolean = false,
	@SerializedName("purchaseStatus")
	val purchaseStatus: String? = null,
)
