/*
 * Gson-mapped user profile for the recharge page, with identity badges and the equipped avatar
 * frame nested as their own models.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Fields missing from the JSON keep their defaults: userId 0, all others null.
 */
data class V5MemberRechargeUserData(
    @SerializedName("userId") val userId: Long = 0L,
    @SerializedName("uid") val uid: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("identityBadges") val identityBadges: List<V5IdentityBadgeData>? = null,
    @SerializedName("equippedAvatarFrame") val equippedAvatarFrame: V5EquippedAvatarFrameData? = null
)
