/*
 * Gson model of two server flags, valid and isInitUmid, each false when the JSON omits it.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class LoginValidAndUmidData(
    @SerializedName("valid")
    val valid: Boolean = false,
    @SerializedName("isInitUmid")
    val isInitUmid: Boolean = false,
)
