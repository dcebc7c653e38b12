/*
 * Holds one page of moment records that Gson reads from the matching JSON keys. Every parameter
 * has a default, so keys missing from the JSON stay an empty list or zero.
 */
package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MomentsV5FeedData(
    @SerializedName("records") val records: List<MomentItemData> = arrayListOf(),
    @SerializedName("size") val size: Int = 0,
    @SerializedName("current") val current: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("pages") val pages: Int = 0
) : Serializable {
    /**
     * Prints all five properties, and records shows each MomentItemData through its own toString.
     */
    override fun toString(): String {
        return "MomentsV5FeedData(records=$records, size=$size, current=$current, total=$total, pages=$pages)"
    }
}
