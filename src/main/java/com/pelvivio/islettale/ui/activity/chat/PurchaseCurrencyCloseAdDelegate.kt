package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial for closing the currency purchase dialog; waits for ad data.
 */
class PurchaseCurrencyCloseAdDelegate(
    model: AdsViewModel,
    triggerValue: String
) : IntersAdStateDelegate(model, triggerValue, isWaitAdData = true)
