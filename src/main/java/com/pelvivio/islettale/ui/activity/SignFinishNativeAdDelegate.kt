package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/** 签到完成弹窗的原生广告回调。 */
class SignFinishNativeAdDelegate(
    viewModel: AdsViewModel,
    from: String
) : NativeAdStateDelegate(viewModel, from)
