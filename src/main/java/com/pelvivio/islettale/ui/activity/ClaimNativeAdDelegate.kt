package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 原生广告代理
 */
class ClaimNativeAdDelegate(
    model: AdsViewModel,
    placeId: String,
) : NativeAdStateDelegate(model, placeId)
