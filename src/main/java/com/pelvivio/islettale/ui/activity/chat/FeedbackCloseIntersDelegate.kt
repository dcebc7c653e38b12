package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Each close-ad delegate here passes isWaitAdData = true; only adSource differs.
 */
class FeedbackCloseIntersDelegate(
    adsViewModel: AdsViewModel,
    adSource: String,
): IntersAdStateDelegate(adsViewModel, adSource, isWaitAdData = true)
