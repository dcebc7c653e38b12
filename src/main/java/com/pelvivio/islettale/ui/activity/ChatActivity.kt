/*
 * Runs a chat screen with one AI companion, chosen by the "aiAdConfigId" intent extra. initData
 * sets up the lists, the insets handling and the first requests. The config result fills the
 * header and the intimacy panel, then asks for history; the history result builds `messages` from
 * a system introduction, past turns and opening remarks. Each send appends to `messages` and posts
 * the whole list to the view model; reply and error observers then edit the tail of that list. One
 * main-thread `handler` runs four self-managed runnables: the companion timer, an inactivity
 * pause, a 60-second dialog timer and announcement auto-scroll.
 */
package com.pelvivio.islettale.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cssky.splash.util.ToastUtils
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.VIPConfigData
import com.pelvivio.islettale.databinding.ActivityChatBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.adapter.AnnouncementAdapter
import com.pelvivio.islettale.ui.adapter.ChatAdapter
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog
import com.pelvivio.islettale.ui.dialog.chat.OpenVipDialog
import com.pelvivio.islettale.ui.dialog.chat.RetainDialog
import com.pelvivio.islettale.ui.dialog.chat.TimerDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.ui.fragment.IntimacyRankingFragment
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * 聊天页面
 */
class ChatActivity : BaseActivity<ActivityChatBinding, ChatViewModel>() {
    private val TAG = "ChatActivity"

    /**
     * Fetched from App on first use; every ad delegate built in this activity receives this same
     * instance.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }

    // 消息适配器
    private var chatAdapter: ChatAdapter? = null

    // 公告适配器
    private lateinit var announcementAdapter: AnnouncementAdapter
    /**
     * Ordered conversation, oldest first, with roles "system", "user" and "assistant". The same
     * list is rendered by chatAdapter and passed whole to chatCompletions, so a system entry added
     * here also becomes the model's first prompt.
     */
    private val messages: MutableList<MessageListRequest> = ArrayList()
    /**
     * Written on each send with the user entry just added to `messages`.
     */
    private var message: MessageListRequest? = null
    /**
     * Filled in initData from the intent and passed to every per-companion view-model call:
     * config, history, completions, intimacy, unlock and nickname save.
     */
    var aiAdConfigId = ""
    /**
     * Set by the getAiAdConfigResult observer. History building, opening remarks, the nickname
     * gate, the prompt text and the level shown in onResume all read it, so each of them is
     * null-safe until the config arrives.
     */
    private var aIDetailsData: AIDetailsData? =null
    // 主 Handler
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Pending 60-second runnable that opens TimerDialog; held so stopDialogTimer can cancel
     * exactly that post.
     */
    private var dialogTimerRunnable: Runnable? = null
    /**
     * Last record id reported by finalChatRecord.
     */
    private var recordId: String? = null
    /**
     * Set when the user claims the companion reward; the next aiIntimacyAddResult clears it and
     * opens the "again unlock" dialog once.
     */
    var isRewardUp = false
    override fun getViewBinding(): ActivityChatBinding {
        return ActivityChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    /**
     * Every observer is bound to this activity through observe(this). Most of them mutate
     * `messages` or the intimacy views directly.
     */
    override fun initObserver() {
        super.initObserver()
        // 获取AI广告
        viewModel.getAiAdConfigResult.observe(this) {
            Log.d(TAG, "getAiAdConfigResult: $it-----${AppDataManager.intimacyConfigData}")
            aIDetailsData = it
            // Stage level is derived from the raw intimacy value by IntimacyConfigUtil; the same
            // level drives the label, the progress bar and the level indicators below.
            val currentStageLevel = IntimacyConfigUtil.getCurrentStageLevel(it.intimacyValue)
            // Falls back to 8 stages when no config is cached. The top stage is size - 1, so with
            // 8 stages level 7 shows "value/∞" and renames the label.
            val size = AppDataManager.intimacyConfigData?.stages?.size ?: 8
            if (currentStageLevel >= (size - 1)) {
                binding.intimacyLl.intimacyTv.text = "爱意值"
                binding.intimacyLl.intimacyNum.text = "${it.intimacyValue}/∞"
            } else {
                // Below the top stage the text is "value/next threshold", e.g. 120/300; a missing
                // next stage prints 0 as the target.
                binding.intimacyLl.intimacyNum.text =
                    "${it.intimacyValue}/${IntimacyConfigUtil.getNextStage(it.intimacyValue)?.threshold ?: 0}"
            }

            LogUtil.d("ChatActivity", "currentIntimacyLevel: $currentStageLevel")
            // The bar advances in fixed steps per level, not by value within a stage: level 0
            // gives 8, level 3 gives 3*14+8 = 50, level 6 gives 92.
            binding.intimacyLl.intimacyProgressBar.progress = currentStageLevel * 14 + 8
            // History is requested only after this point, page 1 with 20 records, so its observer
            // always finds aIDetailsData already set for the introduction and opening remarks.
            setIntimacyLevel(currentStageLevel)
            // 获取AI聊天历史
            viewModel.getAiHistoryInfo(1, 20, aiAdConfigId)
            // 设置数据
            setData()
        }
        // 实时获取AI聊天
        viewModel.chatCompletionsChunk.observe(this) {
            // Streaming chunks are only logged; the list changes only when the full reply arrives.
            Log.d(TAG, "chatCompletionsChunk: $it")
        }
        // 实时获取AI完整数据
        viewModel.chatCompletionsFullResult.observe(this) {
            Log.d(TAG, "chatCompletionsFullResult: $it")
            // A null reply body becomes an empty assistant message rather than being skipped.
            val fullData = it.content ?: ""
            val msg = MessageListRequest(
                role = "assistant",
                content = fullData
            )
            // If the tail is already an assistant entry, it is replaced instead of followed, so a
            // reply overwrites a trailing assistant message rather than stacking after it.
            if (messages[messages.size - 1].role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(msg)
            // The adapter gets the whole list and a full rebind; no item-level notifications are
            // used anywhere in this screen.
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Re-enables the send button that the send click disabled; apiException is the other
            // place that does this.
            binding.send.isEnabled = true
            // 聊天成功后增加爱意值
            viewModel.aiIntimacyAdd(aiAdConfigId, "send_message")
            // 埋点消息发送成功
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "聊天页",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        }
        // 实时获取AI回答状态
        viewModel.finalChatRecord.observe(this) {
            Log.d(
                TAG,
                "finalChatRecord: content=${it.content}, recordId=${it.recordId}, chatId=${it.chatId}"
            )
            // Kept only in this field.
            recordId = it.recordId
        }
        // 续费解锁
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            // A false result leaves the unlock dialog open and records nothing.
            if (it) {
                // 埋点续费解锁弹窗
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    "other",
                    "other",
                    "续费解锁弹窗",
                    "解锁成功",
                    "",
                    "",
                    "首页",
                    ""
                )
                // Closes the dialog stored by showUnlockDialog; a no-op if none was ever shown.
                unlockDialog?.dismiss()
            }
        }
        // 聊天成功后增加爱意值
        viewModel.aiIntimacyAddResult.observe(this) {
            Log.d(TAG, "aiIntimacyAddResult: $it")
            // Same top-stage test as the config observer, written as size minus one first: with 8
            // stages, level 7 or above shows ∞.
            val currentIntimacyLevel = IntimacyConfigUtil.getCurrentStageLevel(it.intimacyAfter)
            val size = (AppDataManager.intimacyConfigData?.stages?.size ?: 8) - 1
            if (currentIntimacyLevel >= size) {
                binding.intimacyLl.intimacyTv.text = "爱意值"
                binding.intimacyLl.intimacyNum.text = "${it.intimacyAfter}/∞"
            } else {
                binding.intimacyLl.intimacyNum.text =
                    "${it.intimacyAfter}/${IntimacyConfigUtil.getNextStage(it.intimacyAfter)?.threshold ?: 0}"
            }

            binding.intimacyLl.intimacyProgressBar.progress = currentIntimacyLevel * 14 + 8
            // The view model reports undoneCount after the add. It is written back into the shared
            // config, and intimacyAfter into aIDetailsData, so later nickname gating and level
            // checks in onResume use the new value.
            setIntimacyLevel(currentIntimacyLevel)
            // 更新待使用爱意值
            AppDataManager.intimacyConfigData?.undoneCount = it.undoneCount
            // 记录当前爱意值
            aIDetailsData?.intimacyValue = it.intimacyAfter
            // Both flags are set only by the progress-bar click after a completed cycle. Intimacy
            // added by sending a message or watching a reward video therefore skips this branch.
            if (isTimerCompleted && isTimerReceive) {
                isTimerReceive = false
                binding.progressBar.progress = 10000
                // Zero remaining rewards hides the companion bar for good. Otherwise a fresh timer
                // cycle starts from zero with the "陪伴" label.
                if (it.undoneCount == 0) {
                    binding.progressBarTv.text = "已领取"
                    binding.progressBarLl.visibility = View.GONE
                } else {
                    binding.progressBarTv.text = "陪伴"
                    binding.progressBarLl.visibility = View.VISIBLE
                    startTimerCycle()
                }
            }
            // 领取陪伴奖励后弹出再次解锁弹窗
            if (isRewardUp) {
                // Cleared before showing, so one claim opens exactly one dialog.
                isRewardUp = false
                // Shows the amount just added by this claim.
                showAginUnlockDialog(it.intimacyAdd.toString())
            }
        }
        // 获取AI聊天历史
        viewModel.getAiHistoryInfoResult.observe(this) {
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            // The system entry exists only when an introduction is present; otherwise the
            // conversation starts straight with history.
            if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                val s = IntimacyConfigUtil.getStageByIndex(1)?.threshold
                val intimacyValue = aIDetailsData?.intimacyValue
                LogUtil.d(TAG, "$s-------------------------------------$intimacyValue")
                // The call-name instruction is appended only from the stage at index 1 upward. A
                // missing stage compares against Int.MAX_VALUE, so nothing is appended. Example:
                // threshold 100 and value 120 appends it; value 80 does not.
                var introduction = if (aIDetailsData!!.intimacyValue >= IntimacyConfigUtil.getStageByIndex(
                        1
                    )?.threshold ?: Int.MAX_VALUE
                ) {
                    LogUtil.d(
                        TAG,
                        "${IntimacyConfigUtil.getStageByIndex(1)?.threshold}-------------------------------------"
                    )
                    "你需要称呼我为：${aIDetailsData?.exclusiveCallName}"
                } else {
                    ""
                }
                // A null introduction cannot occur here because of the check above, so the result
                // is the introduction plus the optional call-name sentence.
                introduction = "${aIDetailsData?.introduction ?: ""}$introduction"
                val msg = MessageListRequest(
                    role = "system",
                    content = introduction
                )
                LogUtil.d(TAG, "${msg.content}--------------+++++++++++++++++++++++++++++++++-----------------------")
                // Appended to whatever `messages` already holds; the list is not cleared first.
                messages.add(msg)
            }
            // The page's records are walked in reverse order. Each record yields a user entry,
            // then an assistant entry, and either side is skipped if blank after trim. Example: a
            // record with only an answer adds one assistant entry.
            for (userQuestionBean in it.records.reversed()) {
                val queryUser = userQuestionBean.userQuestion?.trim() ?: ""
                val queryAi = userQuestionBean.aiAnswer?.trim() ?: ""
                if (queryUser.isNotEmpty()) {
                    val msg = MessageListRequest(
                        role = "user",
                        content = queryUser
                    )
                    messages.add(msg)
                }
                if (queryAi.isNotEmpty()) {
                    val msg = MessageListRequest(
                        role = "assistant",
                        content = queryAi
                    )
                    messages.add(msg)
                }
                // Refresh and scroll run once per record inside the loop; with no records the
                // adapter is not refreshed here.
                chatAdapter?.setData(messages)
                chatAdapter?.notifyDataSetChanged()
                // 滚动到最后项
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
            // 添加开场白
            if (IntimacyConfigUtil.getCurrentStageLevel(aIDetailsData?.intimacyValue ?: 0) > 0 && !TextUtils.isEmpty(
                    aIDetailsData?.openingRemarks
                )
            ) {
                // Opening remarks are added only from stage 1 upward and only when configured. The
                // nickname falls back to "你" when the call name is null or empty.
                val nickName = aIDetailsData?.exclusiveCallName.let {
                    if (it.isNullOrEmpty()) {
                        "你"
                    } else {
                        it
                    }
                }
                // Every "%name%" placeholder is replaced with the nickname, then the text is
                // trimmed; a null result becomes empty.
                val openingRemarks = aIDetailsData?.openingRemarks?.replace("%name%", nickName)?.trim()?: ""
                // Remarks that are blank after substitution add no message.
                if (openingRemarks.isNotEmpty()) {
                    val msg = MessageListRequest(
                        role = "assistant",
                        content = openingRemarks
                    )
                    messages.add(msg)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }
            }
        }
        // Only a true result shows the toast; failure is silent here.
        viewModel.submitUserFeedbackResult.observe(this) {
            if(it) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        // 开通会员等级列表
        viewModel.aiVipGradeListResult.observe(this) {
            Log.d(TAG, "aiVipGradeListResult: $it")
            // If the VIP dialog is already open, its grades are refreshed in place. Otherwise a
            // new dialog is built from the full result, including the download URL.
            if (openVipDialog != null && openVipDialog!!.isShowing) {
                openVipDialog?.setData(it.grades)
            } else {
                showOpenVipDialog(it)
            }
        }
        // 开通会员
        viewModel.aiVipAddResult.observe(this) {
            Log.d(TAG, "aiVipAddResult: $it")
            // After a purchase the grade list is fetched again; its observer above refreshes the
            // open dialog instead of opening a second one.
            viewModel.aiVipGradeList()
            ToastUtil.showMessage("会员开通成功")
            // 埋点开通会员提交
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_OPEN_VIP_SUBMIT.value,
                "other",
                "other",
                "聊天页",
                BehaviorTrigger.AI_CHAT_OPEN_VIP_SUBMIT.desc,
                BehaviorTrigger.AI_CHAT_OPEN_VIP_SUBMIT.desc,
                "",
                "首页",
                ""
            )
        }
        // 获取未使用爱意值
        viewModel.getUndoneCountResult.observe(this) {
            // No pending rewards: the bar is shown full with max 10000 and then hidden. Otherwise
            // it is shown and the online timer starts from zero.
            if (it.undoneCount == 0) {
                binding.progressBar.max = 10000
                binding.progressBar.progress = 10000
                binding.progressBarTv.text = "已领取"
                binding.progressBarLl.visibility = View.GONE
            } else {
                binding.progressBarLl.visibility = View.VISIBLE
                // 启动在线时长计时
                setOnLineTimer()
            }
        }
        // Any error re-enables send. Only codes 400, 601 and 602 change the conversation; any
        // other code only logs.
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            binding.send.isEnabled = true
            when (it?.code) {
                400 -> {
                    val msg = MessageListRequest(
                        role = "assistant",
                        content = "好像出了一点点问题，再试一次吧"
                    )
                    // Replaces a trailing assistant entry with the retry hint, so repeated
                    // failures leave one hint instead of a growing run.
                    if (messages.size > 0) {
                        if (messages[messages.size - 1].role == "assistant") {
                            messages.removeAt(messages.size - 1)
                        }
                    }
                    messages.add(msg)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }

                // Out of replies: the hint takes the assistant slot and the continue-chat unlock
                // dialog opens. Its reward path ends in contentAiAdUnlockDetailAdd.
                601 -> {
                    val msg = MessageListRequest(
                        role = "assistant",
                        content = "回复次数不足"
                    )
                    if (messages[messages.size - 1].role == "assistant") {
                        messages.removeAt(messages.size - 1)
                    }
                    messages.add(msg)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    showUnlockDialog()

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }

                // Blocked content: the server message is toasted and the just-sent user entry is
                // dropped from the tail. The blocked text is then neither shown nor resent with
                // the next request.
                602 -> {
                    ToastUtil.showMessage(it?.message)
                    if (messages[messages.size - 1].role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "聊天页",
                        "敏感词拦截",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "聊天页",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }
            }
        }
    }

    /**
     * Setup order: adapters, intimacy panel sizing, insets, back handling, then the two initial
     * requests and the page-show event.
     */
    override fun initData() {
        super.initData()
        // getStringExtra returns null when the extra is absent, and toString on that null yields
        // the text "null".
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()
        chatAdapter = ChatAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The chat list scrolls vertically, not reversed, so new entries go at the end and each
        // update scrolls to messages.size - 1.
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.layoutManager = layoutManager
        announcementAdapter = AnnouncementAdapter()
        val layoutManager1 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.intimacyLl.intimacyRecyclerView.layoutManager = layoutManager1
        // The announcement list gets its own layout manager; startAutoScroll casts it back to
        // LinearLayoutManager.
        binding.intimacyLl.intimacyRecyclerView.adapter = announcementAdapter
        // 布局完成后记录展开宽度，并以收起状态显示亲密度面板
        binding.intimacyLl.intimacyRoot.post {
            // 收起宽度为 fold 宽度加 16px
            val interval = binding.intimacyLl.fold.width + 16
            // Read inside post because widths are 0 before the first layout pass. The expanded
            // width is captured before the panel is shrunk.
            intimacyFullWidth = binding.intimacyLl.intimacyRoot.width
            val fullHeight = binding.intimacyLl.intimacyRoot.height

            // Starts collapsed: only the fold button plus 16 px stays visible, e.g. a 40 px fold
            // gives 56 px. The height is pinned to its measured value.
            binding.intimacyLl.intimacyRoot.layoutParams.width = interval
            binding.intimacyLl.intimacyRoot.layoutParams.height = fullHeight
            binding.intimacyLl.intimacyRoot.requestLayout()
            binding.intimacyLl.fold.rotation = 0f
            // The "_50" background marks the collapsed state; expanding switches to radius_5_706.
            binding.intimacyLl.contentLayout.setBackgroundResource(R.drawable.radius_5_706_50)
        }
        // 初始设置输入框边距为原始（xml中的值，确保一致）
        // 适配软键盘
        val originalKeyboardBottomMargin =
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // Base margins are read once from the XML layout params, so each insets pass recomputes
        // from them instead of adding onto the previous result.
        val originalStatusBarTopMargin =
            (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        // Runs on every insets change, including keyboard show and hide.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val imeBottomHeight =
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom  // 键盘高度
            val systemBarsInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())  // 系统栏边距

            // 只在键盘显示时，累加键盘高度（减去导航栏，避免重复）
            val extraBottom =
                if (imeBottomHeight > systemBarsInsets.bottom) (imeBottomHeight - systemBarsInsets.bottom) else 0
            // Only the keyboard height above the navigation bar is added, because the root padding
            // already covers the bar. Example: IME bottom 900 with nav bar 48 adds 852; with the
            // keyboard hidden the extra is 0.
            val layoutParams =
                binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = originalKeyboardBottomMargin + extraBottom
            binding.bottomInputLayout.layoutParams = layoutParams

            // 使用 setPadding 来适配系统窗口和刘海状态栏
            // 这会自动缩小根视图以适应有效区域，避免覆盖
            view.setPadding(
                systemBarsInsets.left,
                0,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )

            // 如果使用 edge-to-edge，还需调整其他视图（如顶部标题栏）
            val statusBarTopMargin =
                binding.topView.layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the top bar below the status bar, e.g. base margin 0 plus a 72 px status bar
            // gives 72.
            statusBarTopMargin.topMargin = originalStatusBarTopMargin + systemBarsInsets.top
            binding.topView.layoutParams = statusBarTopMargin

            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        // 添加启用手势返回
        setupBackPressedCallback()

        // 获取AI广告
        viewModel.getAiAdConfig(aiAdConfigId)
        // 获取待使用爱意数
        viewModel.getUndoneCount(aiAdConfigId)

        // 埋点聊天页展示
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other",
            "userInto",
            "聊天页",
            "聊天页展示",
            "",
            "",
            "首页",
            ""
        )
    }

    /**
     * Each handler below records a tracking event through viewModel.behaviorAdd with this page's
     * fixed labels.
     */
    override fun initClick() {
        super.initClick()
        // 发送
        binding.send.setOnClickListener {
            // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
            if (binding.sendEt.text.toString().isBlank()) {
                return@setOnClickListener
            }
            // 当前发送的消息
            val msg = MessageListRequest(
                role = "user",
                content = binding.sendEt.text.toString()
            )
            // The user entry is appended before the request, so the list posted to chatCompletions
            // already ends with it.
            message = msg
            messages.add(msg)
            // Blocks a second send until the full reply or an apiException arrives.
            binding.send.isEnabled = false
            // AI聊天
            viewModel.chatCompletions(aiAdConfigId, messages)
            // 清空输入框
            binding.sendEt.text.clear()
            // Hides the keyboard only when a view holds focus.
            hideSoftKeyboard()
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            // 滚动到最后项
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // 重置定时器
            resetDialogTimer()
            // A send counts as activity: the 60-second dialog timer restarts, and a paused
            // companion timer resumes.
            resetInactivityTimer()
        }
        // 返回
        binding.back.setOnClickListener {
            // 埋点聊天页返回
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other",
                "userClick",
                "聊天页",
                "返回按钮点击",
                "",
                "",
                "首页",
                ""
            )
            // 显示挽留弹窗
            showRetainDialog()

        }
        // recycler 触摸
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            // 隐藏全文
            binding.promptFullTv.visibility = View.GONE
            // Returning false lets the RecyclerView still handle the touch and scroll.
            false
        }
        // 展开
        binding.intimacyLl.fold.setOnClickListener {
            // The flag flips first, so the branches below act on the new state.
            isIntimacyExpanded = !isIntimacyExpanded
            val collapsedWidth =
                binding.intimacyLl.fold.width + 16  // 收缩目标：fold宽度 + 16px
            // Collapsed width is recomputed from the fold each time, e.g. 40 px gives 56 px.
            val targetWidth = if (isIntimacyExpanded) intimacyFullWidth else collapsedWidth
            if (isIntimacyExpanded) {
                // 启动展开动画
                val animator = ValueAnimator.ofInt(collapsedWidth, targetWidth).apply {
                    // Both directions animate the width over 300 ms, relaying out on every frame.
                    duration = 300L  // 动画时长 ms
                    addUpdateListener { animator ->
                        val intermediateWidth = animator.animatedValue as Int
                        binding.intimacyLl.intimacyRoot.layoutParams.width = intermediateWidth
                        binding.intimacyLl.intimacyRoot.requestLayout()  // 请求重新布局
                    }
                    addListener(object : android.animation.AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            // After expanding, the fold icon ends at 0 degrees.
                            binding.intimacyLl.fold.rotation = 0f
                        }
                    })
                }
                animator.start()
                // The background switches as the animation starts, not when it ends.
                binding.intimacyLl.contentLayout.setBackgroundResource(R.drawable.radius_5_706)
            } else {
                // 启动收缩动画
                intimacyFullWidth =
                    binding.intimacyLl.intimacyRoot.width  // 确保 intimacyFullWidth 是最新的展开宽度
                // Pins the height at its current value so only the width changes during the
                // collapse.
                val fullHeight = binding.intimacyLl.intimacyRoot.height
                binding.intimacyLl.intimacyRoot.layoutParams.height = fullHeight
                binding.intimacyLl.intimacyRoot.requestLayout()  // 请求重新布局

                val animator = ValueAnimator.ofInt(intimacyFullWidth, targetWidth).apply {
                    duration = 300L  // 相同时长
                    addUpdateListener { animator ->
                        val intermediateWidth = animator.animatedValue as Int
                        binding.intimacyLl.intimacyRoot.layoutParams.width = intermediateWidth
                        binding.intimacyLl.intimacyRoot.requestLayout()  // 请求重新布局
                    }

                    addListener(object : android.animation.AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            // After collapsing, the fold icon ends at 180 degrees.
                            binding.intimacyLl.fold.rotation = 180f
                        }
                    })
                }
                animator.start()
                binding.intimacyLl.contentLayout.setBackgroundResource(R.drawable.radius_5_706_50)
            }
            // 埋点亲密度浮动框点击
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_INTIMACY_DIALOG_CLICK.value,
                "other",
                "userClick",
                "聊天页",
                BehaviorTrigger.AI_CHAT_INTIMACY_DIALOG_CLICK.desc,
                BehaviorTrigger.AI_CHAT_INTIMACY_DIALOG_CLICK.desc,
                "",
                "首页",
                ""
            )

        }
        // 看广告
        binding.lookAds.setOnClickListener {
            // 埋点聊天页输入区广告按钮点击
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_INPUT_AREA_AD_BTN_CLICK.value,
                "other",
                "userClick",
                "聊天页",
                "聊天页输入区广告按钮点击",
                "聊天页输入区广告按钮点击",
                "",
                "首页",
                ""
            )
            // 重置定时器
            resetDialogTimer()
            // Tapping the ad button counts as activity for both timers before the reward ad
            // starts.
            resetInactivityTimer()
            // The delegate receives this activity, the shared ads view model, the input-side
            // trigger and the base loading dialog.
            AdShowManager.showRewardAd(
                this,
                RewardIntimacyAdDelegate(this, adsViewModel, AdTrigger.AI_INPUT_SIDE_CLICK.value, loadingDialog),
                false
            )
        }
        // 反馈
        binding.btnFeedback.setOnClickListener {
            // The feedback outcome comes back through feedbackListener while it is registered
            // between onResume and onPause.
            FeedbackManage.showFeedbackDialog(this)
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_FEEDBACK_CLICK.value,
                "other",
                "userClose",
                "聊天页",
                BehaviorTrigger.AI_CHAT_FEEDBACK_CLICK.desc,
                BehaviorTrigger.AI_CHAT_FEEDBACK_CLICK.desc,
                "",
                "首页",
                ""
            )
        }
        // 设置我的昵称
        binding.intimacyLl.intimacyTitle.setOnClickListener {
            // A custom call name needs the stage at index 1. Missing details or a missing stage
            // blocks it the same way as a value below the threshold.
            val intimacyValue = aIDetailsData?.intimacyValue
            val threshold = IntimacyConfigUtil.getStageByIndex(1)?.threshold
            if (intimacyValue == null || threshold == null || intimacyValue < threshold) {
                ToastUtil.showMessage("需要达到熟悉才能解锁专属昵称")
                return@setOnClickListener
            }
            showChangeAppellationDialog()
        }
        // 沉浸场景
        binding.intimacyLl.scene.setOnClickListener {
            // Opens the scene list on top of this screen.
            val intent = Intent(this, SceneListActivity::class.java)
            startActivity(intent)
        }
        // 查看排名
        binding.intimacyLl.rank.setOnClickListener {
            // Sets static state on MainActivity and IntimacyRankingFragment before finishing, so
            // that state must be written before finish.
            MainActivity.isGoRank = true
            IntimacyRankingFragment.aiId = aiAdConfigId
            this@ChatActivity.finish()
        }
        // 亲密度值说明
        binding.intimacyLl.exclamation.setOnClickListener {
            showIntimacyExplanationDialog()
        }
        // 进度条点击
        binding.progressBarLl.setOnClickListener {
            // Only a completed cycle can be claimed. The two flags make the next
            // aiIntimacyAddResult finish the bar and open the reward dialog.
            if (isTimerCompleted) {
                isTimerReceive = true
                isRewardUp = true
                viewModel.aiIntimacyAdd(aiAdConfigId, "online_duration")
            }

        }
        // 全文
        binding.promptMoreTv.setOnClickListener {
            // 如果全文已显示，则隐藏；否则显示并更新文案
            if (binding.promptFullTv.visibility == View.VISIBLE) {
                // Acts as a toggle: a second tap hides the full text.
                binding.promptFullTv.visibility = View.GONE
                return@setOnClickListener
            }
            // The panel always shows the untruncated introduction, even when promptTv holds the
            // shortened copy.
            binding.promptFullTv.text = aIDetailsData?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }
        // 关闭全文
        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
    }

    /**
     * Runs after every return to the screen. It re-decides announcement versus ranking from the
     * stored value, which also starts or stops auto-scroll, then restarts the 60-second dialog
     * timer.
     */
    override fun onResume() {
        super.onResume()
        FeedbackManage.addFeedbackListener(feedbackListener)
        updateIntimacyVisibility(
            IntimacyConfigUtil.getCurrentStageLevel(
                aIDetailsData?.intimacyValue ?: 0
            )
        )
        // 启动弹窗定时器
        startDialogTimer()
    }

    /**
     * Stops the dialog timer and auto-scroll while the screen is in the background. The companion
     * timer runnables are removed only in onDestroy.
     */
    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
        stopDialogTimer()
        stopAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoScroll()
        stopOnlineTimer()
    }

    /**
     * Reports show, close and submit events from the feedback dialog. The close event also
     * requests an interstitial with the VIP flag.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "聊天页",
                "聊天页反馈弹窗展示",
                "聊天页反馈弹窗展示",
                "",
                "首页",
                ""
            )
        }

        override fun close() {
            AdShowManager.showIntersAd(this@ChatActivity, FeedbackCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "聊天页",
                "聊天页反馈弹窗关闭",
                "聊天页反馈弹窗关闭",
                "",
                "首页",
                ""
            )
        }

        override fun sure(people: String?, scene: String?, halloffame: String?) {
            // Null answers are sent as empty strings; the submitUserFeedbackResult observer shows
            // the toast.
            viewModel.submitUserFeedback(people ?: "", scene ?: "", halloffame ?: "")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "聊天页",
                "聊天页反馈弹窗提交成功",
                "聊天页反馈弹窗提交成功",
                "",
                "首页",
                ""
            )
        }
    }

    /**
     * The callback is enabled from creation, so back presses and gestures open the retain dialog
     * instead of closing. The screen finishes only from that dialog's leave, or from the rank
     * shortcut.
     */
    private fun setupBackPressedCallback() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showRetainDialog()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Fills the header from aIDetailsData. The background image loads only when its URL is
     * non-empty.
     */
    private fun setData() {
        GlideUtil.loadImage(this, aIDetailsData?.avatar, binding.headImg)
        binding.nameTv.text = aIDetailsData?.aiName
        binding.promptTv.text = aIDetailsData?.introduction
        // Posted so promptTv has a layout before truncation is measured.
        binding.promptTv.post { checkPromptTruncation() }
        if (!TextUtils.isEmpty(aIDetailsData?.bgImg)) {
            GlideUtil.loadImage(this, aIDetailsData?.bgImg, binding.bgImg)
        }
    }

    /**
     * 检测promptTv是否被截断（多行或单行超宽），如果是，则截断文本添加...，并显示promptMoreTv
     */
    private fun checkPromptTruncation() {
        // Exits when no introduction is loaded or promptTv has no layout yet.
        val text = aIDetailsData?.introduction ?: return
        val layout = binding.promptTv.layout ?: return
        if (layout.lineCount == 0) return

        // 检查是否被截断：多行或单行超宽
        val lastLineIndex = layout.lineCount - 1
        // Counts as cut when there are more than 2 lines, or at least 2 lines with an ellipsis on
        // the last one. One full line is never cut.
        val isCut = layout.lineCount > 2 ||
                (layout.lineCount >= 2 && layout.getEllipsisCount(lastLineIndex) > 0)

        // Not cut: the "more" label is hidden and the text stays as set.
        if (!isCut) {
            binding.promptMoreTv.visibility = View.GONE
            return
        }

        // 测量promptMoreTv的实际宽度
        binding.promptMoreTv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The "more" label is measured unconstrained to get its natural width.
        var moreWidth = binding.promptMoreTv.measuredWidth
        // A zero width falls back to 40 dp, e.g. 110 px at density 2.75.
        if (moreWidth <= 0) {
            // 回退到固定值（dp转px）
            moreWidth = dpToPx(40f)
        }

        val paint = binding.promptTv.paint
        // Width left for text inside promptTv after its compound paddings.
        val availableWidth =
            layout.width - binding.promptTv.compoundPaddingLeft - binding.promptTv.compoundPaddingRight

        // 构建截断文本
        val truncatedText = buildTruncatedText(text, paint, availableWidth, moreWidth)

        // 设置截断文本并显示promptMoreTv
        binding.promptTv.text = truncatedText
        // From here promptTv holds the shortened text; checkPromptTruncation runs again on the
        // next setData.
        binding.promptMoreTv.visibility = View.VISIBLE
    }

    /**
     * 构建截断文本：确保第一行完整，第二行预留moreWidth，避免"全文"换行
     */
    private fun buildTruncatedText(
        text: String,
        paint: TextPaint,
        fullWidth: Int,
        reservedWidth: Int
    ): String {
        // 第一步：构建完整第一行
        val firstLineLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, fullWidth)
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        // Index just past the first line's last character when the whole width is used.
        val firstLineEnd = firstLineLayout.getLineEnd(0)

        // Text that fits on one line is returned unchanged.
        if (firstLineEnd >= text.length) {
            return text
        }

        // The rest of the text after line one, to be fitted into the narrower second line.
        val remainingText = text.substring(firstLineEnd)

        // 第二步：构建第二块部分
        val secondLineLayout = StaticLayout.Builder.obtain(
            remainingText,
            0,
            remainingText.length,
            paint,
            fullWidth - reservedWidth
        )
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        // An empty layout keeps only the first line.
        if (secondLineLayout.lineCount == 0) {
            return text.substring(0, firstLineEnd)
        }
        // The visible end excludes trailing whitespace, so a remainder ending in spaces can still
        // count as fitting.
        val secondLineEnd = secondLineLayout.getLineVisibleEnd(0)

        // The whole remainder fits beside the label, so no ellipsis is needed.
        if (secondLineEnd >= remainingText.length) {
            // 整块可显示
            return text.substring(0, firstLineEnd) + remainingText
        }

        // 部分显示，加...
        val ellipsisWidth = paint.measureText("...").toInt()
        // Line two must also leave room for the ellipsis. Example: 600 px minus a 100 px label
        // minus a 24 px ellipsis leaves 476 px.
        val adjustedWidth = (fullWidth - reservedWidth) - ellipsisWidth
        val adjustedLayout = StaticLayout.Builder.obtain(
            remainingText,
            0,
            remainingText.length,
            paint,
            adjustedWidth
        )
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        // Capped at the remainder length before use as a substring end.
        val adjustedVisibleEnd =
            adjustedLayout.getLineVisibleEnd(0).coerceAtMost(remainingText.length)

        // First line, then as much of the remainder as fits, then "...". Because line two is
        // narrower, the "more" label stays on that line.
        return text.substring(0, firstLineEnd) +
                remainingText.substring(0, adjustedVisibleEnd) +
                "..."
    }

    // dp 转 px
    private fun dpToPx(dp: Float): Int {
        // The product is truncated toward zero, e.g. 40 dp at density 2.625 gives 105 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Written after the first layout and again before each collapse; 0 until then.
     */
    private var intimacyFullWidth = 0  // 存储展开后的实际宽度
    /**
     * Starts collapsed, matching the posted setup in initData.
     */
    private var isIntimacyExpanded = false  // 当前是否展开

    /**
     * Levels 0 to 6 select indicators 0 through the level, e.g. level 2 selects 0, 1 and 2. Level
     * 7 hides indicators 0 to 6 and selects only 7. Any other value leaves all eight deselected.
     * It ends by updating the announcement/ranking area for the same level.
     */
    private fun setIntimacyLevel(level: Int) {
        binding.intimacyLl.level0.isSelected = false
        binding.intimacyLl.level1.isSelected = false
        binding.intimacyLl.level2.isSelected = false
        binding.intimacyLl.level3.isSelected = false
        binding.intimacyLl.level4.isSelected = false
        binding.intimacyLl.level5.isSelected = false
        binding.intimacyLl.level6.isSelected = false
        binding.intimacyLl.level7.isSelected = false
        when (level) {
            0 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = false
                binding.intimacyLl.level2.isSelected = false
                binding.intimacyLl.level3.isSelected = false
                binding.intimacyLl.level4.isSelected = false
                binding.intimacyLl.level5.isSelected = false
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            1 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = false
                binding.intimacyLl.level3.isSelected = false
                binding.intimacyLl.level4.isSelected = false
                binding.intimacyLl.level5.isSelected = false
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            2 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = true
                binding.intimacyLl.level3.isSelected = false
                binding.intimacyLl.level4.isSelected = false
                binding.intimacyLl.level5.isSelected = false
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            3 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = true
                binding.intimacyLl.level3.isSelected = true
                binding.intimacyLl.level4.isSelected = false
                binding.intimacyLl.level5.isSelected = false
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            4 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = true
                binding.intimacyLl.level3.isSelected = true
                binding.intimacyLl.level4.isSelected = true
                binding.intimacyLl.level5.isSelected = false
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            5 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = true
                binding.intimacyLl.level3.isSelected = true
                binding.intimacyLl.level4.isSelected = true
                binding.intimacyLl.level5.isSelected = true
                binding.intimacyLl.level6.isSelected = false
                binding.intimacyLl.level7.isSelected = false
            }

            6 -> {
                binding.intimacyLl.level0.isSelected = true
                binding.intimacyLl.level1.isSelected = true
                binding.intimacyLl.level2.isSelected = true
                binding.intimacyLl.level3.isSelected = true
                binding.intimacyLl.level4.isSelected = true
                binding.intimacyLl.level5.isSelected = true
                binding.intimacyLl.level6.isSelected = true
                binding.intimacyLl.level7.isSelected = false
            }

            7 -> {
                binding.intimacyLl.level0.visibility = View.INVISIBLE
                binding.intimacyLl.level1.visibility = View.INVISIBLE
                binding.intimacyLl.level2.visibility = View.INVISIBLE
                binding.intimacyLl.level3.visibility = View.INVISIBLE
                binding.intimacyLl.level4.visibility = View.INVISIBLE
                binding.intimacyLl.level5.visibility = View.INVISIBLE
                binding.intimacyLl.level6.visibility = View.INVISIBLE
                binding.intimacyLl.level7.isSelected = true
            }
        }
        // Only level 0 uses the empty heart.
        binding.intimacyLl.intimacyIv.setImageResource(if (level == 0) R.drawable.ic_xin_false else R.drawable.ic_xin)
        updateIntimacyVisibility(level)
    }

    /**
     * Hides the keyboard for the focused view; does nothing when no view has focus.
     */
    private fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = currentFocus
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * Holds the latest unlock dialog so the unlock result observer can dismiss it; each call
     * replaces it with a new instance.
     */
    private var unlockDialog: UnlockDialog? = null
    private fun showUnlockDialog() {
        // Built from the config's continue-chat popup data, which is null if details have not
        // loaded.
        unlockDialog = UnlockDialog(this, aIDetailsData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun loadNativeAd(nativeAdView: FrameLayout) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView,
                    UnlockNativeAdDelegate(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value),
                    App.isVIP()
                )
            }

            override fun close() {
                AdShowManager.showIntersAd(this@ChatActivity, UnlockCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    "弹框关闭",
                    "",
                    "",
                    "首页",
                    ""
                )
            }

            // After the reward ad succeeds, the delegate runs the lambda. It reports a "continue"
            // unlock for this companion, and the result observer then dismisses this dialog.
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
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    UnlockSureRewardAdDelegate(adGroupId, lookAdNum, this@ChatActivity, adsViewModel, AdTrigger.AI_AGAIN_UNLOCK.value, loadingDialog) {
                        viewModel.contentAiAdUnlockDetailAdd(
                            aiAdConfigId,
                            "continue",
                            adGroupId,
                            "continue_chat"
                        )
                    },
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
        // The show event is recorded before the dialog is shown.
        unlockDialog?.show()
    }

    /**
     * One-second tick runnable for the companion cycle; reused on resume.
     */
    private var timerRunnable: Runnable? = null
    /**
     * Pauses the companion timer after 60 s without a send or ad tap.
     */
    private var inactivityRunnable: Runnable? = null
    /**
     * True from the last tick until the next cycle starts. It gates claiming and stops inactivity
     * handling.
     */
    private var isTimerCompleted = false
    /**
     * Set by pause and cleared by resume or a new cycle; the tick runnable is off the handler
     * while it is true.
     */
    private var isTimerPaused = false
    /**
     * Cycle length in seconds, e.g. companionSingleDuration 5 gives 300.
     */
    private var timerTotalSeconds = 0  // 总秒数 = single_duration * 60
    private var timerElapsedSeconds = 0  // 已过秒数
    /**
     * Marks a claim in flight, so only the claim's intimacy result updates the bar.
     */
    private var isTimerReceive = false

    /**
     * Starts only when a config is cached and its single duration is positive; otherwise the bar
     * stays as it was.
     */
    private fun setOnLineTimer() {
        val intimacyConfigData = AppDataManager.intimacyConfigData
        if (intimacyConfigData != null) {
            val singleDuration = intimacyConfigData.companionSingleDuration
            if (singleDuration > 0) {
                timerTotalSeconds = singleDuration * 60  // 分钟转秒
                timerElapsedSeconds = 0
                isTimerCompleted = false
                binding.progressBar.max = 10000
                binding.progressBar.progress = 0
                binding.progressBarTv.text = "陪伴"
                startTimerCycle()
            }
        }
    }

    /**
     * Resets all counters and flags and removes both pending runnables before posting new ones, so
     * two cycles never tick at once.
     */
    private fun startTimerCycle() {
        timerElapsedSeconds = 0
        isTimerCompleted = false
        isTimerPaused = false
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }

        // 计时任务：每1秒更新一次
        timerRunnable = object : Runnable {
            override fun run() {
                // Progress is scaled to the bar's 10000 max. Example: 150 of 300 seconds gives
                // 5000, capped at 10000.
                timerElapsedSeconds++
                val progress = ((timerElapsedSeconds.toFloat() / timerTotalSeconds) * 10000).toInt()
                    .coerceAtMost(10000)
                binding.progressBar.progress = progress
                // On the final tick the runnable stops reposting, cancels inactivity tracking and
                // shows "待领取" until claimed.
                if (timerElapsedSeconds >= timerTotalSeconds) {
                    isTimerCompleted = true
                    inactivityRunnable?.let { handler.removeCallbacks(it) }  // 停止无操作监测
                    binding.progressBar.progress = 10000
                    binding.progressBarTv.text = "待领取"
                } else {
                    handler.postDelayed(this, 1000)  // 下一秒
                }
            }
        }
        // The first tick comes one second after start, not immediately.
        handler.postDelayed(timerRunnable!!, 1000)
        // Inactivity tracking starts with each cycle.
        startInactivityTimer()
    }

    private fun startInactivityTimer() {
        // Replaces any earlier inactivity post, so only the latest activity counts.
        inactivityRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable = Runnable {
            pauseOnlineTimer()
        }
        // 1分钟无操作暂停
        handler.postDelayed(inactivityRunnable!!, 60000L)
    }

    /**
     * After completion activity changes nothing. Otherwise a paused timer resumes and the
     * 60-second window starts again.
     */
    private fun resetInactivityTimer() {
        if (isTimerCompleted) return
        if (isTimerPaused) {
            resumeOnlineTimer()
        }
        startInactivityTimer()
    }

    /**
     * Keeps the elapsed count; only the pending tick is removed.
     */
    private fun pauseOnlineTimer() {
        if (isTimerCompleted || isTimerPaused) return
        isTimerPaused = true
        timerRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Removes any pending tick before reposting, so resuming never doubles the tick rate.
     */
    private fun resumeOnlineTimer() {
        if (isTimerCompleted || !isTimerPaused) return
        isTimerPaused = false
        timerRunnable?.let { handler.removeCallbacks(it) }
        handler.postDelayed(timerRunnable!!, 1000)
    }

    // 清理所有在线计时器
    private fun stopOnlineTimer() {
        // Removes both companion runnables; called from onDestroy.
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }
    }

    // 定时器启动方法
    private fun startDialogTimer() {
        // 先清理现有定时器
        stopDialogTimer()
        // 创建新的定时器
        dialogTimerRunnable = Runnable {
            // 1分钟后显示弹窗
            showTimerDialog()
        }
        // 延迟60000ms（1分钟）后执行
        handler.postDelayed(dialogTimerRunnable!!, 60000L)
    }

    // 定时器停止方法
    private fun stopDialogTimer() {
        // Cancels the pending dialog post but keeps the reference, so a later start replaces it.
        dialogTimerRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    // 重置弹窗定时器
    fun resetDialogTimer() {
        // Restarts the 60-second dialog delay; called on send and on the ad button.
        stopDialogTimer()
        startDialogTimer()
    }

    /**
     * Repeating announcement step; held so stopAutoScroll can cancel it.
     */
    private var scrollRunnable: Runnable? = null

    // 停止自动滚动
    private fun stopAutoScroll() {
        // Cancels the next step; safe to call before any scroll has started.
        scrollRunnable?.let { handler.removeCallbacks(it) }
    }

    // 启动自动滚动
    private fun startAutoScroll() {
        // Cancels any running loop first, so repeated calls from onResume and level updates keep a
        // single loop.
        LogUtil.d(TAG, "开始自动滚动公告，item数量: ${announcementAdapter.itemCount}")
        stopAutoScroll()
        scrollRunnable = object : Runnable {
            override fun run() {
                val layoutManager =
                    binding.intimacyLl.intimacyRecyclerView.layoutManager as LinearLayoutManager
                // The first visible position decides the next step; -1 when nothing is laid out.
                val firstVisible = layoutManager.findFirstVisibleItemPosition()

                LogUtil.d(TAG, "当前滚动位置: $firstVisible, 总数量: ${announcementAdapter.itemCount}")

                // An empty list or an unplaced first item skips this step, but the loop still
                // reposts.
                if (announcementAdapter.itemCount > 0 && firstVisible >= 0) {
                    // At the last item it jumps to item 0 without animation, so the list loops
                    // instead of scrolling back.
                    if (firstVisible == announcementAdapter.itemCount - 1) {
                        // 到达末尾，无动画切回 item0
                        LogUtil.d(TAG, "到最后一条，无动画切回第一条")
                        binding.intimacyLl.intimacyRecyclerView.scrollToPosition(0)  // 无动画定位到起始
                    } else {
                        // 正常自动滚动到下一条（带动画）
                        val nextPosition = firstVisible + 1
                        LogUtil.d(TAG, "滚动到位置: $nextPosition")
                        // Otherwise it smooth-scrolls one item forward with
                        // AutoScrollSmoothScroller.
                        val smoothScroller = AutoScrollSmoothScroller(this@ChatActivity).apply {
                            targetPosition = nextPosition
                        }
                        layoutManager.startSmoothScroll(smoothScroller)
                    }
                }
                // Reposts every 5 s until stopAutoScroll removes it.
                handler.postDelayed(this, 5000)  // 每5秒滚动一次
            }
        }
        // The first step comes 5 s after start, by which time the data below is set.
        handler.postDelayed(scrollRunnable!!, 5000)

        // 获取并设置公告数据
        val config = AppDataManager.intimacyConfigData
        // Line breaks are removed, then the text is split on "|". Example: "a|b\n|c" gives ["a",
        // "b", "c"]. A missing config passes null.
        val announcements = config?.intimacyDescription?.replace("\n", "")?.split("|")?.toMutableList()
        // Data is reset on every start, so each resume reloads the announcements.
        announcementAdapter.setData(announcements)
        announcementAdapter.notifyDataSetChanged()
    }

    /**
     * Below the top stage it shows scrolling announcements; at or above it, the ranking entry.
     */
    private fun updateIntimacyVisibility(intimacyLevel: Int) {
        // Without a cached config the fallback here is 7 stages, so levels 6 and up show ranking.
        val size = AppDataManager.intimacyConfigData?.stages?.size ?: 7
        val maxLevel = size - 1
        if (intimacyLevel >= maxLevel) {
            binding.intimacyLl.intimacyRecyclerLl.visibility = View.GONE
            binding.intimacyLl.rankLl.visibility = View.VISIBLE
            stopAutoScroll()  // 隐藏时停止滚动
        } else {
            binding.intimacyLl.intimacyRecyclerLl.visibility = View.VISIBLE
            binding.intimacyLl.rankLl.visibility = View.GONE
            startAutoScroll()  // 显示时启动滚动
        }
    }

    /**
     * 定时弹窗
     */
    fun showTimerDialog() {
        // Built fresh each time the 60-second timer fires.
        val timerDialog = TimerDialog(this)
        timerDialog.tipListener = object : TimerDialog.TipListener {
            override fun lookAds() {
                // Each ad tap gets a new ad group id from AdIdGenerator.
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    TimerRewardAdDelegate(AdIdGenerator.generateIdForAdGroupId(), this@ChatActivity, adsViewModel, AdTrigger.AI_CHAT_TIMER_DIALOG.value, loadingDialog),
                    false
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_TIMER_DIALOG_LOOK_ADS.value,
                    "other",
                    "userClick",
                    "定时弹窗",
                    "聊天页定时弹窗观看激励视频",
                    "聊天页定时弹窗观看激励视频",
                    "",
                    "聊天页",
                    ""
                )
            }

            override fun close() {
                AdShowManager.showIntersAd(this@ChatActivity, TimerCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_TIMER_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "定时弹窗",
                    "聊天页定时弹窗关闭",
                    "聊天页定时弹窗关闭",
                    "",
                    "聊天页",
                    ""
                )
                // Only closing restarts the 60-second timer; watching the ad does not restart it
                // here.
                startDialogTimer()
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView!!,
                    TimerNativeAdDelegate(adsViewModel, AdTrigger.AI_TIMER_DIALOG_NATIVE.value),
                    App.isVIP()
                )
            }
        }
        timerDialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_TIMER_DIALOG_SHOW.value,
            "other",
            "userInto",
            "定时弹窗",
            "聊天页定时弹窗拉起",
            "聊天页定时弹窗拉起",
            "",
            "聊天页",
            ""
        )
    }

    /**
     * 亲密度说明弹窗
     */
    fun showIntimacyExplanationDialog() {
        // One ad group id per dialog; repeated ad taps in the same dialog reuse it.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val dialog = IntimacyExplanationDialog(this)
        dialog.tipListener = object : IntimacyExplanationDialog.TipListener {
            override fun lookAds() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_INTIMACY_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "亲密度说明弹框",
                    "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
                    "聊天页亲密度说明弹框的看视频涨亲密按钮点击",
                    "",
                    "聊天页",
                    ""
                )
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    IntimacyExplanationRewardAdDelegate(adGroupId, this@ChatActivity, adsViewModel, AdTrigger.AI_INTIMACY_EXPLAIN.value, loadingDialog) { },
                    false
                )
            }

            override fun openVIP() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_INTIMACY_VIP_CLICK.value,
                    "other",
                    "userClick",
                    "亲密度说明弹框",
                    "聊天页亲密度说明弹框的开通会员加速按钮点击",
                    "聊天页亲密度说明弹框的开通会员加速按钮点击",
                    "",
                    "聊天页",
                    ""
                )
                // Requests VIP grades; their observer opens or refreshes the VIP dialog.
                viewModel.aiVipGradeList()
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView!!,
                    IntimacyExplanationNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }

        }
        dialog.show()
    }

    /**
     * 再解锁弹窗
     */
    fun showAginUnlockDialog(num: String) {
        // One ad group id per dialog instance.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        // `num` is the intimacy just added, shown by the dialog.
        val dialog = AginUnlockDialog(this, num)
        dialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun lookAds() {
                // 激励视频
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    AginUnlockRewardAdDelegate(adGroupId, this@ChatActivity, adsViewModel, AdTrigger.AI_AGAIN_LOOK.value, loadingDialog) { },
                    false
                )
            }

            override fun close() {
                // Closing only requests an interstitial with the VIP flag.
                AdShowManager.showIntersAd(this@ChatActivity, AginUnlockCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView!!,
                    AginUnlockNativeAdDelegate(adsViewModel, AdTrigger.AI_INTIMACY_UP_DIALOG_NATIVE.value),
                    App.isVIP()
                )
            }
        }
        dialog.show()
    }

    /**
     * 挽留
     */
    fun showRetainDialog() {
        // One ad group id per retain dialog instance.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()

        val dialog = RetainDialog(this)
        dialog.tipListener = object : RetainDialog.TipListener {
            override fun lookAds() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LOOK_ADS.value,
                    "other",
                    "userClick",
                    "挽留弹窗",
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LOOK_ADS.desc,
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LOOK_ADS.desc,
                    "",
                    "聊天页",
                    ""
                )
                // The dialog goes to the delegate in a Ref.ObjectRef. On reward the lambda adds
                // "reward_video" intimacy, handled by the aiIntimacyAddResult observer.
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    RetainRewardAdDelegate(adGroupId, Ref.ObjectRef<RetainDialog>().apply { element = dialog }, adsViewModel, AdTrigger.AI_CHAT_RETAIN_DIALOG.value, loadingDialog) {
                        viewModel.aiIntimacyAdd(aiAdConfigId, "reward_video")
                    },
                    false
                )
            }

            override fun close() {
                // Closing keeps the user on the chat screen and requests an interstitial with the
                // VIP flag.
                AdShowManager.showIntersAd(this@ChatActivity, RetainCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_CLOSE.value,
                    "other",
                    "userClick",
                    "挽留弹窗",
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_CLOSE.desc,
                    "",
                    "聊天页",
                    ""
                )
            }

            override fun leave() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LEAVE.value,
                    "other",
                    "userClick",
                    "挽留弹窗",
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LEAVE.desc,
                    BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_LEAVE.desc,
                    "",
                    "聊天页",
                    ""
                )
                // The retain dialog's only path that closes the chat screen.
                finish()
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView!!,
                    RetainNativeAdDelegate(adsViewModel, AdTrigger.AI_RETAIN_DIALOG_NATIVE.value),
                    App.isVIP()
                )
            }
        }
        // The dialog is shown before its show event is recorded.
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_BACK_RETAIN_DIALOG_SHOW.value,
            "other",
            "userInto",
            "挽留弹窗",
            "聊天页返回挽留弹窗拉起",
            "聊天页返回挽留弹窗拉起",
            "",
            "聊天页",
            ""
        )
    }

    /**
     * 更改专属称呼
     */
    fun showChangeAppellationDialog() {
        // The intimacy gate has already been checked by the title click.
        val dialog = ChangeAppellationDialog(this)
        dialog.tipListener = object : ChangeAppellationDialog.TipListener {
            override fun sure(nickname: String) {
                // An empty name is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showMessage(this@ChatActivity, "专属称呼不能为空")
                    return
                }
                // Saves through the view model. This screen's aIDetailsData call name is not
                // updated here, so history prompts keep the old name until the config is reloaded.
                viewModel.exclusiveCallNameSave(aiAdConfigId, nickname ?: "")
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_SET_NICKNAME_SUBMIT.value,
                    "other",
                    "userClick",
                    "专属称呼弹窗",
                    "聊天页专属称呼按钮提交成功",
                    "聊天页专属称呼按钮提交成功",
                    "",
                    "聊天页",
                    ""
                )
                // Dismissed right after the save request, before any result.
                dialog.dismiss()
            }

            override fun close() {
                AdShowManager.showIntersAd(this@ChatActivity, AppellationCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatActivity,
                    nativeAdView!!,
                    AppellationNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }
        }
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SET_NICKNAME_CLICK.value,
            "other",
            "userInto",
            "专属称呼弹窗",
            "聊天页专属称呼按钮点击",
            "聊天页专属称呼按钮点击",
            "",
            "聊天页",
            ""
        )
    }

    // 开通会员
    var openVipDialog: OpenVipDialog? = null

    /**
     * 开通会员
     */
    fun showOpenVipDialog(vipConfigData: VIPConfigData?) {
        // One ad group id per VIP dialog instance.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        // The field is replaced by each call. The grade-list observer uses it to decide between
        // refreshing and opening.
        openVipDialog = OpenVipDialog(this, vipConfigData?.grades, vipConfigData?.downloadUrl ?: "")
        openVipDialog?.tipListener = object : OpenVipDialog.TipListener {
            override fun lookAds(type: Int?, description: String?) {
                // -1 means no grade is selected, and no ad is shown.
                if (type?.toInt() == -1) {
                    ToastUtil.showMessage("还未选择开通的会员类型")
                    return
                }
                AdShowManager.showRewardAd(
                    this@ChatActivity,
                    OpenVipRewardAdDelegate(adGroupId, this@ChatActivity, type, adsViewModel, AdTrigger.AI_LOOK_ADS_OPEN_VIP.value, loadingDialog) {
                        // After the reward ad, the selected grade's description is sent with
                        // addMemberCount.
                        viewModel.addMemberCount(description ?: "")
                    },
                    false
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CHAT_VIP_DIALOG_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "会员开通页",
                    BehaviorTrigger.AI_CHAT_VIP_DIALOG_LOOK_ADS_CLICK.desc,
                    BehaviorTrigger.AI_CHAT_VIP_DIALOG_LOOK_ADS_CLICK.desc,
                    "",
                    "聊天页",
                    ""
                )
            }

            override fun sure(url: String, type: String) {
                // The purchase request is sent before the URL is checked, so an invalid link still
                // submits it.
                viewModel.aiVipAdd(type)
                // Only http and https links open an external viewer; anything else shows a toast.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_CHAT_DOWNLOAD_BTN_CLICK.value,
                        "other",
                        "userClick",
                        "会员开通页",
                        BehaviorTrigger.AI_CHAT_DOWNLOAD_BTN_CLICK.desc,
                        BehaviorTrigger.AI_CHAT_DOWNLOAD_BTN_CLICK.desc,
                        "",
                        "聊天页",
                        ""
                    )
                } else {
                    ToastUtil.showMessage("链接不合法")
                }
            }

            override fun close() {
                AdShowManager.showIntersAd(this@ChatActivity, OpenVipCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value), App.isVIP())
            }
        }
        openVipDialog?.show()
    }

    /**
     * Holds a constant that none of the shown timers read; startDialogTimer uses its own 60000 ms
     * literal.
     */
    companion object {
        // 定时弹窗间隔（秒）
        private const val DIALOG_TIMER_SECONDS = 60
    }
}
