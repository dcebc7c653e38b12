package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.manage.VestChatModeManager
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.GiftPlayDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.VipTipDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatInteractionDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatModelGuideDialog
import com.pelvivio.islettale.ui.dialog.chat.VestChatModeDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel
import kotlinx.coroutines.launch

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    /**
     * 系统配置-kv
     */
    private var giftConfigList: GiftConfigData? = null
    /**
     * Must be assigned before any unlock, harem or ad flow below runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var aiAdConfigId: String
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    private var unlockDialog: UnlockDialog? = null
    internal var aIDetailsData: AIDetailsData? = null
    //陪玩模式
    internal var vestChatModeDialog: VestChatModeDialog? = null
    private var vestChatModeLoading = false
    private var vestGuideTriggered = false
    private var vestLocalSentCount = 0

    private fun showAddHaremDialog() {
        // A non-numeric aiAdConfigId gives a null aiId, but the raw string is still sent as
        // commodity and chatId.
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId = aiAdConfigId.toIntOrNull(),
            commodity = aiAdConfigId,
            seatId = AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.value
        ) { grant ->
            viewModel.haremJoin(
                chatId = aiAdConfigId,
                contentId = grant.operationId,
                typeId = grant.resourceId.ifBlank { aiAdConfigId }
            )
        }

    }

    private fun showUnlockDialog() {
        unlockDialog = UnlockDialog(this, aIDetailsData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun loadNativeAd(nativeAdView: FrameLayout) {

            }

            override fun close() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    "弹框关闭",
                    "",
                    "",
                    "首页",
                    "",
                )
            }

            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLICK.value,
                    "other",
                    "userClick",
                    "续费解锁弹窗",
                    "解锁视频点击",
                    "",
                    "",
                    "首页",
                    ""
                )
                // The unlock record is written only from the reward callback, tagged with the ad
                // group id that the dialog passed to sure().
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    object : RewardAdStateDelegate(
                        this@MainChatActivity,
                        adsViewModel,
                        AdTrigger.AI_AGAIN_UNLOCK.value,
                        loadingDialog,
                        { _ ->
                            viewModel.contentAiAdUnlockDetailAdd(aiAdConfigId, "continue", adGroupId, "continue_chat")
                        }
                    ) {},
                    false
                )
            }
        })
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RENEW_ADS_DIALOG_SHOW.value,
            "other",
            "userInto",
            "续费解锁弹窗",
            "解锁弹框展示",
            "",
            "",
            "首页",
            ""
        )
        unlockDialog?.show()
    }

    private fun showGoVipDialog() {
        val dialog = VipTipDialog(this@MainChatActivity)
        dialog.setTipListener(object : VipTipDialog.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {

            }

            override fun goVIP() {
                startActivity(Intent(this@MainChatActivity, VipNewActivity::class.java))
            }

            override fun close() {
            }
        })
        dialog.show()
    }

    private fun showChatUnlocDialog(type: Int) {
        // A new ad group id for each dialog shown, so each unlock attempt is reported separately.
        val mAdsID = AdIdGenerator.generateIdForAdGroupId()
        val dialog = ChatUnlockDialog(this@MainChatActivity, type)
        dialog.setTipListener(ChatUnlockTipListener(type, this@MainChatActivity, mAdsID))
        dialog.show()
    }

    internal fun showVipDialogAfterUnlockClose() {
        val dialog = ArrearsNoticeDialog(this@MainChatActivity)
        dialog.setTipListener(ArrearsNoticeTipListener(dialog, this@MainChatActivity))
        dialog.show()
    }

    private fun showInsufficientAmountDialog() {
        val dialog = InsufficientAmountDialog(this@MainChatActivity)
        dialog.setTipListener(object : InsufficientAmountDialog.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }

            override fun button() {
                showPurchaseCurrencyialog()
            }

            override fun close() {
            }
        })
        dialog.show()
    }

    internal fun showPurchaseCurrencyialog() {
        // Guard against stacking a second purchase dialog while one is already visible.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this@MainChatActivity)
        purchaseCurrencyDialog?.setTipListener(object : PurchaseCurrencyDialog.TipListener {
            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                // Request code 1001 is matched in onActivityResult. A null coin shows as "0心动币" in
                // the title.
                startActivityForResult(
                    Intent(this@MainChatActivity, VipPayActivity::class.java)
                        .putExtra("priceId", dataBean?.id.toString())
                        .putExtra("price", dataBean?.price.toString())
                        .putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                        .putExtra("purchaseSource", "V5_COIN"),
                    1001
                )
            }

            override fun close() {
            }

        })
        purchaseCurrencyDialog?.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment closes the purchase dialog. Clearing the field makes the next
        // call build a fresh dialog.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
        // 支付返回
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // A successful 1002 result reloads the vest chat mode so the new mode and reset
            // counters take effect.
            ToastUtil.showMessage("已解锁无限制模式")
            BehaviorTracker.track(
                BehaviorTrigger.AI_CHAT_GUIDE_PAY_SUCCESS,
                "other",
                "聊天页",
                ""
            )
            loadVestChatMode()
        }
    }

    private fun showPunishmentGameDialog() {
        val aiId = aIDetailsData?.id ?: 0
        val gender = aIDetailsData?.gender ?: 0
        val giftData =
            if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        val dialog = ChatInteractionDialog(this, gender, aiId.toString(), giftData)
        dialog.setGiftClickListener { data ->
            if (data.lock) {
                viewModel.behaviorAdd(
                    codeword = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                    adcodeword = "other",
                    push = "other",
                    adcolumn = "单人聊天页",
                    adname = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    adnote = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    remarks = "惩罚游戏解锁-" + aIDetailsData?.id + "-" + aIDetailsData?.aiName + "-" + data.giftName,
                    country = "首页",
                    language = ""
                )
                V5UnlockManager.unlock(
                    activity = this,
                    point = V5UnlockPoint.AI_V5_PUNISH_GAME,
                    aiId = aiId,
                    commodity = data.id,
                    seatId = AdTrigger.AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK.value
                ) {
                    // Runs only after the unlock is granted. The stored flag key is
                    // gift_unlock_<gender>_<aiId>_<giftId>, e.g. gender 1, aiId 42, gift "7" gives
                    // "gift_unlock_1_42_7". The open dialog is then refreshed in place.
                    viewModel.behaviorAdd(
                        codeword = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                        adcodeword = "other",
                        push = "other",
                        adcolumn = "单人聊天页",
                        adname = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                        adnote = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                        remarks = "惩罚游戏解锁成功-" + aIDetailsData?.id + "-" + aIDetailsData?.aiName + "-" + data.giftName,
                        country = "首页",
                        language = ""
                    )
                    //标记
                    SpUtil.putBoolean(this@MainChatActivity, "gift_unlock_${gender}_${aiId}_${data.id}", true)
                    //更新数据
                    refreshPunishAfterUnlock(data, dialog, aiId, gender)
                }
            } else {
                dialog.dismiss()
                val giftPalayDialog = GiftPlayDialog(this@MainChatActivity, data.effectUrl)
                giftPalayDialog.show()
            }
        }
        dialog.show()
    }

    private fun showChatModelGuideDialog() {
        val dialog = ChatModelGuideDialog(this)
        dialog.setTipListener(object : ChatModelGuideDialog.TipListener {
            override fun cancel() {}
            override fun confirm() {
                showVestChangeModelDialog()
            }
        })
        dialog.show()
    }

    private fun loadVestChatMode() {
        // vestChatModeLoading is shared with showVestChangeModelDialog. While one load is running,
        // other requests return without doing anything.
        if (vestChatModeLoading) return
        vestChatModeLoading = true
        lifecycleScope.launch {
            VestChatModeManager.load()
            // Reset after every reload so the guide and local send count start again under the new
            // mode.
            vestLocalSentCount = 0
            vestGuideTriggered = false
            vestChatModeLoading = false
        }
    }

    private fun showVestChangeModelDialog() {
        // Cached mode data shows the dialog at once. Only a cache miss triggers a load.
        val cached = VestChatModeManager.cached()
        if (cached != null) {
            showVestModeDialog(cached)
        } else {
            if (vestChatModeLoading) return
            vestChatModeLoading = true
            lifecycleScope.launch {
                val data = VestChatModeManager.load()
                vestChatModeLoading = false
                // The activity may have finished while load() was suspended. Showing a dialog on a
                // dead window would fail.
                if (isFinishing || isDestroyed) return@launch
                if (data != null) {
                    showVestModeDialog(data)
                } else {
                    ToastUtil.showMessage("模式信息获取失败，请稍后重试")
                }
            }
        }
    }

    private fun showVestModeDialog(vestChatModeData: VestChatModeData) {
        if (isFinishing || isDestroyed) return
        // Prevents a second mode dialog. The field always holds the most recently created one.
        if (vestChatModeDialog?.isShowing == true) return
        val dialog = VestChatModeDialog(this, vestChatModeData)
        vestChatModeDialog = dialog
        // 陪玩模式弹窗监听
        dialog.setTipListener(object : VestChatModeDialog.TipListener {
            override fun close() {
                dialog.dismiss()

            }

            override fun toVestMode() {
                // Toggle before dismissing so the dialog applies the change. Both this path and
                // watchAd reload the mode afterwards.
                dialog.toggleVestMode()
                dialog.dismiss()
                loadVestChatMode()
                BehaviorTracker.track(
                    BehaviorTrigger.AI_AS_PLAYMATE_ON,
                    "other",
                    "聊天页·切换弹窗",
                    ""
                )
            }

            override fun watchAd() {
                dialog.dismiss()
                loadVestChatMode()
                BehaviorTracker.track(
                    BehaviorTrigger.AI_AS_CONTINUE_CHAT_AD,
                    "other",
                    "聊天页·切换弹窗",
                    ""
                )
            }
        })
        dialog.show()
    }

}
