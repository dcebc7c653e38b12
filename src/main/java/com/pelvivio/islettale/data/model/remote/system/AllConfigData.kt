package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.ad.AdData

/**
 * The whole start-up configuration: the app's system settings and the launch-screen ads.
 */
data class AllConfigData(
    @SerializedName("sys")
    val sys: SystemInfoData? = null,
    @SerializedName("advertisement")
    val advertisement: AdData? = null
)
