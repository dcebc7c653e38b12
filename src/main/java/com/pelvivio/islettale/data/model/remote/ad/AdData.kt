package com.pelvivio.islettale.data.model.remote.ad

import com.google.gson.annotations.SerializedName

/**
 * The launch-screen ad configuration. numberOfAds and statusType are var: the splash screen
 * builds a default when the config has none.
 */
data class AdData(
    @SerializedName("statusType")
    var statusType: String? = null,
    @SerializedName("numberOfAds")
    var numberOfAds: Int? = null,
    @SerializedName("openScreenImage")
    val openScreenImage: String? = null,
    @SerializedName("imageJson")
    val imageJson: String? = null,
    @SerializedName("progressImageJson")
    val progressImageJson: String? = null,
    @SerializedName("imageAdCountJson")
    val imageAdCountJson: String? = null,
    @SerializedName("titleOfAds")
    val titleOfAds: String? = null,
    @SerializedName("isMinor")
    val isMinor: String? = null,
    @SerializedName("buttonCooldown")
    val buttonCooldown: Int? = null,
    @SerializedName("floatingTrafficDownloadUrl")
    val floatingTrafficDownloadUrl: String? = null,
    @SerializedName("floatingTrafficIcon")
    val floatingTrafficIcon: String? = null,
    @SerializedName("adultPromptText")
    val adultPromptText: String? = null,
    @SerializedName("combineInterstitial")
    val combineInterstitial: String? = null
)
