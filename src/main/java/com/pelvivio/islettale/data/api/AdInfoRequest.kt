package com.pelvivio.islettale.data.api

/**
 * 广告信息请求体（`AD/adInfo`）。
 */
data class AdInfoRequest(
    val placementId: String,
    val networkPlacementId: String,
    val networkId: String,
    val networkName: String,
    val groupId: String,
    val abFlag: String,
    val loadPriority: String,
    val playPriority: String,
    val ecpm: String,
    val currency: String,
    val isHeaderBidding: String,
    val loadId: String,
    val userId: String,
    val adType: String,
    val networkAdType: String,
    val scene: String,
    val pecpm: String,
    val options: String,
    val bidType: String,
    val adSourceIndex: String,
    val channelObject: String,
    val advertiserId: String,
    val channelId: String,
    val showId: String,
)
