/*
 * Maps an identity badge from JSON into three nullable strings, each null when its key is absent.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class V5MyIdentityBadgeData(
    @SerializedName("identityCode") val identityCode: String? = null,
    @SerializedName("cosmeticCode") val cosmeticCode: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
)
