/*
 * Runs one AI role's palace scene: a cloud cover animation, then a typed-out opening line, then
 * the game entries and bottom bar fade in. The opening line comes from text cached by
 * AiScriptManager, from AI generation, or from a configured fallback, and a 3 s timeout stops the
 * page from waiting forever. Tapping a game entry first types that entry's own line into the same
 * bubble. Its Continue button then runs a deferred action, which may go through an unlock flow
 * held in a single UnlockSession: a query, a two-option dialog, a complete request, and finally a
 * grant passed to the action. All ViewModel results arrive through the observers registered in
 * initObserver. Every timed step posts to uiHandler, and both hideGreeting and onDestroy clear all
 * of its pending messages at once.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.common.utils.setFont
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.databinding.HaremGameListBinding
import com.pelvivio.islettale.manage.AiScriptManager
import com.pelvivio.islettale.ui.activity.chat.GroupPhotoActivity
import com.pelvivio.islettale.ui.activity.game.GameRpsActivity
import com.pelvivio.islettale.ui.dialog.CoinShortRechargeFlow
import com.pelvivio.islettale.ui.dialog.GlobalUnlockDialog
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.showGlobalUnlock
import com.pelvivio.islettale.ui.dialog.harem.SleepDialog
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * 后宫场景页
 *
 * 进入先播放云雾动效，再逐字显示角色开场白；随后浮现各玩法入口。
 * 各场景的对白优先使用 AI 生成文案，其次为配置的兜底文案。
 */
class HaremGameListActivity : BaseActivity<HaremGameListBinding, HaremViewModel>() {

    /**
     * These intent keys are read back in initData and also written onto the intents this page
     * starts, so renaming a key changes both sides.
     */
    companion object {
        const val EXTRA_AI_ID = "aiId"
        const val EXTRA_AI_NAME = "aiName"
        const val EXTRA_AI_AVATAR = "aiAvatar"
        const val EXTRA_PALACE_ID = "palaceId"
        const val EXTRA_OPERATION_ID = "operationId"
        const val EXTRA_METHOD_CODE = "methodCode"

        /**
         * Extra spacing in dp, passed to the inset helpers for the back button, the bottom bar and
         * the greeting bubble.
         */
        private const val BACK_GAP_DP = 16
        private const val BOTTOM_BAR_GAP_DP = 41
        private const val GREETING_BOTTOM_GAP_DP = 92

        /**
         * The typewriter adds one character every 60 ms, so a 20-character line takes about 1.2 s
         * plus one final tick.
         */
        private const val TYPE_INTERVAL_MS = 60L
        /**
         * If no opening text has been shown 3 s after loadRoleScripts, the posted wait runnable
         * opens with openingFallbackText instead.
         */
        private const val OPENING_SCRIPT_WAIT_MS = 3000L

        // 开场云雾动效
        private const val CLOUD_COUNT = 10
        /**
         * On a 1080 px wide screen each cloud is 1080 × 2.2 = 2376 px square, so even a few clouds
         * cover the whole screen.
         */
        private const val CLOUD_SIZE_RATIO = 2.2f        // 云尺寸：约 2.2 倍屏宽
        /**
         * Hold plus spread (160 + 2000 = 2160 ms) gives cloudAnimEndAt; after that the cover takes
         * another 180 ms to fade out.
         */
        private const val CLOUD_HOLD_MS = 160L           // 出场保持
        private const val CLOUD_SPREAD_MS = 2000L        // 云飞散过程
        private const val CLOUD_CLEAR_MS = 180L          // 淡出清场

        /**
         * Scene keys used for the local script cache, for AI generation requests and for
         * scriptText lookups. OPENING drives the first greeting, and the other keys feed the entry
         * bubbles.
         */
        private val SCENE_TYPES = listOf("OPENING", "GUESS_WINE", "SLEEP", "PHOTO", "BATH")
        /**
         * Vertical offsets from the centre, as fractions of screen height. Cloud i takes lane i %
         * 5, so the 10 clouds use each lane twice.
         */
        private val CLOUD_LANES = floatArrayOf(-0.34f, 0.30f, -0.12f, 0.16f, 0.0f)

        // 气泡从底部飘入
        private const val ENTER_DELAY_MS = 260L
        /**
         * The bubble rises ENTER_TRANSLATION_DP over 320 ms. The opening bubble never starts
         * earlier than ENTER_DELAY_MS or the end of the clouds, whichever is later.
         */
        private const val ENTER_DURATION_MS = 320L
        private const val ENTER_TRANSLATION_DP = 120

        // 气泡收起
        private const val KNOW_DELAY_MS = 500L
        /**
         * hideGreeting slides the bubble down 40 dp while fading it over 240 ms.
         */
        private const val EXIT_DURATION_MS = 240L
        private const val EXIT_TRANSLATION_DP = 40

        // 各入口的默认开场对白
        private const val TALK_RPS =
            """(举杯轻晃,眼尾微挑)想跟本宫拼酒?输了可别赖账啊。"""
        private const val TALK_PILLOW =
            """(侧卧在软枕上,声音放得很轻)夜深了,过来听本宫说几句体己话。"""
        private const val TALK_LOTUS =
            """(指尖划过水面,雾气漫上眉眼)水温正好,要不要一同下来?"""
        private const val TALK_PHOTO =
            """(抬手理了理衣襟,回头看你)御园景致正好,便与你留个影吧。"""
        // 打入冷宫二次确认文案
        private const val TITLE_COLD_CONFIRM = "确认打入冷宫"
        private const val CONTENT_COLD_CONFIRM = "打入冷宫后，TA将从你的宫殿中退场，此操作不可撤销，是否确定？"

        private const val FALLBACK_UNLOCK_TITLE = "解锁提示"
        private const val FALLBACK_UNLOCK_CONTENT = "完成解锁后即可体验"

        /**
         * Price shown in the unlock dialog when the coin option has no positive cost.
         */
        private const val DEFAULT_COIN_COST = 50

        // 入口曝光埋点：target 与名称
        private val ENTRY_TARGETS = listOf(
            "photo_duo" to "合影入口曝光",
            "punch_drink" to "猜拳拼酒入口曝光",
            "pillow_talk" to "枕边私语入口曝光",
            "bath" to "共沐莲池入口曝光",
            "palace_renovate" to "修缮寝殿入口曝光",
            "promote" to "小主晋封入口曝光",
            "cold_palace" to "打入冷宫入口曝光"
        )

        /**
         * Passes only id, name and avatar. palaceId is left at 0, so initData asks for the harem
         * overview to find it. The id travels as a string and is parsed back with toIntOrNull.
         */
        fun start(context: Context, aiId: Int, aiName: String?, avatar: String?) {
            context.startActivity(
                Intent(context, HaremGameListActivity::class.java)
                    .putExtra(EXTRA_AI_ID, aiId.toString())
                    .putExtra(EXTRA_AI_NAME, aiName ?: "")
                    .putExtra(EXTRA_AI_AVATAR, avatar ?: "")
            )
        }
    }

    /**
     * The getter builds a new list on every read. Its order (photo, pillow, bath, rps) sets the
     * reveal stagger of 0, 60, 120 and 180 ms.
     */
    private val vList: List<View> get() = listOf(
        binding.ivPhoto, binding.ivPillow, binding.ivBath, binding.ivRps
    )

    /**
     * aiId keeps the raw string extra (empty when missing) for TTS, pillow talk and child intents.
     * aiIdValue is the parsed form, 0 when missing or non-numeric, and most guards test aiIdValue
     * > 0.
     */
    private var aiId = ""
    private var aiName = ""
    private var aiAvatar = ""
    private var aiIdValue = 0
    /**
     * Comes from the intent or is filled in by the overview result. The cold palace entry refuses
     * to proceed while this is ≤ 0.
     */
    private var palaceId = 0
    /**
     * One-way flag. Once playEnterAnimation or a blank showOpening sets it, any later opening text
     * (from the timeout or a generated result) is ignored.
     */
    private var isOpeningStarted = false

    /**
     * Single-slot callback that the aiScriptListResult observer runs once and then clears.
     */
    private var pendingScriptReady: (() -> Unit)? = null
    /**
     * Kept so cancelOpeningWait can remove the timeout as soon as any opening starts.
     */
    private var openingWaitRunnable: Runnable? = null
    /**
     * Maps scene type to text. It is filled from AiScriptManager's stored scripts at load time and
     * from each generate result.
     */
    private val generatedScripts = mutableMapOf<String, String>()

    /**
     * Set by onGameEntryClick; the Continue click takes it and clears it, so at most one deferred
     * action exists at a time.
     */
    private var pendingGameAction: (() -> Unit)? = null
    /**
     * The cloud steps, bubble entry, typewriter ticks and opening timeout all post here on the
     * main thread.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    private var greetingFullText = ""            // 当前开场气泡的完整文本

    // 云雾动效结束时刻，开场白需晚于它出现
    private var cloudAnimEndAt = 0L

    // 各入口是否已上报曝光（每进本页仅上报一次）
    private var entryShowTracked = false

    /**
     * At most one unlock is in flight. While this is non-null, onGameEntryClick and requestUnlock
     * return early. finishUnlock, the failure paths of showUnlockDialog, the coin-short close and
     * the recharge restart set it back to null.
     */
    var unlockSession: UnlockSession? = null

    /**
     * Every click event carries entrance=palace; the semicolon is turned into a pipe by
     * trackEvent.
     */
    private fun trackEntryClick(target: String, name: String) {
        trackEvent("entry_click", "userClick", name, "target=$target;entrance=palace")
    }

    /**
     * Reports all seven ENTRY_TARGETS once per activity instance; any later call stops at the
     * flag.
     */
    private fun trackEntryShow() {
        if (entryShowTracked) return
        entryShowTracked = true
        ENTRY_TARGETS.forEach { (target, name) ->
            trackEvent("entry_show", "userInto", name, "target=$target;entrance=palace")
        }
    }

    /**
     * Builds a pipe-joined extra. For example, name "宫殿页面展示", event page_view, aiIdValue 12 and
     * extra "palaceId=3" give "宫殿页面展示|event=page_view|aiId=12|palaceId=3". The aiId part is
     * omitted when the id is not positive.
     */
    fun trackEvent(event: String, behaviorType: String, name: String, extra: String = "") {
        val fullExtra = buildString {
            append(name).append("|event=").append(event)
            if (aiIdValue > 0) append("|aiId=").append(aiIdValue)
            if (extra.isNotBlank()) append("|").append(extra.replace(";", "|"))
        }
        // The event code and descriptions come from AI_HAREM_EVENT; the page labels are fixed
        // strings.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            behaviorType,
            "宫殿页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            fullExtra,
            "后宫页",
            ""
        )
    }

    /**
     * Only one player exists at a time. currentPlayingMsgId marks which sleep message's voice was
     * requested, so a second tap on it can stop playback.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingMsgId: String? = null
    /**
     * The recharge flow currently shown for a coin shortage. Unlock success and onDestroy dismiss
     * it.
     */
    private var coinShortFlow: CoinShortRechargeFlow? = null

    override fun getViewBinding(): HaremGameListBinding =
        HaremGameListBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<HaremViewModel> = HaremViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // 未传入 palaceId 时，从后宫总览中找出当前角色所在宫殿
        viewModel.haremOverviewResult.observe(this) { data ->
            if (palaceId <= 0 && aiIdValue > 0) {
                // Looks for the first occupied slot holding this role. If none matches, palaceId
                // stays 0. The result is ignored if a palaceId is already known.
                palaceId = data.slots.firstOrNull { it.occupied && it.aiId == aiIdValue }?.palaceId ?: 0
            }
        }
        // 枕边私语解锁结果：弹出私语弹窗
        viewModel.haremSleepUnlockResult.observe(this) { data ->
            showSleepDialog(data)
        }
        // 打入冷宫结果
        viewModel.haremColdPalaceResult.observe(this) {
            // A successful cold palace request closes the page, since the role has left the
            // palace.
            dismissLoadingDialog()
            trackEvent("cold_palace_success", "other", "打入冷宫成功", "target=cold_palace")
            ToastUtil.showMessage("已打入冷宫")
            finish()
        }
        viewModel.haremColdPalaceError.observe(this) {
            dismissLoadingDialog()
            trackEvent("cold_palace_fail", "other", "打入冷宫失败", "target=cold_palace")
            ToastUtil.showMessage("打入冷宫失败，请稍后重试")
        }
        // TTS 结果：播放语音
        viewModel.chatTtsResult.observe(this) { data ->
            loadingDialog.dismiss()
            // The previous player is always released, even when the new URL is empty, so an old
            // voice stops either way.
            releaseMediaPlayer()
            val url = data.fileUrl
            if (!url.isNullOrEmpty()) {
                mediaPlayer = MediaPlayer().apply {
                    // prepareAsync does not block the main thread, and playback starts only in the
                    // prepared listener. Because the error listener returns false, MediaPlayer
                    // also calls the completion listener, and both paths clear
                    // currentPlayingMsgId.
                    setOnPreparedListener { mp -> mp.start() }
                    setOnCompletionListener { currentPlayingMsgId = null }
                    setOnErrorListener { _, _, _ -> currentPlayingMsgId = null; false }
                    setDataSource(url)
                    prepareAsync()
                }
            }
        }
        viewModel.unlockQueryResult.observe(this) { event ->
            dismissLoadingDialog()
            // Results are dropped when no session is active or the businessCode differs, so a late
            // reply for another unlock point cannot open the wrong dialog.
            val session = unlockSession ?: return@observe
            if (session.businessCode != event.businessCode) return@observe
            val data = event.data
            session.query = data
            // If the point is already unlocked, the action runs at once with no dialog shown.
            if (data?.unlocked == true) {
                finishUnlock(session)
            } else {
                showUnlockDialog(session)
            }
        }
        viewModel.unlockCompleteResult.observe(this) { event ->
            dismissLoadingDialog()
            val session = unlockSession ?: return@observe
            if (session.businessCode != event.businessCode) return@observe
            // Cleared on every reply so the user can retry from the same dialog.
            session.isCompleting = false
            val data = event.data
            if (data?.unlocked == true) {
                finishUnlock(session)
            } else if (data == null) {
                // A null body counts as a failed request; the session and dialog stay open for a
                // retry.
                trackUnlock("unlock_fail", session, "other", "二选一解锁失败", "reason=request_null")
                ToastUtil.showMessage("解锁失败，请稍后重试")
            } else if (data.status == "FAILED" || !data.errorCode.isNullOrBlank()) {
                trackUnlock("unlock_fail", session, "other", "二选一解锁失败", "reason=${data.errorCode.orEmpty()}")
                // Coin shortage is detected by substring. For example, errorCode
                // "WALLET_CHARGE_FAILED" contains WALLET, so it opens the recharge flow instead of
                // a toast.
                if (isCoinShortReason(data.errorCode)) {
                    showCoinShort(session)
                } else {
                    ToastUtil.showMessage(unlockErrorText(data.errorCode))
                }
            } else {
                // Partial ad progress: with completed 1, required 3 and remaining null, remaining
                // becomes 2 and the toast asks for 2 more ads. If remaining is 0 but the point is
                // still locked, only the retry toast appears.
                val completed = data.completedAdCount ?: 0
                val required = data.requiredAdCount ?: 0
                session.dialog?.setAdProgress(completed, required)
                val remaining = data.remainingAdCount ?: (required - completed).coerceAtLeast(0)
                if (remaining > 0) {
                    ToastUtil.showMessage("本次已记录，还需观看 $remaining 次广告才能解锁")
                } else {
                    ToastUtil.showMessage("解锁未完成，请重试")
                }
            }
        }
        // 脚本项列表就绪后执行挂起的回调
        viewModel.aiScriptListResult.observe(this) {
            // The callback is taken and cleared before it runs, so a callback that calls
            // ensureScriptItems again can register a new one without it being wiped.
            val ready = pendingScriptReady
            pendingScriptReady = null
            ready?.invoke()
        }

        // AI 文本生成结果：写回内存并持久化
        viewModel.aiScriptGenerateResult.observe(this) { data ->
            generatedScripts[data.sceneType] = data.content
            // Saved under this aiIdValue, so the next visit picks it up in loadRoleScripts without
            // another request.
            AiScriptManager.saveGenerated(aiIdValue, data.sceneType, data.content)
            // An OPENING result that arrives after the timeout or after a fallback opening is only
            // cached, not shown.
            if (data.sceneType == "OPENING" && !isOpeningStarted) {
                playEnterAnimation(data.content)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySceneFonts()
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        applyStatusBarTopInset(binding.ivBack, BACK_GAP_DP)
        applyNavigationBarBottomInset(binding.bottomBar, BOTTOM_BAR_GAP_DP)
        applyNavigationBarBottomInset(binding.layoutGreeting, GREETING_BOTTOM_GAP_DP)
        // Missing extras become empty strings. aiIdValue is 0 for any id that is not an integer.
        aiId = intent.getStringExtra(EXTRA_AI_ID) ?: ""
        aiName = intent.getStringExtra(EXTRA_AI_NAME) ?: ""
        aiAvatar = intent.getStringExtra(EXTRA_AI_AVATAR) ?: ""
        aiIdValue = aiId.toIntOrNull() ?: 0
        palaceId = intent.getIntExtra(EXTRA_PALACE_ID, 0)
        // The overview is requested only when no palaceId was passed; the result is handled in
        // initObserver.
        if (palaceId <= 0 && aiIdValue > 0) viewModel.haremOverview()
        if (aiAvatar.isNotEmpty()) {
            GlideUtil.loadCircleImage(this, aiAvatar, binding.ivAvatar)
        }

        // The clouds start before the scripts load so that cloudAnimEndAt is set before any
        // greeting computes its delay. With a stored opening and a cached item list,
        // playEnterAnimation can run synchronously inside loadRoleScripts.
        playCloudOpenAnimation()
        loadRoleScripts()
        // 新功能入口红点（点过后隐藏）
        updateNewFeatureDots()
        // palaceId is logged as currently known, which can still be 0 before the overview returns.
        trackEvent("page_view", "userInto", "宫殿页面展示", "palaceId=$palaceId")
    }

    private fun updateNewFeatureDots() {
        binding.ivRepairPalaceDot.visibility = newFeatureDotVisibility("harem_repair_dot_clicked")
        binding.ivPromoteDot.visibility = newFeatureDotVisibility("harem_promote_dot_clicked")
        binding.ivColdPalaceDot.visibility = newFeatureDotVisibility("harem_cold_palace_dot_clicked")
    }

    /**
     * The dot stays visible until markNewFeatureDotClicked stores true under the key.
     */
    private fun newFeatureDotVisibility(spKey: String): Int {
        return if (SpUtil.getBoolean(this, spKey, false)) View.GONE else View.VISIBLE
    }

    private fun markNewFeatureDotClicked(spKey: String, dot: View) {
        SpUtil.putBoolean(this, spKey, true)
        dot.visibility = View.GONE
    }

    /**
     * 开场云雾动效：10 朵云铺满画面，停留片刻后交替向左右两侧散开并淡出，
     * 最后整层淡出隐藏。
     */
    private fun playCloudOpenAnimation() {
        val cover = binding.cloudCover
        // Before layout the cover reports width 0, so the display metrics are used instead.
        val screenWidth = cover.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val screenHeight = cover.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        val cloudSize = (screenWidth * CLOUD_SIZE_RATIO).toInt()
        // Offsets, scale, spread distance and delays are randomised on each run.
        val random = java.util.Random()
        val clouds = mutableListOf<View>()

        for (i in 0 until CLOUD_COUNT) {
            val lane = CLOUD_LANES[i % CLOUD_LANES.size]
            val cloud = ImageView(this).apply {
                setImageResource(R.drawable.harem_cloud)
                scaleType = ImageView.ScaleType.FIT_XY
                layoutParams = FrameLayout.LayoutParams(cloudSize, cloudSize).apply {
                    gravity = Gravity.CENTER
                }
                // X jitter is ±25% of screen width. Y is the lane offset ±5% of height; with
                // height 2000 and lane −0.34, that is −680 ± 100 px.
                translationX = (random.nextFloat() - 0.5f) * screenWidth * 0.5f
                translationY = screenHeight * lane + (random.nextFloat() - 0.5f) * screenHeight * 0.1f
                // Each cloud gets a uniform scale between 1.0 and 1.35.
                val scale = 1.0f + random.nextFloat() * 0.35f
                scaleX = scale
                scaleY = scale
                alpha = 1f
            }
            cover.addView(cloud)
            clouds.add(cloud)
        }

        // Stored in uptimeMillis, the same clock playEnterAnimation subtracts from.
        cloudAnimEndAt = SystemClock.uptimeMillis() + CLOUD_HOLD_MS + CLOUD_SPREAD_MS

        uiHandler.postDelayed({
            clouds.forEachIndexed { index, cloud ->
                val dir = if (index % 2 == 0) -1f else 1f
                val distance = screenWidth * (2.2f + random.nextFloat() * 0.6f)
                val driftY = cloud.translationY + (random.nextFloat() - 0.5f) * screenHeight * 0.15f
                // Each cloud gets its own start lag of 0–120 ms. The fade starts halfway through
                // the spread (lag + 1000 ms) and lasts 1000 ms.
                val delay = (random.nextFloat() * 120f).toLong()
                cloud.animate()
                    .translationX(cloud.translationX + dir * distance)
                    .translationY(driftY)
                    .setDuration(CLOUD_SPREAD_MS)
                    .setStartDelay(delay)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                // 每朵云在散开中途开始淡出
                cloud.animate()
                    .alpha(0f)
                    .setDuration(CLOUD_SPREAD_MS / 2)
                    .setStartDelay(delay + CLOUD_SPREAD_MS / 2)
                    .start()
            }
            // Posted from inside the hold callback, so the cover fade starts 160 + 2000 ms after
            // launch. The cover is then set GONE, so it stops drawing and stops taking touches.
            uiHandler.postDelayed({
                cover.animate().alpha(0f).setDuration(CLOUD_CLEAR_MS).withEndAction {
                    cover.visibility = View.GONE
                }.start()
            }, CLOUD_SPREAD_MS)
        }, CLOUD_HOLD_MS)
    }

    /**
     * 载入各场景对白：先取本地已生成的文案，脚本项就绪后为缺失的场景请求 AI 生成，
     * 并启动开场白；等待超时则用兜底文案开场。
     */
    private fun loadRoleScripts() {
        // Without a valid role id there are no scripts: the blank showOpening skips the bubble and
        // reveals the entries at once.
        if (aiIdValue <= 0) { showOpening(""); return }
        // 先载入本地已生成的脚本
        for (type in SCENE_TYPES) {
            AiScriptManager.generatedScript(aiIdValue, type)?.let { generatedScripts[type] = it }
        }
        // The fallback opening is used if nothing has started within OPENING_SCRIPT_WAIT_MS.
        val waitRunnable = Runnable {
            showOpening(openingFallbackText())
        }
        openingWaitRunnable = waitRunnable
        uiHandler.postDelayed(waitRunnable, OPENING_SCRIPT_WAIT_MS)
        // Generation requests are sent first, then the opening is attempted. requestSceneScript
        // skips OPENING once the opening has started.
        ensureScriptItems {
            // 只对配置了 promptTemplate 的场景发起 AI 生成
            SCENE_TYPES.forEach { requestSceneScript(it) }
            startOpeningGreeting()
        }
    }

    /**
     * 确保脚本项列表已就绪再执行 onReady；无缓存时先拉取列表。
     */
    private fun ensureScriptItems(onReady: () -> Unit) {
        // With a cached list, onReady runs synchronously.
        if (AiScriptManager.hasCache()) {
            onReady()
            return
        }
        // A second call before the list result arrives would replace this callback.
        pendingScriptReady = onReady
        viewModel.aiScriptList()
    }

    private fun requestSceneScript(sceneType: String) {
        // Skipped when text is already present, or for OPENING once the opening has begun.
        if (generatedScripts[sceneType] != null || (sceneType == "OPENING" && isOpeningStarted)) return
        val item = AiScriptManager.item(sceneType) ?: return
        val promptTemplate = item.promptTemplate?.takeIf { it.isNotBlank() } ?: return
        // The template is rendered with aiName. Items that are missing or have a blank template
        // send no request.
        val prompt = AiScriptManager.renderTemplate(promptTemplate, aiName)
        viewModel.aiScriptGenerate(sceneType, aiIdValue, prompt)
    }

    private fun startOpeningGreeting() {
        // 1) 优先已生成的开场文案
        generatedScripts["OPENING"]?.takeIf { it.isNotBlank() }?.let { showOpening(it); return }
        val item = AiScriptManager.item("OPENING")
        // A configured template means the page waits for the generate result or the 3 s timeout,
        // so nothing is shown yet.
        if (!item?.promptTemplate.isNullOrBlank()) return
        // 2) 未配置生成模板时用兜底文案
        showOpening(item?.fallbackText.orEmpty())
    }

    /**
     * Timeout text is chosen in order: generated, then item fallback, then "". The empty string
     * again skips the bubble.
     */
    private fun openingFallbackText(): String {
        return generatedScripts["OPENING"]?.takeIf { it.isNotBlank() }
            ?: AiScriptManager.item("OPENING")?.fallbackText
            ?: ""
    }

    /**
     * Routes blank text to the no-bubble path and anything else to playEnterAnimation; both paths
     * run only once.
     */
    private fun showOpening(text: String) {
        if (isOpeningStarted) return
        if (text.isBlank()) {
            // Marked as started so a late generated or timeout text cannot open a bubble
            // afterwards.
            isOpeningStarted = true
            cancelOpeningWait()
            binding.layoutGreeting.visibility = View.GONE
            revealSceneEntries()
            return
        }
        playEnterAnimation(text)
    }

    /**
     * Chosen in order: generated text, then the non-blank configured fallback, then the built-in
     * line. For example, with no generated SLEEP text and a blank fallback, the bubble shows
     * TALK_PILLOW.
     */
    private fun scriptText(sceneType: String, placeholder: String): String {
        return generatedScripts[sceneType]?.takeIf { it.isNotBlank() }
            ?: AiScriptManager.item(sceneType)?.fallbackText?.takeIf { it.isNotBlank() }
            ?: placeholder
    }

    /** 开场过渡：隐藏入口，待云散后气泡从底部飘入并逐字显示开场白 */
    private fun playEnterAnimation(text: String) {
        // Guard shared with showOpening and the generate observer, so only the first caller plays.
        if (isOpeningStarted) return
        isOpeningStarted = true
        cancelOpeningWait()

        // 入口与功能条先隐藏，开场白结束后再浮现
        vList.forEach {
            it.visibility = View.INVISIBLE
        }
        binding.bottomBar.visibility = View.INVISIBLE
        binding.ivKnow.visibility = View.INVISIBLE
        binding.ivContinue.visibility = View.INVISIBLE
        // The label views beside the buttons are hidden and shown together with them.
        findViewById<View>(R.id.ivKnowWord).visibility = View.INVISIBLE
        findViewById<View>(R.id.ivContinueWord).visibility = View.INVISIBLE
        greetingFullText = text
        // Called 500 ms after the clouds start, the remaining cloud time is 1660 ms, so the delay
        // is 1660. Called at the 3 s timeout, the remainder clamps to 0 and the 260 ms minimum
        // applies.
        val greetingDelay = maxOf(
            ENTER_DELAY_MS,
            (cloudAnimEndAt - SystemClock.uptimeMillis()).coerceAtLeast(0L)
        )
        // Order: the bubble slides in, then the text types out, then the Know button appears.
        showGreeting(greetingDelay) {
            startTypewriter(greetingFullText) {
                showGreetingButton(binding.ivKnow)
            }
        }
    }

    private fun cancelOpeningWait() {
        // Removing the runnable stops the fallback opening from firing after an opening has
        // already started.
        openingWaitRunnable?.let { uiHandler.removeCallbacks(it) }
        openingWaitRunnable = null
    }

    /** 气泡从下方向上飘入并淡入，展开后再走字 */
    private fun showGreeting(delay: Long, onShown: () -> Unit) {
        // Text and scroll are reset before the bubble becomes visible, so the previous line does
        // not flash.
        binding.tvGreeting.text = ""
        binding.svGreeting.scrollTo(0, 0)
        binding.layoutGreeting.apply {
            visibility = View.VISIBLE
            alpha = 0f
            // The bubble starts transparent and 120 dp below its resting place.
            translationY = dp(ENTER_TRANSLATION_DP)
        }
        uiHandler.postDelayed({
            binding.layoutGreeting.animate().alpha(1f).translationY(0f)
                .setDuration(ENTER_DURATION_MS).setInterpolator(DecelerateInterpolator())
                .withEndAction { onShown() }.start()
        }, delay)
    }

    /**
     * index is captured by the runnable. Each run shows one more character and posts itself again.
     * Empty text finishes after a single tick. Only clearing uiHandler (hideGreeting, onDestroy)
     * stops it early.
     */
    private fun startTypewriter(fullText: String, onFinished: () -> Unit) {
        var index = 0
        val runnable = object : Runnable {
            override fun run() {
                if (index >= fullText.length) {
                    // The final scroll is posted so it runs after the last text change has been
                    // laid out.
                    binding.svGreeting.post { scrollGreetingToBottom() }
                    onFinished()
                    return
                }
                index++
                binding.tvGreeting.text = fullText.substring(0, index)
                // The view keeps scrolling as lines wrap, so the newest characters stay visible.
                scrollGreetingToBottom()
                uiHandler.postDelayed(this, TYPE_INTERVAL_MS)
            }
        }
        uiHandler.postDelayed(runnable, TYPE_INTERVAL_MS)
    }

    fun scrollGreetingToBottom() {
        val scrollView = binding.svGreeting
        // With 600 px of text in a 400 px viewport, bottom is 200. Shorter text clamps to 0.
        val bottom = (binding.tvGreeting.height - scrollView.height).coerceAtLeast(0)
        if (scrollView.scrollY != bottom) {
            scrollView.scrollTo(0, bottom)
        }
    }

    /** 气泡按钮出现（透明度 + 缩放） */
    private fun showGreetingButton(view: View) {
        view.visibility = View.VISIBLE
        // ivKnow pairs with ivKnowWord; any other view pairs with ivContinueWord.
        findViewById<View>(if (view === binding.ivKnow) R.id.ivKnowWord else R.id.ivContinueWord).visibility = View.VISIBLE
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(180L).start()
    }

    /**
     * 收起气泡：取消打字及等待中的回调，气泡下移淡出后执行 onHided。
     */
    private fun hideGreeting(onHided: () -> Unit) {
        // Removes every pending uiHandler message: the typewriter, a pending bubble entry, and any
        // cloud steps or opening timeout that have not run yet.
        uiHandler.removeCallbacksAndMessages(null)
        binding.ivKnow.visibility = View.INVISIBLE
        binding.ivContinue.visibility = View.INVISIBLE
        findViewById<View>(R.id.ivKnowWord).visibility = View.INVISIBLE
        findViewById<View>(R.id.ivContinueWord).visibility = View.INVISIBLE
        // The bubble is set GONE before onHided runs, which reopens onGameEntryClick's visibility
        // guard.
        binding.layoutGreeting.animate().alpha(0f).translationY(dp(EXIT_TRANSLATION_DP))
            .setDuration(EXIT_DURATION_MS)
            .withEndAction { binding.layoutGreeting.visibility = View.GONE; onHided() }
            .start()
    }

    /**
     * 点击游戏入口：先弹该入口的开场气泡并逐字显示，点「继续」后
     * 再按需解锁并执行动作。
     */
    private fun onGameEntryClick(
        talk: String,
        businessCode: String? = null,
        needUnlock: Boolean = true,
        action: (UnlockGrant) -> Unit
    ) {
        // Taps are ignored while any bubble is showing or an unlock is in progress.
        if (binding.layoutGreeting.visibility == View.VISIBLE || unlockSession != null) return
        // Nothing is unlocked yet; the choice is made only when Continue is tapped.
        pendingGameAction = {
            if (!needUnlock) {
                // An entry with no unlock gets an empty grant.
                action(UnlockGrant())
            } else if (businessCode == null) {
                // 未指定解锁点时走全局解锁弹窗
                showGlobalUnlock(FALLBACK_UNLOCK_TITLE, FALLBACK_UNLOCK_CONTENT) { groupId ->
                    action(UnlockGrant(groupId = groupId))
                }
            } else {
                // With a business code, the point-specific unlock flow runs.
                requestUnlock(businessCode, action)
            }
        }
        // No delay is needed, since the clouds are long gone when entries can be tapped.
        showGreeting(0L) {
            startTypewriter(talk) {
                showGreetingButton(binding.ivContinue)
            }
        }
    }

    private fun requestUnlock(businessCode: String, action: (UnlockGrant) -> Unit) {
        // Guard so the query flow starts at most once per session.
        if (unlockSession != null) return
        // Title and text come from the unlock point, with fixed fallback strings when the code is
        // unknown.
        val point = V5UnlockPoint.fromCode(businessCode)
        val title = point?.getTitle() ?: FALLBACK_UNLOCK_TITLE
        val desc = point?.getDesc() ?: FALLBACK_UNLOCK_CONTENT
        // Without a role id there is no session; the global dialog grants only a group id.
        if (aiIdValue <= 0) {
            showGlobalUnlock(title, desc) { groupId ->
                action(UnlockGrant(groupId = groupId))
            }
            return
        }
        // The session is created before the query so the observer can match the reply by
        // businessCode.
        unlockSession = UnlockSession(businessCode, aiIdValue, title, desc, action)
        showLoadingDialog()
        // Each query gets a fresh UUID request id. The resource id is the role id as a string.
        viewModel.unlockQuery(UUID.randomUUID().toString(), businessCode, aiIdValue, aiIdValue.toString())
    }

    private fun showUnlockDialog(session: UnlockSession) {
        val query = session.query
        // With no query data the session is cleared so the entries can be used again.
        if (query == null) {
            ToastUtil.showMessage("解锁信息获取失败，请重试")
            unlockSession = null
            return
        }
        // The AD option must be enabled, while COIN is taken regardless; its enabled flag is
        // reported separately in the popup event.
        val adOption = query.options.firstOrNull { it.methodCode == "AD" && it.enabled }
        val coinOption = query.options.firstOrNull { it.methodCode == "COIN" }
        if (adOption == null && coinOption == null) {
            ToastUtil.showMessage("暂无可用的解锁方式，请稍后重试")
            unlockSession = null
            return
        }
        // Defaults are used when a value is missing or ≤ 0: 1 ad and DEFAULT_COIN_COST coins.
        val dialog = GlobalUnlockDialog(
            this,
            session.title,
            session.content,
            adOption?.adRequiredCount?.takeIf { it > 0 } ?: 1,
            coinOption?.coinCost?.toInt()?.takeIf { it > 0 } ?: DEFAULT_COIN_COST
        )
        session.dialog = dialog
        // The raw cost, or 0 when absent. It feeds the recharge flow and its tracking.
        session.coinCost = coinOption?.coinCost ?: 0L
        dialog.showLookAds = adOption != null
        dialog.showPayCoin = coinOption != null
        // The query's group id is used when non-blank; otherwise the dialog's own is used. The
        // result is stored for the AD complete call and for the grant.
        val adGroupId = query.groupId?.takeIf { it.isNotBlank() } ?: dialog.adGroupId
        session.adGroupId = adGroupId
        dialog.tipListener = UnlockDialogListener(session, this, adOption, coinOption)
        dialog.show()
        trackUnlock("unlock_popup_show", session, "userInto", "二选一弹窗展示", "ad_enabled=${adOption != null};coin_enabled=${coinOption?.enabled == true}")
    }
    /**
     * channel is derived from selectedMethodCode and is empty until a method has been chosen. For
     * example, a COIN choice for a point with code X gives "name|event=...|target=X|channel=coin".
     */
    fun trackUnlock(event: String, session: UnlockSession, behaviorType: String, name: String, extra: String = "") {
        val methodExtra = when (session.selectedMethodCode.uppercase(Locale.ROOT)) {
            "AD" -> "ad"
            "COIN" -> "coin"
            else -> ""
        }
        val fullExtra = buildString {
            append(name).append("|event=").append(event)
            append("|target=").append(session.businessCode)
            if (methodExtra.isNotBlank()) append("|channel=").append(methodExtra)
            if (extra.isNotBlank()) append("|").append(extra.replace(";", "|"))
        }
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_V5_UNLOCK_EVENT.value,
            "other",
            behaviorType,
            "宫殿页",
            BehaviorTrigger.AI_V5_UNLOCK_EVENT.desc,
            BehaviorTrigger.AI_V5_UNLOCK_EVENT.desc,
            fullExtra,
            "启动页",
            ""
        )
    }

    /**
     * The ad result is forwarded as a boolean to onFinished.
     */
    fun playRewardAd(groupId: String, onFinished: (Boolean) -> Unit) {
        AdShowManager.showRewardAd(
            this,
            PlayRewardAdDelegate(
                AdTrigger.AI_HAREM_GAME_UNLOCK.value,
                App.getAdsViewModel(),
                groupId,
                loadingDialog,
                { rewardSuccess -> onFinished(rewardSuccess) }
            ),
            false
        )
    }

    fun completeUnlockStep(session: UnlockSession, option: V5UnlockOptionData) {
        val operationId = session.query?.operationId
        // operationId from the query is required; without it nothing is sent.
        if (operationId.isNullOrBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请退出重进")
            return
        }
        // Blocks double submission until the complete observer resets the flag.
        if (session.isCompleting) return
        session.isCompleting = true
        session.selectedMethodCode = option.methodCode.orEmpty()
        showLoadingDialog()
        viewModel.unlockComplete(
            requestId = UUID.randomUUID().toString(),
            operationId = operationId,
            businessCode = session.businessCode,
            aiId = session.roleId,
            resourceId = session.roleId.toString(),
            methodCode = option.methodCode.orEmpty(),
            optionCode = option.optionCode.orEmpty(),
            groupId = session.adGroupId.takeIf { option.methodCode == "AD" }
        )
    }

    /**
     * Both the query and complete observers can reach this, and the consumed flag makes the grant
     * run at most once.
     */
    private fun finishUnlock(session: UnlockSession) {
        if (session.consumed) return
        session.consumed = true
        // The session is cleared before the action runs, so the entries are usable again
        // immediately.
        unlockSession = null
        trackUnlock("unlock_success", session, "other", "二选一解锁成功")
        coinShortFlow?.dismiss()
        coinShortFlow = null
        session.dialog?.let {
            session.dialog = null
            // The listener is detached before dismissing, so the dialog no longer reports back to
            // it.
            it.tipListener = null
            it.dismiss()
        }
        // The grant carries the group id, the operation id from the query, the chosen method and
        // the role id.
        val result = session.query
        session.action(
            UnlockGrant(
                groupId = session.adGroupId,
                operationId = result?.operationId.orEmpty(),
                methodCode = session.selectedMethodCode,
                resourceId = session.roleId.toString()
            )
        )
    }

    fun showCoinShort(session: UnlockSession) {
        // Skipped while a recharge flow is already showing.
        if (coinShortFlow?.isShowing == true) return
        closeUnlockDialogForCoinShort(session)
        trackUnlock("recharge_jump", session, "other", "二选一-心动币不足跳充值", "coin_cost=${session.coinCost}")
        // When recharge ends, the callback restarts the unlock from the query step for the same
        // point and action.
        coinShortFlow = CoinShortRechargeFlow(this) {
            restartUnlockAfterRecharge(session)
        }.also { it.show(session.coinCost) }
    }

    private fun closeUnlockDialogForCoinShort(session: UnlockSession) {
        val dialog = session.dialog
        session.dialog = null
        dialog?.let {
            it.tipListener = null
            it.dismiss()
        }
        // The session is cleared only if it is still the current one and has not been consumed.
        if (unlockSession === session && !session.consumed) {
            unlockSession = null
        }
    }

    private fun restartUnlockAfterRecharge(session: UnlockSession) {
        // Does nothing if the session was already consumed or another unlock has since taken its
        // place.
        if (session.consumed || (unlockSession != null && unlockSession !== session)) return
        session.dialog?.let {
            session.dialog = null
            it.tipListener = null
            it.dismiss()
        }
        unlockSession = null
        coinShortFlow = null
        // Re-queries, so a point unlocked by recharge finishes without a dialog.
        requestUnlock(session.businessCode, session.action)
    }

    fun isCoinShortReason(reasonCode: String?): Boolean {
        // Case-insensitive substring match; null or blank codes are never treated as a coin
        // shortage.
        return !reasonCode.isNullOrBlank() && (
            reasonCode.contains("COIN", true) ||
                reasonCode.contains("BALANCE", true) ||
                reasonCode.contains("WALLET", true)
            )
    }

    private fun unlockErrorText(errorCode: String?): String {
        LogUtil.d("HaremUnlock", "complete failed: $errorCode")
        // Only the exact code "WALLET_CHARGE_FAILED" gets the recharge wording.
        return if (errorCode == "WALLET_CHARGE_FAILED") "心动币不足，请先充值" else "解锁失败，请稍后重试"
    }

    /**
     * State for one unlock attempt, from the query through completion. query holds the latest
     * query reply. dialog is the open option dialog. adGroupId and selectedMethodCode feed the
     * complete call and the grant. isCompleting blocks double submits, and consumed makes
     * finishUnlock run the action at most once.
     */
    class UnlockSession(
        val businessCode: String,
        val roleId: Int,
        val title: String,
        val content: String,
        val action: (UnlockGrant) -> Unit
    ) {
        var query: V5UnlockQueryData? = null
        var dialog: GlobalUnlockDialog? = null
        var adGroupId: String = ""
        var selectedMethodCode: String = ""
        var coinCost: Long = 0L
        var isCompleting: Boolean = false
        var consumed: Boolean = false
    }

    /** 逐个浮现场景入口与底部功能条 */
    private fun revealSceneEntries() {
        // Each entry starts at 80% scale and transparent, and grows in staggered by 60 ms per
        // position.
        vList.forEachIndexed { index, view ->
            view.visibility = View.VISIBLE
            view.alpha = 0f
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(220L).setStartDelay(index * 60L)
                .setInterpolator(DecelerateInterpolator()).start()
        }
        // The bar fades in 180 ms after the entries begin.
        binding.bottomBar.apply {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(220L).setStartDelay(180L).start()
        }
        // 浮现入口时上报曝光
        trackEntryShow()
    }

    /**
     * For example, 120 dp at density 3.0 is 360 px.
     */
    private fun dp(v: Int): Float = v * resources.displayMetrics.density

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }

        // 气泡：知道了 → 收起气泡并浮现入口
        binding.ivKnow.setOnClickListener {
            trackEntryClick("greeting_know", "开场气泡-点击知道了")
            // hideGreeting also stops any remaining uiHandler posts before the entries appear.
            hideGreeting {
                revealSceneEntries()
            }
        }
        // 气泡：继续 → 关闭后执行后续动作
        binding.ivContinue.setOnClickListener {
            trackEntryClick("greeting_continue", "开场气泡-点击继续")
            // The action is taken and cleared before hiding, so a second tap finds nothing and
            // cannot run it twice.
            val action = pendingGameAction
            pendingGameAction = null
            hideGreeting { action?.invoke() }
        }

        // 猜拳 → 弹开场 → 解锁 → 进 GameRpsActivity
        binding.ivRps.setOnClickListener {
            trackEntryClick("punch_drink", "点击猜拳拼酒入口")
            // The operation id and method from the grant are passed on to the game.
            onGameEntryClick(
                scriptText("GUESS_WINE", TALK_RPS),
                V5UnlockPoint.GUESS_WINE_UNLOCK.getCode()
            ) { grant ->
                startActivity(
                    gameIntent(GameRpsActivity::class.java)
                        .putExtra(EXTRA_OPERATION_ID, grant.operationId)
                        .putExtra(EXTRA_METHOD_CODE, grant.methodCode)
                )
            }
        }
        // 枕边私语 → 弹开场 → 解锁 → 请求私语内容
        binding.ivPillow.setOnClickListener {
            trackEntryClick("pillow_talk", "点击枕边私语入口")
            onGameEntryClick(
                scriptText("SLEEP", TALK_PILLOW),
                V5UnlockPoint.HAREM_PILLOW_TALK_UNLOCK.getCode()
            ) { grant ->
                if (aiId.isEmpty()) {
                    // With an empty aiId no sleep request is sent; only this toast appears.
                    ToastUtil.showMessage("请先进入宫殿再体验枕边私语")
                } else {
                    // resourceId falls back to aiId when the grant has none, as with a
                    // global-unlock grant. The reply reaches haremSleepUnlockResult, which opens
                    // the sleep dialog.
                    viewModel.haremSleepUnlock(
                        operationId = grant.operationId,
                        resourceId = grant.resourceId.ifBlank { aiId },
                        aiId = aiIdValue
                    )
                }
            }
        }
        // 共沐莲池 → 弹开场 → 解锁 → HaremLotusActivity
        binding.ivBath.setOnClickListener {
            trackEntryClick("bath", "点击共沐莲池入口")
            onGameEntryClick(
                scriptText("BATH", TALK_LOTUS),
                V5UnlockPoint.HAREM_BATH_UNLOCK.getCode()
            ) { grant ->
                startActivity(
                    gameIntent(HaremLotusActivity::class.java)
                        .putExtra(EXTRA_OPERATION_ID, grant.operationId)
                )
            }
        }
        // 合影 → 弹开场 → GroupPhotoActivity（宫殿双人模板）
        binding.ivPhoto.setOnClickListener {
            trackEntryClick("photo_duo", "点击合影入口")
            // needUnlock = false, so Continue runs the action directly with an empty grant.
            onGameEntryClick(
                scriptText("PHOTO", TALK_PHOTO),
                needUnlock = false
            ) {
                // The template type and role id are passed as extras.
                startActivity(
                    gameIntent(GroupPhotoActivity::class.java)
                        .putExtra("extra_template_type", "PALACE_DUO")
                        .putExtra("extra_ai_role_id", aiIdValue)
                )
            }
        }
        // 修缮寝殿 → HaremDecorActivity（默认 Tab=1），不弹开场气泡
        binding.ivRepairPalace.setOnClickListener {
            trackEntryClick("palace_renovate", "点击修缮寝殿入口")
            // 记录已点击，红点隐藏且不再显示
            markNewFeatureDotClicked("harem_repair_dot_clicked", binding.ivRepairPalaceDot)
            // Tab 1 with the current palaceId, which may still be 0 if the overview has not
            // returned.
            startActivity(
                gameIntent(HaremDecorActivity::class.java)
                    .putExtra("extra_default_tab", 1)
                    .putExtra(EXTRA_PALACE_ID, palaceId)
            )
        }
        // 小主晋封 → HaremDecorActivity（默认 Tab=0），不弹开场气泡
        binding.ivPromote.setOnClickListener {
            trackEntryClick("promote", "点击小主晋封入口")
            // 记录已点击，红点隐藏且不再显示
            markNewFeatureDotClicked("harem_promote_dot_clicked", binding.ivPromoteDot)
            // Same target as renovate, opened on tab 0.
            startActivity(
                gameIntent(HaremDecorActivity::class.java)
                    .putExtra("extra_default_tab", 0)
                    .putExtra(EXTRA_PALACE_ID, palaceId)
            )
        }
        // 打入冷宫 → 解锁 → 二次确认 → 请求接口
        binding.ivColdPalace.setOnClickListener {
            trackEntryClick("cold_palace", "点击打入冷宫入口")
            // 记录已点击，红点隐藏且不再显示
            markNewFeatureDotClicked("harem_cold_palace_dot_clicked", binding.ivColdPalaceDot)
            // The dot is marked clicked before these checks, so it hides even when the action is
            // refused.
            if (aiId.isEmpty()) { ToastUtil.showMessage("请先进入宫殿再操作"); return@setOnClickListener }
            // 冷宫接口需要 palaceId
            if (palaceId <= 0) { ToastUtil.showMessage("宫殿信息缺失，请返回后宫重进"); return@setOnClickListener }
            // No bubble is shown, so only requestUnlock's own session guard applies. The confirm
            // dialog appears only after a grant.
            requestUnlock(V5UnlockPoint.HAREM_COLD_PALACE_UNLOCK.getCode()) { grant ->
                showColdPalaceConfirm {
                    // The success and error observers dismiss this loading dialog.
                    showLoadingDialog()
                    viewModel.haremColdPalace(
                        palaceId = palaceId,
                        aiRoleId = aiIdValue,
                        resourceId = aiIdValue.toString(),
                        operationId = grant.operationId
                    )
                }
            }
        }
    }

    private fun showColdPalaceConfirm(onConfirm: () -> Unit) {
        // The ref is shared with ColdPalaceConfirmListener. If it is still false when the dialog
        // is dismissed, the dismiss handler logs a cancel.
        val confirmed = Ref.BooleanRef()
        TipDialog3(
            this,
            CONTENT_COLD_CONFIRM,
            "确定",
            TITLE_COLD_CONFIRM,
            "再想想"
        ).apply {
            // ColdPalaceConfirmListener receives the ref, this activity, the dialog and onConfirm.
            tipListener = ColdPalaceConfirmListener(confirmed, this@HaremGameListActivity, this, onConfirm)
            setOnDismissListener {
            if (!confirmed.element) {
                trackEvent("cold_palace_cancel", "userClick", "打入冷宫二次确认-取消", "target=cold_palace")
            }
            }
            show()
        }
    }

    private fun showSleepDialog(data: HaremSleepUnlockData) {
        trackEvent("pillow_popup_show", "userInto", "枕边私语弹窗展示", "target=pillow_talk")
        SleepDialog(this, data).apply {
            tipListener = object : SleepDialog.TipListener {
                override fun playVioce(content: String?) {
                    trackEvent("pillow_play_voice", "userClick", "枕边私语-播放语音", "target=pillow_talk")
                    val msgId = data.id.toString()
                    // Tapping the message that is playing stops it; any other tap requests TTS,
                    // and the TTS observer plays the result.
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                    } else {
                        currentPlayingMsgId = msgId
                        loadingDialog.show()
                        // The reply lands in chatTtsResult, which hides this loading dialog and
                        // starts playback.
                        viewModel.chatTts(aiId, content.toString(), msgId, "2")
                    }
                }
                override fun close() { releaseMediaPlayer() }
            }
        }.show()
    }

    /**
     * Playback is stopped if active, then the player is reset and released, and the field is
     * cleared so isPlaying is never read on a released player.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            reset()
            release()
        }
        mediaPlayer = null
    }

    override fun onDestroy() {
        // Clears every pending animation, typewriter and timeout post, and releases the player and
        // any recharge flow.
        uiHandler.removeCallbacksAndMessages(null)
        releaseMediaPlayer()
        coinShortFlow?.dismiss()
        coinShortFlow = null
        super.onDestroy()
    }

    /** 入口跳转携带当前 ai 上下文 */
    private fun gameIntent(clazz: Class<*>): Intent =
        Intent(this, clazz)
            .putExtra(EXTRA_AI_ID, aiId)
            .putExtra(EXTRA_AI_NAME, aiName)

    private fun applySceneFonts() = binding.run {
        tvGreeting.setFont(2)
    }
}
