/*
 * Invite relation read from JSON: a bound flag, an optional inviter and the invited friends, which
 * default to an empty list rather than null.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class InviteRelationData(
    @SerializedName("bound") val bound: Boolean = false,
    @SerializedName("inviter") val inviter: InviteUserData? = null,
    @SerializedName("invitedCount") val invitedCount: Int = 0,
    @SerializedName("friends") val friends: List<InviteUserData> = ArrayList(),
)
