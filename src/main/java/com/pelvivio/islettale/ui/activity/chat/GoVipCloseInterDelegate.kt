/*
 * Interstitial state delegate with isWaitAdData set to true that adds no behavior of its own.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class GoVipCloseInterDelegate(model: AdsViewModel, trigger: String) : IntersAdStateDelegate(
    model,
    trigger = trigger,
    isWaitAdData = true,
)
