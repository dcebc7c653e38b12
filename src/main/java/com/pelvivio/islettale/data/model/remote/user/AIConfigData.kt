/*
 * Gson-mapped, Serializable page of records with total, size, current and pages fields, whose
 * defaults are size 10 and page 1.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIConfigData(
    @SerializedName("records")
    val records: MutableList<RecordsData> = arrayListOf(),
    @SerializedName("total")
    val total: Int? = 0,
    @SerializedName("size")
    var size: Int? = 10,
    @SerializedName("current")
    val current: Int? = 1,
    @SerializedName("pages")
    var pages: Int? = 1
) : Serializable
