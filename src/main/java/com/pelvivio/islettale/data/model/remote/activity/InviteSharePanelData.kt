/*
 * Share-panel data read from JSON: the invite code, landing URL, poster slogan and the code's
 * validity in days, which defaults to 0.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class InviteSharePanelData(
    @SerializedName("inviteCode") val inviteCode: String? = null,
    @SerializedName("landingUrl") val landingUrl: String? = null,
    @SerializedName("posterSlogan") val posterSlogan: String? = null,
    @SerializedName("codeValidDays") val codeValidDays: Int = 0,
)
