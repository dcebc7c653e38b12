/*
 * Action-type strings for ad behaviour events, the values that the actionType of trackSdkEvent
 * refers to.
 */
package com.pelvivio.islettale.ad

/**
 * 广告行为上报的动作类型。
 */
object AdApiReportConst {
    const val AD_ACTION_TYPE_CLICK_AD = "clickAd" // 点击看广告（广告已展示）
    const val AD_ACTION_TYPE_CLICK_AD_REWARD = "clickAdReward" // 看完广告获得奖励
    const val AD_ACTION_TYPE_CLICK_AD_CLOSE = "clickAdClose" // 看完广告关闭
    const val AD_ACTION_TYPE_CLOSE_AD = "closeAd" // 广告未看完（加载或播放失败）
}
