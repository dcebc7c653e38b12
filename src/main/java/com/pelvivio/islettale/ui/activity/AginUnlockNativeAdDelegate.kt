/*
 * Native ad delegate that passes its model and slot unchanged to NativeAdStateDelegate and adds
 * nothing of its own.
 */
package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class AginUnlockNativeAdDelegate(model: AdsViewModel,adSlot:String): NativeAdStateDelegate(model,adSlot) {
}
