package com.pelvivio.islettale.viewmodel.search

/**
 * Search categories.
 *
 * - [displayName]: label shown in the UI.
 * - [apiValue]: value sent to the server for filtering.
 */
enum class SearchCategory(val displayName: String, val apiValue: String) {
    POPULARITY("人气榜", "CHARACTER"),
    MULTI_SCENE("多人场景", "MULTI_SCENE"),
    PLOT_STORY("剧情故事", "STORY");

    companion object {
        /**
         * Resolve a [SearchCategory] from its UI label. Falls back to
         * [POPULARITY] when the label is unknown.
         */
        fun fromDisplayName(name: String?): SearchCategory =
            entries.firstOrNull { it.displayName == name } ?: POPULARITY
    }
}
