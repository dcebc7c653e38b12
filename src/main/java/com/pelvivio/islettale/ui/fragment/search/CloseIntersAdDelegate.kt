package com.pelvivio.islettale.ui.fragment.search

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate for the close path: passes isWaitAdData = true to the base.
 */
class CloseIntersAdDelegate(model: AdsViewModel, trigger :String ) : IntersAdStateDelegate( model,trigger, isWaitAdData = true)
