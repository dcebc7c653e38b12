/*
 * Gson model of a joint recharge page: banner, package list and landing URL, optionally wrapping
 * another instance of itself.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * For example, an outer object with banner A holding jointMember with banner B makes effective()
 * return the inner object, so banner A is ignored.
 */
data class V5JointRechargeData(
    @SerializedName("bannerUrl") val bannerUrl: String? = null,
    @SerializedName("packages") val packages: List<V5JointMemberPackageData>? = null,
    @SerializedName("jointMember") val jointMember: V5JointRechargeData? = null,
    @SerializedName("landingPageUrl") val landingPageUrl: String? = null
) {
    // Follows nested jointMember entries down to the innermost one.
    fun effective(): V5JointRechargeData = jointMember?.effective() ?: this
}
