/*
 * Interstitial-ad delegate that forwards the model and trigger and sets the base class's
 * isWaitAdData to true.
 */
package com.pelvivio.islettale.ui.activity.harem

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockCloseIntersAdDelegate(
    model: AdsViewModel,
    trigger: String
) : IntersAdStateDelegate(
    adsViewModel = model,
    trigger = trigger,
    isWaitAdData = true
)
