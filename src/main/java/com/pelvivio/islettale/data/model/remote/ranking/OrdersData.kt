/*
 * Gson-mapped sort order made of a column name and an ascending flag, which defaults to false.
 */
package com.pelvivio.islettale.data.model.remote.ranking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrdersData(
    @SerializedName("column") val column: String? = null,
    @SerializedName("asc") var asc: Boolean? = false
) : Serializable {
}
