/*
 * Gson model holding the gift list plus separate male and female punishment lists, each an empty
 * mutable list when absent.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class GiftConfigData(
    @SerializedName("gift")
    val gift: MutableList<GiftData> = mutableListOf(),
    //男惩罚
    @SerializedName("punishM")
    val punishM: MutableList<GiftData> = mutableListOf(),
    //女惩罚
    @SerializedName("punishF")
    val punishF: MutableList<GiftData> = mutableListOf(),
)
