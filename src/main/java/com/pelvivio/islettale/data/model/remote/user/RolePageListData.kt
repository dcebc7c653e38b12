/*
 * Wraps one page of role entries found under the JSON key records.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RolePageListData(
    @SerializedName("records")
    val records: MutableList<RoleListData> = mutableListOf()

) : Serializable
