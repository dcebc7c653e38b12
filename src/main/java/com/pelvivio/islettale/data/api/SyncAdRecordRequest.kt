/*
 * Ad record payload with thirteen required String fields and no defaults; even numeric or
 * flag-like values such as ecpm, isPreAd and preAdCount are typed as String.
 */
package com.pelvivio.islettale.data.api

public data class SyncAdRecordRequest(
  public val adType: String,
  public val groupId: String,
  public val adNetworkId: String,
  public val adUniqueId: String,
  public val adRequestId: String,
  public val adBehavior: String,
  public val ecpm: String,
  public val packageName: String,
  public val placementId: String,
  public val triggerPoint: String,
  public val isPreAd: String,
  public val preAdCount: String,
  public val preAdStatus: String,
)
