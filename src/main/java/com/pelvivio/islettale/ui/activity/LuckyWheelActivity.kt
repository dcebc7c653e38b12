/*
 * Runs the lucky-wheel screen. It requests user info, balance, wheel config, per-wheel status and
 * rule text, and LiveData observers store each result in a field and redraw from those fields. A
 * draw goes through startDraw (guards and unlock preview), then a reward ad or a coin payment,
 * then completeUnlock, then the unlock-complete observer calling draw. The draw result spins the
 * prize layer and then opens the prize dialog, whose callback calls luckyWheelClaim. drawingMethod
 * and spinning are the busy flags: they block tab switches and new draws until resetDrawing runs
 * or the spin animation ends.
 */
package com.pelvivio.islettale.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelPoolData
import com.pelvivio.islettale.data.model.remote.activity.WheelStatusData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.databinding.ActivityLuckyWheelBinding
import com.pelvivio.islettale.databinding.ItemLuckyWheelPrizeBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.dialog.ActivityRuleDialog
import com.pelvivio.islettale.ui.dialog.LuckyWheelPrizeDialog
import com.pelvivio.islettale.viewmodel.LuckyWheelViewModel
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * 幸运转盘页面
 *
 * 三个转盘（初级 NORMAL、钻石 DIAMOND、至尊 SKY）按 Tab 切换；看视频或支付心动币完成一次解锁后抽奖，
 * 转盘转到中奖位置后弹出奖品弹窗，点击领取发放奖励。未领取的奖励在进入页面时补弹。
 */
class LuckyWheelActivity : BaseActivity<ActivityLuckyWheelBinding, LuckyWheelViewModel>() {

    /**
     * The wheel codes are compared with wheelCode in pools and statuses. The method codes are
     * compared with methodCode in unlock options.
     */
    companion object {
        private const val WHEEL_NORMAL = "NORMAL"
        private const val WHEEL_DIAMOND = "DIAMOND"
        private const val WHEEL_SKY = "SKY"
        private const val METHOD_AD = "AD"
        private const val METHOD_COIN = "COIN"
        private const val RULE_DIALOG_TITLE = "大转盘规则"
        /**
         * Full turns before landing, and spin length in milliseconds. With 5 rounds and 8 prizes,
         * landing on index 2 rotates 1800 - 90 = 1710 degrees.
         */
        private const val SPIN_ROUNDS = 5
        private const val SPIN_DURATION = 3000L
    }

    /**
     * The observers replace these lists whole, and currentPool and currentStatus pick the entry
     * that matches currentWheel.
     */
    private var pools: List<LuckyWheelPoolData> = emptyList()
    private var statusList: List<WheelStatusData> = emptyList()
    private var currentWheel = WHEEL_NORMAL
    /**
     * Unlock preview for currentWheel. selectWheel clears it on every tab switch, so a preview for
     * another wheel is never reused.
     */
    private var preview: V5UnlockQueryData? = null
    private var ruleConfig: ActivityRuleConfigData? = null

    /** 进行中的解锁抽奖：所用方式与选项；为空表示空闲 */
    private var drawingMethod: String? = null
    /**
     * Set only on the not-yet-unlocked path of startDraw and read by completeUnlock.
     */
    private var drawingOption: V5UnlockOptionData? = null
    private var drawingGroupId: String = ""
    /**
     * True only while the spin animation runs: set in spinTo and cleared in its end listener.
     */
    private var spinning = false
    /**
     * Kept so that showPrizeDialog never stacks a second dialog; its dismiss listener clears it.
     */
    private var prizeDialog: LuckyWheelPrizeDialog? = null

    override fun getViewBinding(): ActivityLuckyWheelBinding {
        return ActivityLuckyWheelBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<LuckyWheelViewModel> = LuckyWheelViewModel::class.java

    /**
     * All five loads start together and may finish in any order, so each observer redraws from
     * whatever fields are already set.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        viewModel.findUserInfo()
        viewModel.coinBalance()
        viewModel.luckyWheelConfig()
        viewModel.luckyWheelStatus()
        viewModel.luckyWheelRuleConfig()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this) { userInfo ->
            GlideUtil.loadCircleImage(this, userInfo.avatarUrl, binding.avatar)
            binding.nickName.text = userInfo.nickname
            binding.uid.text = "UID：${userInfo.id}"
            GlideUtil.loadAvatarFrame(
                this,
                userInfo.avatarFrameUrl,
                userInfo.hasExclusiveAvatarFrame == true,
                binding.avatarFrame
            )
        }
        viewModel.coinBalanceResult.observe(this) {
            binding.coinCount.text = it.totalCoin.toString()
        }
        // selectWheel re-renders the current tab with the new pools and requests a preview when
        // that pool is unlocked.
        viewModel.configResult.observe(this) {
            pools = it.pools
            selectWheel(currentWheel)
        }
        // A null status keeps the previous list. After storing the new list, any unclaimed prize
        // for the current wheel is shown.
        viewModel.wheelStatusResult.observe(this) { status ->
            status ?: return@observe
            statusList = status.pools
            renderProgress()
            showPendingPrize()
        }
        viewModel.wheelPreviewResult.observe(this) {
            preview = it
            renderProgress()
        }
        // A null config keeps the earlier one, but the tip is still redrawn.
        viewModel.ruleConfigResult.observe(this) {
            if (it != null) ruleConfig = it
            renderTip()
        }
        // Events for other unlock points are skipped before the loading dialog is touched. With no
        // draw in progress the dialog is still dismissed, but nothing else happens.
        viewModel.unlockCompleteResult.observe(this) { event ->
            if (event == null || event.businessCode != V5UnlockPoint.LUCKY_WHEEL_UNLOCK.getCode()) return@observe
            dismissLoadingDialog()
            val method = drawingMethod ?: return@observe
            val response = event.data
            // On success drawingMethod stays set until the draw result or an error clears it, so
            // taps stay blocked in between. WALLET_CHARGE_FAILED selects the insufficient-balance
            // message.
            if (response?.unlocked == true) {
                draw(method, preview?.operationId)
            } else {
                resetDrawing()
                ToastUtil.showMessage(
                    if (response?.errorCode == "WALLET_CHARGE_FAILED") "心动币不足，请先充值" else "解锁失败，请稍后重试"
                )
            }
        }
        // resetDrawing runs first, and spinning, set inside spinTo, then takes over as the busy
        // flag. Status and preview are reloaded so the counts and the next operationId refresh.
        viewModel.drawResult.observe(this) { data ->
            resetDrawing()
            binding.coinCount.text = data.coinBalance.toString()
            spinTo(data.prizeNo) {
                showPrizeDialog(data.prizeDisplayText ?: "${data.prizeCoin}心动币", data.drawNo)
            }
            viewModel.luckyWheelStatus()
            viewModel.previewWheelUnlock(V5UnlockPoint.LUCKY_WHEEL_UNLOCK.getCode(), currentWheel)
        }
        viewModel.claimResult.observe(this) { data ->
            if (data.alreadyClaimed) {
                ToastUtil.showMessage("奖励已领取")
            } else {
                ToastUtil.showMessage("领取成功，获得${data.totalCoin}心动币")
            }
            data.balance?.let { binding.coinCount.text = it.totalCoin.toString() }
            viewModel.luckyWheelStatus()
        }
        // Any error clears the draw state so the buttons work again; spinning is left as it is.
        viewModel.errorState.observe(this) {
            resetDrawing()
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.customerService.setOnClickListener { CustomerUtils.onLineCustomer(this) }
        binding.share.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }
        binding.btnRule.setOnClickListener { showRuleDialog() }
        binding.tabPrimary.setOnClickListener { selectWheel(WHEEL_NORMAL) }
        binding.tabDiamond.setOnClickListener { selectWheel(WHEEL_DIAMOND) }
        binding.tabSuper.setOnClickListener { selectWheel(WHEEL_SKY) }
        binding.btnFree.setOnClickListener { startDraw(METHOD_AD) }
        binding.btnPay.setOnClickListener { startDraw(METHOD_COIN) }
    }

    /**
     * Returns null before the config arrives or when no pool has the current code. startDraw then
     * refuses to draw, and selectWheel treats the wheel as not locked.
     */
    private fun currentPool(): LuckyWheelPoolData? = pools.firstOrNull { it.wheelCode == currentWheel }

    private fun currentStatus(): WheelStatusData? = statusList.firstOrNull { it.wheelCode == currentWheel }

    private fun selectWheel(wheelCode: String) {
        // The tab cannot change while a draw or spin is running.
        if (spinning || drawingMethod != null) return
        currentWheel = wheelCode
        // NORMAL, DIAMOND and SKY map to 0, 1 and 2, and any other code falls back to 0.
        val index = when (wheelCode) {
            WHEEL_DIAMOND -> 1
            WHEEL_SKY -> 2
            else -> 0
        }
        binding.tabPrimary.setImageResource(
            if (index == 0) R.drawable.ic_wheel_initial_tab_select else R.drawable.ic_wheel_initial_tab
        )
        binding.tabDiamond.setImageResource(
            if (index == 1) R.drawable.ic_wheel_zuan_tab_select else R.drawable.ic_wheel_zuan_tab
        )
        binding.tabSuper.setImageResource(
            if (index == 2) R.drawable.ic_wheel_super_tab_select else R.drawable.ic_wheel_super_tab
        )
        binding.pageBg.setImageResource(
            when (index) {
                1 -> R.drawable.bg_lucky_wheel2
                2 -> R.drawable.bg_lucky_wheel3
                else -> R.drawable.bg_lucky_wheel1
            }
        )
        val pool = currentPool()
        // A pool counts as locked only once it is loaded. The NORMAL wheel uses bg_wheel1 whether
        // it is locked or not.
        val locked = pool != null && !pool.unlocked
        binding.wheelBg.setImageResource(
            when (index) {
                1 -> if (locked) R.drawable.bg_wheel2_lock else R.drawable.bg_wheel2
                2 -> if (locked) R.drawable.bg_wheel3_lock else R.drawable.bg_wheel3
                else -> R.drawable.bg_wheel1
            }
        )
        binding.ivFreeAd.setImageResource(
            when (index) {
                1 -> R.drawable.ic_zuan_wheel_ad
                2 -> R.drawable.ic_vip_wheel_ad
                else -> R.drawable.ic_ordinary_wheel_ad
            }
        )
        binding.ivPayCoin.setImageResource(
            when (index) {
                1 -> R.drawable.ic_zuan_wheel_coin
                2 -> R.drawable.ic_vip_wheel_coin
                else -> R.drawable.ic_ordinary_wheel_coin
            }
        )
        binding.ivWheelUnlock.setImageResource(
            if (index == 2) R.drawable.ic_vip_wheel_unlock else R.drawable.ic_zuan_wheel_unlock
        )
        binding.ivWheelUnlock.visibility = if (locked) View.VISIBLE else View.GONE
        renderPrizes(pool)
        renderTip()
        // The preview is dropped before rendering, so the progress text shows only remaining
        // counts until a preview for this wheel arrives. None is requested for a locked or unknown
        // pool.
        preview = null
        renderProgress()
        if (pool != null && pool.unlocked) {
            viewModel.previewWheelUnlock(V5UnlockPoint.LUCKY_WHEEL_UNLOCK.getCode(), currentWheel)
        }
    }

    /**
     * 奖品沿转盘均匀排布，第 i 个奖品位于顺时针 i * 360 / n 度处（0 度为正上方，对准指针）。
     */
    private fun renderPrizes(pool: LuckyWheelPoolData?) {
        // Old items and the rotation left by the last spin are cleared, so the layer starts again
        // at 0 degrees.
        val layer = binding.prizeRotateLayer
        layer.removeAllViews()
        layer.rotation = 0f
        val prizes = pool?.prizes.orEmpty()
        if (prizes.isEmpty()) return
        // Sizes are read in post because the layer may not be measured yet. The radius is 65% of
        // half the smaller side; for example, 600x600 gives 195 px.
        layer.post {
            val radius = minOf(layer.width, layer.height) / 2f * 0.65f
            prizes.forEachIndexed { i, prize ->
                val item = ItemLuckyWheelPrizeBinding.inflate(layoutInflater, layer, false)
                item.prizeTitle.text = prize.displayText ?: "${prize.coinAmount}心动币"
                item.prizeIcon.setImageResource(R.drawable.ic_wheel_currency)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                layer.addView(item.root, params)
                // With 4 prizes, i = 1 gives 90 degrees: translationX equals the radius and
                // translationY is 0, so the item sits at the right edge, turned 90 degrees.
                val angle = i * 360f / prizes.size
                val rad = Math.toRadians(angle.toDouble())
                item.root.translationX = (radius * Math.sin(rad)).toFloat()
                item.root.translationY = (-radius * Math.cos(rad)).toFloat()
                item.root.rotation = angle
            }
        }
    }

    private fun renderTip() {
        val descs = ruleConfig?.wheelDescs
        // Unknown codes fall back to the NORMAL text; a locked pool shows the membership message
        // instead.
        val desc = when (currentWheel) {
            WHEEL_DIAMOND -> descs?.DIAMOND
            WHEEL_SKY -> descs?.SKY
            else -> descs?.NORMAL
        }
        val pool = currentPool()
        binding.tipText.text = if (pool != null && !pool.unlocked) {
            "开通会员后可使用该转盘"
        } else {
            desc.orEmpty()
        }
    }

    private fun renderProgress() {
        val status = currentStatus()
        // Empty when there is no status. For remainingTimes 2 and dailyLimit 3 it reads 今日剩余2/3次.
        val remaining = status?.let { "今日剩余${it.remainingTimes}/${it.dailyLimit}次" }.orEmpty()
        val ad = preview?.options?.firstOrNull { it.methodCode == METHOD_AD }
        val coin = preview?.options?.firstOrNull { it.methodCode == METHOD_COIN }
        binding.tvAdProgress.text = when {
            preview?.unlocked == true -> "免费抽奖 $remaining"
            ad != null -> "看视频 ${preview?.completedAdCount ?: 0}/${ad.adRequiredCount} $remaining"
            else -> remaining
        }
        binding.tvCoinProgress.text = if (coin != null) "${coin.coinCost}心动币" else ""
        // Without a preview, or without an enabled COIN option in it, the pay button is hidden.
        binding.btnPay.visibility = if (coin != null && coin.enabled) View.VISIBLE else View.GONE
    }

    /**
     * The guards run in order: busy, no pool, locked (opens the VIP page), daily limit, unclaimed
     * reward, no preview. Each returns before drawingMethod is set.
     */
    private fun startDraw(method: String) {
        if (spinning || drawingMethod != null) return
        val pool = currentPool() ?: return
        if (!pool.unlocked) {
            PageEventTrack.track(TrackPage.LUCKY_WHEEL, BehaviorTrigger.PAGE_EVENT_WHEEL_ENTER_VIP_PAGE, "userInto")
            startActivity(Intent(this, VipNewActivity::class.java))
            return
        }
        val status = currentStatus()
        // A null status does not block the draw; only a loaded status can stop it here.
        if (status != null && (status.dailyLimitReached || status.remainingTimes <= 0)) {
            ToastUtil.showMessage("今日次数已用完，明天再来吧")
            return
        }
        if (status?.hasUnclaimedReward == true) {
            showPendingPrize()
            return
        }
        val query = preview
        // The preview is requested again, so a later tap can proceed.
        if (query == null) {
            ToastUtil.showMessage("转盘信息加载中，请稍后重试")
            viewModel.previewWheelUnlock(V5UnlockPoint.LUCKY_WHEEL_UNLOCK.getCode(), currentWheel)
            return
        }
        PageEventTrack.track(
            TrackPage.LUCKY_WHEEL,
            if (method == METHOD_AD) BehaviorTrigger.PAGE_EVENT_WHEEL_DRAW_WATCH_VIDEO
            else BehaviorTrigger.PAGE_EVENT_WHEEL_DRAW_PAY_COIN,
            "userClick",
            extra = "wheel=$currentWheel"
        )
        // Set before any async step, so from here on further taps and tab switches are ignored.
        drawingMethod = method
        // Already unlocked: the draw goes ahead at once with the server's operationId.
        if (query.unlocked) {
            draw(method, query.operationId)
            return
        }
        val option = query.options.firstOrNull { it.methodCode == method }
        // The draw state must be cleared here because drawingMethod was already set above.
        if (option == null || !option.enabled) {
            resetDrawing()
            ToastUtil.showMessage(if (method == METHOD_AD) "暂不支持看视频抽奖" else "暂不支持心动币抽奖")
            return
        }
        drawingOption = option
        // A missing or blank server groupId is replaced by a generated one. The same id is passed
        // to the ad and to unlockComplete.
        drawingGroupId = query.groupId?.takeIf { it.isNotBlank() } ?: AdIdGenerator.generateIdForAdGroupId()
        if (method == METHOD_AD) {
            // true moves on to completeUnlock; false clears the draw state so the user can try
            // again.
            playRewardAd(drawingGroupId) { showed ->
                if (showed) completeUnlock() else resetDrawing()
            }
        } else {
            completeUnlock()
        }
    }

    /**
     * The preview's operationId is read at call time. If the preview was cleared in the meantime
     * or has no operationId, the draw is abandoned.
     */
    private fun completeUnlock() {
        val option = drawingOption
        val operationId = preview?.operationId
        val method = drawingMethod
        if (option == null || operationId.isNullOrBlank() || method == null) {
            resetDrawing()
            ToastUtil.showMessage("解锁信息已失效，请重试")
            return
        }
        showLoadingDialog()
        // A new random UUID is created on every call. The outcome comes back through
        // unlockCompleteResult.
        viewModel.unlockComplete(
            UUID.randomUUID().toString(),
            operationId,
            V5UnlockPoint.LUCKY_WHEEL_UNLOCK.getCode(),
            null,
            currentWheel,
            method,
            option.optionCode.orEmpty(),
            drawingGroupId
        )
    }

    private fun draw(method: String, operationId: String?) {
        // The result is handled by the drawResult observer. operationId is null when no preview
        // was available.
        viewModel.luckyWheelDraw(currentWheel, method, currentWheel, operationId)
    }

    private fun resetDrawing() {
        drawingMethod = null
        drawingOption = null
        drawingGroupId = ""
    }

    /**
     * 看激励视频；结果只回调一次。
     */
    private fun playRewardAd(groupId: String, onFinished: (Boolean) -> Unit) {
        // notified is shared with the delegate, so only the first true or false reaches
        // onFinished, whichever side reports it.
        val notified = Ref.BooleanRef()
        val notifyOnce = { value: Boolean ->
            if (!notified.element) {
                notified.element = true
                onFinished(value)
            }
        }
        // The trailing lambda forwards only a granted reward; a false from it is ignored.
        AdShowManager.showRewardAd(
            this,
            LuckyWheelPlayRewardAdDelegate(
                groupId,
                notifyOnce,
                notified,
                this,
                App.getAdsViewModel(),
                AdTrigger.AI_TASK_WATCH_AD.value,
                loadingDialog
            ) { rewarded -> if (rewarded) notifyOnce(true) },
            false
        )
    }

    /**
     * 转到中奖位置：中奖奖品转到正上方的指针处。
     */
    private fun spinTo(prizeNo: Int, onEnd: () -> Unit) {
        val prizes = currentPool()?.prizes.orEmpty()
        if (prizes.isEmpty()) {
            onEnd()
            return
        }
        // The prize id is matched first. If no prize has that id, prizeNo is treated as 1-based
        // and clamped; for example, 9 with 8 prizes gives index 7.
        val index = prizes.indexOfFirst { it.id == prizeNo }
            .takeIf { it >= 0 } ?: (prizeNo - 1).coerceIn(0, prizes.size - 1)
        // Prize i sits at +i*360/n, so rotating by minus that amount brings it under the top
        // pointer. The full rounds keep the angle positive: 6 prizes and index 2 give 1800 - 120 =
        // 1680.
        val target = SPIN_ROUNDS * 360f - index * 360f / prizes.size
        spinning = true
        // Reset to 0 so the end angle does not depend on the previous spin.
        binding.prizeRotateLayer.rotation = 0f
        ObjectAnimator.ofFloat(binding.prizeRotateLayer, View.ROTATION, 0f, target).apply {
            duration = SPIN_DURATION
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    spinning = false
                    // spinning is always cleared, but onEnd is skipped once the activity is
                    // finishing or destroyed.
                    if (!isFinishing && !isDestroyed) onEnd()
                }
            })
            start()
        }
    }

    private fun showPrizeDialog(prizeName: String, drawNo: String?) {
        // A second request while a dialog is open is dropped, for example a status reload that
        // finds the same pending prize.
        if (prizeDialog?.isShowing == true) return
        val dialog = LuckyWheelPrizeDialog(this, prizeName) {
            viewModel.luckyWheelClaim(drawNo)
        }
        dialog.setOnDismissListener { prizeDialog = null }
        prizeDialog = dialog
        dialog.show()
    }

    /**
     * 当前转盘有未领取的奖励时弹出奖品弹窗。
     */
    private fun showPendingPrize() {
        // Skipped while the wheel spins; the draw opens its own dialog when the spin ends.
        if (spinning) return
        val status = currentStatus() ?: return
        if (!status.hasUnclaimedReward || status.pendingDrawNo.isNullOrEmpty()) return
        val name = status.pendingPrizeDisplayText ?: "${status.pendingPrizeCoin ?: 0}心动币"
        showPrizeDialog(name, status.pendingDrawNo)
    }

    private fun showRuleDialog() {
        val descs = ruleConfig?.wheelDescs
        // Only wheels that have a description are listed. If none do, the fallback text is shown.
        val content = listOfNotNull(
            descs?.NORMAL?.let { "初级转盘：$it" },
            descs?.DIAMOND?.let { "钻石转盘：$it" },
            descs?.SKY?.let { "至尊转盘：$it" }
        ).joinToString("\n").ifBlank { "暂无规则说明，请稍后再试" }
        ActivityRuleDialog(this, content, RULE_DIALOG_TITLE).show()
    }
}
