/*
 * Pairs a scene id string with a group id string.
 */
package com.pelvivio.islettale.data.api

data class MultiSceneUnlockEnterRequest(
    val sceneId: String,
    val groupId: String,
)
