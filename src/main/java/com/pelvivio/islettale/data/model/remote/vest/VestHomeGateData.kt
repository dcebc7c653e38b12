/*
 * Carries one Gson-parsed flag; needForceGuide stays false when the key is absent.
 */
package com.pelvivio.islettale.data.model.remote.vest

import com.google.gson.annotations.SerializedName

data class VestHomeGateData(
    @SerializedName("needForceGuide")
    val needForceGuide: Boolean = false
)
