package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate for feedback close; passes isWaitAdData = true, nothing else added.
 */
class FeedbackCloseAdDelegate(
    model: AdsViewModel,
    triggerValue: String
) : IntersAdStateDelegate(model, triggerValue, isWaitAdData = true)
