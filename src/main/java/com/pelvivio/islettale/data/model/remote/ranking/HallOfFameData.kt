/*
 * Models one paged response of hall-of-fame records as Gson reads it. It carries page counters,
 * sort orders and query flags alongside the records. Every key has a default, so the class also
 * gets a no-argument constructor, and missing keys stay empty, zero, false or null.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only records is read-only. The counters, orders and flags are var and can change after parsing.
 */
data class HallOfFameData(
    @SerializedName("records") val records: List<HallData> = arrayListOf(),
    @SerializedName("total") var total: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("current") var current: Int = 0,
    @SerializedName("orders") var orders: List<OrdersData> = arrayListOf(),
    @SerializedName("optimizeCountSql") var optimizeCountSql: Int = 0,
    @SerializedName("searchCount") var searchCount: Int = 0,
    @SerializedName("optimizeJoinOfCountSql") var optimizeJoinOfCountSql: Boolean = false,
    @SerializedName("maxLimit") var maxLimit: Int = 0,
    @SerializedName("countId") var countId: String? = null,
    @SerializedName("pages") var pages: Int = 0
): Serializable {
    /**
     * Prints all eleven properties, and an unset countId appears as null.
     */
    override fun toString(): String {
        return "HallOfFameData(records=$records, total=$total, size=$size, current=$current, orders=$orders, optimizeCountSql=$optimizeCountSql, searchCount=$searchCount, optimizeJoinOfCountSql=$optimizeJoinOfCountSql, maxLimit=$maxLimit, countId=$countId, pages=$pages)"
    }
}
