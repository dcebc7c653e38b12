/*
 * Interstitial ad delegate that only forwards its model and trigger value to the parent, with
 * isWaitAdData fixed to true.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class InitDataInterstitialDelegate(
    model: AdsViewModel,
    triggerValue: String,
) : IntersAdStateDelegate(model, triggerValue, isWaitAdData = true)
