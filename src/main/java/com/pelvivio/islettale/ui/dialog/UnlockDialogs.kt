/*
 * Adds an Activity extension that opens GlobalUnlockDialog and connects its buttons to ads and
 * coins. A successful reward ad is reported back through dialog.lookAdsAdd, completeLookAds passes
 * the groupId to onUnlocked, and the coin button passes coinCount to onPayCoin. The bottom ad slot
 * is filled through the same listener.
 */
package com.pelvivio.islettale.ui.dialog

import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ToastUtil

/** 全局「解锁」双按钮弹窗（广告 + 心动币） */
fun BaseActivity<*, *>.showGlobalUnlock(
    title: String,
    content: String,
    adCount: Int = 1,
    coinCount: Int = 50,
    adTrigger: String = AdTrigger.AI_HAREM_GAME_UNLOCK.value,
    onPayCoin: ((Int) -> Unit)? = null,
    onUnlocked: (String) -> Unit,
) {
    val vm = App.getAdsViewModel()
    val dialog = GlobalUnlockDialog(this, title, content, adCount, coinCount)
    dialog.tipListener = object : GlobalUnlockDialog.TipListener {
        override fun lookAds(groupId: String) {
            AdShowManager.showRewardAd(
                this@showGlobalUnlock,
                object : RewardAdStateDelegate(vm, adTrigger, groupId, false, 0, loadingDialog, {
                    // Only a successful reward result is passed to the dialog; a false result
                    // leaves it unchanged.
                    if (it) dialog.lookAdsAdd()
                }) {},
                false,
            )
        }

        override fun completeLookAds(groupId: String) {
            onUnlocked(groupId)
        }

        override fun payCoin() {
            val callback = onPayCoin
            // Without an onPayCoin callback, the coin button only shows a toast and the dialog
            // stays open.
            if (callback == null) {
                ToastUtil.showMessage("心动币解锁待接口接入")
                return
            }
            // The dialog is dismissed before the callback receives coinCount.
            dialog.dismiss()
            callback(coinCount)
        }

        override fun close() = Unit

        override fun showNativeAdView(nativeAdView: FrameLayout?) {
            // No native ad is requested when the dialog gives no container.
            val adView = nativeAdView ?: return
            AdShowManager.showNativeAd(
                this@showGlobalUnlock,
                adView,
                object : NativeAdStateDelegate(vm, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                App.isVIP(),
            )
        }
    }
    dialog.show()
}
