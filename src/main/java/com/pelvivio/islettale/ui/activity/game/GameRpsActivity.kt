/*
 * Runs a three-round rock-paper-scissors drinking game against an AI role: entry, start, a hand
 * pick, a 3-2-1 countdown, the result, a punishment pick, a chat reply, then the next round or the
 * finish monologue. Every server call goes through the view model, and its result comes back in an
 * observer registered in initObserver. The observers move the game on by changing the node string
 * and a set of boolean flags, and later taps, timers and error handlers read those flags to decide
 * what they may do. Most timers share the main-thread countdownHandler, so onDestroy can drop them
 * with one call. The client countdown runs at the same time as the play request, and whichever of
 * the two finishes second reveals the result through pendingPlayResult and isCountdownFinished.
 */
package com.pelvivio.islettale.ui.activity.game

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.ExoPlayer
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePlayData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePunishOptionData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineScoreData
import com.pelvivio.islettale.databinding.ActivityGameRpsBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.viewmodel.harem.GuessWineViewModel
import java.util.UUID
import kotlin.math.abs

/**
 * 猜拳拼酒：
 * 进入/开局 → 石头剪刀布 → 倒计时 3 → 胜负结算
 * → 胜负方选惩罚 → 聊天回复 → 下一回合，共 3 回合
 * → 整局结束显示结束标识，对话框出整局独白语，点任意位置退出。
 * 用户被罚：显示惩罚互动区并等用户主动说话。
 * AI 被罚：展示惩罚台词后进入聊天。
 */
class GameRpsActivity : BaseActivity<ActivityGameRpsBinding, GuessWineViewModel>() {

    /**
     * Background from the AI detail response; loadRoleBackground uses it only when chatModeBgUrl
     * is null or blank.
     */
    private var aiDefaultBgUrl: String? = null
    /**
     * Numeric form of aiId; 0 when the extra is missing or not an integer, which startGame treats
     * as no role chosen and exits.
     */
    private var aiIdValue = 0
    /**
     * Pending timeout for the CHAT_REPLY or CHAT_FINISH request; while set, a firing runs
     * handleAiNodeFailure.
     */
    private var aiNodeTimeoutRunnable: Runnable? = null
    private var chatModeBgUrl: String? = null
    /**
     * Next tick of startCountdown; kept so a new countdown or cancelCountdownTasks can remove the
     * tick still queued.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Delayed start of the countdown scene, posted 320 ms after a hand is picked; removed by
     * cancelCountdownTasks if the round is reset first.
     */
    private var countdownStartRunnable: Runnable? = null
    /**
     * Count of rounds that ended in WIN or LOSE; draws do not count. Drives currentRound, the
     * end-of-game check and the fallback chat line.
     */
    private var decidedRounds = 0
    private var exoPlayer: ExoPlayer? = null
    private var guideAnimator: ValueAnimator? = null
    private var handCycleRunnable: Runnable? = null
    /**
     * Whether the single automatic retry of the current AI node has been used; sendMessage and
     * requestFinish clear it for each new node.
     */
    private var isAiNodeRetried = false
    /**
     * True from sendMessage until a chat reply, fallback or error; blocks a second send in the
     * meantime.
     */
    private var isChatSending = false
    /**
     * Set once a chat result or fallback has been shown, so a reply that arrives later is dropped
     * by the chat observer.
     */
    private var isChatSettled = false
    /**
     * Becomes true when the 3-2-1 countdown reaches 0; the play observer reads it to decide
     * whether to reveal the result now or leave it for onCountdownFinished.
     */
    private var isCountdownFinished = false
    /**
     * Same guard as isChatSettled, for the finish monologue.
     */
    private var isFinishSettled = false
    /**
     * Once true, neither the back button nor onDestroy sends an abandon request.
     */
    private var isGameFinished = false
    private var isImeVisible = false
    /**
     * True from requestPlay until the play result, an abort or resetToChoose; the play observer
     * drops any result that arrives while it is false.
     */
    private var isPlayRequesting = false
    /**
     * Whether the single automatic retry of the current play request has been used.
     */
    private var isPlayRetried = false
    /**
     * Blocks double taps on punishment slots until the punish result or an error clears it.
     */
    private var isPunishChosen = false
    /**
     * True only while the user is the one being punished; one of the three conditions in
     * updatePunishInteractVisibility.
     */
    private var isPunishInteractStage = false
    private var isRoundPlaying = false
    /**
     * Set on the first tap of ivRps; after that the three hands have selection listeners bound by
     * bindHandClick.
     */
    private var isRpsExpanded = false
    /**
     * True when the description guide line sits above its idle percent, which hides the punishment
     * interaction area.
     */
    private var isUpperContentShifted = false
    /**
     * Latest play result, read by onResultContinue when the result block is tapped.
     */
    private var lastPlay: GuessWinePlayData? = null
    /**
     * Which AI node is waiting for an answer: AI_NODE_NONE, AI_NODE_CHAT or AI_NODE_FINISH. Error
     * handlers check it first.
     */
    private var pendingAiNode = 0
    /**
     * Play result held back until the countdown ends; cleared when it is shown and at the start of
     * each request.
     */
    private var pendingPlayResult: GuessWinePlayData? = null
    private var playTimeoutRunnable: Runnable? = null
    private var thinkingRunnable: Runnable? = null
    /**
     * Current typewriter step, kept so stopTyping can remove it before a new line or the thinking
     * text starts.
     */
    var typewriterRunnable: Runnable? = null
    /**
     * One of the HAND_ constants; moveOf turns it into the move string sent to the server.
     */
    private var selectedHand = 1
    private var currentRound = 1
    private var aiId = ""
    private var aiName = ""
    private var operationId = ""
    private var methodCode = ""
    private var entryPunishList: List<GuessWinePunishOptionData> = emptyList()
    private var gameNo = ""
    /**
     * Server node string. NODE_CHAT_REPLY means the chat input stage and NODE_ROUND_START means
     * hand choosing; the error handlers read it to decide whether to restore the input bar.
     */
    private var node = NODE_ROUND_START
    /**
     * Move of the last play request, kept so a timeout retry resends the same move.
     */
    private var lastPlayMove = ""
    /**
     * Request id of the last play request; a retry reuses it instead of making a new one.
     */
    private var lastPlayRequestId = ""
    /**
     * Text of the last chat message, resent on retry and put back into the input box after a send
     * error.
     */
    private var lastChatContent = ""
    private var lastChatRequestId = ""
    /**
     * Main-looper handler shared by the timeout, countdown, hand-cycle, typewriter and thinking
     * timers.
     */
    val countdownHandler = Handler(Looper.getMainLooper())
    /**
     * Last image shown by the countdown hand cycle; nextCycleHandRes never picks it twice in a
     * row.
     */
    private var currentCycleHandRes = R.drawable.rock_main
    /** 倒计时期间循环抽取的拳图，不和上一次相同 */
    private val cycleHandResList = intArrayOf(
        R.drawable.rock_main, R.drawable.paper_main, R.drawable.scissors_main
    )

    override fun getViewBinding() = ActivityGameRpsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = GuessWineViewModel::class.java

    /**
     * Registers one observer per server step; each observer stops the thinking text it started and
     * sets the flags the next step checks.
     */
    override fun initObserver() {
        super.initObserver()

        // ⑤ AI 静态详情：拿到默认背景图
        viewModel.aiDetailResult.observe(this) { data ->
            aiDefaultBgUrl = data.bgImg
            // Both background responses call this, so whichever arrives second reloads the scene
            // with the chat-mode image ranked above the default one.
            loadRoleBackground()
        }
        // ⑥ 后宫聊天模式：按当前模式切背景图（dress→dressBgUrl 空则 normal）
        viewModel.chatModeResult.observe(this) { data ->
            chatModeBgUrl = when (data.currentMode) {
                // Mode 1 uses the dress background only when it is not blank; for example a
                // dressBgUrl of " " falls back to normalBgImg.
                1 -> data.dressBgUrl?.takeIf { it.isNotBlank() } ?: data.normalBgImg
                2 -> data.loveBgImg
                3 -> data.unlimitedBgImg
                else -> null
            }
            // An unknown mode leaves chatModeBgUrl null, so the default background is used.
            loadRoleBackground()
        }
        // Entry stores the fallback punishment list and, at its end, chains straight into the
        // start request.
        viewModel.guessWineEntryResult.observe(this) { data ->
            entryPunishList = data.punishList
            // The operationId from the intent is kept unless the response carries a non-empty one.
            data.operationId?.takeIf { it.isNotEmpty() }?.let { operationId = it }
            data.roleName?.takeIf { it.isNotBlank() }?.let {
                binding.tvRoleName.text = it
                binding.tvAiLabel.text = it
            }
            // A blank methodCode is sent as null rather than as an empty string.
            viewModel.guessWineStart(aiIdValue, operationId, methodCode.ifBlank { null })
        }

        viewModel.guessWineStartResult.observe(this) { data ->
            stopThinking()
            // From here on a non-empty gameNo is what every other step checks to know that a game
            // exists.
            gameNo = data.gameNo
            // An empty node from the server is treated as a fresh round start.
            node = data.node.ifEmpty { NODE_ROUND_START }
            // Called without a result, syncRound lines the count up with the score; a resumed game
            // at 1 win and 1 loss starts on round 3.
            syncRound(data.score)
            // If the server resumes at CHAT_REPLY, onGameStarted goes straight to the chat input
            // instead of hand choosing.
            onGameStarted(data.line ?: "")
        }

        viewModel.guessWinePlayResult.observe(this) { data ->
            // 已超时/被重试接管时忽略晚到的旧请求结果
            if (!isPlayRequesting) return@observe
            // Cleared first so a retry response that arrives after this one is ignored.
            isPlayRequesting = false
            cancelPlayTimeout()
            // Before lastPlay is replaced, syncRound on the next unnumbered line advances
            // decidedRounds by this round's result; the result is then parked in
            // pendingPlayResult.
            lastPlay = data
            // 按本回合结果推进回合计数
            syncRound(data.score, data.result)
            // 先播完 3-2-1 倒计时再揭晓；若已倒完则立即结算
            pendingPlayResult = data
            // The countdown already reached 0, so the result is shown at once; otherwise
            // onCountdownFinished takes pendingPlayResult when the countdown ends.
            if (isCountdownFinished) {
                pendingPlayResult = null
                showResult(data)
            }
        }

        viewModel.guessWinePunishResult.observe(this) { data ->
            stopThinking()
            // Unlocks the slots again; node moves to CHAT_REPLY whichever side was punished.
            isPunishChosen = false
            node = NODE_CHAT_REPLY
            // 惩罚已选定 → 停掉「等待选择」的呼吸闪动
            binding.pinkBreathView.stopBreath()
            // 收起惩罚选项并恢复角色场景
            binding.llPunishPick.visibility = View.GONE
            // Restores slot alpha and scale so the next punishment pick starts from full size.
            resetPunishViews()
            showCharacterScene()

            // PUNISH_FOR_USER shows the interaction area and waits for the user to speak; any
            // other type shows the AI's punishment line and opens the chat input.
            if (data.punishType == PUNISH_FOR_USER) {
                // 用户输了被罚：等用户主动说话
                enterPunishInteract(data.line ?: "")
            } else {
                // AI 输了被罚：展示惩罚台词后进入聊天
                showDialogText(data.line ?: "")
                enterChatNode()
            }
        }

        viewModel.guessWineChatResult.observe(this) { data ->
            // 已被超时兜底结算则忽略晚到的真回包
            if (isChatSettled) return@observe
            // Marked settled before anything else, so a retry response or a later timeout for this
            // message no longer changes the screen.
            isChatSettled = true
            stopThinking()
            isChatSending = false
            // Cancels the pending timeout so handleAiNodeFailure does not retry a node that has
            // already answered.
            clearAiNode()

            // The unnumbered line after this waits for the reply to finish typing, then starts the
            // next round or the finish request.
            showDialogText(data.reply ?: "")
            // 台词停留一段时间后进入下一回合或整局结束
            scheduleAfterChatReply(data.reply ?: "")
        }

        viewModel.guessWineFinishResult.observe(this) { data ->
            // 已被超时兜底结束则忽略晚到的真回包
            if (isFinishSettled) return@observe
            // Guards against a second finish response after a retry or after the local fallback
            // already ended the game.
            isFinishSettled = true
            stopThinking()
            clearAiNode()
            // Set before showFinishState so backing out or destroying the screen no longer
            // abandons the game.
            isGameFinished = true
            showFinishState(data.monologue.orEmpty())
        }

        // The screen closes only after the abandon request succeeds; a failed abandon ends in the
        // error handlers instead.
        viewModel.guessWineAbandonResult.observe(this) {
            // 放弃对局成功后关闭页面
            finish()
        }

        viewModel.errorState.observe(this) { msg ->
            stopThinking()
            // While a chat or finish node is pending, the error is spent on the retry or fallback
            // and nothing below runs.
            if (handleAiNodeFailure()) return@observe
            // Read before isChatSending is cleared; true only for a chat send that has not been
            // settled yet.
            val wasSending = node == NODE_CHAT_REPLY && isChatSending && !isChatSettled
            isChatSending = false
            if (wasSending) restoreChatInput()
            // An error during a play request resets the whole round; otherwise it only allows a
            // new hand pick.
            if (isPlayRequesting) abortRoundOnError() else isRoundPlaying = false
            isPunishChosen = false
            // Blank messages are not shown; the next line closes the screen if the game never got
            // a gameNo.
            if (!msg.isNullOrBlank()) ToastUtil.showMessage(msg)
            // 对局未开始即报错 → 退出，避免卡在「加载中」
            exitIfGameNotStarted()
        }
        // Same recovery steps as errorState, driven by exceptions; only the message source
        // differs.
        viewModel.apiException.observe(this) { e ->
            stopThinking()
            if (handleAiNodeFailure()) return@observe
            val wasSending = node == NODE_CHAT_REPLY && isChatSending && !isChatSettled
            isChatSending = false
            if (wasSending) restoreChatInput()
            if (isPlayRequesting) abortRoundOnError() else isRoundPlaying = false
            isPunishChosen = false
            e?.message?.takeIf { it.isNotBlank() }?.let { ToastUtil.showMessage(it) }
            exitIfGameNotStarted()
        }
    }

    /**
     * Reads the intent extras, asks for background data, then starts the game through startGame.
     */
    override fun initData() {
        super.initData()

        // 初始时三个拳叠在中心，剪刀/布缩小，展开时再归位
        binding.llRpsOptions.post {
            // Runs after layout so widths are known; each hand is shifted so its centre sits on
            // the row centre. With a 600 px row and a hand at left 400 and width 100, translationX
            // = 300 - 450 = -150.
            val center = binding.llRpsOptions.width / 2f
            binding.ivRps.translationX = center - (binding.ivRps.left + binding.ivRps.width / 2f)
            binding.ivScissors.translationX = center - (binding.ivScissors.left + binding.ivScissors.width / 2f)
            binding.ivPaper.translationX = center - (binding.ivPaper.left + binding.ivPaper.width / 2f)
            // Rock stays full size on top while scissors and paper shrink to 40%; expandRps
            // animates them back to 1 and to translationX 0.
            binding.ivScissors.scaleX = 0.4f
            binding.ivScissors.scaleY = 0.4f
            binding.ivPaper.scaleX = 0.4f
            binding.ivPaper.scaleY = 0.4f
        }

        aiId = intent.getStringExtra("aiId").orEmpty()
        aiName = intent.getStringExtra("aiName").orEmpty()
        // A non-numeric id becomes 0, which both skips the background requests and makes startGame
        // exit.
        aiIdValue = aiId.toIntOrNull() ?: 0
        operationId = intent.getStringExtra("operationId").orEmpty()
        methodCode = intent.getStringExtra("methodCode").orEmpty()

        // ⑤⑥ 拿 AI 默认背景 + 后宫模式背景，据此铺场景
        if (aiIdValue > 0) {
            // Background requests are only made for a valid id; either response can arrive before
            // the game starts.
            viewModel.aiAdConfig(aiId)
            viewModel.chatModeGet(aiIdValue)
        }

        binding.tvRound.text = "第${currentRound}/${TOTAL_ROUND}回合！请出招"
        if (aiName.isNotEmpty()) {
            binding.tvAiLabel.text = aiName
            binding.tvRoleName.text = aiName
        }
        // The send button starts disabled; the text watcher enables it once there is non-blank
        // text.
        updateSendState(false)
        track("page_view", "userInto", "猜拳拼酒页面展示")
        // startGame checks the required extras before any game request.
        startGame()
    }

    /**
     * 上报「猜拳拼酒页」事件。行为名称由 [name] 表述；event/target/role_id 与点位描述
     * （extra，分号分隔的 key=value，上报时 `;`→`|`）一并写入 ext。
     * [event] ∈ page_view / punch_round_end / punish_select / punch_game_end。
     */
    private fun track(event: String, behaviorType: String, name: String, extra: String = "") {
        // Builds the ext string with | as separator. With name N, event punch_round_end, aiIdValue
        // 7 and extra "win_lose=WIN;round_no=2" the result is
        // "N|event=punch_round_end|target=punch_drink|role_id=7|win_lose=WIN|round_no=2".
        val ext = buildString {
            append(name).append("|event=").append(event)
            append("|target=punch_drink")
            // role_id is added only for a positive id.
            if (aiIdValue > 0) append("|role_id=").append(aiIdValue)
            if (extra.isNotBlank()) append("|").append(extra.replace(";", "|"))
        }
        BehaviorTracker.track(
            BehaviorTrigger.AI_HAREM_EVENT,
            behaviorType,
            "猜拳拼酒页",
            ext
        )
    }

    /**
     * Installs the inset and layout listeners once, before any game state exists.
     */
    override fun initClick() {
        super.initClick()
        setupImeInsets()
        setupUpperContentAutoFit()
        setupBottomBg()
        // Back abandons a running game rather than simply closing the screen.
        binding.ivBack.setOnClickListener { abandonAndExit() }
        // The first tap only expands the three hands; bindHandClick then replaces this listener
        // with selection.
        binding.ivRps.setOnClickListener { expandRps() }
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank or whitespace-only text keeps the send button disabled.
                updateSendState(!s.isNullOrBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ivSend.setOnClickListener { sendMessage() }
        // The keyboard's send action goes through the same sendMessage path as the button.
        binding.etMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage()
                true
            } else {
                false
            }
        }
    }

    private fun startGame() {
        // Without a role id there is no game to start, so the screen closes at once.
        if (aiIdValue <= 0) {
            ToastUtil.showMessage("请先进入宫殿选择角色")
            finish()
            return
        }
        // The entry request needs operationId; a blank value closes the screen.
        if (operationId.isBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请退出重进")
            finish()
            return
        }
        // 开场台词加载中显示思考提示
        showThinking()
        // The thinking text shown on the line above is stopped by the start observer or by an
        // error.
        viewModel.guessWineEntry(aiIdValue, operationId)
    }

    /** 对局未开始（gameNo 仍为空）时出错 → 直接退出，不卡「加载中」 */
    private fun exitIfGameNotStarted() {
        // Used by both error observers: an error that comes before the start response closes the
        // screen; after gameNo is set the game stays open.
        if (gameNo.isEmpty() && aiIdValue > 0) finish()
    }

    private fun onGameStarted(line: String) {
        if (line.isNotEmpty()) {
            showDialogText(line)
        }
        if (node == NODE_CHAT_REPLY) {
            enterChatNode()
        } else {
            binding.tvRound.text = "第${currentRound}/${TOTAL_ROUND}回合！请出招"
        }
    }

    /**
     * Starts one play request for the selected hand while the countdown runs beside it.
     */
    private fun requestPlay() {
        if (gameNo.isEmpty()) {
            ToastUtil.showMessage("对局已失效，请重新进入")
            finish()
            return
        }
        isPlayRequesting = true
        // Dropping any old parked result stops a previous round's data from being revealed for
        // this round.
        pendingPlayResult = null
        isPlayRetried = false
        lastPlayMove = moveOf(selectedHand)
        // A fresh id for each new pick; only the timeout retry reuses it.
        lastPlayRequestId = UUID.randomUUID().toString()
        startPlayTimeout()
        viewModel.guessWinePlay(gameNo, lastPlayMove, lastPlayRequestId)
    }

    /** 猜拳 play 超时：5s 未返回则用同一 requestId 自动重试一次，仍无响应给 Toast 并复位回合 */
    private fun startPlayTimeout() {
        // Only one play timeout is ever pending.
        cancelPlayTimeout()
        playTimeoutRunnable = Runnable {
            // Cleared first, so the nested startPlayTimeout call below finds nothing to cancel.
            playTimeoutRunnable = null
            // The result already arrived or the round was reset, so the timeout does nothing.
            if (!isPlayRequesting) return@Runnable
            // Timeline: at 5 s with no answer the same move and request id are sent again under a
            // new 5 s timer; at 10 s a toast is shown and the round resets.
            if (!isPlayRetried && gameNo.isNotEmpty()) {
                isPlayRetried = true
                startPlayTimeout()
                viewModel.guessWinePlay(gameNo, lastPlayMove, lastPlayRequestId)
                return@Runnable
            }
            ToastUtil.showMessage("网络超时，请重试")
            abortRoundOnError()
        }
        countdownHandler.postDelayed(playTimeoutRunnable!!, PLAY_TIMEOUT)
    }

    private fun cancelPlayTimeout() {
        playTimeoutRunnable?.let { countdownHandler.removeCallbacks(it) }
        playTimeoutRunnable = null
    }

    /** 请求/倒计时异常兜底：复位回合，让用户可重试继续 */
    private fun abortRoundOnError() {
        // resetToChoose also cancels the timeout and countdown tasks, so the user can pick a hand
        // again.
        resetToChoose()
    }

    // ==================== 胜负结算 + 惩罚 ====================

    /** 结算块点击继续：WIN→选 AI 的惩罚 / LOSE→选用户的惩罚 / 平局→展示台词后重新出拳 */
    private fun onResultContinue() {
        // The listener is removed first so a second tap cannot run this twice.
        binding.llResult.setOnClickListener(null)
        binding.llResult.visibility = View.GONE
        // With no stored play result the round simply restarts.
        val play = lastPlay ?: run {
            resetToChoose()
            return
        }
        // WIN means the user won, so punishments for the AI are offered; LOSE offers punishments
        // for the user.
        when (play.result) {
            RESULT_WIN -> startPunishPick(play, PUNISH_FOR_AI)
            RESULT_LOSE -> startPunishPick(play, PUNISH_FOR_USER)
            else -> {
                // 平局：展示回合台词，直接进入下一次出拳
                val monologue = play.roundStartLine ?: play.line ?: ""
                // On a draw the round-start line is preferred, then the line; decidedRounds did
                // not change, so the round number stays the same.
                showDialogText(monologue)
                resetToChoose()
            }
        }
    }

    /** 按 punishType 筛选惩罚项（无则退回全部/入场列表），渲染到底部三个槽位 */
    private fun startPunishPick(play: GuessWinePlayData, punishType: String) {
        // Options of the requested type are used; if none match, all of the play's options are
        // used, and if those are empty the entry list is used.
        val punishOptions = play.punishOptions.filter { it.punishType == punishType }
            .ifEmpty { play.punishOptions }
            .ifEmpty { entryPunishList }
        // All three sources were empty, so the round is restarted instead of showing an empty
        // pick.
        if (punishOptions.isEmpty()) {
            ToastUtil.showMessage("惩罚项获取失败，请重试")
            resetToChoose()
            return
        }

        // 切回角色场景并展示惩罚选项
        showCharacterScene()
        binding.llCountdown.visibility = View.GONE
        binding.llRpsOptions.visibility = View.GONE
        binding.llRound.visibility = View.VISIBLE
        binding.llRound.alpha = 1f
        isPunishChosen = false
        // The breathing effect runs until a slot is tapped or the punish result arrives.
        binding.pinkBreathView.startBreath()
        // Being in the pick stage is not the interaction stage, so the interaction area is hidden.
        isPunishInteractStage = false
        updatePunishInteractVisibility()
        binding.llPunishPick.visibility = View.VISIBLE
        // A non-blank guide line from the server replaces the local prompt.
        binding.tvRound.text = play.selectGuideLine?.takeIf { it.isNotBlank() } ?: run {
            if (punishType == PUNISH_FOR_AI) "TA 输了...选一项惩罚" else "你输了...选一项惩罚"
        }

        // Option i goes into slot i; with fewer than three options the extra slots are hidden and
        // unclickable, and options past the third are not shown.
        val slots = listOf(binding.llPickBlindfold, binding.llPickSearch, binding.llPickDrink)
        slots.forEachIndexed { index, slot ->
            val option = punishOptions.getOrNull(index)
            if (option == null) {
                slot.visibility = View.GONE
                slot.setOnClickListener(null)
            } else {
                slot.visibility = View.VISIBLE
                // Slot alpha and scale are reset in case an earlier pick left them changed.
                slot.alpha = 1f
                slot.scaleX = 1f
                slot.scaleY = 1f
                (slot.getChildAt(0) as? ImageView)?.setImageResource(punishIcon(option))
                // Each listener captures its own option, so the id sent matches the slot tapped.
                slot.setOnClickListener { choosePunish(option) }
            }
        }
    }

    /**
     * 用户输了 → 用户被罚：收起回合块，显示惩罚互动区与输入栏，等用户主动发言。
     */
    private fun enterPunishInteract(line: String) {
        // Setting CHAT_REPLY here lets sendMessage and the error handlers treat this stage as
        // chat.
        node = NODE_CHAT_REPLY
        binding.tvStartRps.visibility = View.GONE
        binding.llRound.visibility = View.GONE
        // The interaction area is shown only while the keyboard is closed and the upper content is
        // not shifted.
        isPunishInteractStage = true
        updatePunishInteractVisibility()
        binding.inputBar.visibility = View.VISIBLE
        // Undoes the slide-out left by hideInputBar.
        binding.inputBar.animate().translationY(0f).alpha(1f).setDuration(240).start()
        updateSendState(false)
        showDialogText(line)
    }

    private fun choosePunish(option: GuessWinePunishOptionData) {
        // Ignores taps while a punish request is already in flight.
        if (isPunishChosen) return
        if (gameNo.isEmpty()) {
            ToastUtil.showMessage("对局已失效，请重新进入")
            return
        }
        // Stays true until the punish observer or an error handler clears it.
        isPunishChosen = true
        track("punish_select", "userClick", "选择惩罚", "punish_id=${option.id}")
        // 惩罚选定：停止呼吸闪动（惩罚项收起由 guessWinePunishResult 统一处理）
        binding.pinkBreathView.stopBreath()
        // 等待惩罚台词时显示思考提示
        showThinking()
        // The slots stay on screen until the punish result hides them.
        viewModel.guessWinePunish(gameNo, option.id)
    }

    /** 进入聊天节点：显示输入栏与聊天提示 */
    private fun enterChatNode() {
        // Leaving the interaction stage hides that area; the input bar slides back in and the
        // round title becomes the chat prompt.
        node = NODE_CHAT_REPLY
        isPunishInteractStage = false
        updatePunishInteractVisibility()
        binding.inputBar.visibility = View.VISIBLE
        binding.inputBar.animate().translationY(0f).alpha(1f).setDuration(240).start()
        binding.tvStartRps.visibility = View.GONE
        binding.llRound.visibility = View.VISIBLE
        binding.llRound.alpha = 1f
        binding.tvRound.text = "惩罚时刻，和 TA 说点什么"
        updateSendState(false)
    }

    // ==================== 聊天输入与发送 ====================

    private fun sendMessage() {
        // Only one chat request may be in flight.
        if (isChatSending) return
        // Surrounding whitespace is trimmed, so text made only of spaces is not sent.
        val content = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (content.isEmpty()) return
        if (gameNo.isEmpty()) {
            ToastUtil.showMessage("对局已失效，请重新进入")
            return
        }

        // Each message gets a new request id, a fresh retry budget and an unsettled state.
        isChatSending = true
        // The box is cleared now; restoreChatInput puts lastChatContent back if the send fails.
        binding.etMessage.setText("")
        lastChatContent = content
        lastChatRequestId = UUID.randomUUID().toString()
        isAiNodeRetried = false
        isChatSettled = false
        // 发送后输入栏向下滑出隐藏
        hideInputBar()

        // Also starts the 5 s AI-node timeout.
        requestChatReply()
    }

    /**
     * 发送出错兜底：仍在聊天节点且未结算时恢复输入栏，并回填刚发出的内容。
     */
    private fun restoreChatInput() {
        // Does nothing once the chat has settled or the node has moved on.
        if (node != NODE_CHAT_REPLY || isChatSettled) return
        // Cancels the running slide-out so its end action does not hide the bar again.
        binding.inputBar.animate().cancel()
        binding.inputBar.visibility = View.VISIBLE
        binding.inputBar.translationY = 0f
        binding.inputBar.alpha = 1f
        // 把刚发出去的内容回填到输入框，便于用户直接重发
        if (binding.etMessage.text.isNullOrBlank() && lastChatContent.isNotEmpty()) {
            // Only an empty box is refilled, so text the user has typed since is never
            // overwritten.
            binding.etMessage.setText(lastChatContent)
            binding.etMessage.setSelection(binding.etMessage.text?.length ?: 0)
        }
        // The button state follows whatever text ended up in the box.
        updateSendState(!binding.etMessage.text.isNullOrBlank())
    }

    // ==================== 回合/终局 ====================

    /** 推进回合：有结果时按胜负累计已决回合数，无结果时按比分（胜+负）对齐 */
    private fun syncRound(score: GuessWineScoreData?, result: String? = null) {
        // With a result: WIN or LOSE adds one and a draw keeps the count. Without one, the score
        // decides. For example decidedRounds 2 plus WIN gives 3, and a score of 2 wins and 1 loss
        // also gives 3.
        decidedRounds = if (result == RESULT_WIN || result == RESULT_LOSE) {
            decidedRounds + 1
        } else if (result != null) {
            // 平局：已决回合数不变
            decidedRounds
        } else {
            (score?.win ?: 0) + (score?.lose ?: 0)
        }
        // The displayed round is capped; after the third decided round currentRound stays at 3 and
        // does not become 4.
        currentRound = (decidedRounds + 1).coerceAtMost(TOTAL_ROUND)
    }

    /**
     * True after three decided rounds; draws never count toward it.
     */
    private fun isAllRoundFinished(): Boolean = decidedRounds >= TOTAL_ROUND

    /** 整局结束：请求整局独白语 */
    private fun requestFinish() {
        // The finish node gets its own retry budget and unsettled state, separate from the last
        // chat.
        isAiNodeRetried = false
        isFinishSettled = false
        requestFinishMonologue()
    }

    // ==================== AI 节点（CHAT_REPLY / CHAT_FINISH）超时重试 + 兜底 ====================

    /**
     * 请求 CHAT_REPLY：显示思考提示并挂 5s 超时。
     * 超时或出错时自动重试一次，再失败走兜底。
     */
    private fun requestChatReply() {
        // The chat request is sent again with the same content and request id, both on first send
        // and on retry.
        showThinking()
        startAiNodeTimeout(AI_NODE_CHAT)
        viewModel.guessWineChat(gameNo, lastChatContent, lastChatRequestId)
    }

    /** 请求 CHAT_FINISH：显示思考提示，收到独白后由 showFinishState 进入结束态 */
    private fun requestFinishMonologue() {
        showThinking()
        // Uses the same 5 s timeout and retry path as chat, tagged as the finish node.
        startAiNodeTimeout(AI_NODE_FINISH)
        viewModel.guessWineFinish(gameNo)
    }

    /**
     * The parameter shadows the node field; it only records which AI node is pending, not the game
     * node.
     */
    private fun startAiNodeTimeout(node: Int) {
        cancelAiNodeTimeout()
        pendingAiNode = node
        // A timeout takes the same path as a server error, so both use up the same single retry.
        aiNodeTimeoutRunnable = Runnable {
            aiNodeTimeoutRunnable = null
            handleAiNodeFailure()
        }
        // AI_NODE_TIMEOUT is 5 s.
        countdownHandler.postDelayed(aiNodeTimeoutRunnable!!, AI_NODE_TIMEOUT)
    }

    private fun cancelAiNodeTimeout() {
        aiNodeTimeoutRunnable?.let { countdownHandler.removeCallbacks(it) }
        aiNodeTimeoutRunnable = null
    }

    /** 收到真返回：解除待处理状态 */
    private fun clearAiNode() {
        // Called when a real answer arrives, so neither a timeout nor a later error triggers a
        // retry or a fallback.
        cancelAiNodeTimeout()
        pendingAiNode = AI_NODE_NONE
    }

    /**
     * 节点超时/出错统一入口：先自动重试一次，
     * 仍失败则走兜底（CHAT_REPLY→本地台词后切下一轮；CHAT_FINISH→本地独白进入结束态）。
     * 返回 true=已接管（重试或兜底），false=当前无待处理节点。
     */
    private fun handleAiNodeFailure(): Boolean {
        // Read once into a local; the field may be changed by the retry call below.
        val node = pendingAiNode
        if (node == AI_NODE_NONE) return false
        cancelAiNodeTimeout()
        stopThinking()
        // The first failure resends the same node; the second shows a local line. With no answer
        // at all the fallback appears after about 10 s.
        if (!isAiNodeRetried) {
            isAiNodeRetried = true
            if (node == AI_NODE_CHAT) requestChatReply() else requestFinishMonologue()
        } else {
            // Cleared before the fallback so later errors are not consumed by this node.
            pendingAiNode = AI_NODE_NONE
            if (node == AI_NODE_CHAT) onChatReplyFallback() else onFinishFallback()
        }
        return true
    }

    /** CHAT_REPLY 二次失败兜底：造一句默认台词展示，并照常切下一轮 */
    private fun onChatReplyFallback() {
        // Settled first so a late real reply cannot overwrite the fallback line.
        isChatSettled = true
        isChatSending = false
        // The fallback line goes through the same typewriter and next-round timing as a real
        // reply.
        val fallback = fallbackChatLine()
        showDialogText(fallback)
        scheduleAfterChatReply(fallback)
    }

    /** CHAT_FINISH 二次失败兜底：用本地独白直接进入结束态 */
    private fun onFinishFallback() {
        // Ends the game locally; the real finish response is ignored if it arrives later.
        isFinishSettled = true
        isGameFinished = true
        showFinishState(fallbackMonologue())
    }

    /** 聊天回复后：等台词读一会儿再切下一轮或结束整局 */
    private fun scheduleAfterChatReply(reply: String) {
        // 让上一句台词停留足够时间（按字数 + 基础时长）再切下一轮
        val delay = CHAT_NODE_SWITCH_DELAY + reply.length * TYPE_INTERVAL
        // The delay is 1500 ms plus 40 ms per character; a 25-character reply waits 1500 + 25 × 40
        // = 2500 ms, about 1500 ms after typing ends. This timer is on tvDialog, not
        // countdownHandler, so onDestroy does not remove it.
        binding.tvDialog.postDelayed({
            // Hence the check: the posted action can still run while the activity is finishing.
            if (isFinishing || isDestroyed) return@postDelayed
            // After the third decided round the monologue is requested; before that the screen
            // returns to hand choosing with the updated round number.
            if (isAllRoundFinished()) requestFinish() else resetToChoose()
        }, delay)
    }

    /** 本地兜底聊天台词 */
    private fun fallbackChatLine(): String {
        // Picks by decidedRounds modulo the line count; with decidedRounds 2 the third line is
        // used.
        val lines = arrayOf("哼，被你抓住机会了，这杯我认。", "别得意，下一杯该你了。", "酒还没喝完，话可别说太满。")
        return lines[decidedRounds % lines.size]
    }

    /** 本地兜底整局独白 */
    private fun fallbackMonologue(): String {
        // Used only when the finish request fails twice.
        return "三杯下肚，夜也深了——今晚就到这儿吧。"
    }

    /** 整局结束：仅展示独白语，无按钮；点任意位置退出 */
    private fun showFinishState(monologue: String) {
        // Reports decidedRounds as the total, which does not count draws.
        track("punch_game_end", "other", "拼酒整局结束", "total_rounds=${decidedRounds}")
        binding.pinkBreathView.stopBreath()
        binding.llPunishPick.visibility = View.GONE
        isPunishInteractStage = false
        updatePunishInteractVisibility()
        binding.llRpsOptions.visibility = View.GONE
        binding.llCountdown.visibility = View.GONE
        // Hides the input bar and keyboard and clears any typed text.
        hideInputBar()
        binding.tvStartRps.visibility = View.GONE

        // 整局结束：回合标题改为游戏名
        binding.llRound.alpha = 1f
        // The round title shows the game name instead of a round number.
        binding.tvRound.text = "猜拳拼酒"

        // 淡入结束标识
        binding.ivGameOver.visibility = View.VISIBLE
        // Starts from transparent so the end mark fades in over 200 ms.
        binding.ivGameOver.alpha = 0f
        binding.ivGameOver.animate().alpha(1f).setDuration(200).start()

        // 任意位置退出：全屏遮罩层承接点击
        binding.vFinishMask.visibility = View.VISIBLE
        // The full-screen mask takes every tap, so any tap closes the screen.
        binding.vFinishMask.setOnClickListener { finish() }

        // An empty monologue shows a default end text instead of a blank bubble.
        showDialogText(monologue.ifEmpty { "本局结束" })
    }

    // ==================== 退出与销毁 ====================

    private fun abandonAndExit() {
        // gameNo is cleared before the request, so onDestroy does not abandon a second time; if
        // the abandon fails, exitIfGameNotStarted now sees an empty gameNo and closes the screen.
        val gid = gameNo
        if (gid.isNotEmpty() && !isGameFinished) {
            gameNo = ""
            viewModel.guessWineAbandon(gid)
        } else {
            // No game, or a finished one, closes the screen at once.
            finish()
        }
    }

    override fun onDestroy() {
        // Removes every pending task on the shared handler at once; the delayed tvDialog post
        // relies on its own isFinishing check.
        countdownHandler.removeCallbacksAndMessages(null)
        guideAnimator?.cancel()
        binding.pinkBreathView.release()
        releaseVideoPlayer()
        // 未正常结束即离开 → 主动放弃对局
        if (gameNo.isNotEmpty() && !isGameFinished) {
            // Leaving mid-game abandons it on the server; gameNo is then cleared.
            viewModel.guessWineAbandon(gameNo)
            gameNo = ""
        }
        super.onDestroy()
    }

    /** 监听键盘（IME）+ 系统栏，把聊天输入栏托到键盘之上（间距 8dp）。 */
    private fun setupImeInsets() {
        // The layout margin is read once, before any inset changes it, and used as the resting
        // value.
        val baseBottomMargin = (binding.inputBar.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.bottomMargin ?: 0
        // 8 dp converted to px; at density 3 this is 24 px.
        val imeBarGapPx = (IME_BAR_GAP_DP * resources.displayMetrics.density).toInt()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The keyboard height is what the IME inset exceeds the navigation bar by; for example
            // IME 900 and nav 120 give 780, and IME below nav gives 0.
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

            // 键盘露出高度（去掉已被导航栏占用的部分）
            val keyboardHeight = if (imeBottom > navBottom) imeBottom - navBottom else 0
            // Any keyboard height above zero counts as open.
            val visible = keyboardHeight > 0
            // Only a change of open or closed state toggles the back button and the interaction
            // area.
            if (isImeVisible != visible) {
                isImeVisible = visible
                updatePunishInteractVisibility()
                // 键盘弹出时隐藏返回按钮，收回恢复
                binding.ivBack.isClickable = !visible
                binding.ivBack.animate()
                    .alpha(if (visible) 0f else 1f)
                    .setDuration(180)
                    .start()
            }

            // 避让系统栏；键盘露出时由下方 margin 顶起
            v.setPadding(
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                navBottom
            )

            // 输入栏：收起=基础底边距；展开=键盘高度 + 8dp
            val targetMargin = if (keyboardHeight > 0) keyboardHeight + imeBarGapPx else baseBottomMargin
            (binding.inputBar.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                if (lp.bottomMargin != targetMargin) {
                    // With the keyboard open the margin becomes keyboard height plus gap, for
                    // example 780 + 24 = 804 px; closed, it returns to the base margin.
                    lp.bottomMargin = targetMargin
                    binding.inputBar.layoutParams = lp
                }
            }
            // The insets are returned unchanged after padding the root for the system bars.
            insets
        }
    }

    /**
     * 输入栏布局变化 → 重新调整上方内容，使对话框位于输入栏之上。
     */
    private fun setupUpperContentAutoFit() {
        // Reacts only when the input bar's top edge moves, such as keyboard margin changes or
        // layout passes.
        binding.inputBar.addOnLayoutChangeListener { _, _, top, _, _, _, oldTop, _, _ ->
            if (top == oldTop) return@addOnLayoutChangeListener
            // Posted so the fit runs after the new layout values are in place.
            binding.root.post { fitUpperContentAboveInputBar() }
        }
    }

    /**
     * 对话框高度变化时，按其高度重设 ivBottomBg 的顶部边距。
     */
    private fun setupBottomBg() {
        // Reacts only when the dialog's top or bottom changes.
        binding.svDialog.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top == oldTop && bottom == oldBottom) return@addOnLayoutChangeListener
            // The new dialog height, passed to applyBottomBgTop after layout.
            val height = bottom - top
            binding.root.post { applyBottomBgTop(height) }
        }
    }

    /** ivBottomBg 顶部 margin = 对话框高×BOTTOM_BG_TOP_PERCENT */
    private fun applyBottomBgTop(svDialogHeight: Int) {
        val lp = binding.ivBottomBg.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // For example a 300 px dialog gives a top margin of 300 × 0.8 = 240 px.
        val verticalOffset = (svDialogHeight * BOTTOM_BG_TOP_PERCENT).toInt()
        // Layout params are reassigned only on change, which avoids extra layout passes.
        if (lp.topMargin != verticalOffset) {
            lp.topMargin = verticalOffset
            binding.ivBottomBg.layoutParams = lp
        }
    }

    /**
     * 以收起态 [DESC_GUIDE_PERCENT_IDLE] 为基准，计算对话框（按气泡最大高度 + 间距）与输入栏的重叠，
     * 把描述引导线上移相应距离（不超过引导线自身顶部）。
     */
    private fun fitUpperContentAboveInputBar() {
        val rootH = binding.root.height
        // Skips the fit before the root or input bar has been laid out.
        if (rootH <= 0 || binding.inputBar.height <= 0) return
        val lp = binding.guideDesc.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val density = resources.displayMetrics.density
        // Distance the views have already moved from the idle guide position; adding it measures
        // positions as if no shift were applied.
        val offsetToIdle = ((DESC_GUIDE_PERCENT_IDLE - lp.guidePercent) * rootH).toInt()
        val dialogTop = binding.svDialog.top + offsetToIdle
        val guideDescTop = binding.guideDesc.top + offsetToIdle
        // Space kept for a bubble of maximum height plus its gap; at density 3 this is 420 + 24 =
        // 444 px.
        val bubbleSpace = (BUBBLE_MAX_HEIGHT_DP * density).toInt() + (BUBBLE_INPUT_GAP_DP * density).toInt()
        // Overlap of the bubble area with the input bar, clamped between 0 and the guide line's
        // idle top. For example, idle dialog top 720 and input bar top 1000 give 720 + 444 - 1000
        // = 164 px.
        val overlap = (dialogTop + bubbleSpace - binding.inputBar.top)
            .coerceIn(0, guideDescTop.coerceAtLeast(0))

        // Converted to a percent of the root; with root height 2000 the target is 0.36 - 164 /
        // 2000 = 0.278.
        animateDescGuide(DESC_GUIDE_PERCENT_IDLE - overlap / rootH.toFloat())
        // After the shift the dialog scrolls to its newest text.
        binding.tvDialog.post { scrollDialogToBottom() }
    }

    private fun animateDescGuide(targetPercent: Float) {
        val dui = binding.guideDesc
        val lp = dui.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val from = lp.guidePercent
        // The guide line never moves below its idle percent or above the top of the root.
        val to = targetPercent.coerceIn(0f, DESC_GUIDE_PERCENT_IDLE)
        // A small tolerance avoids marking the content as shifted because of float rounding.
        isUpperContentShifted = to < DESC_GUIDE_PERCENT_IDLE - 0.0005f
        updatePunishInteractVisibility()
        // The visibility flag is always updated, but no animation starts for a change under the
        // tolerance.
        if (abs(from - to) < 0.0005f) return
        // A running guide animation is cancelled so two animators never write the same guide.
        guideAnimator?.cancel()
        guideAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = 220L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // Each frame reassigns the layout params so the constraint layout applies the new
                // percent.
                val l = dui.layoutParams as? ConstraintLayout.LayoutParams ?: return@addUpdateListener
                l.guidePercent = it.animatedValue as Float
                dui.layoutParams = l
            }
            start()
        }
    }

    /** 加载 AI 背景：优先后宫模式背景（含异装 dressBgUrl），否则默认 bg_img。 */
    private fun loadRoleBackground() {
        // The chat-mode background wins when present, then the default background; with neither,
        // the current background stays.
        val bgUrl = chatModeBgUrl?.takeIf { it.isNotBlank() }
            ?: aiDefaultBgUrl?.takeIf { it.isNotBlank() }
            ?: return
        // A URL ending in .mp4 is played as video; any other URL is loaded as an image.
        if (bgUrl.endsWith(".mp4", ignoreCase = true)) {
            binding.ivBg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The old player is released before a new one is built so only one player exists.
            releaseVideoPlayer()
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, bgUrl) { error ->
                LogUtil.e("GameRpsActivity", "role background video error: ${error.message}")
                // If the video fails, the player is released and the same URL is handed to the
                // image loader instead.
                releaseVideoPlayer()
                binding.ivBg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this@GameRpsActivity, bgUrl, binding.ivBg)
            }
            binding.videoView.player = exoPlayer
        } else {
            binding.ivBg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            // The image path also releases any video player left from an earlier background.
            GlideUtil.loadImage(this, bgUrl, binding.ivBg)
        }
    }

    private fun releaseVideoPlayer() {
        // Clears both the field and the view's player reference.
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /** 惩罚互动区仅在惩罚互动阶段、键盘收起且上方内容未上移时显示。 */
    private fun updatePunishInteractVisibility() {
        // All three conditions must hold: the user is being punished, the keyboard is closed and
        // the upper content is not shifted.
        binding.llPunishInteract.visibility =
            if (isPunishInteractStage && !isImeVisible && !isUpperContentShifted) View.VISIBLE else View.GONE
    }

    /** 输入栏向下滑出隐藏并清空输入 */
    private fun hideInputBar(duration: Long = 220) {
        // Clearing focus and text first means a hidden bar never holds half-typed text or keeps
        // the keyboard open.
        binding.etMessage.clearFocus()
        binding.etMessage.setText("")
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(binding.etMessage.windowToken, 0)
        // Slides the bar below its own height plus 80 px, then makes it invisible but keeps its
        // space in the layout.
        binding.inputBar.animate()
            .translationY(binding.inputBar.height + 80f)
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { binding.inputBar.visibility = View.INVISIBLE }
            .start()
    }

    /**
     * 发送按钮态：有内容时高亮可点（game_send_enable），否则置灰并禁用（game_send_unable）。
     */
    private fun updateSendState(hasContent: Boolean) {
        // Image and enabled state always change together.
        binding.ivSend.setImageResource(
            if (hasContent) R.drawable.game_send_enable else R.drawable.game_send_unable
        )
        binding.ivSend.isEnabled = hasContent
    }

    // ==================== 石头剪刀布动画 ====================

    private fun expandRps() {
        // Runs only once; after this the hands respond through bindHandClick.
        if (isRpsExpanded) return
        isRpsExpanded = true

        // The input bar slides out a little slower here, over 300 ms.
        hideInputBar(300)
        binding.tvStartRps.animate().translationY(30f).alpha(0f).setDuration(220).start()

        binding.llRound.animate().alpha(1f).setDuration(300).setStartDelay(120).start()

        val interp = OvershootInterpolator(1.2f)
        // The hands return to their laid-out places, with scissors and paper 40 ms and 80 ms
        // behind rock for a staggered spread.
        binding.ivRps.animate().translationX(0f).setDuration(340).setInterpolator(interp).start()
        binding.ivScissors.animate().translationX(0f).scaleX(1f).scaleY(1f).alpha(1f).setDuration(340).setInterpolator(interp).setStartDelay(40).start()
        binding.ivPaper.animate().translationX(0f).scaleX(1f).scaleY(1f).alpha(1f).setDuration(340).setInterpolator(interp).setStartDelay(80).start()

        // Replaces the expand listener on ivRps with selection.
        bindHandClick()
    }

    private fun bindHandClick() {
        binding.ivRps.setOnClickListener { selectRps(binding.ivRps, HAND_ROCK) }
        binding.ivScissors.setOnClickListener { selectRps(binding.ivScissors, HAND_SCISSORS) }
        binding.ivPaper.setOnClickListener { selectRps(binding.ivPaper, HAND_PAPER) }
    }

    private fun selectRps(selected: ImageView, hand: Int) {
        // Ignores taps while a round is already running.
        if (isRoundPlaying) return
        // Picks before the start response has set gameNo are refused.
        if (gameNo.isEmpty()) {
            ToastUtil.showMessage("对局准备中，请稍候")
            return
        }
        // 防重复点击 + 重置倒计时完成标志
        isRoundPlaying = true
        // The flag is reset so this round's result waits for this round's countdown.
        isCountdownFinished = false
        selectedHand = hand

        // The chosen hand grows to 1.15 and the others shrink to 0.85 at 45% alpha.
        for (view in listOf(binding.ivRps, binding.ivScissors, binding.ivPaper)) {
            val isSelected = view === selected
            val target = if (isSelected) 1.15f else 0.85f
            view.animate().scaleX(target).scaleY(target).alpha(if (isSelected) 1f else 0.45f).setDuration(180).start()
        }

        // 与 play 请求并行起客户端倒计时（不等待网络）
        requestPlay()
        // The countdown scene starts 320 ms after the tap, while the play request sent just before
        // it is already running.
        val runnable = Runnable { startCountdownFlow() }
        countdownStartRunnable = runnable
        countdownHandler.postDelayed(runnable, 320)
    }

    // ==================== 倒计时 3-2-1（客户端即时切场景，与网络并行） ====================

    private fun startCountdownFlow() {
        // 显示游戏背景，淡入（覆盖在旧背景之上）
        binding.ivGameBg.visibility = View.VISIBLE
        // The game background fades in over the role scene; showCharacterScene fades it out later.
        binding.ivGameBg.alpha = 0f
        binding.ivGameBg.animate().alpha(1f).setDuration(220).start()
        // 倒计时期只留游戏背景 + 倒计时拳图/数字，其余（人物、气泡、底部出招区、回合）全部收起
        binding.layoutRoleBg.visibility = View.INVISIBLE
        // Invisible rather than gone, so the layout keeps its size during the countdown.
        binding.tvRoleName.visibility = View.INVISIBLE
        binding.svDialog.visibility = View.INVISIBLE
        binding.llRpsOptions.visibility = View.GONE
        binding.llRound.visibility = View.GONE
        binding.llCountdown.visibility = View.VISIBLE
        // 拳图弹入后每 500ms 换一张，且不与上一张重复
        binding.ivCountdownHand.setImageResource(nextCycleHandRes())
        // The first hand image pops in from 60% scale; the cycle then swaps it every 500 ms.
        binding.ivCountdownHand.alpha = 0f
        binding.ivCountdownHand.scaleX = 0.6f
        binding.ivCountdownHand.scaleY = 0.6f
        binding.ivCountdownHand.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator(1.4f)).setDuration(280).start()
        startHandCycling()

        // Counts 3, 2, 1 at 850 ms each, so the countdown ends about 320 + 3 × 850 = 2870 ms after
        // the tap.
        startCountdown(3)
    }

    /** 从拳图池抽一张、且不与上一张相同 */
    private fun nextCycleHandRes(): Int {
        // Excludes the current image and picks from the other two at random; starting from rock,
        // the first pick is paper or scissors.
        val next = cycleHandResList.filter { it != currentCycleHandRes }.random()
        currentCycleHandRes = next
        return next
    }

    /** 倒计时期间循环换拳图，每 HAND_CYCLE_INTERVAL ms 切一次 */
    private fun startHandCycling() {
        // Only one cycle runs at a time.
        stopHandCycling()
        handCycleRunnable = object : Runnable {
            override fun run() {
                binding.ivCountdownHand.setImageResource(nextCycleHandRes())
                // Reposts itself until stopHandCycling removes it, which showResult and
                // cancelCountdownTasks do.
                countdownHandler.postDelayed(this, HAND_CYCLE_INTERVAL)
            }
        }
        countdownHandler.postDelayed(handCycleRunnable!!, HAND_CYCLE_INTERVAL)
    }

    private fun stopHandCycling() {
        handCycleRunnable?.let { countdownHandler.removeCallbacks(it) }
        handCycleRunnable = null
    }

    /**
     * Each call shows one number and schedules the next lower one.
     */
    private fun startCountdown(count: Int) {
        countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
        // At 0 the flag is set before onCountdownFinished, so a play result arriving afterwards is
        // shown at once.
        if (count <= 0) {
            countdownRunnable = null
            isCountdownFinished = true
            onCountdownFinished()
            return
        }
        binding.tvCountdownNumber.text = count.toString()
        // The number's animation is restarted from 1.8× scale and alpha 0 for each tick.
        binding.tvCountdownNumber.animate().cancel()
        binding.tvCountdownNumber.scaleX = 1.8f
        binding.tvCountdownNumber.scaleY = 1.8f
        binding.tvCountdownNumber.alpha = 0f
        binding.tvCountdownNumber.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(220).setInterpolator(OvershootInterpolator(1.6f)).start()
        val runnable = Runnable { startCountdown(count - 1) }
        countdownRunnable = runnable
        countdownHandler.postDelayed(runnable, 850L)
    }

    /** 取消选拳后尚未执行/循环中的倒计时任务 */
    private fun cancelCountdownTasks() {
        // Removes the delayed countdown start, the next tick and the hand cycle, whichever are
        // still pending.
        countdownStartRunnable?.let { countdownHandler.removeCallbacks(it) }
        countdownStartRunnable = null
        countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
        countdownRunnable = null
        stopHandCycling()
    }

    /** 倒计时结束：若 play 已返回则立即结算；否则等 play 到后自动结算 */
    private fun onCountdownFinished() {
        // With no play result yet, the play observer reveals it when it arrives.
        val result = pendingPlayResult ?: return
        // Cleared before showing so the same result is not revealed twice.
        pendingPlayResult = null
        showResult(result)
    }

    // ==================== 胜负结算 ====================

    private fun showResult(data: GuessWinePlayData) {
        val result = data.result
        // Round number for tracking: on WIN or LOSE decidedRounds already includes this round, so
        // a first-round win reports 1; a draw reports currentRound, so a draw after one decided
        // round reports 2.
        val roundNo = if (result == RESULT_WIN || result == RESULT_LOSE) decidedRounds else currentRound
        track("punch_round_end", "other", "拼酒单回合结束", "win_lose=$result;round_no=$roundNo")
        stopHandCycling()
        // Hiding the countdown here also stops it from covering the result block.
        binding.llCountdown.visibility = View.GONE

        // 胜负主标题：胜=装饰 + 胜利标题图；负=失败标题图；平=文字
        if (result == RESULT_WIN) {
            binding.ivResultDecor.visibility = View.VISIBLE
            // The two title images have different widths, so the width is set before the image.
            binding.ivResultTitleImage.adjustWidthDp(110)
            binding.ivResultTitleImage.setImageResource(R.drawable.result_win_text)
            binding.ivResultTitleImage.visibility = View.VISIBLE
            // The text title stays invisible rather than gone, keeping the block's layout stable.
            binding.tvResultTitle.visibility = View.INVISIBLE
        } else if (result == RESULT_LOSE) {
            binding.ivResultDecor.visibility = View.INVISIBLE
            binding.ivResultTitleImage.adjustWidthDp(157)
            binding.ivResultTitleImage.setImageResource(R.drawable.result_fail)
            binding.ivResultTitleImage.visibility = View.VISIBLE
            binding.tvResultTitle.visibility = View.INVISIBLE
        } else {
            binding.ivResultDecor.visibility = View.INVISIBLE
            binding.ivResultTitleImage.visibility = View.INVISIBLE
            binding.tvResultTitle.visibility = View.VISIBLE
            binding.tvResultTitle.text = "平局"
            // Only the draw uses the text title.
            binding.tvResultTitle.setTextColor(android.graphics.Color.WHITE)
        }

        // 两拳始终出现：左=玩家出招，右=AI 出招
        binding.ivPlayerHand.setImageResource(handMainRes(data.playerMove))
        // An unknown or null move is drawn as rock by handMainRes.
        binding.ivAiHand.setImageResource(handMainRes(data.aiMove))
        binding.llResult.visibility = View.VISIBLE

        // 结算块淡入
        binding.llResult.alpha = 0f
        // The result block fades in from transparent.
        binding.llResult.animate().alpha(1f).setDuration(260).start()

        // 标题元素统一 Overshoot 放大弹出
        val highlight: List<View> = when (result) {
            // Only the visible title elements pop from 0.6 to 1 scale.
            RESULT_WIN -> listOf(binding.ivResultTitleImage, binding.ivResultDecor)
            RESULT_LOSE -> listOf(binding.ivResultTitleImage)
            else -> listOf(binding.tvResultTitle)
        }
        for (target in highlight) {
            target.scaleX = 0.6f
            target.scaleY = 0.6f
            target.animate().scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator(1.4f)).setDuration(420).start()
        }

        // 两拳从两侧滑入归位并淡入
        binding.ivPlayerHand.translationX = -90f
        // The player's hand slides in from the left and the AI's from the right, both delayed 120
        // ms.
        binding.ivPlayerHand.alpha = 0f
        binding.ivPlayerHand.animate().translationX(0f).alpha(1f).setDuration(320).setStartDelay(120).start()
        binding.ivAiHand.translationX = 90f
        binding.ivAiHand.alpha = 0f
        binding.ivAiHand.animate().translationX(0f).alpha(1f).setDuration(320).setStartDelay(120).start()

        // 结算块点击继续
        binding.llResult.setOnClickListener {
            // Tapping the result block moves on to the punishment pick or the next pick.
            onResultContinue()
        }
    }

    // ==================== 场景切换与复位 ====================

    /** 出招字符串映射到拳头主图：SCISSORS→剪刀，PAPER→布，其余→石头 */
    private fun handMainRes(move: String?): Int = when (move) {
        // Maps the server move string to an image; anything other than scissors or paper shows
        // rock.
        MOVE_SCISSORS -> R.drawable.scissors_main
        MOVE_PAPER -> R.drawable.paper_main
        else -> R.drawable.rock_main
    }

    /**
     * 切回角色场景：淡出游戏背景，显示角色底图 + 角色名 + 对话框。
     */
    private fun showCharacterScene() {
        // 淡出游戏背景，露出后宫背景
        binding.ivGameBg.animate().cancel()
        // Fades the game background only if it is showing, and removes it at the end of the fade.
        if (binding.ivGameBg.visibility != View.GONE) {
            binding.ivGameBg.animate().alpha(0f).setDuration(200).withEndAction {
                binding.ivGameBg.visibility = View.GONE
            }.start()
        }
        // 切回人物+底+气泡文本
        binding.layoutRoleBg.visibility = View.VISIBLE
        // Restores the role, name and dialog hidden by the countdown scene.
        binding.tvRoleName.visibility = View.VISIBLE
        binding.svDialog.visibility = View.VISIBLE
    }

    /** 回到“选拳”状态：角色场景 + 底部三拳可选 + 倒计时/结果全部复位 */
    private fun resetToChoose() {
        // Clears every round flag and pending result so the next pick starts clean.
        isRoundPlaying = false
        isPunishChosen = false
        isChatSending = false
        isPlayRequesting = false
        isCountdownFinished = false
        pendingPlayResult = null
        // Cancels the play timeout and all countdown tasks before the scene is rebuilt.
        cancelPlayTimeout()
        cancelCountdownTasks()
        // Back to the round-start node, which the error handlers treat as not chatting.
        node = NODE_ROUND_START

        showCharacterScene()
        binding.pinkBreathView.stopBreath()
        // Any open chat input is hidden and cleared.
        hideInputBar()
        binding.llCountdown.visibility = View.GONE
        binding.llPunishPick.visibility = View.GONE
        isPunishInteractStage = false
        updatePunishInteractVisibility()
        binding.llRpsOptions.visibility = View.VISIBLE
        binding.llRound.visibility = View.VISIBLE
        binding.llRound.alpha = 1f
        // Uses the currentRound already advanced by syncRound.
        binding.tvRound.text = "第${currentRound}/${TOTAL_ROUND}回合！请出招"
        binding.tvStartRps.visibility = View.GONE
        // Undoes the selection scaling and fading from selectRps.
        for (view in listOf(binding.ivRps, binding.ivScissors, binding.ivPaper)) {
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(180).start()
        }
        // Rebinds the selection listeners in case the pick happens before expandRps was used.
        bindHandClick()
    }

    /** 惩罚选项区及其子项的透明度/缩放还原 */
    private fun resetPunishViews() {
        // Resets the container and each direct child to full alpha and scale.
        binding.llPunishPick.apply {
            alpha = 1f; scaleX = 1f; scaleY = 1f
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.alpha = 1f; child.scaleX = 1f; child.scaleY = 1f
            }
        }
    }

    // ==================== 打字机 + 思考提示 ====================

    private fun showDialogText(text: String) {
        // Any running typewriter or thinking text is stopped, so only one line is ever being
        // written.
        stopTyping()
        stopThinking()
        // 清空并回到顶部，便于从头逐字出现
        binding.tvDialog.text = ""
        // Starts at the top so a new line types from the beginning.
        binding.svDialog.scrollTo(0, 0)
        // An empty line leaves the bubble blank and schedules nothing.
        if (text.isEmpty()) return
        var index = 0
        typewriterRunnable = object : Runnable {
            override fun run() {
                // One more character every 40 ms; a 10-character line is complete after 400 ms.
                // The index counts UTF-16 units.
                index = (index + 1).coerceAtMost(text.length)
                binding.tvDialog.text = text.substring(0, index)
                // Keeps the newest text visible once it grows taller than the bubble.
                scrollDialogToBottom()
                // The runnable stops reposting after the last character.
                if (index < text.length) {
                    countdownHandler.postDelayed(this, TYPE_INTERVAL)
                }
            }
        }
        countdownHandler.postDelayed(typewriterRunnable!!, TYPE_INTERVAL)
    }

    /** 思考提示：对话框循环刷新省略号，直到被台词或 stopThinking 收尾 */
    private fun showThinking() {
        // Replaces any line or thinking text currently running.
        stopThinking()
        stopTyping()
        // Forces the bubble visible even if the countdown hid it.
        binding.svDialog.visibility = View.VISIBLE
        binding.svDialog.scrollTo(0, 0)
        var dot = 1
        binding.tvDialog.text = thinkingText(dot)
        thinkingRunnable = object : Runnable {
            override fun run() {
                // The dot count cycles 1, 2, 3, 1 every 420 ms until stopThinking is called.
                dot = dot % 3 + 1
                binding.tvDialog.text = thinkingText(dot)
                countdownHandler.postDelayed(this, THINKING_DOT_INTERVAL)
            }
        }
        countdownHandler.postDelayed(thinkingRunnable!!, THINKING_DOT_INTERVAL)
    }

    fun thinkingText(dotCount: Int): String {
        // Name order: aiName, then the displayed role name, then "TA".
        val name = aiName.ifBlank { binding.tvRoleName.text?.toString().orEmpty() }
            .ifBlank { "TA" }
        // The dot count decides how many ellipsis characters are repeated.
        return "（$name 垂眸沉吟，似在斟酌措辞${"…".repeat(dotCount)}）"
    }

    private fun stopThinking() {
        thinkingRunnable?.let { countdownHandler.removeCallbacks(it) }
        thinkingRunnable = null
    }

    /** 把对话框滚到底部，在固定高度内继续阅读新文字 */
    fun scrollDialogToBottom() {
        val sv = binding.svDialog
        // The height available inside the padding; the text can scroll by its height minus this,
        // never below zero.
        val visibleHeight = sv.height - sv.paddingTop - sv.paddingBottom
        val maxScroll = (binding.tvDialog.height - visibleHeight).coerceAtLeast(0)
        // Scrolls only when the position would change.
        if (sv.scrollY != maxScroll) sv.scrollTo(0, maxScroll)
    }

    private fun stopTyping() {
        // Removes the pending step so a line being typed stops where it is.
        typewriterRunnable?.let { countdownHandler.removeCallbacks(it) }
        typewriterRunnable = null
    }

    // ==================== 工具 ====================

    private fun moveOf(hand: Int) = when (hand) {
        // HAND_ROCK and any unknown value both map to ROCK.
        HAND_SCISSORS -> MOVE_SCISSORS
        HAND_PAPER -> MOVE_PAPER
        else -> MOVE_ROCK
    }

    private fun punishIcon(option: GuessWinePunishOptionData): Int {
        // Lowercases the key and strips "icon_" and then "icon"; for example "ICON_Hug" becomes
        // "hug".
        val icon = option.iconKey.orEmpty().lowercase().removePrefix("icon_").removePrefix("icon")
        val name = option.punishName.orEmpty()
        // Branches are checked in order and the first match wins; for example a key containing
        // both "cat" and "truth" gets the cat image. Anything that matches nothing gets the
        // blindfold image.
        return when {
            icon == "hu" || icon.contains("tietie") || icon.contains("hug") || name.contains("贴") -> R.drawable.tietie_punishment
            icon == "ca" || icon.contains("cat") || icon.contains("learncat") || name.contains("猫") -> R.drawable.learn_cat
            icon.contains("hear") || icon.contains("truth") || icon.contains("ques") || name.contains("真心话") || name.contains("拷问") -> R.drawable.truth_question
            icon.contains("receive") || name.contains("接受") -> R.drawable.receive_punishment
            icon.contains("spare") || name.contains("放过") -> R.drawable.spare_me
            icon.contains("win") || icon.contains("wine") || icon.contains("drink")
                || icon.contains("cup") || name.contains("酒") || name.contains("杯") -> R.drawable.drink_punishment
            icon.contains("sca") || icon.contains("search") || icon.contains("body") || name.contains("搜") || name.contains("检查") -> R.drawable.body_search
            else -> R.drawable.blindfold
        }
    }

    /** 结果标题图按 dp 设宽度（两张标题图宽度不同） */
    private fun ImageView.adjustWidthDp(widthDp: Int) {
        // Skips views without layout params; the dp value is turned into px with the screen
        // density.
        val lp = layoutParams ?: return
        lp.width = (widthDp * resources.displayMetrics.density).toInt()
        layoutParams = lp
    }

    /**
     * The string constants must match the server's node, move, result and punishment values, since
     * results are compared to them as given.
     */
    private companion object {
        // ===== 对局节点（接口 node 字段值） =====
        const val NODE_ROUND_START = "ROUND_START"
        const val NODE_CHAT_REPLY = "CHAT_REPLY"

        // ===== 出拳 =====
        const val HAND_ROCK = 1
        const val HAND_SCISSORS = 2
        const val HAND_PAPER = 3

        // ===== 出招 / 结果 / 惩罚对象（接口枚举值） =====
        const val MOVE_ROCK = "ROCK"
        const val MOVE_SCISSORS = "SCISSORS"
        const val MOVE_PAPER = "PAPER"
        const val RESULT_WIN = "WIN"
        const val RESULT_LOSE = "LOSE"
        const val PUNISH_FOR_AI = "PUNISH_AI"
        const val PUNISH_FOR_USER = "PUNISH_USER"

        /** 一局共 3 个回合 */
        const val TOTAL_ROUND = 3
        /** 思考提示省略号刷新间隔(ms) */
        const val THINKING_DOT_INTERVAL = 420L
        /** CHAT_REPLY 后切到下一轮的基础时长(ms)，另按字数追加 */
        const val CHAT_NODE_SWITCH_DELAY = 1_500L

        /** 猜拳 play 请求超时(ms)：未返回则自动重试一次 */
        const val PLAY_TIMEOUT = 5_000L

        /** AI 节点（CHAT_REPLY/CHAT_FINISH）超时(ms)：自动重试一次 + 二次兜底 */
        const val AI_NODE_TIMEOUT = 5_000L
        /**
         * Tags for pendingAiNode; AI_NODE_NONE means no chat or finish request is waiting.
         */
        const val AI_NODE_NONE = 0
        const val AI_NODE_CHAT = 1
        const val AI_NODE_FINISH = 2

        // ===== 布局定位 =====
        /** 收起态描述引导线比例 */
        const val DESC_GUIDE_PERCENT_IDLE = 0.36f
        /** 对话气泡最大高度(dp) */
        const val BUBBLE_MAX_HEIGHT_DP = 140
        /** 对话气泡与输入栏间距(dp) */
        const val BUBBLE_INPUT_GAP_DP = 8
        /** ivBottomBg 顶部 margin 占对话框高度的比例 */
        const val BOTTOM_BG_TOP_PERCENT = 0.8f
        /** 打字机逐字间隔(ms) */
        const val TYPE_INTERVAL = 40L
        /** 输入栏与键盘间距(dp) */
        const val IME_BAR_GAP_DP = 8

        // ===== 倒计时拳图循环 =====
        /** 倒计时期间拳图换图间隔(ms) */
        const val HAND_CYCLE_INTERVAL = 500L
    }
}
