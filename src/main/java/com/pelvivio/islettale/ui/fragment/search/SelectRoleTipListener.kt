/*
 * Turns the role-selection dialog's callbacks for SearchFragment into ad and unlock flows. Closing
 * the dialog shows an interstitial ad. Confirming a scene unlocks it through V5UnlockManager and
 * then opens a chat screen chosen by the scene type. The look-ads action either calls straight
 * back into the dialog or runs a reward ad first. The dialog is reached through the shared Ref, so
 * its element must be set before lookAds runs.
 */
package com.pelvivio.islettale.ui.fragment.search

import android.widget.FrameLayout

import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog

import kotlin.jvm.internal.Ref

/**
 * description：选择角色监听事件
 */
class SelectRoleTipListener(
    private val fragment: SearchFragment,
    private val selectRoleDialog: Ref.ObjectRef<SelectRoleDialog>
) : SelectRoleDialog.TipListener {
    /**
     * Selecting a role needs no handling here.
     */
    override fun role(
        dataBean: AIDetailsData?,
        position: Int
    ) {
    }

    override fun close() {
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            CloseIntersAdDelegate(fragment.adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
            App.isVIP()
        )
    }

    override fun sure(
        dataBean: MultiSceneData
    ) {
        // resourceId is null when the scene id is zero or negative, and the trailing lambda is the
        // callback handed to unlock.
        V5UnlockManager.unlock(
            activity = fragment.requireActivity(),
            point = V5UnlockPoint.AI_V5_MULTI_SCENE_ENTER,
            resourceId = dataBean.id.takeIf { it > 0 }?.toString(),
            adTrigger = AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value
        ) {
            // Only the last character of sceneType picks the screen: a value ending in "2" opens
            // TwoChatActivity, one ending in "3" opens ThereChatActivity, and a null or any other
            // value opens nothing.
            if (dataBean.sceneType?.takeLast(1) == "2") {
                (fragment.requireActivity() as BaseActivity<*, *>).startActivity<TwoChatActivity>("SceneData" to dataBean)
            } else if (dataBean.sceneType?.takeLast(1) == "3") {
                (fragment.requireActivity() as BaseActivity<*, *>).startActivity<ThereChatActivity>("SceneData" to dataBean)
            }
        }
    }

    override fun lookAds(
        dataBean: AIDetailsData?,
        position: Int
    ) {
        //主Pro观看广告权益解锁
        if (App.isVIP()){
            selectRoleDialog.element.lookAds(dataBean, position)
        }else{
            // Non-VIP users must run a reward ad first. The callback ignores its Boolean and
            // forwards the same data and position to the dialog.
            AdShowManager.showRewardAd(fragment.requireActivity(),
                LookAdsRewardDelegate(
                adGroupId = AdIdGenerator.generateIdForAdGroupId(),
                model = fragment.adsViewModel,
                trigger = AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                dialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
               function =  {
                    selectRoleDialog.element.lookAds(dataBean, position)
                }), isVip = false)
        }

    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // nativeAdView!! throws if the dialog passes null.
        AdShowManager.showNativeAd(fragment.requireActivity(), nativeAdView!!,
            ShowNativeAdDelegate(fragment.adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value), isVip = com.pelvivio.islettale.App.isVIP()
        )
    }
}
