/*
 * Gson model of one tag with id, tagName and sortWeight; id and sortWeight are nullable but
 * default to 0.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class UserLoveData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("tagName")
    val tagName: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int? = 0
)
