/*
 * A native ad state delegate built from a view model and an ad id, adding no behaviour of its own.
 */
package com.pelvivio.islettale.ui.fragment.home

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ShowNativeAdDelegate(
    viewModel: AdsViewModel,
    adId: String,
) : NativeAdStateDelegate(viewModel, adId)
