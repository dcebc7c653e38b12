/*
 * Native-ad delegate for the unlock dialog that only forwards the ads view model and trigger
 * string to NativeAdStateDelegate.
 */
package com.pelvivio.islettale.ui.activity.harem

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class UnlockNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) : NativeAdStateDelegate(
    adsViewModel = model,
    trigger = trigger
)
