/*
 * Pairs a scene id with a room id; absent JSON keys give zero.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class MultiSceneCreateData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0
)
