/*
 * Holds Gson-parsed flags and an optional gift package that together decide whether a first-charge
 * entry is shown.
 */
package com.pelvivio.islettale.data.model.remote.vest

import com.google.gson.annotations.SerializedName

data class VestFirstChargeDisplayData(
    @SerializedName("showEntry")
    val showEntry: Boolean = false,
    @SerializedName("purchased")
    val purchased: Boolean = false,
    @SerializedName("package")
    val giftPackage: VestFirstChargePackageData? = null
) {
    /**
     * This is false when the package is absent, even if showEntry is true; purchased is not
     * checked.
     */
    val canShowEntry: Boolean
        get() = showEntry && giftPackage != null
}
