/*
 * Pairs a role id given as a string with an integer gender for a ranking detail request.
 */
package com.pelvivio.islettale.data.api

data class RankingDetailRequest(
    val aiId: String,
    val gender: Int
)
