/*
 * Holds one user's entry in an intimacy ranking, with each field mapped from the JSON key of the
 * same name. Rank, id and value default to zero, and the names default to null.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IntimacyData(
    @SerializedName("rankNo") var rankNo: Int = 0,
    @SerializedName("userId") var userId: Long = 0L,
    @SerializedName("nickName") var nickName: String? = null,
    @SerializedName("intimacyValue") var intimacyValue: Int = 0,
    @SerializedName("exclusiveCallName") var exclusiveCallName: String? = null
) : Serializable {
    /**
     * Lists all five fields, and an unset name prints as null.
     */
    override fun toString(): String {
        return "IntimacyData(rankNo=$rankNo, userId=$userId, nickName=$nickName, intimacyValue=$intimacyValue, exclusiveCallName=$exclusiveCallName)"
    }
}
