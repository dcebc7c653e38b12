package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Native-ad delegate; the caller supplies the ad source.
 */
class InsufficientAmountNativeAdDelegate(
    adsViewModel: AdsViewModel,
    adSource: String,
): NativeAdStateDelegate(adsViewModel, adSource)
