/*
 * Two string constants, NICKNAME and AVATAR, each equal to its own name.
 */
package com.pelvivio.islettale.data.model.remote.user

object V5ProfileField {
    const val NICKNAME = "NICKNAME"
    const val AVATAR = "AVATAR"
}
