/*
 * Carries a single memberType string as the only request field.
 */
package com.pelvivio.islettale.data.api

data class VipAddRequest(
    val memberType: String
)
