/*
 * Handles the buttons of the intimacy explanation dialog on the chat screen. Both button handlers
 * first record a behaviour event through the activity's view model. One then starts a reward ad
 * and the other opens the VIP page. The activity supplies the view models, the loading dialog and
 * the ad config id.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog

/** 亲密度弹窗监听 **/
class IntimacyTipListener(private val activity: MainChatActivity, private val adGroupId: String) :
    IntimacyExplanationDialog.TipListener {
    /**
     * The ad is shown through AdShowManager with a LookAdsRewardDelegate tagged
     * AI_INTIMACY_EXPLAIN. When that delegate invokes its hasReward callback, the view model
     * requests the ad-based intimacy boost with the activity's aiAdConfigId and this listener's
     * adGroupId.
     */
    override fun lookAds() {
        activity.viewModel.behaviorAdd(BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,"other", "userClick", "亲密度说明弹框", "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "聊天页亲密度说明弹框的看视频涨亲密按钮点击", "", "聊天页", "")
        AdShowManager.showRewardAd(
            activity = activity as Activity,
            delegate = LookAdsRewardDelegate(
                adGroupId = adGroupId,
                model = activity.adsViewModel,
                adTrigger = AdTrigger.AI_INTIMACY_EXPLAIN.value,
                dialog = activity.loadingDialog,
                callback = { isRewardArrived: Boolean ->
                    activity.viewModel.intimacyBoostByAd(activity.aiAdConfigId, adGroupId)
                }
            ),
            isVip = false
        )
    }

    /**
     * The click is logged before VipNewActivity is started, using the same argument layout as the
     * ad button's event.
     */
    override fun openVIP() {
        activity.viewModel.behaviorAdd(BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,"other", "userClick", "亲密度说明弹框", "聊天页亲密度说明弹框的开通会员加速按钮点击", "聊天页亲密度说明弹框的开通会员加速按钮点击", "", "聊天页", "")
        activity.startActivity(Intent(activity, VipNewActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
    }
}
