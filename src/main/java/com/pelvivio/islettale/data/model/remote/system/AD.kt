package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * The ad provider's settings of the app; id is the provider's key of the app, adBool the switch of
 * its ads.
 */
data class AD(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("adBool")
    val adBool: Boolean? = null
)
