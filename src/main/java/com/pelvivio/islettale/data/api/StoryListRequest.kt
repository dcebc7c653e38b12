/*
 * Request body for storyList, where tagIds is optional and null by default.
 */
package com.pelvivio.islettale.data.api

data class StoryListRequest(
    val tagIds: List<Int>? = null  // 可选，按标签ID过滤
)
