package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Passes isWaitAdData = true; the caller supplies the ad source.
 */
class PurchaseCloseIntersDelegate(
    adsViewModel: AdsViewModel,
    adSource: String,
): IntersAdStateDelegate(adsViewModel, adSource, isWaitAdData = true)
