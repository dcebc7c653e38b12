/*
 * Win, loss and draw counters nested in both the start and round replies; each absent key reads as
 * 0.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class GuessWineScoreData(
    @SerializedName("win") val win: Int = 0,
    @SerializedName("lose") val lose: Int = 0,
    @SerializedName("draw") val draw: Int = 0,
)
