package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Ad settings of one kind of user (normal or member). Intervals are in milliseconds; cycleRounds
 * front ads are shown every cycleDays days.
 */
data class UserAdConfigs(
    @SerializedName("globalInterstitialAdEnabled")
    val globalInterstitialAdEnabled: Boolean? = null,
    @SerializedName("globalInterstitialInterval")
    val globalInterstitialInterval: Long = 0L,
    @SerializedName("pageInterstitialAdEnabled")
    val pageInterstitialAdEnabled: Boolean = false,
    @SerializedName("pageInterstitialInterval")
    val pageInterstitialInterval: Long = 0L,
    @SerializedName("pageInterstitialPages")
    val pageInterstitialPages: List<PageInterstitialPages>? = null,
    @SerializedName("interstitialPositionConfig")
    val interstitialPositionConfig: List<InterstitialPositionConfig>? = null,
    @SerializedName("bannerAdEnabled")
    val bannerAdEnabled: Boolean? = null,
    @SerializedName("feedAdEnabled")
    val feedAdEnabled: Boolean? = null,
    @SerializedName("rewardAdEnabled")
    val rewardAdEnabled: Boolean? = null,
    @SerializedName("cycleDays")
    val cycleDays: Int? = null,
    @SerializedName("cycleRounds")
    val cycleRounds: Int? = null
)
