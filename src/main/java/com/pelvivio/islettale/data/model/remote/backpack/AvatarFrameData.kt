/*
 * Describes one avatar frame as Gson decodes it from the keys named in each @SerializedName. Every
 * parameter has a default, so a key missing from the JSON leaves an empty id and name, zero price,
 * type 0 and false flags.
 */
package com.pelvivio.islettale.data.model.remote.backpack

import com.google.gson.annotations.SerializedName

// ====================== Avatar Frame ======================

/**
 * Avatar frame item.
 *
 * `type`: 0=Normal, 1=Free for VIP, 2=Free, 3=Limited, 4=VIP only.
 */
data class AvatarFrameData(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("price") val price: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("owned") val owned: Boolean = false,
    @SerializedName("using") val using: Boolean = false,
    @SerializedName("usable") val usable: Boolean = false
) {
    /**
     * Named values for type; a frame whose JSON has no type reads as TYPE_NORMAL.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_VIP_FREE = 1
        const val TYPE_FREE = 2
        const val TYPE_LIMITED = 3
        const val TYPE_VIP_ONLY = 4
    }
}
