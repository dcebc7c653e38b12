package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * One intimacy stage of the config: a stage is reached from its threshold on.
 */
data class StagesData(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("threshold")
    val threshold: Int? = null
)
