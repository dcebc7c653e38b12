/*
 * Native ad delegate built from only the ads view model and page name, keeping every other base
 * default.
 */
package com.pelvivio.islettale.ui.activity.role

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class RoleCenterUnlockFriendNativeAds(adsViewModel: AdsViewModel, pageName: String): NativeAdStateDelegate(
adsViewModel,
pageName,
) {

}
