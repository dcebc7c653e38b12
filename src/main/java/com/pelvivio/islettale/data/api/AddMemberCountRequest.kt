/*
 * Body for addMemberCount, carrying just the member type string.
 */
package com.pelvivio.islettale.data.api

data class AddMemberCountRequest(
    val memberType: String,
)
