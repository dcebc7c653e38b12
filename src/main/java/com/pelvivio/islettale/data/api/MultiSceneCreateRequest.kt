/*
 * Holds a scene description together with a list of AI id strings.
 */
package com.pelvivio.islettale.data.api

data class MultiSceneCreateRequest(
    val sceneDesc: String,
    val aiIds: List<String>,
)
