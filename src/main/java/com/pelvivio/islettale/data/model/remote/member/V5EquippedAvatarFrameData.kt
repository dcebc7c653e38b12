/*
 * Gson-mapped equipped avatar frame. Each field is nullable and stays null when its JSON key is
 * absent.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5EquippedAvatarFrameData(
    @SerializedName("assetId")
    val assetId: Long? = null,
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
)
