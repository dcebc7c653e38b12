/*
 * Gson model of one joint member package as a flat set of price, type, duration, sort and display
 * fields, plus two optional nested V5MemberPackageData objects.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson can then build
 * the object through it, and keys missing from the JSON keep these zero or null defaults.
 */
data class V5JointMemberPackageData(
    @SerializedName("packageId") val packageId: Long = 0L,
    @SerializedName("packageCode") val packageCode: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("originalPrice") val originalPrice: Double = 0.0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("aiMemberPackage") val aiMemberPackage: V5MemberPackageData? = null,
    @SerializedName("comicMemberPackage") val comicMemberPackage: V5MemberPackageData? = null
)
