/*
 * Native-ad delegate that passes its model and trigger unchanged to NativeAdStateDelegate.
 */
package com.pelvivio.islettale.ui.fragment.search

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ShowNativeAdDelegate(model: AdsViewModel, trigger: String) : NativeAdStateDelegate( model,trigger)
