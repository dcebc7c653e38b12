/*
 * Maps the equipped avatar frame from JSON, keeping resourceConfig as a raw Gson JsonElement, so
 * an object, array or primitive there is accepted and left for callers to read.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class V5MyEquippedAvatarFrameData(
    @SerializedName("assetId") val assetId: Long? = null,
    @SerializedName("cosmeticCode") val cosmeticCode: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("resourceConfig") val resourceConfig: JsonElement? = null,
)
