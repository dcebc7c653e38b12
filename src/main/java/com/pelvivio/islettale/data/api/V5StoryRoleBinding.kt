/*
 * Links a story role id to an actor type and an actor AI id, both ids as Long.
 */
package com.pelvivio.islettale.data.api

data class V5StoryRoleBinding(
    val storyRoleId: Long,
    val actorType: String,
    val actorAiId: Long,
)
