/*
 * Holds four required strings: channel, device brand, model, app package.
 */
package com.pelvivio.islettale.data.api

data class LoadingInitialSystemInfoRequest(
    val channel: String,
    val deviceBrand: String,
    val deviceModel: String,
    val appPackageName: String
)
