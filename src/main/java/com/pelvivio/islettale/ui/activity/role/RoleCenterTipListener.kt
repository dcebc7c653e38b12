/*
 * Handles the intimacy explanation dialog's buttons for the role center screen. Each button first
 * logs a click behavior through the activity's view model and then acts: one shows a reward ad,
 * the other opens the VIP screen. The reward ad uses the activity's loading dialog. Its reward
 * callback asks the view model to raise intimacy for the activity's ad config id and the ad group
 * id given at construction.
 */
package com.pelvivio.islettale.ui.activity.role

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog

class RoleCenterTipListener(private val activity: RoleCenterActivity,private val adGroupId:String) :IntimacyExplanationDialog.TipListener {

    override fun lookAds() {
        activity.viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,
            behaviorModule = "other",
            behaviorType = "userClick",
            behaviorTarget = "亲密度说明弹框",
            behaviorTargetType = "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            contentName = "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
            referer = "聊天页", contentDetail = ""
        )
        // The intimacy boost is called only from the hasReward callback, so it runs only when the
        // delegate invokes that callback.
        AdShowManager.showRewardAd(activity, object : RewardAdStateDelegate(activity.adsViewModel, AdTrigger.AI_INTIMACY_EXPLAIN.value, adGroupId, dialog = activity.loadingDialog,hasReward = {
            //进行加好感度操作
            activity.viewModel.intimacyBoostByAd(activity.aiAdConfigId, adGroupId)
        }) {}, false)
    }

    override fun openVIP() {
        activity.viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,
            behaviorModule = "other",
            behaviorType = "userClick",
            behaviorTarget = "亲密度说明弹框",
            behaviorTargetType = "聊天页亲密度说明弹框的开通会员加速按钮点击",
            contentName = "聊天页亲密度说明弹框的开通会员加速按钮点击",
            referer = "聊天页", contentDetail = ""
        )
        // The activity is not finished here, so it stays in the back stack below the VIP screen.
        activity.startActivity(Intent(activity, VipNewActivity::class.java))
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        AdShowManager.showNativeAd(activity, nativeAdView!!, object : NativeAdStateDelegate(activity.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {
        },isVip = App.isVIP())
    }
}
