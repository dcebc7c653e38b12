package com.pelvivio.islettale.data.model.remote.coin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 币流水分页数据。
 */
data class CoinFlowPageData(
    @SerializedName("size") val size: Int = 0,
    @SerializedName("current") val current: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("records") val records: MutableList<CoinFlowRecordData> = mutableListOf(),
    @SerializedName("pages") val pages: Int = 0
) : Serializable
