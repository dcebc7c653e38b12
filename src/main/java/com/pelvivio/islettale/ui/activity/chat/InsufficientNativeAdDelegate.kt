/*
 * Native ad state delegate that hands its model and trigger straight to NativeAdStateDelegate,
 * unchanged.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class InsufficientNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) :
    NativeAdStateDelegate(
        adsViewModel = model,
        trigger = trigger
    )
