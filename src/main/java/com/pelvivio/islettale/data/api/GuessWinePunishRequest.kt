/*
 * Pairs a String game number with a Long punishId.
 */
package com.pelvivio.islettale.data.api

data class GuessWinePunishRequest(val gameNo: String, val punishId: Long)
