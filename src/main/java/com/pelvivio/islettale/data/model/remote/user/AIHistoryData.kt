/*
 * Serializable, Gson-mapped wrapper that holds a mutable list of history records, empty by
 * default.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIHistoryData(@SerializedName("records")
val records: MutableList<HistoryData> = arrayListOf()) : Serializable
