/*
 * Runs a two-party chat screen for one scene: it shows the scene's background and lead character,
 * opens a chat room for it, loads earlier turns and sends the running message list for each new
 * reply. initData reads the scene and calls aiChatAdd. Its result stores chatRoomData, then
 * requests history and chat detail. The history observer seeds the shared messages list. Each send
 * appends to that list and disables the button. It is re-enabled by the full-reply observer or by
 * apiException, whose error codes choose among unlock, purchase and notice dialogs.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.Gson
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.ChatRoomData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.databinding.ActivityTwoChatBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.ChatAdapter
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.TwoChatViewModel
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * The shared messages list is the single conversation source: the observers and the send handler
 * read its last entry to decide whether to replace, append or drop a turn, and the whole list is
 * both handed to the adapter and sent with each completion request.
 */
class TwoChatActivity : BaseActivity<ActivityTwoChatBinding, TwoChatViewModel>() {

    private val TAG = "TwoChatActivity"
    /**
     * Non-null only while the scene background is a video; releaseVideoPlayer clears it and
     * detaches it from the video view.
     */
    private var exoPlayer: ExoPlayer? = null;

    /**
     * Holds the system prompt first, then user and assistant turns in display order; the same list
     * goes to chatCompletions on every send.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf();
    private var chatAdapter: ChatAdapter? = null

    /**
     * Set once aiChatDetailResult reports zero remaining times; from then on the send button only
     * shows a toast.
     */
    private var sceneEnd = false
    var sceneData: MultiSceneData? = null
    private var chatRoomData: ChatRoomData? = null
    /**
     * The user turn built by the latest send, kept after it is appended to messages.
     */
    private var message: MessageListRequest? = null
    /**
     * Kept so a second purchase dialog is not stacked, so a successful purchase result can dismiss
     * it, and so onDestroy can close it.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * Receives callbacks from the feedback dialog only between onResume and onPause, where it is
     * added and removed.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SHOW.value,
                behaviorModule = "other",
                behaviorType = "userInto",
                behaviorTarget = "两人场景",
                behaviorTargetType = "两人场景反馈弹框展示",
                contentName = "两人场景反馈弹框展示",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        }

        override fun close() {
            // Closing the feedback dialog offers an interstitial ad; the VIP flag is passed so
            // AdShowManager can decide for VIP users.
            AdShowManager.showIntersAd(
                this@TwoChatActivity,
                FeedbackCloseIntersDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                App.isVIP()
            )
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_CLOSE.value,
                behaviorModule = "other",
                behaviorType = "userClose",
                behaviorTarget = "两人场景",
                behaviorTargetType = "两人场景反馈弹框关闭",
                contentName = "两人场景反馈弹框关闭",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        }

        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // Null answers become empty strings; submitUserFeedbackResult later shows a toast only
            // when the submission returns true.
            viewModel.submitUserFeedback(peopleStr ?: "", sceneStr ?: "", halloffameStr ?: "")
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_TWO_FEEDBACK_DIALOG_SUBMIT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "两人场景",
                behaviorTargetType = "两人场景反馈弹框提交成功",
                contentName = "两人场景反馈弹框提交成功",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        }
    }

    /**
     * Fetched from App on first use; internal so the ad delegates and listeners created in this
     * module can be given the same instance.
     */
    internal val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityTwoChatBinding {
        return ActivityTwoChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<TwoChatViewModel> {
        return TwoChatViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // Streamed chunks are only logged; the chat list is updated from the full result below.
        viewModel.chatCompletionsChunk.observe(this, { data ->
            Log.d(TAG, "chatCompletionsChunk: $data")
        })

        // The full reply ends a send: it becomes the last assistant turn, the list is redrawn and
        // scrolled to the end, and the send button is enabled again.
        viewModel.chatCompletionsFullResult.observe(this, { data ->
            Log.d(TAG, "chatCompletionsFullResult: $data")
            val message = MessageListRequest(role = "assistant", content = data.content ?: "")
            // A trailing assistant entry is replaced rather than stacked, so the list never ends
            // with two assistant turns from this path; if the last entry is the user's message,
            // the reply is just appended.
            val last = messages[messages.size - 1]
            if (last.role == "assistant") messages.removeAt(messages.size - 1)
            messages.add(message)
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            binding.send.isEnabled = true
            // Refreshes chat detail after every reply so the progress counter and the end-of-scene
            // state follow the remaining times.
            viewModel.aiChatDetail(chatRoomData?.id ?: "")
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                behaviorModule = "other",
                behaviorType = "other",
                behaviorTarget = "两人场景",
                behaviorTargetType = "消息发送成功",
                contentName = "",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        })

        viewModel.finalChatRecord.observe(this, { data ->
            Log.d(TAG, "finalChatRecord: content=${data.content}, recordId=${data.recordId}, chatId=${data.chatId}")
            // Keeps the record id on the room data object so later reads of chatRoomData see the
            // latest record.
            chatRoomData?.recordId = data.recordId
        })

        // 监听广告解锁更新状态
        viewModel.contentAiAdUnlockDetailAddResult.observe(this, { result ->
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $result")
            if (result) {
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    behaviorModule = "other",
                    behaviorType = "other",
                    behaviorTarget = "续费解锁弹窗",
                    behaviorTargetType = "解锁成功",
                    contentName = "",
                    contentDetail = "",
                    referer = "首页",
                    behaviorDetail = ""
                )
                // Only a successful ad unlock closes the continue-chat dialog opened by
                // showUnlockDialog; the reward callback there triggers this result.
                unlockDialog?.dismiss()
            }
        })

        // Room creation drives the rest of the start-up: history (page 1, 20 records) and chat
        // detail are both requested with the new room id.
        viewModel.aiChatAddResult.observe(this, { data ->
            Log.d(TAG, "aiChatAddResult: $data")
            chatRoomData = data
            // Every request that needs the room id waits for this observer; before it runs
            // chatRoomData is null and an empty id is sent.
            viewModel.getAiHistoryInfo(1, 20, chatRoomData?.id ?: "")
            viewModel.aiChatDetail(chatRoomData?.id ?: "")
        })

        viewModel.aiChatDetailResult.observe(this, { data ->
            data ?: return@observe
            // Shows used times out of 30: with remainTimes 12 the label reads "18/30".
            binding.progressTv.text = "${30 - data.remainTimes}/30"
            // Zero remaining times ends the scene: sends are blocked, the end layout is shown, and
            // the per-scene stored chats entry is removed.
            if (data.remainTimes == 0) {
                sceneEnd = true
                binding.endLayout.visibility = View.VISIBLE
                val id = sceneData?.id
                if (id != null) {
                    // The key is built from the scene id, so each scene keeps its own entry under
                    // "scene_chats_<id>".
                    SpUtil.remove(this, "scene_chats_${id}")
                }
            }
        })

        viewModel.getAiHistoryInfoResult.observe(this, { data ->
            data ?: return@observe
            Log.d(TAG, "getAiHistoryInfoResult: $data")
            // The system turn joins the first character's prompt, a fixed label and the scene
            // description; null parts are treated as empty.
            val firstPrompt = sceneData?.chats?.firstOrNull()?.prompt ?: ""
            val description = sceneData?.sceneDescription ?: ""
            // Because the fixed label is never empty, the joined text is never blank, so the
            // system message is added on each history result.
            val systemPrompt = firstPrompt + "以下是场景描述：" + description
            if (systemPrompt.isNotBlank()) {
                val systemMessage = MessageListRequest(role = "system", content = systemPrompt)
                messages.add(systemMessage)
            }

            // Records are walked in reverse of the response order: for records [r3, r2, r1] the
            // list gets r1's turns, then r2's, then r3's.
            for (record in data.records.reversed()) {
                val question = record.userQuestion?.trim() ?: ""
                val answer = record.aiAnswer?.trim() ?: ""
                // Each side is trimmed first, so a record with a whitespace-only question or
                // answer adds only the other side, and an empty record adds nothing.
                if (question.isNotEmpty()) {
                    val userMessage = MessageListRequest(role = "user", content = question)
                    messages.add(userMessage)
                }
                if (answer.isNotEmpty()) {
                    val aiMessage = MessageListRequest(role = "assistant", content = answer)
                    messages.add(aiMessage)
                }
                // The list is redrawn and scrolled inside the loop, so the view ends on the last
                // record once the loop finishes.
                chatAdapter?.setData(messages)
                chatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
        })

        viewModel.submitUserFeedbackResult.observe(this, { result ->
            if (result) {
                ToastUtil.showMessage("反馈成功")
            }
        })

        // Every error first re-enables sending and closes the loading dialog, so codes without a
        // branch below leave the list unchanged and the user can retry.
        viewModel.apiException.observe(this, { data ->
            Log.d(TAG, "apiException: $data")
            binding.send.isEnabled = true
            dismissLoadingDialog()
            when (data?.code) {
                // The failed reply shows as an assistant notice, replacing a trailing assistant
                // entry, then the continue-chat unlock dialog opens.
                601 -> { // 回复次数不足
                    val message = MessageListRequest(role = "assistant", content = "回复次数不足")
                    val last = messages[messages.size - 1]
                    if (last.role == "assistant") messages.removeAt(messages.size - 1)
                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // The dialog's reward path calls contentAiAdUnlockDetailAdd, whose result
                    // observer above closes this dialog.
                    showUnlockDialog()
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "两人场景",
                        behaviorTargetType = "消息发送失败",
                        contentName = "",
                        contentDetail = "",
                        referer = "首页",
                        behaviorDetail = ""
                    )
                }

                400 -> {
                    val message =
                        MessageListRequest(role = "assistant", content = "好像出了一点点问题，再试一次吧")
                    // Unlike the other branches, this one checks for an empty list before reading
                    // the last entry, then appends the notice the same way as code 601.
                    if (messages.size > 0) {
                        val last = messages.getOrNull(messages.size - 1)
                        if (last?.role == "assistant") messages.removeAt(messages.size - 1)
                    }
                    messages.add(message)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                }

                602 -> { // 输入限制
                    // Shows the server's message, then removes the user turn that was just sent if
                    // it is still last, so the blocked text is not kept in the conversation.
                    ToastUtil.showMessage(data?.message)
                    val last = messages[messages.size - 1]
                    if (last.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "两人场景",
                        behaviorTargetType = "敏感词拦截",
                        contentName = "",
                        contentDetail = "",
                        referer = "首页",
                        behaviorDetail = ""
                    )
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "两人场景",
                        behaviorTargetType = "消息发送失败",
                        contentName = "",
                        contentDetail = "",
                        referer = "首页",
                        behaviorDetail = ""
                    )
                }

                607 -> { // 余额不足
                    // The unsent user turn is dropped, then the chat unlock dialog opens with type
                    // 1.
                    val last = messages[messages.size - 1]
                    if (last.role == "user") messages.removeAt(messages.size - 1)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlocDialog(1)
                }


                606 -> {
                    val last = messages[messages.size - 1]
                    if (last.role == "user") messages.removeAt(messages.size - 1)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // The dialog type depends only on App.isNoRisk(): 0 when it is set, 1 otherwise.
                    if (App.isNoRisk()){
                        showChatUnlocDialog(0)
                    }else{
                        showChatUnlocDialog(1)
                    }
                }

                609 -> { // 余额不足
                    // The unsent user turn is dropped, then the insufficient amount dialog opens
                    // instead of a chat unlock dialog.
                    val last = messages[messages.size - 1]
                    if (last.role == "user") messages.removeAt(messages.size - 1)
                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

            }
        })


    }

    override fun initData() {
        super.initData()
        // The square puts a MultiSceneData under "SceneData", the scene list a SceneData, which is
        // carried over field by field through its JSON.
        sceneData = intent.getSerializableExtra("SceneData").let { it as? MultiSceneData ?: Gson().fromJson(Gson().toJson(it), MultiSceneData::class.java) }
        LogUtil.d("sceneData111", sceneData.toString())
        // setData must run after sceneData is assigned, since every header field, the background
        // and the scene text read from it.
        setData()

        // 初始化 RecyclerView
        chatAdapter = ChatAdapter(this)
        // A vertical linear layout; new turns go at the end and the handlers scroll to
        // messages.size - 1.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.layoutManager = layoutManager

        // 记录初始 margin
        val inputBarParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The margins are read once here, before any insets arrive, so each inset pass adds to the
        // layout's own values instead of adding twice.
        val defaultBottomMargin = inputBarParams.bottomMargin

        val topViewParams = binding.topView.layoutParams as ViewGroup.MarginLayoutParams
        val defaultTopMargin = topViewParams.topMargin

        // 监听键盘变化
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Keyboard height is the IME inset above the navigation bar: IME bottom 900 with a bar
            // of 120 gives 780; when the keyboard is hidden the IME inset is not larger, so the
            // height is 0.
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 计算键盘高度（减去导航栏高度）
            val keyboardHeight = if (imeInsets.bottom > systemBars.bottom) {
                imeInsets.bottom - systemBars.bottom
            } else {
                0
            }

            // 更新输入框的 margin（基础 margin + 键盘高度）
            val params = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The input bar rises by the keyboard height on top of its layout margin, e.g. a
                // 16 margin plus 780 gives 796.
                bottomMargin = defaultBottomMargin + keyboardHeight
            }
            binding.bottomInputLayout.layoutParams = params

            // 调整根布局的底部内边距以避免遮挡
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 调整 topView 的 margin（顶部状态栏避让）
            val topViewParams = (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the top view is pushed below the status bar; the root gets side and bottom
                // padding from the system bars with no top padding.
                topMargin = defaultTopMargin + systemBars.top
            }
            binding.topView.layoutParams = topViewParams

            // Returned unchanged, so child views still receive the same insets.
            insets
        }

        // Starts the room chain; the first character's aiId is sent, or an empty string when there
        // is no character.
        viewModel.aiChatAdd(
            sceneData?.id.toString(),
            sceneData?.chats?.firstOrNull()?.aiId?.toString() ?: ""
        )
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_CHAT_SHOW.value,
            behaviorModule = "other",
            behaviorType = "userInto",
            behaviorTarget = "两人场景",
            behaviorTargetType = "聊天页展示",
            contentName = "",
            contentDetail = "",
            referer = "首页",
            behaviorDetail = ""
        )
        // An interstitial is offered on entry, with the VIP flag passed through to AdShowManager.
        AdShowManager.showIntersAd(
            this,
            InitDataInterstitialDelegate(adsViewModel, AdTrigger.AI_INTO_TWO_SCENE.value),
            App.isVIP()
        )
    }

    override fun initClick() {
        super.initClick()
        //发送按钮
        binding.send.setOnClickListener {
            // Once the scene has ended, no message is added and no request is sent.
            if (sceneEnd) {
                ToastUtil.showMessage("场景已结束，请退出重新开始！")
                return@setOnClickListener
            }
            // Whitespace-only input is ignored, but the accepted text is sent untrimmed.
            if (binding.sendEt.text.toString().isBlank()) return@setOnClickListener

            message = MessageListRequest(
                role = "user",
                content = binding.sendEt.text.toString()
            )
            // The user turn is appended before the request so the list sent to chatCompletions
            // ends with it; error branches later remove it when it is still last.
            messages.add(message!!)
            // Disabled until chatCompletionsFullResult or apiException enables it, which keeps one
            // request in flight from this button.
            binding.send.isEnabled = false
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "两人场景",
                behaviorTargetType = BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc,
                contentName = BehaviorTrigger.AI_TWO_MESSAGE_SEND_CLICK.desc,
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
            // Sends the first character's aiId, the full messages list, the room id, an empty
            // fourth argument and the scene type; missing values become empty strings.
            viewModel.chatCompletions(
                sceneData?.chats?.firstOrNull()?.aiId?.toString() ?: "",
                messages,
                chatRoomData?.id ?: "",
                "",
                sceneData?.sceneType ?: ""
            )
            // The input is cleared only after its text has been copied into the message.
            binding.sendEt.text.clear()
            hideSoftKeyboard()
            // 设置数据并刷新
            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            // 滚动到底部
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }

        //返回
        binding.back.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_CHAT_BACK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "两人场景",
                behaviorTargetType = "返回按钮点击",
                contentName = "",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
            finish()
        }

        // 点击聊天列表（含空白），隐藏软键盘和展开的介绍面板
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            binding.promptFullTv.visibility = View.GONE
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard and intro panel are hidden.
            false
        }

        //反馈
        binding.btnFeedback.setOnClickListener {
            // Shows the feedback dialog; its show, close and submit callbacks reach
            // feedbackListener while this screen is resumed.
            FeedbackManage.showFeedbackDialog(this)
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "两人场景",
                behaviorTargetType = BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc,
                contentName = BehaviorTrigger.AI_TWO_FEEDBACK_BTN_CLICK.desc,
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        }

        // 展开/收起人物介绍
        binding.promptMoreTv.setOnClickListener {
            // The full intro panel toggles; the short label may hold a truncated copy, so the full
            // text is set from the scene data each time it opens.
            if (binding.promptFullTv.visibility == View.VISIBLE) {
                binding.promptFullTv.visibility = View.GONE
            } else {
                binding.promptFullTv.text = sceneData?.chats?.firstOrNull()?.introduction
                binding.promptFullTv.visibility = View.VISIBLE
            }
        }

        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }

    }

    // 填充场景背景、人物信息和场景说明
    private fun setData() {
        // Only an empty chats list stops here; a null chats list compares unequal to 0, so the
        // method continues and the get(0) calls yield null.
        if (sceneData?.chats?.size == 0) return

        // The background is set up before the header so a video player exists as soon as the scene
        // is known.
        loadBackground(sceneData?.sceneBg)
        // 加载头像、标题、描述等
        GlideUtil.loadImage(this, sceneData?.chats?.get(0)?.avatar, binding.headImg)
        binding.nameTv.text = sceneData?.chats?.get(0)?.aiName
        binding.promptTv.text = sceneData?.chats?.get(0)?.introduction
        // Posted so it runs after promptTv has been laid out; checkPromptTruncation returns early
        // while the layout is still null.
        binding.promptTv.post { checkPromptTruncation() }

        LogUtil.d("sceneData1", sceneData?.chats?.get(0)?.prompt.toString())
        val fullText = "场景说明：" + (sceneData?.sceneDescription ?: "")
        val spannable = SpannableString(fullText)
        // Only the label is white: with the label of 5 characters, the span covers indexes 0 to 5
        // and the description keeps the view's color.
        val labelEnd = "场景说明：".length
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            labelEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置到 TextView
        binding.scene.text = spannable
    }

    private fun hideSoftKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun loadBackground(url: String?) {
        val imageUrl = url ?: ""
        // Chooses by suffix, case-insensitive: "bg.MP4" plays as video, anything else, including a
        // null URL turned into an empty string, loads as an image.
        if (imageUrl.endsWith(".mp4", ignoreCase = true)) {
            binding.bgImg.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // Any earlier player is released before a new one is built, so at most one player is
            // held by exoPlayer.
            releaseVideoPlayer()
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(
                this,
                imageUrl
            ) { error ->
                LogUtil.e(TAG, "Video playback error: ${error.message}")
                // On a playback error the screen falls back to loading the same URL as an image
                // into bgImg.
                releaseVideoPlayer()
                binding.bgImg.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this, imageUrl, binding.bgImg)
            }
            binding.videoView.player = exoPlayer
        } else {
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this, imageUrl, binding.bgImg)
        }
    }

    /**
     * Safe to call repeatedly in the sense that it always leaves exoPlayer null and the view
     * detached after handing the old player to ExoPlayerCacheUtil.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }


    //注册反馈回调
    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the listener is registered only while this screen is in the
        // foreground.
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    //界面不可见的时候
    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the background player and reports a close event even when the activity ends
        // without the back button being pressed.
        releaseVideoPlayer()
        //返回按钮
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.value,
            behaviorModule = "other",
            behaviorType = "userClose",
            behaviorTarget = "两人场景",
            behaviorTargetType = BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc,
            contentName = BehaviorTrigger.AI_TWO_BACK_BTN_CLICK.desc,
            contentDetail = "",
            referer = "首页",
            behaviorDetail = ""
        )
        // The purchase dialog is closed only if it is still showing, then the reference is
        // cleared.
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }


    // 判断并处理介绍截断逻辑
    private fun checkPromptTruncation() {
        // Works on the first character's introduction; returns early when it or the laid-out text
        // is missing or has no lines.
        val fullText = sceneData?.chats?.firstOrNull()?.introduction ?: return
        val layout = binding.promptTv.layout ?: return
        if (layout.lineCount == 0) return

        val lastLineIndex = layout.lineCount - 1
        // Truncation is needed for 3 or more lines, or for exactly 2 lines where the last line was
        // ellipsized by the view.
        val needTruncate = layout.lineCount > 2 ||
                (layout.lineCount == 2 && layout.getEllipsisCount(lastLineIndex) > 0)

        if (!needTruncate) {
            binding.promptMoreTv.visibility = View.GONE
            return
        }

        // Measured unconstrained to learn the "more" label's natural width, which is kept free at
        // the end of the second line.
        binding.promptMoreTv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Falls back to 40dp in pixels when the label measures 0, so some room is always reserved.
        val reservedWidth = binding.promptMoreTv.measuredWidth.takeIf { it > 0 } ?: dpToPx(40f)
        val textPaint = binding.promptTv.paint
        // The text width used for the manual layout is the view layout width minus the compound
        // paddings on both sides.
        val fullWidth = layout.width - binding.promptTv.compoundPaddingLeft - binding.promptTv.compoundPaddingRight

        binding.promptTv.text = buildTruncatedText(
            fullText = fullText,
            paint = textPaint,
            fullWidth = fullWidth,
            reservedWidth = reservedWidth
        )
        binding.promptMoreTv.visibility = View.VISIBLE
    }

    /**
     * Builds at most two lines of text: the first line at full width, the second narrowed by the
     * reserved width and ended with "..." when the rest does not fit.
     */
    private fun buildTruncatedText(
        fullText: String,
        paint: TextPaint,
        fullWidth: Int,
        reservedWidth: Int
    ): String {
        // A one-line layout at full width tells where the first line breaks; getLineEnd(0) is that
        // break offset in fullText.
        val firstLineLayout = StaticLayout.Builder
            .obtain(fullText, 0, fullText.length, paint, fullWidth)
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        val firstLineEnd = firstLineLayout.getLineEnd(0)
        // If the whole text fits on one line it is returned unchanged.
        if (firstLineEnd >= fullText.length) return fullText

        val secondLineSource = fullText.substring(firstLineEnd)
        // Example: a 600 px line with 80 px reserved leaves 520 px for the second line.
        val secondLineWidth = fullWidth - reservedWidth
        val secondLineFull = StaticLayout.Builder
            .obtain(secondLineSource, 0, secondLineSource.length, paint, secondLineWidth)
            .setMaxLines(1)
            .setIncludePad(false)
            .build()
        // With no second line to lay out, only the first line is returned.
        if (secondLineFull.lineCount == 0) return fullText.substring(0, firstLineEnd)

        // The visible end excludes trailing whitespace, so a second line that ends in spaces still
        // counts as complete when it reaches the end of the source.
        val secondLineEnd = secondLineFull.getLineVisibleEnd(0)
        return if (secondLineEnd < secondLineSource.length) {
            val ellipsis = "..."
            val ellipsisWidth = paint.measureText(ellipsis)
            // The second line is laid out again narrower by the ellipsis width, e.g. 520 minus a
            // 24 px "..." gives 496 px, so the text and the dots fit together.
            val secondLineWidthWithEllipsis = secondLineWidth - ellipsisWidth.toInt()
            val secondLineWithEllipsis = StaticLayout.Builder
                .obtain(secondLineSource, 0, secondLineSource.length, paint, secondLineWidthWithEllipsis)
                .setMaxLines(1)
                .setIncludePad(false)
                .build()
            // Clamped to the source length before cutting, then first line, cut second line and
            // "..." are joined.
            val truncatedEnd = secondLineWithEllipsis.getLineVisibleEnd(0).coerceAtMost(secondLineSource.length)
            fullText.substring(0, firstLineEnd) + secondLineSource.substring(0, truncatedEnd) + ellipsis
        } else {
            fullText.substring(0, firstLineEnd) + secondLineSource
        }
    }

    /**
     * Truncates toward zero: 40dp at density 2.75 gives 110 px.
     */
    private fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Overwritten on each showUnlockDialog call; the ad unlock result observer dismisses whichever
     * dialog this field holds.
     */
    private var unlockDialog: UnlockDialog? = null
    private fun showUnlockDialog() {
        // The dialog content comes from the scene's continueChatPopup; the third argument is
        // always false here.
        unlockDialog = UnlockDialog(this, sceneData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {

            override fun close() {
                AdShowManager.showIntersAd(
                    this@TwoChatActivity,
                    UnlockCloseInterDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLOSE.desc,
                    "",
                    "首页",
                    ""
                )
            }

            override fun loadNativeAd(nativeAdView: FrameLayout) {
                AdShowManager.showNativeAd(
                    this@TwoChatActivity,
                    nativeAdView,
                    UnlockNativeAdDelegate(
                        adsViewModel,
                        AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ),
                    App.isVIP()
                )
            }

            override fun sure(adGroupId: String, lookAdNum: Int) {

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.value,
                    "other",
                    "userClick",
                    "续费解锁弹窗",
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc,
                    BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_CLICK.desc,
                    "",
                    "首页",
                    ""
                )

                // The reward callback does not read its argument; it asks the view model to record
                // a continue unlock for the first character, and the result observer closes the
                // dialog.
                AdShowManager.showRewardAd(
                    this@TwoChatActivity,
                    UnlockDialogSureRewardDelegate(
                        adGroupId = adGroupId,
                        rewardCount = lookAdNum,
                        activity = this@TwoChatActivity,
                        adsViewModel = adsViewModel,
                        adSource = AdTrigger.AI_AGAIN_UNLOCK.value,
                        dialog = loadingDialog,
                        function = { _ ->
                            viewModel.contentAiAdUnlockDetailAdd(
                                sceneData?.chats?.firstOrNull()?.aiId?.toString() ?: "",
                                "continue",
                                adGroupId,
                                "continue_double"
                            )
                        }
                    ),
                    false
                )
            }
        })

        // The show event is reported before the dialog is shown.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.value,
            "other",
            "userInto",
            "续费解锁弹窗",
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_TWO_CONTINUED_CHAT_DIALOG_SHOW.desc,
            "",
            "首页",
            ""
        )
        unlockDialog?.show()

    }

    // chat聊天余额不足弹窗
    private fun showChatUnlocDialog(type: Int) {
        // Each dialog gets a freshly generated ad group id, passed to its listener along with the
        // same type the dialog was built with.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val dialog = ChatUnlockDialog(this, type)
        dialog.tipListener = TwoChatUnlockTipListener(
            types = type,
            activity = this@TwoChatActivity,
            adGroupId = adGroupId
        )
        dialog.show()

    }

    // 余额不足解锁取消后弹出会员弹窗
    internal fun showVipDialogAfterUnlockClose() {
        // Internal so that listener classes in the module can call it after an unlock dialog is
        // closed.
        val vipNoticeDialog = ArrearsNoticeDialog(this)
        vipNoticeDialog.setTipListener(TwoChatArrearsTipListener(
            activity = this,
            arrearsNoticeDialog = vipNoticeDialog
        ))
        vipNoticeDialog.show()
    }

    //弹出充值框-余额不足
    internal fun showPurchaseCurrencyialog() {
        // Returns early while a purchase dialog is already showing, so repeated calls do not stack
        // dialogs.
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                val intent = Intent(this@TwoChatActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                //心动币
                intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                intent.putExtra("purchaseSource", "V5_COIN");
                // Request code 1001 is the one onActivityResult checks to confirm the purchase and
                // close this dialog.
                startActivityForResult(intent, 1001);
            }

            override fun selectPackage(dataBean: CurrencyPackageBean?) {

            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@TwoChatActivity,
                    PurchaseCloseIntersDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }
        }
        purchaseCurrencyDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request 1001 shows the arrival toast and closes the
        // purchase dialog; other results leave it open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    private fun showInsufficientAmountDialog() {
        // A new dialog each call; its close shows an interstitial, its button opens
        // CurrencyActivity, and its native ad slot is filled through AdShowManager.
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@TwoChatActivity,
                    InsufficientCloseIntersDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    App.isVIP()
                )
            }

            override fun button() {
                val intent = Intent(this@TwoChatActivity, CurrencyActivity::class.java)
                startActivity(intent)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@TwoChatActivity,
                    nativeAdView!!,
                    InsufficientNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }
        }
        dialog.show()
    }

}
