/*
 * Gson-mapped pair of optional device brand and model strings, both null by default.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class CheckPhoneData(
    @SerializedName("deviceBrand")
    val deviceBrand: String? = null,
    @SerializedName("deviceModel")
    val deviceModel: String? = null,
)
