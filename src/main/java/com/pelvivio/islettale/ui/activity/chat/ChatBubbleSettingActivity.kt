/*
 * Lets the user browse chat bubble styles in a two-column grid, preview the selected one, and buy
 * or equip it for a role. initData wires the adapter, observes three view model results and
 * triggers the first list load. Every successful purchase or equip reloads the list, and a
 * purchase then opens the scope dialog. The dress button sends the selected item to the scope
 * dialog, the buy dialog or the member guide. pendingEquipCode carries the chosen code from the
 * button to the purchase and equip calls, so it must be set before either dialog confirms.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleItemData
import com.pelvivio.islettale.databinding.ActivityChatBubbleSettingBinding
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.adapter.ChatBubbleAdapter
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.chat.BubbleBuyDialog
import com.pelvivio.islettale.ui.dialog.chat.BubbleScopeDialog
import com.pelvivio.islettale.viewmodel.chat.ChatBubbleSettingViewModel

class ChatBubbleSettingActivity : BaseActivity<ActivityChatBubbleSettingBinding, ChatBubbleSettingViewModel>() {

    private lateinit var bubbleAdapter: ChatBubbleAdapter
    /**
     * Stays 0 when the intent extra is missing or not numeric, and is passed to every list,
     * purchase and equip call.
     */
    private var roleId: Long = 0L
    /**
     * Set by the dress button and read by both dialog confirms. It is cleared only after an equip
     * succeeds, because the scope dialog that follows a purchase still needs it.
     */
    private var pendingEquipCode: String? = null

    override fun getViewBinding(): ActivityChatBubbleSettingBinding =
        ActivityChatBubbleSettingBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatBubbleSettingViewModel> =
        ChatBubbleSettingViewModel::class.java

    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.tvHeaderTitle, 2)
        FontManager.applyFont(binding.tvBottomName, 2)
        FontManager.applyFont(binding.btnDress, 1)

        // The role id arrives as a string extra: "42" becomes 42L, while null or "x" becomes 0L.
        roleId = intent.getStringExtra("aiAdConfigId")?.toLongOrNull() ?: 0L

        bubbleAdapter = ChatBubbleAdapter()
        bubbleAdapter.onItemClick = { item, _ ->
            renderBubbleSelection(item)
        }
        bubbleAdapter.onLockedItemClick = {
            showMemberGuideDialog()
        }

        binding.rvBubble.layoutManager = GridLayoutManager(this, 2)
        binding.rvBubble.isNestedScrollingEnabled = false
        binding.rvBubble.adapter = bubbleAdapter

        viewModel.chatBubbleListResult.observe(this) {
            bubbleAdapter.setData(it)
            // After each reload, the preview and price label are redrawn for the adapter's current
            // selection, so they reflect new owned or in-use states.
            bubbleAdapter.selectedItem?.let { renderBubbleSelection(it) }
        }

        viewModel.purchaseResult.observe(this) {
            ToastUtil.showMessage("购买成功")
            viewModel.chatBubbleList(roleId)
            // The purchased code is still in pendingEquipCode, so confirming this scope dialog
            // equips what was just bought.
            showScopeDialog()
        }

        viewModel.equipResult.observe(this) {
            ToastUtil.showMessage("装扮成功")
            pendingEquipCode = null
            viewModel.chatBubbleList(roleId)
        }

        // Runs after the observers are registered, so the first result reaches the adapter.
        viewModel.chatBubbleList(roleId)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }

        binding.llGoVip.setOnClickListener {
            startActivity(Intent(this, VipNewActivity::class.java))
        }

        binding.btnDress.setOnClickListener {
            // With no selection or a blank code, the button does nothing.
            val item = bubbleAdapter.selectedItem ?: return@setOnClickListener
            val code = item.cosmeticCode
            if (code.isNullOrBlank()) return@setOnClickListener

            // Any of equipped, usable or owned skips payment. Only the remaining items priced in
            // COIN reach the buy dialog, and everything else leads to the member guide.
            if (item.equipped || item.usable || item.owned) {
                pendingEquipCode = code
                showScopeDialog()
            } else if (item.priceType == "COIN") {
                pendingEquipCode = code
                showBuyDialog(item)
            } else {
                showMemberGuideDialog()
            }
        }
    }

    /**
     * Loads both previews and sets the bottom name and price label for the item.
     */
    private fun renderBubbleSelection(item: ChatBubbleItemData) {
        val aiImageUrl = item.aiPreviewImageUrl()
        val userImageUrl = item.userPreviewImageUrl()

        // A missing URL clears the image, so the previous selection's preview does not linger.
        if (!aiImageUrl.isNullOrEmpty()) {
            GlideUtil.loadImage(this, aiImageUrl, binding.ivPreviewAi)
        } else {
            binding.ivPreviewAi.setImageDrawable(null)
        }
        binding.tvPreviewAiText.isVisible = !aiImageUrl.isNullOrEmpty()

        if (!userImageUrl.isNullOrEmpty()) {
            GlideUtil.loadImage(this, userImageUrl, binding.ivPreviewUser)
        } else {
            binding.ivPreviewUser.setImageDrawable(null)
        }
        binding.tvPreviewUserText.isVisible = !userImageUrl.isNullOrEmpty()

        binding.tvBottomName.text = item.name ?: ""

        // Branch order decides the label. In use beats owned, owned beats free, and usable items
        // split on memberAccessible. An item that is owned and usable shows "已拥有". A non-usable
        // item not priced in COIN falls to the last branch.
        if (bubbleAdapter.isUsing(item)) {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = false
            binding.tvBottomPrice.text = "使用中√"
        } else if (item.owned) {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = false
            binding.tvBottomPrice.text = "已拥有"
        } else if (item.usable && item.memberAccessible) {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = false
            binding.tvBottomPrice.text = "会员免费"
        } else if (item.usable) {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = false
            binding.tvBottomPrice.text = "免费"
        } else if (item.priceType == "COIN") {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = true
            // For example, priceCoin 30 shows "30心动币" with the coin icon.
            binding.tvBottomPrice.text = "${item.priceCoin}心动币"
        } else {
            binding.bottomPriceRow.isVisible = true
            binding.ivBottomCoin.isVisible = false
            binding.tvBottomPrice.text = "会员免费"
        }
    }

    /**
     * The confirm callback buys pendingEquipCode rather than reading item directly. The dress
     * button sets both from the same selection.
     */
    private fun showBuyDialog(item: ChatBubbleItemData) {
        val dialog = BubbleBuyDialog(this, item.name ?: "", item.priceCoin)
        dialog.onConfirm = {
            pendingEquipCode?.let { code -> viewModel.purchase(code, roleId) }
        }
        // The ad is shown only when the dialog supplies a container, and App.isVIP() is passed
        // along with it.
        dialog.showNativeAdView = { nativeAdView ->
            nativeAdView?.let {
                AdShowManager.showNativeAd(this, it, object : NativeAdStateDelegate(
                    App.getAdsViewModel(), AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                ) {}, App.isVIP())
            }
        }
        dialog.show()
    }

    private fun showScopeDialog() {
        val dialog = BubbleScopeDialog(this)
        // The scope chosen in the dialog is forwarded unchanged to equip, together with roleId.
        dialog.onConfirm = { scopeType ->
            pendingEquipCode?.let { code -> viewModel.equip(code, scopeType, roleId) }
        }
        dialog.show()
    }

    private fun showMemberGuideDialog() {
        val dialog = TipDialog3(this, "开通会员解锁全部气泡装饰", "开通会员")
        dialog.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                // The dialog is dismissed before the VIP screen opens.
                dialog.dismiss()
                startActivity(Intent(this@ChatBubbleSettingActivity, VipNewActivity::class.java))
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView?.let {
                    AdShowManager.showNativeAd(
                        this@ChatBubbleSettingActivity,
                        it,
                        object : NativeAdStateDelegate(
                            App.getAdsViewModel(), AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ) {},
                        App.isVIP()
                    )
                }
            }
        }
        dialog.show()
    }
}
