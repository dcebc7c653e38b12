/*
 * Gson model of a sleep unlock result: an id and text content, a matched flag, the slot index and
 * AI name, two image strings and a ttsSupported flag.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class HaremSleepUnlockData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("matched")
    val matched: Boolean = false,
    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("ttsSupported")
    val ttsSupported: Boolean = false
) {
}
