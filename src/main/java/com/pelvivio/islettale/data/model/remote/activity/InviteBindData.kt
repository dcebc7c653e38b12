/*
 * Gson maps the invite-binding response here; because every parameter has a default, Kotlin adds a
 * no-argument constructor, so missing keys stay false, 0 or null.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class InviteBindData(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("inviterId") val inviterId: Long = 0,
    @SerializedName("inviterNickname") val inviterNickname: String? = null,
    @SerializedName("inviterAvatar") val inviterAvatar: String? = null,
    @SerializedName("bindTime") val bindTime: String? = null,
    @SerializedName("bindType") val bindType: String? = null,
)
