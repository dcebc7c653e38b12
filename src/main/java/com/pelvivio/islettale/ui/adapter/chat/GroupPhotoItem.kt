/*
 * Holds per-photo state for GroupPhotoAdapter; a new item is locked and has no image URL unless
 * these are given.
 */
package com.pelvivio.islettale.ui.adapter.chat

data class GroupPhotoItem(
    val templateId: Long,
    val imageUrl: String? = null,
    val isUnlocked: Boolean = false
)
