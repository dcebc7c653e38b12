/*
 * Native-ad delegate that only forwards the ads view model and trigger string to
 * NativeAdStateDelegate, adding no behavior of its own.
 */
package com.pelvivio.islettale.ui.activity.harem

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ColdPalaceNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) : NativeAdStateDelegate(
    adsViewModel = model,
    trigger = trigger
)
