/*
 * Describes one payment entrance option read from JSON by Gson, each key fixed by @SerializedName.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-arg constructor that Gson uses, so keys
 * absent from the JSON leave 0, false or null here.
 */
data class PayEntranceMethodData(
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    @SerializedName("entranceName")
    val entranceName: String? = null,
    @SerializedName("entranceIcon")
    val entranceIcon: String? = null,
    @SerializedName("sortOrder")
    val sortOrder: Int = 0,
    @SerializedName("payPlatform")
    val payPlatform: String? = null,
    @SerializedName("payScene")
    val payScene: String? = null,
    @SerializedName("thirdPartyPlatform")
    val thirdPartyPlatform: String? = null,
    @SerializedName("selected")
    val selected: Boolean = false,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("accountType")
    val accountType: String? = null,
    @SerializedName("type")
    val type: String? = null
)
