/*
 * Describes one first-charge package parsed by Gson. Every field has a default, so Kotlin supplies
 * a no-arg constructor and any missing keys keep these defaults.
 */
package com.pelvivio.islettale.data.model.remote.vest

import com.google.gson.annotations.SerializedName

data class VestFirstChargePackageData(
    @SerializedName("memberPackageId")
    val memberPackageId: Long = 0,
    @SerializedName("packageCode")
    val packageCode: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("originalPrice")
    val originalPrice: Double = 0.0,
    @SerializedName("coinAmount")
    val coinAmount: Int = 0,
    @SerializedName("badgeText")
    val badgeText: String? = null
)
