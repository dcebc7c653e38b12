/*
 * Runs a three-party chat screen in which the user talks with two AI characters taken from a
 * MultiSceneData passed in the intent. initData sets up the views, then asks the view model to
 * create a room. The room result loads the history into the shared messages list, which starts
 * with a system prompt, and also loads the remaining reply count. Each send picks one character at
 * random to answer first. After that reply, a hidden follow-up request makes the other character
 * answer, and the send button is only re-enabled after the second reply or an error. Error codes
 * undo the pending message and open unlock, purchase or balance dialogs, each of which can show
 * ads.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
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
import com.pelvivio.islettale.databinding.ActivityThereChatBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.ThereChatAdapter
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.ThereChatViewModel
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import kotlin.random.Random

class ThereChatActivity : BaseActivity<ActivityThereChatBinding, ThereChatViewModel>() {

    private val TAG = "ThereChatActivity"

    private var message: MessageListRequest? = null

    /**
     * Full conversation sent with every chatCompletions call, in order: the system prompt when
     * history has loaded, then user and assistant turns. The adapter and every observer below read
     * and change this same list, so entries must only be appended or trimmed at the end.
     */
    private var messages: MutableList<MessageListRequest> = mutableListOf()

    private var chatAdapter: ThereChatAdapter? = null

    /**
     * Room returned by aiChatAdd; its id is sent with every request, and its recordId carries the
     * first reply's record into the follow-up request of the same turn.
     */
    private var chatRoomData: ChatRoomData? = null

    /**
     * Set once the remaining reply count reaches zero; after that the send button only shows a
     * toast.
     */
    private var sceneEnd = false

    /**
     * Kept so the unlock-result observer can dismiss whichever unlock dialog is currently open.
     */
    private var unlockDialog: UnlockDialog? = null

    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null //充值弹框

    internal var sceneData: MultiSceneData? = null  //页面的数据

    // 视频背景播放器
    private var exoPlayer: ExoPlayer? = null

    /**
     * Only ever 0 or 1, chosen again on every send; the other character is always 1 -
     * firstChatIndex.
     */
    private var firstChatIndex = 0  //首个对话的人物

    /**
     * false while waiting for the first character's reply of a turn, true while waiting for the
     * second. The error observer resets it so a failed turn does not leave the next one half done.
     */
    private var isFinish = false    //标记第一个角色是否已回复


    override fun getViewBinding(): ActivityThereChatBinding {
        return ActivityThereChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ThereChatViewModel> {
        return ThereChatViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()

        //聊天新消息块
        viewModel.chatCompletionsChunk.observe(this) {
        }

        //聊天消息
        viewModel.chatCompletionsFullResult.observe(this) { chatRecord ->
            Log.d(TAG, "chatCompletionsFullResult: $chatRecord")

            // Picks the speaker label from isFinish. For example, with firstChatIndex = 1 the
            // first reply is labelled with chats[1].aiName and the follow-up reply with
            // chats[0].aiName.
            val aiName = if (!isFinish) {
                sceneData?.chats?.getOrNull(firstChatIndex)?.aiName
            } else {
                sceneData?.chats?.getOrNull(1 - firstChatIndex)?.aiName
            }

            val content = chatRecord.content ?: ""
            // Replies that already start with the 【 bracket are kept as they are; any other reply
            // is prefixed with 【name】 so the adapter gets the speaker inside the text. For
            // example, "hi" from a character named A becomes "【A】hi".
            val fusion = if (content.startsWith("【")) {
                chatRecord.content ?: ""
            } else {
                "【$aiName】${chatRecord.content ?: ""}"
            }

            val chatAiContent = MessageListRequest(
                role = "assistant", content = fusion
            )

            // 更新消息列表并通知适配器
            messages.add(chatAiContent)

            chatAdapter?.setData(messages)
            binding.recyclerView.scrollToPosition(messages.size - 1)

            // After the first reply, waits one second and then asks the other character to
            // continue. The hidden user message ends in P0 or P1 to match the role rules in the
            // system prompt, and it is sent with the recordId that finalChatRecord stored for this
            // turn.
            if (!isFinish) {
                isFinish = true
                Handler(Looper.getMainLooper()).postDelayed({
                    val chatAiContent =
                        MessageListRequest(role = "user", content = "继续P${1 - firstChatIndex}")
                    messages.add(chatAiContent)
                    viewModel.chatCompletions(
                        sceneData?.chats?.getOrNull(1 - firstChatIndex)?.aiId?.toString() ?: "",
                        messages,
                        chatRoomData?.id ?: "",
                        chatRoomData?.recordId ?: "",
                        sceneData?.sceneType ?: "",
                    )
                }, 1000)
                // Returning here keeps the send button disabled and skips the count refresh until
                // the second character has answered.
                return@observe
            }

            // Second reply of the turn: the turn is complete, so the flag resets and the input
            // unlocks.
            isFinish = false

            binding.send.isEnabled = true
            chatAdapter?.notifyDataSetChanged()
            //刷新剩余额度
            viewModel.aiChatDetail(chatRoomData?.id ?: "")

            // Cleared so that a record id from this turn is not sent with the next turn's
            // follow-up request.
            chatRoomData?.recordId = ""

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                "other",
                "other",
                "三人场景",
                "消息发送成功",
                "",
                "",
                "首页",
                ""
            )
        }

        //最终聊天记录
        viewModel.finalChatRecord.observe(this) { chatRecord ->
            Log.d(
                TAG,
                "finalChatRecord: content=" + chatRecord.content + ", recordId=" + chatRecord.recordId + ", chatId=" + chatRecord.chatId
            )
            // Stores the server record id so the follow-up request at the top of this method can
            // attach the second reply to the same record.
            chatRoomData?.recordId = chatRecord.recordId
        }

        //续航解锁
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            // Only a successful unlock is reported and closes the unlock dialog; a false result
            // leaves the dialog open.
            if (it) {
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

                unlockDialog?.dismiss()
            }
        }

        //创建房间
        viewModel.aiChatAddResult.observe(this) { room ->
            Log.d(TAG, "aiChatAddResult: $room")
            // Room creation must finish before history or counts can be loaded, because both
            // requests need the room id; page 1 with 20 records is fetched.
            chatRoomData = room
            viewModel.getAiHistoryInfo(1, 20, chatRoomData?.id ?: "")
            viewModel.aiChatDetail(chatRoomData?.id ?: "")
        }

        //次数扣减
        viewModel.aiChatDetailResult.observe(this) {
            it ?: return@observe
            // Shows used replies out of a fixed 30. For example, remainTimes = 25 shows "5/30".
            binding.progressTv.text = (30 - it.remainTimes).toString() + "/" + 30
            // At zero remaining replies the scene is closed: the end layout is shown, sends are
            // blocked, and the stored chats for this scene id are removed from SpUtil.
            if (it.remainTimes == 0) {
                sceneEnd = true
                binding.endLayout.visibility = View.VISIBLE

                sceneData?.let {
                    SpUtil.remove(this, "scene_chats_${it.id}")
                }
            }
        }

        //查询历史记录
        viewModel.getAiHistoryInfoResult.observe(this) {
            it ?: return@observe
            Log.d(TAG, "getAiHistoryInfoResult: $it")

            //先将全局指令添加
            val name1 = sceneData?.chats?.firstOrNull()?.aiName
            // Both characters' names and prompts are built into one system prompt. It tells the
            // model to answer as character one when the user text ends in P0 and as character two
            // when it ends in P1, and it adds the scene description.
            val prompt1 = sceneData?.chats?.firstOrNull()?.prompt
            val name2 = sceneData?.chats?.getOrNull(1)?.aiName
            val prompt2 = sceneData?.chats?.getOrNull(1)?.prompt

            val ps1 =
                "这是三人场景,你需要扮演两个角色,必须是第一人称的方式扮演，" + "用户后缀跟P0时，你将扮演：${name1}，P0的人设为：$prompt1," + "用户后缀跟P1时，你将扮演${name2}，P1的人设为：$prompt2，" + "剩下一位是用户，你需要和他对话，场景为：${sceneData?.sceneDescription}"

            val pss1: String = ps1

            if (pss1.isNotBlank()) {
                val chatTitleContent = MessageListRequest(
                    role = "system",
                    content = pss1,
                )
                // Added before any history, so the system message sits at the start of messages as
                // long as this result arrives before the first send.
                messages.add(chatTitleContent)
            }

            val aiRecords = it.records

            // Walks the returned records in reverse order, adding each question and then its
            // answer, so the last record in the list becomes the first in the chat.
            for (item in aiRecords.reversed()) {
                // 处理用户消息
                val question = item.userQuestion?.trim() ?: ""
                if (question.isNotEmpty()) {
                    messages.add(MessageListRequest(role = "user", content = question))
                }

                // 处理AI回答
                val answer = item.aiAnswer?.trim() ?: ""
                if (answer.isEmpty()) continue

                // 提取标题
                val titleRegex = "(?<=【).*?(?=】)".toRegex()
                val title = titleRegex.find(answer)?.value

                // A stored answer that contains this separator is split at its first occurrence
                // into two assistant messages, and empty halves are dropped. For example, "【A】hi
                // ------------分割线-------------- 【B】yo" becomes "【A】hi" and "【B】yo"; without a
                // separator the whole answer becomes one message.
                val separator = "------------分割线--------------"
                val separatorIndex = answer.indexOf(separator)

                if (separatorIndex >= 0) {
                    // 有分割线情况
                    val part1 = answer.substring(0, separatorIndex).trim()
                    val part2 = answer.substring(separatorIndex + separator.length).trim()

                    if (part1.isNotEmpty()) messages.add(MessageListRequest(role = "assistant", content = part1))
                    if (part2.isNotEmpty()) messages.add(MessageListRequest(role = "assistant", content = part2))
                } else {
                    // 无分割线情况
                    messages.add(MessageListRequest(role = "assistant", content = answer))
                }

                // The adapter is refreshed and scrolled after each record rather than once after
                // the loop.
                chatAdapter?.setData(messages)
                chatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
        }

        // 提交用户反馈
        viewModel.submitUserFeedbackResult.observe(this) { isSuccess ->
            if (isSuccess) {
                ToastUtil.showMessage("反馈成功")
            }
        }

        //异常提示
        viewModel.apiException.observe(this) { apiException ->
            Log.d(TAG, "apiException: $apiException")
            // Any API error unlocks input and resets isFinish before the code-specific handling
            // below, so the user can always retry.
            binding.send.isEnabled = true
            dismissLoadingDialog()
            isFinish = false

            when (apiException?.code) {
                // Code 400 replaces a trailing assistant message with a retry notice and then
                // offers the continue-chat unlock dialog.
                400 -> {
                    val chatAiContent =
                        MessageListRequest(role = "assistant", content = "好像出了一点点问题，再试一次吧")
                    if (messages.size > 0) {
                        val user = messages[messages.size - 1]
                        if (user.role == "assistant") {
                            messages.removeAt(messages.size - 1)
                        }
                    }

                    messages.add(chatAiContent)

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()
                }

                // Code 601 replaces a trailing assistant message with an out-of-replies notice,
                // opens the unlock dialog and reports a send failure.
                601 -> {
                    //错误消息
                    val chatAiContent =
                        MessageListRequest(role = "assistant", content = "回复次数不足")

                    val aiLast = messages[messages.size - 1]

                    if (aiLast.role == "assistant") {
                        messages.removeAt(messages.size - 1)
                    }

                    messages.add(chatAiContent)


                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog()

                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        "other",
                        "other",
                        "三人场景",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }

                // Code 602 shows the server message and removes the user's pending message, if it
                // is last, so it is not sent again. It then reports both a word interception and a
                // send failure.
                602 -> {
                    ToastUtil.showMessage(apiException?.message)

                    val aiLast = messages[messages.size - 1]

                    if (aiLast.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    //上报敏感词拦截
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        "other",
                        "other",
                        "三人场景",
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
                        "三人场景",
                        "消息发送失败",
                        "",
                        "",
                        "首页",
                        ""
                    )
                }

                // Code 609 removes the pending user message and opens the insufficient-balance
                // dialog.
                609 -> {
                    val aiLast = messages[messages.size - 1]

                    if (aiLast.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

                // Code 606 removes the pending user message before showing the chat unlock dialog.
                606 -> {
                    val aiLast = messages[messages.size - 1]

                    if (aiLast.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    // 606 opens the unlock dialog in mode 0 only when App.isNoRisk() is set; 607
                    // always uses mode 1.
                    if (App.isNoRisk()) {
                        showChatUnlocDialog(0)
                    } else {
                        showChatUnlocDialog(1)
                    }
                }

                // Code 607 removes the pending user message in the same way as 606.
                607 -> {
                    val aiLast = messages[messages.size - 1]

                    if (aiLast.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }

                    chatAdapter?.setData(messages)
                    chatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlocDialog(1)
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        // Accepts the extra either as a MultiSceneData or as any other serializable form with the
        // same fields, by converting it to JSON and back with Gson.
        sceneData = intent.getSerializableExtra("SceneData").let { it as? MultiSceneData ?: Gson().fromJson(Gson().toJson(it), MultiSceneData::class.java) }
        LogUtil.d("sceneData111", sceneData.toString())
        // Views are filled from sceneData before the adapter is created; the adapter also gets the
        // chats list so it can show both characters.
        setData()
        chatAdapter = ThereChatAdapter(this, sceneData?.chats)

        this.chatAdapter?.let {
            val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.apply {
                adapter = it
                layoutManager = manager
            }
        }

        // The base margins are read once, outside the listener, so each insets pass starts from
        // them and does not add up over repeated calls.
        val originalBottom = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val originalTop = (binding.topView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 计算键盘高度（减去导航栏）
            val keyboardHeight = if (ime.bottom > systemBars.bottom) {
                ime.bottom - systemBars.bottom
            } else 0

            // 更新输入框位置
            binding.bottomInputLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = originalBottom + keyboardHeight
            }

            // 应用系统栏左右及底部内边距
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            binding.topView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.topMargin = originalTop + systemBars.top
            }

            insets
        }
        // Both character ids are joined with a comma, and a missing character leaves its side
        // empty. The room result continues the setup in initObserver.
        viewModel.aiChatAdd(
            sceneId = sceneData?.id.toString(),
            aiId = "${sceneData?.chats?.firstOrNull()?.aiId ?: ""}," + "${sceneData?.chats?.getOrNull(1)?.aiId ?: ""}"
        )
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other",
            "userInto",
            "三人场景",
            "聊天页展示",
            "",
            "",
            "首页",
            ""
        )

        // An interstitial ad is requested on entry; the VIP flag is passed along so AdShowManager
        // can decide whether to show it.
        AdShowManager.showIntersAd(
            activity = this,
            delegate = InitDataAdDelegate(
                adsViewModel = adsViewModel,
                adSource = AdTrigger.AI_INTO_THERE_SCENE.value
            ),
            isVip = App.isVIP()
        )
    }

    override fun initClick() {
        super.initClick()

        binding.send.setOnClickListener {
            if (sceneEnd) {
                ToastUtil.showMessage("场景已结束，请退出重新开始！")
                return@setOnClickListener
            }

            if (binding.sendEt.text.toString().isBlank()) {
                return@setOnClickListener
            }

            // The first speaker is chosen at random each turn, and the P0 or P1 suffix tells the
            // model which role to play, following the system prompt.
            firstChatIndex = if (Random.nextBoolean()) {
                0
            } else {
                1
            }

            val selectedOption = binding.sendEt.text.toString() + "P" + firstChatIndex
            val messageListRequest = MessageListRequest(
                role = "user", content = selectedOption
            )
            message = messageListRequest

            messages.add(messageListRequest)
            // Stays disabled until the second reply arrives or an error re-enables it, which
            // prevents overlapping turns.
            binding.send.isEnabled = false

            //上报埋点
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_MESSAGE_SEND_CLICK.value,
                "other",
                "userClick",
                "三人场景",
                "三人场景发送消息按钮点击",
                "三人场景发送消息按钮点击",
                "",
                "首页",
                ""
            )

            //请求接口
            viewModel.chatCompletions(
                sceneData?.chats?.getOrNull(firstChatIndex)?.aiId?.toString() ?: "",
                messages,
                chatRoomData?.id ?: "",
                "",
                sceneData?.sceneType ?: "",
            )

            //清空输入框
            binding.sendEt.text.clear()
            hideSoftKeyboard()

            chatAdapter?.setData(messages)
            chatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }

        binding.back.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other",
                "userClick",
                "三人场景",
                "返回按钮点击",
                "",
                "",
                "首页",
                ""
            )
            finish()
        }

        // 设置触摸时隐藏键盘
        binding.recyclerView.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            binding.promptFullTv.visibility = View.GONE
            false
        }

        binding.btnFeedback.setOnClickListener {
            FeedbackManage.showFeedbackDialog(this@ThereChatActivity)
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "三人场景",
                "三人场景反馈按钮点击",
                "三人场景反馈按钮点击",
                "",
                "首页",
                ""
            )
        }

        // Tapping a character's name area shows that character's introduction in the shared popup,
        // and tapping the popup hides it.
        binding.promptTv1.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.firstOrNull()?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }

        binding.promptTv2.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.getOrNull(1)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }

        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }

        binding.promptTv1.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.firstOrNull()?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }

        binding.promptTv2.setOnClickListener {
            binding.promptFullTv.text = sceneData?.chats?.getOrNull(1)?.introduction
            binding.promptFullTv.visibility = View.VISIBLE
        }

        binding.promptFullTv.setOnClickListener {
            binding.promptFullTv.visibility = View.GONE
        }
    }

    /**
     * Fills the header from sceneData: the scene icon, each character's avatar and name, and the
     * background. Index 0 and index 1 of chats are used for the two sides.
     */
    private fun setData() {
        GlideUtil.loadImage(this, sceneData?.sceneIcon, binding.headImg)
        GlideUtil.loadImage(this, sceneData?.chats?.firstOrNull()?.avatar, binding.headImg1)
        binding.nameTv1.text = sceneData?.chats?.firstOrNull()?.aiName

        GlideUtil.loadImage(this, sceneData?.chats?.getOrNull(1)?.avatar, binding.headImg2)
        binding.nameTv2.text = sceneData?.chats?.getOrNull(1)?.aiName

        loadBackground(sceneData?.sceneBg)

        // The label prefix gets its own colour span. Its end is the prefix length, so the
        // description that follows keeps the view's default colour.
        val fullStr = "场景说明：" + (sceneData?.sceneDescription ?: "")
        val spannable = SpannableString(fullStr)

        val greenColor = Color.WHITE
        val greenStart = 0
        val greenEnd = "场景说明：".length

        spannable.setSpan(
            ForegroundColorSpan(greenColor), greenStart, greenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.scene.text = spannable

    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        view?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    // 加载背景（视频或图片）
    private fun loadBackground(videoUrl: String?) {
        // Only URLs ending in .mp4, in any letter case, are treated as video; a null URL becomes
        // an empty string and goes to the image branch.
        val url = videoUrl ?: ""
        val isVideo = url.endsWith(".mp4", ignoreCase = true)
        binding.bgImg.isVisible = !isVideo
        binding.videoView.isVisible = isVideo

        if (isVideo) {
            // 如果是视频
            releaseVideoPlayer() // 释放之前的视频资源

            val originalUrl = url

            // 使用缓存工具创建播放器
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(
                context = this,
                url = url,
                onError = { error ->
                    LogUtil.e(TAG, "Video playback error: ${error.message}")
                    // 切换为加载图片
                    releaseVideoPlayer()
                    binding.bgImg.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                    GlideUtil.loadImage(this, originalUrl, binding.bgImg)
                }
            )

            binding.videoView.player = exoPlayer
        } else {
            // 如果是图片，正常加载
            binding.bgImg.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this, url, binding.bgImg)
        }
    }

    // 释放视频播放器资源
    private fun releaseVideoPlayer() {
        // Also detaches the player from the view so the view keeps no reference to a released
        // player.
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * Shared ads view model taken from App; every ad delegate in this class is built with it.
     */
    internal val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun onResume() {
        super.onResume()
        // The feedback listener is registered only while the screen is in the foreground and
        // removed in onPause, so dialog events are reported just once.
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }

    // 销毁时释放资源
    override fun onDestroy() {
        // Releases the video player, reports the close event and dismisses any open purchase
        // dialog so it does not outlive the activity.
        super.onDestroy()
        releaseVideoPlayer() // 释放视频播放器资源

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.value,
            "other",
            "userClose",
            "三人场景",
            BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_THERE_BACK_BTN_CLICK.desc,
            "",
            "首页",
            ""
        )

        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    /**
     * Reports each step of the feedback dialog opened by btnFeedback. Submitting sends the three
     * answers, with nulls turned into empty strings, and its result is shown by the
     * submitUserFeedbackResult observer.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "三人场景",
                "三人场景反馈弹框展示",
                "三人场景反馈弹框展示",
                "",
                "首页",
                ""
            )
        }

        override fun sure(people: String?, other: String?, feed: String?) {
            viewModel.submitUserFeedback(people ?: "", other ?: "", feed ?: "")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "三人场景",
                "三人场景反馈弹框提交成功",
                "三人场景反馈弹框提交成功",
                "",
                "首页",
                ""
            )
        }

        // Closing the feedback dialog requests an interstitial ad before reporting the close.
        override fun close() {
            AdShowManager.showIntersAd(
                activity = this@ThereChatActivity,
                delegate = FeedbackCloseIntersDelegate(
                    adsViewModel = adsViewModel,
                    adSource = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ),
                isVip = App.isVIP()
            )

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_THERE_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "三人场景",
                "三人场景反馈弹框关闭",
                "三人场景反馈弹框关闭",
                "",
                "首页",
                ""
            )
        }
    }

    // 解锁弹窗
    private fun showUnlockDialog() {
        // A new dialog is built on each call and replaces the stored reference, so later
        // dismissals act on the newest one.
        unlockDialog = UnlockDialog(this, sceneData?.continueChatPopup, false)

        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    activity = this@ThereChatActivity,
                    delegate = UnlockCloseAdDelegate(
                        model = adsViewModel,
                        triggerValue = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ),
                    isVip = App.isVIP()
                )

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    "三人场景续聊弹框关闭",
                    "三人场景续聊弹框关闭",
                    "",
                    "首页",
                    ""
                )
            }

            override fun loadNativeAd(nativeAdView: FrameLayout) {
                AdShowManager.showNativeAd(
                    activity = this@ThereChatActivity,
                    container = nativeAdView,
                    delegate = UnlockNativeAdDelegate(
                        model = adsViewModel,
                        trigger = AdTrigger.AI_Renew_DIALOG_NATIVE.value
                    ),
                    isVip = App.isVIP()
                )
            }

            // The confirm button starts a reward ad. The callback given to it records the ad
            // unlock for both character ids with the continue_triple scene. Its result reaches
            // contentAiAdUnlockDetailAddResult, which dismisses this dialog when it succeeds.
            override fun sure(adGroupId: String, lookAdNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_CLICK.value,
                    "other",
                    "userClick",
                    "续费解锁弹窗",
                    "三人场景续聊弹框立即深入按钮点击",
                    "三人场景续聊弹框立即深入按钮点击",
                    "",
                    "首页",
                    ""
                )

                AdShowManager.showRewardAd(
                    this@ThereChatActivity, UnlockRewardAdDelegate(
                        model = adsViewModel,
                        triggerValue = AdTrigger.AI_AGAIN_UNLOCK.value,
                        dialog = loadingDialog,
                        adGroupId = adGroupId,
                        type = lookAdNum,
                        activity = this@ThereChatActivity,
                        function = {
                            viewModel.contentAiAdUnlockDetailAdd(
                                aiAdConfigId = "${sceneData?.chats?.firstOrNull()?.aiId ?: ""}," + "${sceneData?.chats?.getOrNull(1)?.aiId ?: ""}",
                                unlockType = "continue",
                                groupId = adGroupId,
                                unlockScene = "continue_triple"
                            )
                        }
                    ), false
                )
            }
        })

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_THERE_CONTINUED_CHAT_DIALOG_SHOW.value,
            "other",
            "userInto",
            "续费解锁弹窗",
            "三人场景续聊弹框展示",
            "三人场景续聊弹框展示",
            "",
            "首页",
            ""
        )

        unlockDialog?.show()
    }

    // 聊天解锁弹窗
    private fun showChatUnlocDialog(mode: Int) {
        // A new ad group id is generated for each dialog shown; the mode decides the dialog's
        // form, and 606 and 607 pick different modes.
        val adId: String = AdIdGenerator.generateIdForAdGroupId()

        val chatUnlockDialog = ChatUnlockDialog(this, mode)
        chatUnlockDialog.tipListener = ThereChatUnlockTipListener(mode, this@ThereChatActivity, adId)

        chatUnlockDialog.show()
    }

    /**
     * Public so code outside this class can open the arrears notice; the listener receives the
     * dialog and this activity.
     */
    fun showVipDialogAfterUnlockClose() {
        val arrearsNoticeDialog = ArrearsNoticeDialog(this)
        arrearsNoticeDialog.setTipListener(VipDialogTipListener(arrearsNoticeDialog, this))
        arrearsNoticeDialog.show()
    }

    // 充值弹窗
    fun showPurchaseCurrencyialog() {
        // Returns early while a purchase dialog is showing, so repeated calls do not stack
        // dialogs.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }

        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)

        purchaseCurrencyDialog?.tipListener =
            object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        activity = this@ThereChatActivity,
                        delegate = PurchaseCloseIntersDelegate(
                            adsViewModel = adsViewModel,
                            adSource = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        isVip = App.isVIP()
                    )
                }

                override fun selectPackage(dataBean: CurrencyPackageBean?) {
                }

                // Opens payment for the chosen coin package under request code 1001. A missing
                // package falls back to 0 coins in the title and to the string form of the null id
                // and price.
                override fun clickPackage(dataBean: CurrencyPackageBean?) {
                    val intent = Intent(this@ThereChatActivity, VipPayActivity::class.java)
                    intent.putExtra("priceId", dataBean?.id.toString())
                    intent.putExtra("price", dataBean?.price.toString())
                    intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                    intent.putExtra("purchaseSource", "V5_COIN")
                    startActivityForResult(intent, 1001)
                }
            }

        purchaseCurrencyDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Only a successful result for request 1001 counts as a completed purchase; it closes the
        // dialog and clears the reference.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    // 心动币不足弹窗
    private fun showInsufficientAmountDialog() {
        // Shown for error 609; the button opens CurrencyActivity, and closing the dialog requests
        // an interstitial ad.
        InsufficientAmountDialog(this).also {
            it.tipListener = object : InsufficientAmountDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        activity = this@ThereChatActivity,
                        delegate = InsufficientCloseIntersDelegate(
                            adsViewModel = adsViewModel,
                            adSource = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ),
                        isVip = App.isVIP()
                    )
                }

                // The dialog is expected to pass a non-null container; a null one throws at the !!
                // operator.
                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // 加载原生广告
                    AdShowManager.showNativeAd(
                        activity = this@ThereChatActivity,
                        container = nativeAdView!!,
                        delegate = InsufficientNativeAdDelegate(
                            model = adsViewModel,
                            trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        isVip = App.isVIP()
                    )
                }

                override fun button() {
                    startActivity(Intent(this@ThereChatActivity, CurrencyActivity::class.java))
                }

            }
            it.show()
        }
    }

}
