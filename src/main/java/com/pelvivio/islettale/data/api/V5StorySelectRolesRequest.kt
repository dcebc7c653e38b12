/*
 * Carries the role bindings chosen for one story, with sceneType set to one of the two companion
 * constants.
 */
package com.pelvivio.islettale.data.api

data class V5StorySelectRolesRequest(
    val operationId: String,
    val resourceId: String,
    val storyId: Long,
    val bindings: List<V5StoryRoleBinding>,
    /* SCENE_TYPE_STORY or SCENE_TYPE_HAREM_DUNGEON */
    val sceneType: String
) {
    companion object {
        const val SCENE_TYPE_STORY = "STORY"
        const val SCENE_TYPE_HAREM_DUNGEON = "HAREM_DUNGEON"
    }
}
