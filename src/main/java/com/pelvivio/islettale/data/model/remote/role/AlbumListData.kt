/*
 * Gson-mapped album image entry with its sort weight, ad flag and unlock state; unlike the ranking
 * models it is not Serializable.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class AlbumListData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int = 0,
    @SerializedName("needAd") val needAd: Int = 0,
    @SerializedName("unlockStatus") val unlockStatus: UnlockStatus? = null,
    @SerializedName("unlocked") val unlocked: Boolean = false,
)
