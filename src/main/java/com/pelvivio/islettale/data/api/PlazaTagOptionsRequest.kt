/*
 * Holds the single tab string sent when asking for plaza tag options.
 */
package com.pelvivio.islettale.data.api

data class PlazaTagOptionsRequest(
    val tab: String
)
