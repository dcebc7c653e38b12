package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial for closing the insufficient-amount dialog; waits for ad data.
 */
class InsufficientAmountCloseAdDelegate(
    model: AdsViewModel,
    triggerValue: String
) : IntersAdStateDelegate(model, triggerValue, isWaitAdData = true)
