/*
 * Holds one decoration's display and purchase state as an immutable value; only name and priceText
 * have no defaults, so callers must supply them.
 */
package com.pelvivio.islettale.ui.adapter.harem

data class HaremDecorItem(
    val cosmeticId: Long = 0L,
    val cosmeticCode: String = "",
    val name: String,
    val priceText: String,
    val priceCoin: Long = 0L,
    val iconUrl: String? = null,
    val tag: String? = null,
    val owned: Boolean = false,
    val equipped: Boolean = false,
    val usable: Boolean = false,
    val canPurchase: Boolean = false,
    val purchaseStatus: String? = null,
    val showCoin: Boolean = false
)
