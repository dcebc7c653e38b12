/*
 * Paging and filter fields for the scene list endpoint: page, size, type and gender.
 */
package com.pelvivio.islettale.data.api

data class SceneListRequest(
    val current: Int,
    val size: Int,
    val sceneType: String,
    val gender: Int
)
