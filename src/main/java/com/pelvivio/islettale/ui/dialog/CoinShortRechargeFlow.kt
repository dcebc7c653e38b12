/*
 * Drives a recharge loop. show fetches the balance and opens a shortfall dialog, whose recharge
 * button opens a coin-package dialog; tapping a package starts VipPayActivity. When the activity
 * resumes, or the package dialog closes, the balance is fetched again: if it covers coinCost both
 * dialogs close and onRecharged runs, otherwise the shortfall dialog is rebuilt with the new
 * numbers. awaitingRecharge and coinCost carry state across rounds. The lifecycle observer is
 * added in init and removed only in dismiss.
 */
package com.pelvivio.islettale.ui.dialog

import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 心动币不足弹窗 → 点「充值」弹购币 → 支付返回后重新检查余额。
 */
class CoinShortRechargeFlow(
    private val activity: BaseActivity<*, *>,
    private val onRecharged: () -> Unit
) {
    private companion object {
        const val TAG = "CoinShortRecharge"
        const val PURCHASE_SOURCE = "V5_COIN"
    }

    private var coinShortDialog: CosmeticCoinShortDialog? = null
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * This is set when the payment screen is launched and consumed by the next onResume, so
     * ordinary resumes do not reload the balance.
     */
    private var awaitingRecharge = false
    private var coinCost: Long = 0L

    private val rechargeObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (!awaitingRecharge) return
            // The flag is cleared before the check so that a later resume does not fire it again.
            awaitingRecharge = false
            checkBalanceAfterRecharge()
        }

    }

    init {
        activity.lifecycle.addObserver(rechargeObserver)
    }

    val isShowing: Boolean
        get() = coinShortDialog?.isShowing == true || purchaseCurrencyDialog?.isShowing == true

    fun show(coinCost: Long) {
        if (activity.isFinishing || activity.isDestroyed || isShowing) return
        // A non-positive cost skips the balance request and the dialog, and only shows a toast.
        if (coinCost <= 0L) {
            ToastUtil.showMessage("心动币不足，请先充值")
            return
        }
        this.coinCost = coinCost
        loadBalance { balance -> showCoinShortDialog(balance) }
    }

    fun dismiss() {
        // Each listener is nulled before its dialog is dismissed, so any callback the dialog fires
        // on dismissal cannot restart the balance check.
        activity.lifecycle.removeObserver(rechargeObserver)
        purchaseCurrencyDialog?.tipListener = null
        purchaseCurrencyDialog?.dismiss()
        purchaseCurrencyDialog = null
        coinShortDialog?.tipListener = null
        coinShortDialog?.dismiss()
        coinShortDialog = null
    }

    private fun loadBalance(onLoaded: (Long) -> Unit) {
        // The coroutine is not bound to the activity, so onLoaded is guarded by the
        // finishing/destroyed check. On failure onLoaded is never called and no dialog appears.
        GlobalScope.launch(Dispatchers.Main) {
            runCatching { UserRepository().coinBalance().totalCoin }
                .onFailure {
                    LogUtil.e(TAG, "coinBalance error: ${it.message}")
                    ToastUtil.showMessage("网络异常，请稍后重试")
                }
                .onSuccess { balance ->
                    if (activity.isFinishing || activity.isDestroyed) return@launch
                    onLoaded(balance)
                }
        }
    }

    private fun showCoinShortDialog(currentCoin: Long) {
        if (activity.isFinishing || activity.isDestroyed) return
        coinShortDialog?.takeIf { it.isShowing }?.dismiss()
        coinShortDialog = null

        // With a cost of 50 and a balance of 30, the shortfall is 20. With a balance of 60, the
        // difference is -10, which is raised to 1.
        val upperCoin = (coinCost - currentCoin).coerceAtLeast(1L)
        val dialog = CosmeticCoinShortDialog(
            activity,
            currentCoin = currentCoin,
            shortCoin = upperCoin
        )
        coinShortDialog = dialog
        dialog.tipListener = object : CosmeticCoinShortDialog.TipListener {
            override fun recharge() {
                showPurchaseCurrencyDialog()
            }

            override fun cancel() {
                dialog.dismiss()
                // The identity check keeps a stale dialog's cancel from clearing a newer dialog
                // that a later showCoinShortDialog created.
                if (coinShortDialog === dialog) {
                    coinShortDialog = null
                }
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                AdShowManager.showNativeAd(
                    activity = activity,
                    container = nativeAdView,
                    delegate = object : NativeAdStateDelegate(
                        adsViewModel = App.getAdsViewModel(),
                        trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.isVIP()
                )
            }
        }
        dialog.show()
    }

    private fun showPurchaseCurrencyDialog() {
        // Repeated recharge taps reuse the visible package dialog instead of stacking a second
        // one.
        if (purchaseCurrencyDialog?.isShowing == true) return
        val dialog = PurchaseCurrencyDialog(activity)
        purchaseCurrencyDialog = dialog
        dialog.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun clickPackage(bean: CurrencyPackageBean?) {
                // The flag is set before startActivity so that the onResume which follows the
                // return from payment triggers the balance check.
                awaitingRecharge = true
                val intent = Intent(activity, VipPayActivity::class.java).apply {
                    // A null bean produces the string "null" for id and price, while the title
                    // falls back to "0".
                    putExtra("priceId", bean?.id.toString())
                    putExtra("price", bean?.price.toString())
                    putExtra("title", (bean?.coin ?: "0") + "心动币")
                    putExtra("purchaseSource", PURCHASE_SOURCE)
                }
                activity.startActivity(intent)
            }

            override fun selectPackage(bean: CurrencyPackageBean?) = Unit

            // Closing the package dialog without paying also re-checks the balance. If the balance
            // is still short, this rebuilds the shortfall dialog with the fresh balance.
            override fun close() {
                if (purchaseCurrencyDialog === dialog) {
                    purchaseCurrencyDialog = null
                }
                // 关闭购币弹窗后重新检查余额
                checkBalanceAfterRecharge()
            }
        }
        dialog.show()
    }

    private fun checkBalanceAfterRecharge() {
        if (activity.isFinishing || activity.isDestroyed) return
        // Both onResume and close() lead here. Nulling the listener first keeps close() from
        // re-entering this method.
        purchaseCurrencyDialog?.tipListener = null
        purchaseCurrencyDialog?.dismiss()
        purchaseCurrencyDialog = null

        loadBalance { balance ->
            if (balance >= coinCost) {
                coinShortDialog?.tipListener = null
                coinShortDialog?.dismiss()
                coinShortDialog = null
                onRecharged()
            } else {
                showCoinShortDialog(balance)
            }
        }
    }
}
