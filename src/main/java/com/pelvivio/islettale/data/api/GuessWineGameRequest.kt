/*
 * Wraps a single String game number as a guess-wine game request.
 */
package com.pelvivio.islettale.data.api

data class GuessWineGameRequest(
    val gameNo: String,
)
