/*
 * Shows a two-tab grid of cosmetics, one tab for headwear and one for palace styles, where the
 * user picks an item and then equips it or buys it with coins. initData reads the intent extras,
 * builds the adapter and calls switchTab, which shows the cached list at once and loads it only on
 * first visit. The observers in initObserver turn the view model's results into HaremDecorItem
 * lists and handle purchase, equip, error and balance results. A purchase that fails for lack of
 * coins asks for the balance, shows a shortfall dialog and can lead into a recharge flow. After a
 * successful recharge, onActivityResult checks the balance again and retries the purchase, and a
 * completed purchase equips the item on its own.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.HaremCosmeticData
import com.pelvivio.islettale.databinding.ActivityHaremDecorBinding
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.harem.HaremDecorAdapter
import com.pelvivio.islettale.ui.adapter.harem.HaremDecorItem
import com.pelvivio.islettale.ui.dialog.CosmeticCoinShortDialog
import com.pelvivio.islettale.ui.dialog.CosmeticPurchaseDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel
import java.util.UUID

class HaremDecorActivity : BaseActivity<ActivityHaremDecorBinding, HaremViewModel>() {

    /**
     * Assigned in initData; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HaremDecorAdapter

    /**
     * Per-tab caches that each list observer replaces wholesale, so switching tabs can rebind
     * without a new request.
     */
    private val headwearItems = mutableListOf<HaremDecorItem>()
    private val palaceItems = mutableListOf<HaremDecorItem>()

    /**
     * Decides which cache is shown, which list is reloaded, the style_type sent by track and the
     * wording of toasts.
     */
    private var currentTab = TAB_HEADWEAR
    /**
     * Read from a string extra; a missing or non-numeric value becomes 0, which is still passed to
     * list and purchase requests.
     */
    private var aiIdValue = 0
    /**
     * A value of 0 or below makes equip refuse with a toast instead of calling the view model.
     */
    private var palaceIdValue = 0

    private var selectedItem: HaremDecorItem? = null
    /**
     * switchTab requests a list only while its flag is false; refreshCurrentTab resets the flag to
     * force a reload.
     */
    private var headwearLoaded = false
    private var palaceLoaded = false
    /**
     * Kept across the shortfall and recharge flow so the purchase can be retried once the balance
     * covers the price.
     */
    private var pendingPurchaseItem: HaremDecorItem? = null
    /**
     * Together with pendingPurchaseCode, this forms the idempotency key that performPurchase
     * reuses for repeated attempts on one cosmetic.
     */
    private var pendingPurchaseRequestId: String? = null
    private var pendingPurchaseCode: String? = null
    /**
     * Set just before the automatic equip that follows a purchase, so the separate equip toast is
     * skipped; any equip result or error resets it.
     */
    private var autoEquipAfterPurchase = false
    private var coinShortDialog: CosmeticCoinShortDialog? = null
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    /**
     * coinBalanceResult is shared by two flows, and this tag records which one asked; each branch
     * resets it to BALANCE_NONE so later results are ignored.
     */
    private var coinBalancePurpose = BALANCE_NONE

    override fun getViewBinding(): ActivityHaremDecorBinding =
        ActivityHaremDecorBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<HaremViewModel> =
        HaremViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.haremHeadwearListResult.observe(this) {
            headwearLoaded = true
            headwearItems.clear()
            // A null list counts as empty, and the loaded flag is still set, so the tab does not
            // request it again.
            headwearItems.addAll((it ?: emptyList()).map { item -> item.toDecorItem() })
            // A result for the hidden tab is only cached; switchTab binds it when the user moves
            // there.
            if (currentTab == TAB_HEADWEAR) bindCurrentTab()
        }
        viewModel.haremPalaceListResult.observe(this) {
            palaceLoaded = true
            palaceItems.clear()
            palaceItems.addAll((it ?: emptyList()).map { item -> item.toDecorItem() })
            if (currentTab == TAB_PALACE) bindCurrentTab()
        }
        viewModel.haremHeadwearListError.observe(this) { ToastUtil.showMessage(it) }
        viewModel.haremPalaceListError.observe(this) { ToastUtil.showMessage(it) }
        viewModel.cosmeticPurchaseResult.observe(this) {
            handlePurchaseResult(it.purchaseStatus, it.owned)
        }
        viewModel.cosmeticPurchaseError.observe(this) { ToastUtil.showMessage(it) }
        viewModel.haremCosmeticEquipResult.observe(this) {
            if (it.equipped) {
                if (!autoEquipAfterPurchase) {
                    ToastUtil.showMessage(if (currentTab == TAB_HEADWEAR) "装扮成功" else "修缮成功")
                }
                // Reloading the tab is what updates the equipped flags and the price labels,
                // because the items themselves are not changed in place.
                refreshCurrentTab()
            } else {
                ToastUtil.showMessage("装扮未生效，请重试")
            }
            autoEquipAfterPurchase = false
        }
        viewModel.haremCosmeticEquipError.observe(this) {
            autoEquipAfterPurchase = false
            ToastUtil.showMessage(it)
        }
        // Only insufficient-coin errors are handled here; other API errors pass through untouched.
        viewModel.apiException.observe(this) {
            it ?: return@observe
            if (HaremViewModel.isInsufficientCoin(it.code, it.msg)) {
                // Dropping the key makes the next attempt get a fresh request id, while
                // pendingPurchaseItem stays set for the shortfall dialog.
                clearPendingPurchaseKey()
                // Codes handled globally return before any balance query, so no shortfall dialog
                // appears for them.
                if (BaseViewModel.isGloballyHandledError(it.code)) return@observe
                coinBalancePurpose = BALANCE_SHORT_TIP
                viewModel.coinBalance()
            }
        }
        viewModel.coinBalanceResult.observe(this) { balance ->
            when (coinBalancePurpose) {
                BALANCE_SHORT_TIP -> {
                    coinBalancePurpose = BALANCE_NONE
                    val item = pendingPurchaseItem ?: return@observe
                    // Example: price 500 and balance 320 give a shortfall of 180; a balance
                    // already at or above the price still shows a shortfall of 1.
                    val shortCoin = (item.priceCoin - balance.totalCoin).coerceAtLeast(1L)
                    showCoinShortDialog(balance.totalCoin, shortCoin)
                }
                BALANCE_AFTER_RECHARGE -> {
                    coinBalancePurpose = BALANCE_NONE
                    val item = pendingPurchaseItem ?: return@observe
                    // After a recharge, a balance that now covers the price closes the shortfall
                    // dialog and buys straight away; otherwise the dialog reopens with the new
                    // numbers.
                    if (balance.totalCoin >= item.priceCoin) {
                        coinShortDialog?.dismiss()
                        coinShortDialog = null
                        pendingPurchaseItem = null
                        performPurchase(item)
                    } else {
                        val shortCoin = (item.priceCoin - balance.totalCoin).coerceAtLeast(1L)
                        showCoinShortDialog(balance.totalCoin, shortCoin)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        setupImmersiveInsets()
        applyStatusBarTopInset(binding.ivBack, TOP_BAR_GAP_DP)
        applyStatusBarTopInset(binding.llTabs, TOP_BAR_GAP_DP)
        // Defaults to the headwear tab when the extra is absent.
        currentTab = intent.getIntExtra(EXTRA_DEFAULT_TAB, TAB_HEADWEAR)
        aiIdValue = intent.getStringExtra("aiId")?.toIntOrNull() ?: 0
        palaceIdValue = intent.getIntExtra("palaceId", 0)

        adapter = HaremDecorAdapter().apply {
            // Selecting a card only updates the footer and the selection; the action button
            // decides later what to do with it.
            onSelect = {
                selectedItem = it
                binding.tvSelectedName.text = it.name
                binding.tvPrice.text = it.priceText
                track("style_card_click", "userClick", "点击装扮卡片", itemTrackExtra(it))
            }
        }
        // Two-column grid.
        binding.rvDecor.layoutManager = GridLayoutManager(this, 2)
        binding.rvDecor.adapter = adapter
        // Binds the (initially empty) cache and triggers the first load for the starting tab.
        switchTab(currentTab)
        track("page_view", "userInto", "寝殿装潢页展示", "style_type=${styleType()}")
    }

    private fun track(
        event: String,
        behaviorType: String,
        name: String,
        extra: String = ""
    ) {
        // Example: name "X", event "e" and extra "a=1;b=2" on the headwear tab produce
        // "X|event=e|style_type=headwear|a=1|b=2".
        val content = buildString {
            append(name).append("|event=").append(event)
            append("|style_type=").append(styleType())
            if (extra.isNotBlank()) append("|").append(extra.replace(";", "|"))
        }
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_HAREM_EVENT.value,
            behaviorModule = "other",
            behaviorType = behaviorType,
            behaviorTarget = "寝殿装潢页",
            behaviorTargetType = BehaviorTrigger.AI_HAREM_EVENT.desc,
            contentName = BehaviorTrigger.AI_HAREM_EVENT.desc,
            contentDetail = content,
            referer = "宫殿页",
            behaviorDetail = ""
        )
    }

    private fun styleType(): String = if (currentTab == TAB_HEADWEAR) "headwear" else "palace_style"

    /**
     * Semicolon-separated because track turns each semicolon into the pipe separator.
     */
    private fun itemTrackExtra(item: HaremDecorItem): String =
        buildString {
            append("style_name=").append(item.name)
            append(";price=").append(item.priceCoin)
            append(";is_owned=").append(item.owned)
            append(";is_equipped=").append(item.equipped)
        }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }
        binding.llTabHeadwear.setOnClickListener {
            track("tab_switch", "userClick", "切换到小主晋封(头饰)", "target_tab=headwear")
            switchTab(TAB_HEADWEAR)
        }
        binding.llTabPalace.setOnClickListener {
            track("tab_switch", "userClick", "切换到修缮寝殿(宫殿样式)", "target_tab=palace_style")
            switchTab(TAB_PALACE)
        }
        binding.btnAction.setOnClickListener {
            onActionClick()
        }
    }

    /**
     * Updates the tab visuals and button label, rebinds from the cache, and then requests the list
     * only if it has never loaded or was invalidated.
     */
    private fun switchTab(tab: Int) {
        currentTab = tab
        val headwear = tab == TAB_HEADWEAR
        binding.tvTabHeadwear.alpha = if (headwear) 1f else 0.5f
        binding.tvTabPalace.alpha = if (headwear) 0.5f else 1f
        binding.vIndicatorHeadwear.visibility = if (headwear) android.view.View.VISIBLE else android.view.View.INVISIBLE
        binding.vIndicatorPalace.visibility = if (headwear) android.view.View.INVISIBLE else android.view.View.VISIBLE
        binding.btnAction.text = if (headwear) "装扮" else "修缮"
        bindCurrentTab()
        if (headwear) {
            if (!headwearLoaded) viewModel.haremHeadwearList(aiIdValue)
        } else {
            if (!palaceLoaded) viewModel.haremPalaceList(aiIdValue)
        }
    }

    /**
     * Rebinding clears the selection and then selects the equipped item, or the first item when
     * none is equipped.
     */
    private fun bindCurrentTab() {
        val list = if (currentTab == TAB_HEADWEAR) headwearItems else palaceItems
        adapter.setData(currentTab, list)
        if (list.isNotEmpty()) {
            // Exposure is logged on every bind, including rebinds after a refresh.
            track("style_card_show", "userInto", "装扮样式卡曝光", "count=${list.size}")
        }
        selectedItem = null
        if (list.isEmpty()) {
            binding.tvSelectedName.text = ""
            binding.tvPrice.text = ""
        } else {
            // indexOfFirst returns -1 when nothing is equipped, which falls back to index 0.
            val equippedIndex = list.indexOfFirst { it.equipped }
            adapter.select(if (equippedIndex >= 0) equippedIndex else 0)
        }
    }

    private fun onActionClick() {
        val item = selectedItem ?: run {
            ToastUtil.showMessage("请先选择装扮")
            return
        }
        track(
            "btn_click",
            "userClick",
            if (currentTab == TAB_HEADWEAR) "点击装扮按钮" else "点击修缮按钮",
            itemTrackExtra(item)
        )
        // Branch order matters: equipped items and blank codes stop first, owned items equip,
        // purchasable items open the buy dialog unless a purchase is still PROCESSING, and items
        // that cannot be bought but are usable equip directly.
        when {
            item.equipped -> ToastUtil.showMessage(if (currentTab == TAB_HEADWEAR) "当前装扮使用中" else "当前样式使用中")
            item.cosmeticCode.isBlank() -> ToastUtil.showMessage("装扮信息缺失，请重新进入")
            item.owned -> equip(item)
            item.canPurchase -> if (item.purchaseStatus == "PROCESSING") {
                ToastUtil.showMessage("购买结果确认中，请稍后刷新")
            } else {
                showPurchaseConfirm(item)
            }
            item.usable -> equip(item)
            else -> ToastUtil.showMessage("当前不可使用该装扮")
        }
    }

    private fun equip(item: HaremDecorItem) {
        if (palaceIdValue <= 0) {
            ToastUtil.showMessage("宫殿信息缺失，请返回重进")
            return
        }
        track("equip_click", "userClick", "装扮穿戴", itemTrackExtra(item))
        // The outcome arrives through haremCosmeticEquipResult or haremCosmeticEquipError.
        viewModel.haremCosmeticEquip(palaceIdValue, item.cosmeticCode)
    }

    private fun showPurchaseConfirm(item: HaremDecorItem) {
        track("buy_popup_show", "userInto", "购买确认弹窗曝光", itemTrackExtra(item))
        // Confirming in the dialog dismisses it and starts performPurchase with the same item.
        val dialog = CosmeticPurchaseDialog(this, item.name, item.priceCoin)
        dialog.tipListener = object : CosmeticPurchaseDialog.TipListener {
            override fun confirm() {
                dialog.dismiss()
                track("style_buy_confirm", "userClick", "确认购买装扮", itemTrackExtra(item))
                performPurchase(item)
            }

            // The dialog passes the container for its native ad; a null container shows no ad.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}
                    .let { delegate ->
                        AdShowManager.showNativeAd(
                            activity = this@HaremDecorActivity,
                            container = nativeAdView,
                            delegate = delegate,
                            isVip = App.isVIP()
                        )
                    }
            }
        }
        dialog.show()
    }

    /**
     * Only the idempotency key is cleared; pendingPurchaseItem is managed by the callers.
     */
    private fun clearPendingPurchaseKey() {
        pendingPurchaseRequestId = null
        pendingPurchaseCode = null
    }

    /**
     * Example: buying code A twice reuses A's request id; switching to code B, or clearing the
     * key, creates a new 32-character id from a UUID with its hyphens removed.
     */
    private fun performPurchase(item: HaremDecorItem) {
        pendingPurchaseItem = item
        // Retries of the same cosmetic keep the same request id
        if (pendingPurchaseCode != item.cosmeticCode) {
            pendingPurchaseCode = item.cosmeticCode
            pendingPurchaseRequestId = null
        }
        val requestId = pendingPurchaseRequestId ?: UUID.randomUUID().toString().replace("-", "").also {
            pendingPurchaseRequestId = it
        }
        viewModel.cosmeticPurchase(item.cosmeticCode, requestId, aiIdValue)
    }

    private fun handlePurchaseResult(purchaseStatus: String?, owned: Boolean) {
        // A purchase counts as done when the item is owned or its status is FULFILLED; PROCESSING
        // reloads the tab, and any other status returns quietly with the key kept for a retry.
        if (!owned && purchaseStatus != "FULFILLED") {
            if (purchaseStatus == "PROCESSING") {
                track("purchase_processing", "other", "装扮购买处理中")
                ToastUtil.showMessage("购买处理中，请稍后刷新")
                refreshCurrentTab()
            }
            return
        }
        // Captured before the pending state is cleared, so it can be equipped right after.
        val purchasedItem = pendingPurchaseItem
        clearPendingPurchaseKey()
        pendingPurchaseItem = null
        track("purchase_success", "other", "装扮购买成功")
        ToastUtil.showMessage("购买成功")
        // Auto-equip runs only when the item has a code, is not already equipped and a palace id
        // exists; the equip observer then refreshes the tab and skips its own toast.
        if (purchasedItem != null && !purchasedItem.equipped && purchasedItem.cosmeticCode.isNotBlank() && palaceIdValue > 0) {
            autoEquipAfterPurchase = true
            equip(purchasedItem)
            return
        }
        refreshCurrentTab()
    }

    /**
     * Only one shortfall dialog is tracked, so an open one is dismissed before the new one
     * replaces it.
     */
    private fun showCoinShortDialog(currentCoin: Long, shortCoin: Long) {
        coinShortDialog?.dismiss()
        coinShortDialog = null
        track("recharge_jump", "other", "心动币不足提示", "current_coin=$currentCoin;short_coin=$shortCoin")
        val dialog = CosmeticCoinShortDialog(this, currentCoin, shortCoin)
        coinShortDialog = dialog
        dialog.tipListener = object : CosmeticCoinShortDialog.TipListener {
            override fun recharge() {
                showPurchaseCurrencyDialog()
            }

            // Cancelling drops the pending item, so a later recharge does not retry this purchase.
            override fun cancel() {
                coinShortDialog?.dismiss()
                coinShortDialog = null
                pendingPurchaseItem = null
                object : IntersAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    isWaitAdData = true
                ) {}.let { delegate ->
                    AdShowManager.showIntersAd(
                        activity = this@HaremDecorActivity,
                        delegate = delegate,
                        isVip = App.isVIP()
                    )
                }
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView ?: return
                object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}
                    .let { delegate ->
                        AdShowManager.showNativeAd(
                            activity = this@HaremDecorActivity,
                            container = nativeAdView,
                            delegate = delegate,
                            isVip = App.isVIP()
                        )
                    }
            }
        }
        coinShortDialog?.show()
    }

    private fun showPurchaseCurrencyDialog() {
        // Prevents stacking a second currency dialog while one is already open.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }

        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        activity = this@HaremDecorActivity,
                        delegate = object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                            isWaitAdData = true
                        ) {},
                        isVip = App.isVIP()
                    )
                }

                // Opens the payment screen with request code 1001, which onActivityResult matches;
                // a missing coin amount is labelled "0".
                override fun clickPackage(dataBean: CurrencyPackageBean?) {
                    val intent = Intent(this@HaremDecorActivity, VipPayActivity::class.java)
                    intent.putExtra(
                        "priceId",
                        dataBean?.id.toString()
                    )
                    intent.putExtra(
                        "price",
                        dataBean?.price.toString()
                    )
                    intent.putExtra(
                        "title",
                        (dataBean?.coin ?: "0") + "心动币"
                    )
                    intent.putExtra(
                        "purchaseSource",
                        "V5_COIN"
                    )
                    startActivityForResult(intent, 1001)
                }

                override fun selectPackage(dataBean: CurrencyPackageBean?) {
                }

            }
        }
        purchaseCurrencyDialog?.show()
    }

    /**
     * After a successful payment, both dialogs close, and the balance is checked again only if a
     * purchase is still waiting, tagged so the result retries it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ToastUtil.showMessage("心动币已到账")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
            coinShortDialog?.dismiss()
            coinShortDialog = null
            if (pendingPurchaseItem != null) {
                coinBalancePurpose = BALANCE_AFTER_RECHARGE
                viewModel.coinBalance()
            }
        }
    }

    /**
     * Resetting the flag before reloading keeps switchTab consistent if the reload fails.
     */
    private fun refreshCurrentTab() {
        if (currentTab == TAB_HEADWEAR) {
            headwearLoaded = false
            viewModel.haremHeadwearList(aiIdValue)
        } else {
            palaceLoaded = false
            viewModel.haremPalaceList(aiIdValue)
        }
    }

    /**
     * Price text precedence runs equipped, then owned, then free, then coin price. showCoin
     * holds only for coin items that are neither owned nor equipped.
     */
    private fun HaremCosmeticData.toDecorItem(): HaremDecorItem =
        HaremDecorItem(
            cosmeticId = cosmeticId,
            cosmeticCode = cosmeticCode.orEmpty(),
            name = name.orEmpty(),
            priceText = when {
                equipped -> "使用中"
                owned -> "已拥有"
                priceType == PRICE_TYPE_FREE -> "免费"
                else -> "${priceCoin}心动币"
            },
            priceCoin = priceCoin,
            iconUrl = iconUrl,
            tag = badgeName?.takeIf { it.isNotBlank() },
            owned = owned,
            equipped = equipped,
            usable = usable,
            canPurchase = canPurchase,
            purchaseStatus = purchaseStatus,
            showCoin = priceType == PRICE_TYPE_COIN && !owned && !equipped
        )

    /**
     * The tab constants and EXTRA_DEFAULT_TAB let callers choose the starting tab; the BALANCE
     * values are the tags stored in coinBalancePurpose.
     */
    companion object {
        const val TAB_HEADWEAR = 0
        const val TAB_PALACE = 1
        const val EXTRA_DEFAULT_TAB = "extra_default_tab"
        private const val TOP_BAR_GAP_DP = 16
        private const val PRICE_TYPE_COIN = "COIN"
        private const val PRICE_TYPE_FREE = "FREE"
        private const val BALANCE_NONE = 0
        private const val BALANCE_SHORT_TIP = 1
        private const val BALANCE_AFTER_RECHARGE = 2
    }
}
