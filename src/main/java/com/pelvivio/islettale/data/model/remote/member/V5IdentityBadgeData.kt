/*
 * Gson-mapped identity badge with a code, cosmetic code and image URL, each null when the response
 * leaves it out.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5IdentityBadgeData(
    @SerializedName("identityCode")
    val identityCode: String? = null,
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
)
