/*
 * Immutable record of one video to display; orientation defaults to landscape unless the portrait
 * constant is passed.
 */
package com.pelvivio.islettale.ui.adapter

data class VideoBean(
    val id: String,
    val title: String,
    val desc: String,
    val coverUrl: String,
    val videoUrl: String,
    val viewCount: String,
    val category: String,
    val orientation: Int = ORIENTATION_LANDSCAPE
) {
    companion object {
        const val ORIENTATION_PORTRAIT = 2
        const val ORIENTATION_LANDSCAPE = 1
    }

}
