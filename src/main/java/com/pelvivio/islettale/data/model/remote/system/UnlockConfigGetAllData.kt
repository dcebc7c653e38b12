/*
 * Describes one unlock option parsed by Gson, with a code, a name, an ad count and a permanent
 * flag.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An absent adCount key yields 0, but an explicit JSON null yields null.
 */
data class UnlockConfigGetAllData(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("adCount")
    val adCount: Int? = 0,
    @SerializedName("permanent")
    val permanent: Boolean = false,
) : Serializable
