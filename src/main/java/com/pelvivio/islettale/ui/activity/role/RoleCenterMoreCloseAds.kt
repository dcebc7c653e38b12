package com.pelvivio.islettale.ui.activity.role

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate that passes isWaitAdData = true; everything else comes from the base.
 */
class RoleCenterMoreCloseAds(adsViewModel: AdsViewModel, pageName: String): IntersAdStateDelegate(
    adsViewModel,
    pageName,
    isWaitAdData = true
) {
}
