/*
 * Holds an invite code and bind type, both nullable, defaulting null.
 */
package com.pelvivio.islettale.data.api

data class InviteBindRequest(
    val inviteCode: String? = null,
    val bindType: String? = null
)
