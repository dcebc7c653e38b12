/*
 * Gson model of membership expiry details; every field is nullable and defaults to null, with
 * expireTime kept as a raw string.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5MemberExpiryData(
    @SerializedName("effectiveModulesCode") val effectiveModulesCode: String? = null,
    @SerializedName("memberPackageTypeId") val memberPackageTypeId: Int? = null,
    @SerializedName("expireTime") val expireTime: String? = null
)
