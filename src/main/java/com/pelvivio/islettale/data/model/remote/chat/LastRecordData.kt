/*
 * Holds one page of chat records with the page count and total record count.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class LastRecordData  (
    @SerializedName("pages") val pages:Int? = 0,
    @SerializedName("total") val total:Int? = 0,
    @SerializedName("records") val records: List<LastMessageData> = mutableListOf()
)
