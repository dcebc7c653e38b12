/*
 * Wraps the records array of a scene list response; if the key is missing, records stays an empty
 * list.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiSceneListData(
    @SerializedName("records")
    val records: List<MultiSceneData> = ArrayList()
): Serializable
