/*
 * Holds a post ID and two flags, liked and success, as one immutable value.
 */
package com.pelvivio.islettale.viewmodel.message

data class MomentLikeResult(
    val postId: Long,
    val liked: Boolean,
    val success: Boolean
)
