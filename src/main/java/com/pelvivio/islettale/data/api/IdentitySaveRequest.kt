/*
 * Saves an AI's exclusive name, background persona and role relation; none is nullable.
 */
package com.pelvivio.islettale.data.api

data class IdentitySaveRequest(
    val aiId: Int,
    val exclusiveName: String,
    val bgPersona: String,
    val roleRelation: String
)
