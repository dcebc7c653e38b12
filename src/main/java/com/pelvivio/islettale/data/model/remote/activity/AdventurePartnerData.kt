package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 冒险伙伴项 / adventure partner item.
 */
data class AdventurePartnerData(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("id")
    val id: Int = 0,
)
