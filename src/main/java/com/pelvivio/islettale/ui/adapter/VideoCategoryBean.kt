/*
 * Category entry pairing a display name with an id that may be null.
 */
package com.pelvivio.islettale.ui.adapter

data class VideoCategoryBean(
    val id: Long?,
    val name: String
)
