/*
 * Gson-mapped pair of optional platform URLs; either one stays null when its JSON key is absent.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

data class PlatformLinkPair(
    @SerializedName("douyinUrl") val douyinUrl: String? = null,
    @SerializedName("xiaohongshuUrl") val xiaohongshuUrl: String? = null
)
