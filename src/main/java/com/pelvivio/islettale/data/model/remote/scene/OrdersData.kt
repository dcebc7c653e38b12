/*
 * Serializable sort spec pairing a column name with an asc flag, which is false unless set.
 */
package com.pelvivio.islettale.data.model.remote.scene

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrdersData(
    @SerializedName("column")
    var column: String? = null,
    @SerializedName("asc")
    var asc: Boolean = false
) : Serializable
