/*
 * Fixes an interstitial ad state delegate to a given view model and ad id, with isWaitAdData
 * always true.
 */
package com.pelvivio.islettale.ui.fragment.home

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class CloseIntersAdDelegate(
    viewModel: AdsViewModel,
    adId: String,
) : IntersAdStateDelegate(viewModel, adId, isWaitAdData = true)
