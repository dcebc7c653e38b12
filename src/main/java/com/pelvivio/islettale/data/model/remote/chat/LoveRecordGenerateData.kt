/*
 * Holds a generated relationship summary: the days acquainted, the startDate, and five percentage
 * scores for compatibility, emotional resonance, communication, values and future expectations.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Only startDate is nullable, so a score missing from the JSON reads as 0 rather than null.
 */
data class LoveRecordGenerateData(
    @SerializedName("acquaintanceDays") val acquaintanceDays:Int=0,
    @SerializedName("startDate") val startDate:String? = null,
    @SerializedName("compatibilityPercentage") val compatibilityPercentage:Int=0,
    @SerializedName("emotionalResonancePercentage") val emotionalResonancePercentage:Int=0,
    @SerializedName("communicationCompatibilityPercentage") val communicationCompatibilityPercentage:Int=0,
    @SerializedName("valueAlignmentPercentage") val valueAlignmentPercentage:Int=0,
    @SerializedName("futureExpectationPercentage") val futureExpectationPercentage:Int=0
)
