/*
 * Native ad state delegate used by ArrearsTipListener for the tip dialog's bottom ad, with no
 * added behavior.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class VipAfterUnlockNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) :
    NativeAdStateDelegate(
        adsViewModel = model,
        trigger = trigger
    )
