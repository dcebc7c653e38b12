package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Native ad delegate for the VIP-after-unlock dialog; no overrides.
 */
class VipAfterUnlockNativeAdDelegate(
    model: AdsViewModel,
    triggerValue: String
) : NativeAdStateDelegate(model, triggerValue)
