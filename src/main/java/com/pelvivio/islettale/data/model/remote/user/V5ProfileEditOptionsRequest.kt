/*
 * Request body naming the single profile field to fetch edit options for.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class V5ProfileEditOptionsRequest(
    @SerializedName("fieldCode") val fieldCode: String
)
