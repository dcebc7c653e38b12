package com.pelvivio.islettale.data.model.remote.coin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 单条币流水记录。
 */
data class CoinFlowRecordData(
    @SerializedName("flowId") val flowId: Int = 0,
    @SerializedName("userId") val userId: Int = 0,
    @SerializedName("coinType") val coinType: Int = 0,
    @SerializedName("changeAmount") val changeAmount: Long = 0L,
    @SerializedName("afterBalance") val afterBalance: Long = 0L,
    @SerializedName("bizType") val bizType: String? = null,
    @SerializedName("bizTypeDesc") val bizTypeDesc: String? = null,
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("sceneDesc") val sceneDesc: String? = null,
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("createTime") val createTime: String? = null
) : Serializable
