/*
 * Gathers login fields with device, channel, ad and version details; boxId, oaid, umiId and
 * loginType have defaults, so callers may leave them out.
 */
package com.pelvivio.islettale.data.api

data class NewLoginRequest(
    val boxId: String = "",
    val oaid: String? = "",
    val umiId: String? = "",
    val loginType: Int = 0,
    val deviceBrand: String,
    val channel: String,
    val deviceModel: String,
    val adBool: String,
    val adId: String,
    val versionId: Int,
    )
