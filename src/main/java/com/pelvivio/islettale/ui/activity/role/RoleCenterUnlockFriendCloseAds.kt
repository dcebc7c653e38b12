package com.pelvivio.islettale.ui.activity.role

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Interstitial delegate with isWaitAdData = true and no other changes.
 */
class RoleCenterUnlockFriendCloseAds(adsViewModel: AdsViewModel, pageName: String): IntersAdStateDelegate(
    adsViewModel,
    pageName,
    isWaitAdData = true,
) {
}
