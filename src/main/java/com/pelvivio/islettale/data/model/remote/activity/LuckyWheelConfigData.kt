/*
 * Wraps the lucky wheel pools parsed from JSON.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * pools stays an empty list when its key is absent.
 */
data class LuckyWheelConfigData(
    @SerializedName("pools")
    val pools: List<LuckyWheelPoolData> = ArrayList()
)
