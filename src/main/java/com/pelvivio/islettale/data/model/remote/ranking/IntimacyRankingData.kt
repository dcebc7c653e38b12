/*
 * Pairs a top list of RankingData with the caller's own rank, value and nickname. These three
 * arrive as nullable strings, not numbers.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IntimacyRankingData(
    @SerializedName("topList") val topList: List<RankingData> = arrayListOf(),
    @SerializedName("myRankNo") var myRankNo: String? = null,
    @SerializedName("myIntimacyValue") var myIntimacyValue: String? = null,
    @SerializedName("nickName") var nickName: String? = null
) : Serializable
