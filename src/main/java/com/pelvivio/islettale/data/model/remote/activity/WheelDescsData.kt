/*
 * Gson-mapped optional text for each of the JSON keys NORMAL, DIAMOND and SKY, null when absent.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class WheelDescsData(
    @SerializedName("NORMAL") val NORMAL: String? = null,
    @SerializedName("DIAMOND") val DIAMOND: String? = null,
    @SerializedName("SKY") val SKY: String? = null,
)
