/*
 * Native ad state delegate for the unlock dialog's bottom slot that adds nothing to its base.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ChatUnlockNativeAdDelegate(
    model: AdsViewModel,
    trigger: String
) :
    NativeAdStateDelegate(
        adsViewModel = model,
        trigger = trigger
    )
