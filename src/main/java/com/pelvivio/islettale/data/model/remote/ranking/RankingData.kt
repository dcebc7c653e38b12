/*
 * Gson-mapped ranking entry: every field is nullable but defaults to zero or an empty string.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RankingData(
    @SerializedName("rankNo") val rankNo: Int? = 0,
    @SerializedName("userId") var userId: Long? = 0,
    @SerializedName("nickName") val nickName: String? = "",
    @SerializedName("intimacyValue") var intimacyValue: String? = "",
    @SerializedName("exclusiveCallName") var exclusiveCallName: String? = ""
) : Serializable
