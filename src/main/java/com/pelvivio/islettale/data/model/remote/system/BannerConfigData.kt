package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * A banner: its image and where a tap leads (jumpType "external" opens jumpUrl in a browser).
 */
data class BannerConfigData(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("jumpType")
    val jumpType: String? = null,
    @SerializedName("jumpUrl")
    val jumpUrl: String? = null
)
