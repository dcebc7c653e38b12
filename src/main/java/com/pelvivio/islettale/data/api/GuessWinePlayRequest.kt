/*
 * Carries the game number, a move string and a request id for one play.
 */
package com.pelvivio.islettale.data.api

data class GuessWinePlayRequest(val gameNo: String, val move: String, val requestId: String)
