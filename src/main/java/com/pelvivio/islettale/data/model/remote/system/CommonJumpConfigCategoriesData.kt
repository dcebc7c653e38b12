/*
 * Groups external app entries by category as Gson reads them; every list is nullable, so null and
 * empty lists stay distinct.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * CommonJumpConfigData reads videoShortPlay and gameLibraryAds only as fallbacks for short and
 * game.
 */
data class CommonJumpConfigCategoriesData(
    @SerializedName("novel") val novel: List<CommonJumpAppItemData>? = null,
    @SerializedName("short") val short: List<CommonJumpAppItemData>? = null,
    @SerializedName("aiChat") val aiChat: List<CommonJumpAppItemData>? = null,
    @SerializedName("game") val game: List<CommonJumpAppItemData>? = null,
    @SerializedName("anime") val anime: List<CommonJumpAppItemData>? = null,
    @SerializedName("comic") val comic: List<CommonJumpAppItemData>? = null,
    @SerializedName("videoShortPlay") val videoShortPlay: List<CommonJumpAppItemData>? = null,
    @SerializedName("gameLibraryAds") val gameLibraryAds: List<CommonJumpAppItemData>? = null
)
