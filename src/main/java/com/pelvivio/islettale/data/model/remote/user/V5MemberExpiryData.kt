/*
 * Maps member expiry details from JSON; each field is nullable and defaults to null, and
 * expireTime stays an unparsed string.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class V5MemberExpiryData(
    @SerializedName("effectiveModulesCode") val effectiveModulesCode: String? = null,
    @SerializedName("memberPackageTypeId") val memberPackageTypeId: Int? = null,
    @SerializedName("expireTime") val expireTime: String? = null,
)
