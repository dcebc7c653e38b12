package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate that only sets this_async_request to true.
 */
class FirstUnlockCloseAdDelegate(
    model: AdsViewModel,
    adId: String
) : IntersAdStateDelegate(model, adId, this_async_request = true)
