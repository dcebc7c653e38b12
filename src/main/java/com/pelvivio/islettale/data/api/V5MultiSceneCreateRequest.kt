/*
 * A request payload that names and describes a scene and lists several AI ids in aiIds.
 */
package com.pelvivio.islettale.data.api

data class V5MultiSceneCreateRequest(
    val sceneName: String,
    val sceneDesc: String,
    val coverUrl: String,
    val aiIds: List<Int>,
    val operationId: String,
    val resourceId: String,
)
