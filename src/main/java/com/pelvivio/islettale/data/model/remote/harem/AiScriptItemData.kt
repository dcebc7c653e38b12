package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/** 安稳话术列表项 */
data class AiScriptItemData(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("sceneName") val sceneName: String? = null,
    @SerializedName("sceneType") val sceneType: String = "",
    @SerializedName("iconKey") val iconKey: String? = null,
    @SerializedName("promptTemplate") val promptTemplate: String? = null,
    @SerializedName("fallbackText") val fallbackText: String? = null,
    @SerializedName("sort") val sort: Int = 0
)
