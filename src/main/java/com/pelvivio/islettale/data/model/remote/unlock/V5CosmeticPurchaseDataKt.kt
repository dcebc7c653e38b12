/*
 * String purchase status codes, which Java sees as static fields of V5CosmeticPurchaseDataKt.
 */
@file:JvmName("V5CosmeticPurchaseDataKt")

package com.pelvivio.islettale.data.model.remote.unlock

const val COSMETIC_PURCHASE_STATUS_FULFILLED = "FULFILLED"

const val COSMETIC_PURCHASE_STATUS_PROCESSING = "PROCESSING"
