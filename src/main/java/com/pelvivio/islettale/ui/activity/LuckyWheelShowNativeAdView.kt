package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * 幸运转盘奖品弹窗中的信息流广告回调。
 */
internal class LuckyWheelShowNativeAdView(model: AdsViewModel, posId: String) : NativeAdStateDelegate(model, posId)
