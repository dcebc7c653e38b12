/*
 * Gson-mapped config carrying an optional download URL and a list of grade entries.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class VIPConfigData(
    @SerializedName("downloadUrl") val downloadUrl: String? = null,
    @SerializedName("grades") val grades: List<GradesData> = mutableListOf()
)
