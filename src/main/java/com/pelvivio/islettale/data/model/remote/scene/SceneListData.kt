/*
 * Holds one page of scenes as parsed by Gson: the records list plus the paging counters and
 * settings sent beside it, kept Serializable so a page and every SceneData in it can be passed on
 * whole.
 */
package com.pelvivio.islettale.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults apply to keys absent from the JSON, so a response with no records yields an empty list
 * and zero counts; size is read as a string while current, total and pages are integers.
 */
data class SceneListData(
    @SerializedName("records")
    var records : List<SceneData> = arrayListOf(),
    @SerializedName("total")
    var total : Int = 0,
    @SerializedName("size")
    var size : String? = null,
    @SerializedName("current")
    var current : Int = 0,
    @SerializedName("orders")
    var orders : List<OrdersData> = arrayListOf(),
    @SerializedName("optimizeCountSql")
    var optimizeCountSql : Int = 0,
    @SerializedName("searchCount")
    var searchCount : Int = 0,
    @SerializedName("optimizeJoinOfCountSql")
    var optimizeJoinOfCountSql : Int = 0,
    @SerializedName("maxLimit")
    var maxLimit : Int = 0,
    @SerializedName("countId")
    var countId : Int = 0,
    @SerializedName("pages")
    var pages : Int = 0

    ):Serializable
