package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * @desc：插页广告
 */
data class PageInterstitialPages(
    @SerializedName("pageName")
    val pageName: String?=null,
    @SerializedName("pageId")
    val pageId: String?=null,
    @SerializedName("pageCode")
    val pageCode: String?=null,
)
