package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate that only sets isWaitAdData to true.
 */
class HomeMaskLayerCloseAdDelegate(
    model: AdsViewModel,
    adId: String
) : IntersAdStateDelegate(model, adId, isWaitAdData = true)
