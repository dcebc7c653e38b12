package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class SystemInfoData(
    @SerializedName("ad")
    val ad: AD? = null,

    @SerializedName("userAdConfigNormal")
    val userAdConfigNormal: UserAdConfigs? = null,

    @SerializedName("userAdConfigMember")
    val userAdConfigMember: UserAdConfigs? = null, // 会员广告配置

    @SerializedName("complaintConfig")
    val complaintConfig: ComplaintConfig? = null,

    @SerializedName("serviceAgreementUrl")
    val serviceAgreementUrl: String? = null,

    @SerializedName("privacyAgreementUrl")
    val privacyAgreementUrl: String? = null,

    @SerializedName("appRecommendation")
    val appRecommendation: List<CommonJumpAppItemData>? = null
) {
    //根据是否是会员类型，然后获取有没有弹窗和  时间间隔（毫秒）
    fun getMillisTime(isVip: Boolean): Long {
        // A VIP uses the member config and everyone else the normal one; the two are chosen
        // independently.
        val adConfig = if (isVip) userAdConfigMember else userAdConfigNormal
        val millisTime = adConfig?.let {
            // The page interval applies only when page interstitials are enabled; otherwise the
            // global interval is returned.
            if (it.pageInterstitialAdEnabled) {
                it.pageInterstitialInterval
            } else {
                it.globalInterstitialInterval
            }
        } ?: 0L
        return millisTime
    }
}
