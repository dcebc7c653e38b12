/*
 * Gson-mapped response to an unlock query. It carries the unlocked and whitelisted flags, the tier
 * and source codes, coin and ad-progress counts, and a list of options.
 */
package com.pelvivio.islettale.data.model.remote.unlock

import com.google.gson.annotations.SerializedName

data class V5UnlockQueryData(
    @SerializedName("unlocked") val unlocked: Boolean = false,
    @SerializedName("whiteListed") val whiteListed: Boolean = false,
    @SerializedName("tierCode") val tierCode: String? = null,
    @SerializedName("eligibilitySourceCode") val eligibilitySourceCode: String? = null,
    @SerializedName("operationId") val operationId: String? = null,
    @SerializedName("coinBalance") val coinBalance: Long? = null,
    @SerializedName("completedAdCount") val completedAdCount: Int? = null,
    @SerializedName("requiredAdCount") val requiredAdCount: Int? = null,
    @SerializedName("groupId") val groupId: String? = null,
    @SerializedName("options") val options: List<V5UnlockOptionData> = emptyList(),
) {
    /**
     * True only when tierCode equals TIER_HIGH_VALUE, ignoring case. For example, "high_value"
     * gives true and a null tierCode gives false.
     */
    val isHighValue: Boolean
        get() = TIER_HIGH_VALUE.equals(tierCode, ignoreCase = true)

    companion object {
        const val TIER_HIGH_VALUE = "HIGH_VALUE"
    }
}
