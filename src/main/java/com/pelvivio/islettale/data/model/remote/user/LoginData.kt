/*
 * Carries the login response as Gson maps it from JSON keys, with empty-string and false defaults;
 * umInit is the only non-string field.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("token") val token: String = "",
    @SerializedName("umInit") val umInit: Boolean = false,
    @SerializedName("riskStatus") val riskStatus: String = "",
    @SerializedName("riskId") val riskId: String = "",
    @SerializedName("channelId") val channelId: String = "",
    @SerializedName("subChannelId") val subChannelId: String = "",
)
