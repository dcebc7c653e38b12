package com.pelvivio.islettale.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * A new version of the app: its message, download links and whether the update is forced.
 */
data class SystemUpdataData(
    @SerializedName("tksyVersionUpdateSubChannelId")
    val tksyVersionUpdateSubChannelId: Long = 0L,
    @SerializedName("updateMsg")
    val updateMsg: String? = null,
    @SerializedName("updateUrl")
    val updateUrl: String? = null,
    @SerializedName("apkPath")
    val apkPath: String? = null,
    @SerializedName("latestVersionCode")
    val latestVersionCode: Long = 0L,
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean = false
)
