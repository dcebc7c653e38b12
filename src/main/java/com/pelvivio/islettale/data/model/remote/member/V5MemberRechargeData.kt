package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * V5 会员中心充值页数据
 */
data class V5MemberRechargeData(
    @SerializedName("user") val user: V5MemberRechargeUserData? = null,
    @SerializedName("membership") val membership: V5MemberRechargeMembershipData? = null,
    @SerializedName("memberPackages") val memberPackages: List<V5MemberPackageData>? = null,
    @SerializedName("buyGift") val buyGift: V5MemberRechargeBuyGiftData? = null,
    @SerializedName("subscriptionAgreementUrl") val subscriptionAgreementUrl: String? = null,
    @SerializedName("privacyPolicyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("jointMember") val jointMember: V5JointRechargeData? = null
)
