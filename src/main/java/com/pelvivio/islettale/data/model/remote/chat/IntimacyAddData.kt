/*
 * Gson-mapped intimacy update: the points added, the total after adding them, the current stage
 * and an undone count. Missing numbers read as 0, and a missing stage as null.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class IntimacyAddData(
    @SerializedName(value = "intimacyAfter")
    val intimacyAfter: Int = 0,
    @SerializedName(value = "currentStage")
    val currentStage: CurrentStageData? = null,
    @SerializedName(value = "undoneCount")
    val undoneCount: Int = 0,
    @SerializedName(value = "intimacyAdd")
    val intimacyAdd: Int = 0,
)
