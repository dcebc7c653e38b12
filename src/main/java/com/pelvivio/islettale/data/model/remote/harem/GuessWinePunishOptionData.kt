/*
 * Gson model of one entry in GuessWinePlayData.punishOptions; its id comes from the key "id", not
 * "punishId".
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class GuessWinePunishOptionData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("punishName") val punishName: String? = null,
    @SerializedName("punishType") val punishType: String? = null,
    @SerializedName("iconKey") val iconKey: String? = null,
)
