/*
 * Handles ChatUnlockDialog callbacks for TwoChatActivity, with types selecting the mode. The first
 * button opens the VIP page or plays a reward ad, the second opens the currency purchase dialog,
 * and closing leads either to a VIP dialog or to an interstitial. A native ad fills the dialog's
 * bottom slot, and each ad uses the activity's adsViewModel.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog

class TwoChatUnlockTipListener(
    private val types:Int,
    private val activity:TwoChatActivity,
    private val adGroupId: String
): ChatUnlockDialog.TipListener {
    /**
     * With types 1 this opens VipNewActivity, with types 0 it shows a reward ad, and any other
     * value does nothing.
     */
    override fun button1() {
        //跳转到VIP页面
        if (types==1){
            activity.startActivity(Intent(activity,VipNewActivity::class.java))
        }else{
            if (types==0){//观看广告

                val delegate = object : RewardAdStateDelegate(
                    activity.adsViewModel,
                    AdTrigger.AI_AGAIN_UNLOCK.value,
                    adGroupId,
                    false,
                    1,
                    activity.loadingDialog,
                    { completions ->
                        val topAi = activity.sceneData?.chats?.firstOrNull()?.aiId?.toString()?:"";
                        activity.viewModel.contentAiAdUnlockDetailAdd(topAi,"continue",adGroupId,"continue_double")
                    }
                ){
                    // After the base close handling, a reward that arrived logs completion;
                    // otherwise the failure is logged and the new-user gift dialog may be shown.
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        if (isRewardArrived()){
                            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,"other","other","续费解锁弹窗","解锁视频完成","","","首页","")
                        }else{
                            activity.viewModel.behaviorAdd(BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,"other","other","续费解锁弹窗","解锁失败","","","首页","")
                            NewUserGiftManage.showGiftDialogIfPurchasable(activity,"ad_fail_chat")
                        }
                    }
                }
                AdShowManager.showRewardAd(activity, delegate, false)
            }
        }
    }

    override fun button2() {
        activity.showPurchaseCurrencyialog()
    }

    override fun close() {
        // Only a non-VIP user with types 0 gets the VIP dialog; every other case requests an
        // interstitial.
        if (types==0&&!App.isVIP()){
            activity.showVipDialogAfterUnlockClose()
        }else{
            val unlockDialogCloseAdDelegate = UnlockDialogCloseAdDelegate(activity.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value)
            AdShowManager.showIntersAd(activity,unlockDialogCloseAdDelegate, App.isVIP())
        }
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        val unlockDialogNativeAdDelegate = UnlockDialogNativeAdDelegate(activity.adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value)
        // The container must be non-null, since !! throws otherwise.
        AdShowManager.showNativeAd(activity,nativeAdView!!,unlockDialogNativeAdDelegate, App.isVIP())
    }
}
