/*
 * Answers the callbacks of a SelectRoleDialog opened from the multi-scene tab by starting ad or
 * unlock flows. The fragment supplies the activity and the shared ads view model. The dialog is
 * held in a Ref so ad callbacks can reach it after an ad ends. Closing shows an interstitial,
 * confirming unlocks and opens a two- or multi-person chat, a role unlock runs either directly for
 * VIP users or after a reward ad, and a native ad can be loaded into a container the dialog
 * supplies. The role callback does nothing.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Context
import android.content.Intent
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

import java.io.Serializable

import kotlin.jvm.internal.Ref

class SelectRoleTipListener(
    private val fragment: HomeSquareTabFragment,
    private val selectRoleDialog: Ref.ObjectRef<SelectRoleDialog?>
) : SelectRoleDialog.TipListener {
    override fun close() {
        // An interstitial is requested each time the dialog closes, with the VIP flag passed to
        // AdShowManager.
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            CloseIntersAdDelegate(
                fragment.adsViewModel,
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            isVip = App.isVIP()
        )
    }

    override fun role(dataBean: AIDetailsData?, position: Int) {

    }

    override fun sure(dataBean: MultiSceneData) {
        // A resource id is sent only for a positive scene id, otherwise null. The chat screen is
        // chosen by the last character of sceneType, as when the dialog was opened. Any other
        // ending still runs the unlock but opens nothing.
        V5UnlockManager.unlock(
            fragment.requireActivity(),
            V5UnlockPoint.AI_V5_MULTI_SCENE_ENTER,
            resourceId = dataBean.id?.takeIf { it > 0 }?.toString(),
            adTrigger = AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value
        ) {
            if (dataBean.sceneType?.takeLast(1) == "2") {
                // 双人聊天入口
                val context: Context = fragment.requireActivity()
                context.startActivity(
                    Intent(context, TwoChatActivity::class.java)
                        .putExtra("SceneData", dataBean as Serializable)
                )
            } else if (dataBean.sceneType?.takeLast(1) == "3") {
                // 多人聊天入口
                val context: Context = fragment.requireActivity()
                context.startActivity(
                    Intent(context, ThereChatActivity::class.java)
                        .putExtra("SceneData", dataBean as Serializable)
                )
            }
        }
    }

    override fun lookAds(dataBean: AIDetailsData?, position: Int) {
        // VIP users get the dialog's unlock at once. Everyone else gets it from the reward
        // callback.
        if (App.isVIP()) {
            selectRoleDialog.element?.lookAds(dataBean, position)
        } else {
            // A fresh group id is generated for every tap.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(
                fragment.requireActivity(),
                LookAdsRewardDelegate(
                    groupId,
                    fragment.adsViewModel,
                    adId = AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                    loadingDialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
                    onEarnedRewards = {
                        selectRoleDialog.element?.lookAds(dataBean, position)
                    }
                ),
                isVip = false
            )
        }
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // The container must not be null, because !! throws otherwise.
        AdShowManager.showNativeAd(
            fragment.requireActivity(),
            nativeAdView!!,
            ShowNativeAdDelegate(
                fragment.adsViewModel,
                adId = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            isVip = App.isVIP()
        )
    }

}
