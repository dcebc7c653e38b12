package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 2日福利领取响应模型。
 */
data class Day2BenefitClaimData(
    @SerializedName("canClaim")
    val canClaim: Boolean? = null,
    @SerializedName("fulfillmentMessage")
    val fulfillmentMessage: String? = null
)
