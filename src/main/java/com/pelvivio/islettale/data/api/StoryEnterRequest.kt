/*
 * Request body carrying one storyId, used by both storyEnter and storyDetail.
 */
package com.pelvivio.islettale.data.api

data class StoryEnterRequest(
    val storyId: String
)
