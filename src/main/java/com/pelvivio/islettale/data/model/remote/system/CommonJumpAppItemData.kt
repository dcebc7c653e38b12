/*
 * Describes one external app entry read from JSON: id, name, package, icon and download link.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Absent keys stay null, and id stays 0.
 */
data class CommonJumpAppItemData(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("appName") val appName: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("downloadUrl") val downloadUrl: String? = null
)
