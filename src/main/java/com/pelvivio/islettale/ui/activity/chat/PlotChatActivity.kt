/*
 * Runs a story chat room screen: it reads a room id from the launching intent and requests the
 * room, and the room result in turn loads the chat history and the background, which is an image
 * or a cached video. All chat entries live in the one mutable messages list that is handed to
 * MainChatAdapter after every change. A send appends the user entry at once and raises the sending
 * flag. A reply replaces or appends the trailing assistant entry, and an API error removes the
 * pending user entry and opens a paywall, unlock or VIP dialog chosen by the error code. Voice
 * playback through MediaPlayer, image generation for chat pictures, inspiration suggestions and
 * keyboard-aware insets handling all share the same list and adapter.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.google.android.exoplayer2.ExoPlayer
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.databinding.ActivityPlotChatBinding
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.VipTipDialog
import com.pelvivio.islettale.ui.dialog.handleChatPictureClick
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

/**
 * The binding and viewModel used throughout come from the base class through getViewBinding and
 * getViewModelClass; loadingDialog and dismissLoadingDialog are also inherited.
 */
class PlotChatActivity : BaseActivity<ActivityPlotChatBinding, ChatViewModel>() {

    /**
     * Filled in initData from the "roomId" extra; because toString is applied to a possibly null
     * String, a missing extra becomes the text "null" rather than an empty string.
     */
    private var roomId = ""

    /**
     * Single backing list for the chat adapter, mutated in place and passed again through setData
     * after each change; after a history load, index 0 is always the "details" entry built from
     * the story description.
     */
    var messages = mutableListOf<MessageListRequest>()
    /**
     * True from the moment a message is sent until either a reply or an apiException arrives;
     * while true, typed input and suggestion taps are ignored.
     */
    private var sending = false
    private var mainChatAdapter: MainChatAdapter? = null
    private var storyChatRoomData: StoryChatRoomData? = null
    /**
     * Resolved lazily from App on first use and passed into every ad delegate built on this
     * screen.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }
    /**
     * Plays text-to-speech audio; only one instance exists at a time because the TTS observer
     * releases the previous one first.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Drives the video background in videoView and is rebuilt on every loadBackground call.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * msgId of the message whose voice was last requested; onPlayVoiceClick compares it to decide
     * between stop and play, and the completion and error listeners clear it.
     */
    private var currentPlayingMsgId: String? = null
    /**
     * Kept so the unlock-success observer can dismiss it after a rewarded ad.
     */
    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null
    /**
     * Kept so the guard in showPurchaseCurrencyialog can avoid stacking dialogs and
     * onActivityResult can dismiss it after a purchase.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null

    /**
     * Chooses the background kind from the URL suffix alone: "bg.MP4" plays as video because the
     * check ignores case, while "bg.jpg" or a null URL (treated as "") goes to Glide.
     */
    private fun loadBackground(url: String?) {
        val safeUrl = url ?: ""
        if (safeUrl.endsWith(".mp4", ignoreCase = true)) {
            binding.img.isVisible = false
            binding.videoView.isVisible = true
            // Releases any earlier player before building a new one so that only one ExoPlayer is
            // ever attached to videoView.
            releaseVideoPlayer()
            // The error callback falls back to loading the same URL as an image, swapping view
            // visibility back so the image view shows the result.
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, safeUrl) { error ->
                Log.e("PlotChatActivity", "Video playback error: ${error.message}")
                releaseVideoPlayer()
                binding.img.isVisible = true
                binding.videoView.isVisible = false
                GlideUtil.loadImage(this, safeUrl, binding.img)
            }
            binding.videoView.player = exoPlayer
        } else {
            binding.img.isVisible = true
            binding.videoView.isVisible = false
            releaseVideoPlayer()
            GlideUtil.loadImage(this, safeUrl, binding.img)
        }
    }

    /**
     * Clears both the field and the view's player reference so videoView does not keep pointing at
     * a released player.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    /**
     * Stops only when playing, then resets and releases; does nothing when no player exists, and
     * always nulls the field.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            reset()
            release()
        }
        mediaPlayer = null
    }

    override fun getViewBinding(): ActivityPlotChatBinding = ActivityPlotChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // storyChatRoomData is assigned before the history request so that, when the history
        // arrives, its observer can read storyDescription for the leading details entry; history
        // is requested with a limit of 50.
        viewModel.storyChatRoomResult.observe(this) {
            storyChatRoomData = it
            binding.title.text = it.storyName
            viewModel.storyChatHistory(roomId, 50)
            loadBackground(it.bgImgUrl)
        }
        // Turns a send reply into an assistant entry; null avatar, aiId or messageId fields become
        // the text "null" through toString.
        viewModel.storyChatSendResult.observe(this) {
            val assistant = MessageListRequest(
                role = "assistant",
                content = it.content ?: "",
                avatar = it.senderAvatar.toString(),
                aiId = it.senderAiId.toString(),
                msgId = it.messageId.toString()
            )
            // A reply normally follows the user entry and is appended; if the list already ends in
            // an assistant entry, that entry is replaced, so [details, user, assistant-old]
            // becomes [details, user, assistant-new] instead of growing.
            val lastMessage = messages[messages.size - 1]
            if (lastMessage?.role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(assistant)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // One of only two places that clear sending; the other is the apiException observer.
            sending = false
        }
        viewModel.storyChatInspireRepliesResult.observe(this) {
            // A null suggestion list is shown as empty, and the loading indicator is swapped for
            // the list either way.
            inspirationAdapter?.setData(it ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }
        viewModel.chatTtsResult.observe(this) {
            Log.d("PlotChatActivity", "chatTtsResult: $it")
            // Closes the loading dialog opened in onPlayVoiceClick before any playback starts.
            loadingDialog.dismiss()
            // Any earlier clip is stopped and released before the new one is prepared, which is
            // how tapping a second message replaces the first clip.
            releaseMediaPlayer()
            // With an empty fileUrl no player is created, so nothing plays.
            if (!TextUtils.isEmpty(it.fileUrl)) {
                mediaPlayer = MediaPlayer().apply {
                    // prepareAsync keeps preparation off the UI thread, and start runs only once
                    // the prepared callback fires.
                    setOnPreparedListener { start() }
                    setOnCompletionListener { currentPlayingMsgId = null }
                    // Returning false from the error listener means MediaPlayer also calls the
                    // completion listener, which clears currentPlayingMsgId again.
                    setOnErrorListener { _, _, _ -> currentPlayingMsgId = null; false }
                    setDataSource(it.fileUrl)
                    prepareAsync()
                }
            }

        }
        viewModel.storyChatHistoryResult.observe(this) {
            // History fully rebuilds the list rather than merging, so any local entries added
            // before this result are dropped.
            messages.clear()
            // The details entry is always index 0; a null storyDescription becomes the text
            // "null".
            messages.add(0, MessageListRequest(
                role = "details",
                content = storyChatRoomData?.storyDescription.toString()
            ))
            // The server list is walked in reverse order, so history [c, b, a] becomes [details,
            // a, b, c]; entries whose roleType is neither "user" nor "ai" are skipped.
            it.reversed().forEach { data ->
                if (data.roleType == "user") {
                    messages.add(
                        MessageListRequest(
                            role = "user",
                            content = data.content.toString()
                        )
                    )
                }
                if (data.roleType == "ai") {
                    // AI entries keep avatar, role id, message id and image URL so that voice and
                    // picture clicks can use them later; a null imageUrl is stored as "".
                    messages.add(
                        MessageListRequest(
                            role = "assistant",
                            content = data.content.toString(),
                            avatar = data.avatarUrl.toString(),
                            aiId = data.roleId.toString(),
                            msgId = data.id.toString(),
                            imageUrl = data.imageUrl ?: ""
                        )
                    )
                }
            }
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }

        // Matches the generated image back to its chat entry by comparing msgId with recordId as a
        // string, e.g. recordId 42 finds the entry whose msgId is "42".
        viewModel.imageGenerationCreateResult.observe(this) {
            Log.d("PlotChatActivity", "imageGenerationCreateResult: $it")
            dismissLoadingDialog()
            val imageUrl = it.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                val msgIdStr = it.recordId?.toString() ?: ""
                val msgIndex = messages.indexOfFirst { msg -> msg?.msgId == msgIdStr }
                if (msgIndex >= 0) {
                    // copy replaces the list element, so the adapter redraws that entry with the
                    // new imageUrl.
                    messages[msgIndex] = messages[msgIndex].copy(imageUrl = imageUrl)
                    mainChatAdapter?.notifyDataSetChanged()
                }
                // The picture dialog opens whenever an image URL came back, even when no entry
                // matched.
                ChatPictureDialog(this, imageUrl).show()
            }
        }
        // Generic errors only close the loading dialog; the list and the sending flag are left
        // alone.
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
        }
        // A successful ad unlock closes whichever unlock dialog is open.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d("GroupChatActivity", "contentAiAdUnlockDetailAddResult: $it")
            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()
        }

        // Every code first clears sending and the loading dialog; codes 601, 602, 603, 606, 607,
        // 609 and 400 also remove the unanswered user entry when it is last and refresh the list,
        // while any other code leaves the list untouched.
        viewModel.apiException.observe(this) {
            Log.d("PlotChatActivity", "apiException: $it")
            sending = false
            dismissLoadingDialog()
            when (it?.code) {
                // Out of chat uses; the error message is passed to showUnlockDialog, which
                // forwards it as the first argument of contentAiAdUnlockDetailAdd after a verified
                // reward.
                601 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showUnlockDialog(it?.message)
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

                // Blocked content: the server message is shown as a toast and two behavior events
                // are recorded, an interception and a send failure.
                602 -> {
                    ToastUtil.showMessage(it?.message)
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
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
                    viewModel.behaviorAdd(BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value, "other", "other", "聊天页", "消息发送失败", "", "", "首页", "")

                }

                // Opens the VIP prompt after rolling back the user entry.
                603 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showGoVipDialog()
                }

                // Opens the insufficient-balance dialog after rolling back the user entry.
                609 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

                // App.isNoRisk selects the dialog type: type 0 with the error message as aiId
                // offers a rewarded ad, otherwise type 1 sends the user to VIP.
                606 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    if (App.isNoRisk()) {
                        showChatUnlocDialog(0, it?.message)
                    } else {
                        showChatUnlocDialog(1)
                    }
                }

                // Always opens the unlock dialog as type 1, the VIP variant.
                607 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlocDialog(1)
                }
                // Only rolls back the user entry; no dialog is shown.
                400 -> {
                    val lastMessage = messages[messages.size - 1]
                    if (lastMessage?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Must run before any request below, since every view-model call on this screen takes
        // roomId.
        roomId = intent.getStringExtra("roomId").toString()
        mainChatAdapter = MainChatAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = mainChatAdapter
        // 列表底部上移时滚动到最后一条消息
        binding.recyclerView.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom < oldBottom) {
                binding.recyclerView.post {
                    mainChatAdapter?.itemCount?.takeIf { it > 0 }?.let { binding.recyclerView.scrollToPosition(it - 1) }
                }
            }
        }
        // 灵感建议：点击建议直接发送
        inspirationAdapter = InspirationSuggestionAdapter { suggestion ->
            if (!sending) sendMessageDirectly(suggestion)
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // 先把 XML 里底部/顶部栏间距存下来，供 OnApplyWindowInsetsListener 每次回调用
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.requestApplyInsets()
        val bottomBarMarginPx = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val topBarMarginPx = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBarsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The keyboard counts as open only when its inset exceeds the system-bar inset: with
            // ime 900 px and bars 48 px the keyboard height is 852 px, and with ime 48 px it is 0.
            val imeVisible = imeBottom > systemBarsBottom
            val imeHeightPx = if (imeVisible) imeBottom - systemBarsBottom else 0

            // 底部输入条 = 保持 XML 间距 + 加上键盘高度
            val bottomLp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            // For example, an XML bottom margin of 16 px plus an 852 px keyboard gives 868 px;
            // when the keyboard closes it returns to 16 px.
            val newBottom = bottomBarMarginPx + imeHeightPx
            // Layout params are reassigned only on change, since each assignment requests a new
            // layout.
            if (bottomLp.bottomMargin != newBottom) {
                bottomLp.bottomMargin = newBottom
                binding.bottomInputLayout.layoutParams = bottomLp
            }

            // 根布局 padding 只算系统栏（左/右/底），不含 IME
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 because the status-bar height is added as a margin on topLayout
            // below, and the bottom padding excludes the keyboard, which is handled by the input
            // bar margin.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 顶部标题栏 = 保持 XML 间距 + 加上状态栏高度
            val topLp = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a 12 px XML top margin plus a 96 px status bar gives 108 px.
            val newTop = topBarMarginPx + systemBars.top
            if (topLp.topMargin != newTop) {
                topLp.topMargin = newTop
                binding.topLayout.layoutParams = topLp
            }
            // The insets are returned unchanged.
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)

        // Starts the room, history and background chain handled in initObserver.
        viewModel.storyChatRoom(roomId)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        // Relies on mainChatAdapter from initData; with a null adapter the safe call skips this
        // and no item clicks are handled.
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int, dataBean: MessageListRequest?) {
            }

            override fun onClickChangeName() {
                super.onClickChangeName()

            }

            override fun onChatPictureClick(position: Int, dataBean: MessageListRequest?) {
                // A missing or non-numeric aiId becomes 0, and a missing msgId becomes record id 0
                // below.
                val aiId = dataBean?.aiId?.toIntOrNull() ?: 0
                // handleChatPictureClick decides what a tap does; it calls back with an unlock
                // carrying the operation and resource ids only when generation should start, and
                // the result lands in the imageGenerationCreateResult observer.
                handleChatPictureClick(this@PlotChatActivity, dataBean?.imageUrl, aiId) { unlock ->
                    showLoadingDialog()
                    viewModel.imageGenerationCreate(
                        recordId = dataBean?.msgId?.toLongOrNull() ?: 0L,
                        aiRoleId = aiId,
                        operationId = unlock.operationId,
                        resourceId = unlock.resourceId
                    )
                }
            }

            // Tapping the message that is playing stops it, while tapping any other message
            // requests new TTS audio; the old clip keeps playing until that result arrives and
            // releases it.
            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                val msgId = dataBean?.msgId
                // Entries without a msgId, such as user entries built locally, do nothing.
                if (!TextUtils.isEmpty(msgId)) {
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                    } else {
                        currentPlayingMsgId = msgId
                        loadingDialog.show()
                        // Null aiId or content are sent as the text "null" through toString.
                        viewModel.chatTts(dataBean?.aiId.toString(), dataBean?.content.toString(), msgId.toString())
                    }
                }
            }

            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {
            }
        })
        binding.inspiration.setOnClickListener {
            // The keyboard is hidden first, so the insets callback, which also collapses the
            // panel, does not fire after the panel is opened.
            hideKeyboard()
            if (binding.inspirationLayout.visibility == View.GONE) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility = View.VISIBLE
                binding.inspirationLoading.visibility = View.VISIBLE
                binding.inspirationRecyclerView.visibility = View.GONE
                // Each time the panel opens, suggestions are fetched again with a null second
                // argument, and the loading view shows until the result observer swaps it.
                viewModel.storyChatInspireReplies(roomId, null)
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }

        }
        // Handles both the soft keyboard's send action and a hardware Enter key-down; returning
        // true consumes the event so Enter does not insert a new line.
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendInputMessage()
                true
            } else false
        }
        // The send button hides the keyboard before sending.
        binding.moreMenu.setOnClickListener {
            hideKeyboard()
            sendInputMessage()
        }
    }

    private fun sendInputMessage() {
        // The text is trimmed before sending, so input made of spaces is ignored and left in the
        // field.
        val text = binding.messageInput.text?.toString()?.trim()
        if (!text.isNullOrEmpty() && !sending) {
            sendMessageDirectly(text)
            // The field is cleared only when a send happened; text typed while a send is pending
            // stays in place.
            binding.messageInput.text?.clear()
        }
    }

    /**
     * The request goes out before the user entry is appended; the reply and error observers both
     * assume this user entry is the last item until a result arrives.
     */
    private fun sendMessageDirectly(msg: String) {
        sending = true
        viewModel.storyChatSend(roomId, msg, null)
        val userMsg = MessageListRequest(
            role = "user",
            content = msg
        )
        messages.add(userMsg)
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        hideKeyboard()
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the input field's window token; flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)

    }

    /**
     * The dialog is stored in unlockDialog so the unlock-success observer can close it; the
     * parameter named aiId receives whatever the caller passes, here the 601 error message.
     */
    private fun showUnlockDialog(aiId: String?) {
        unlockDialog = UnlockDialog(this, "您的聊天次数已用尽", false).apply {
            setTipListener(object : UnlockDialog.TipListener {
                override fun close() {
                    // Closing the dialog shows an interstitial, with VIP status passed in, and
                    // records a close event.
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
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

                // Confirming records a click, then shows a rewarded ad for the dialog's groupId
                // and required view count lookAdNum; the lambda passed to the delegate runs the
                // unlock request, whose result is handled by the contentAiAdUnlockDetailAddResult
                // observer.
                override fun sure(groupId: String, lookAdNum: Int) {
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
                        this@PlotChatActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value,
                            groupId,
                            false,
                            lookAdNum,
                            loadingDialog,
                            { viewModel.contentAiAdUnlockDetailAdd(aiId.toString(), "continue", groupId, "continue_chat") }
                        ) {
                            // Becomes true only when onReward reports a verified reward, and
                            // onAdClose reads it to log completion or failure.
                            var isComplete = false
                            override fun onAdClose(adValue: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(adValue, transId)
                                if (isComplete) {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                                        "other",
                                        "other",
                                        "续费解锁弹窗",
                                        "解锁视频完成",
                                        "",
                                        "",
                                        "首页",
                                        ""
                                    )
                                } else {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                                        "other",
                                        "other",
                                        "续费解锁弹窗",
                                        "解锁失败",
                                        "",
                                        "",
                                        "首页",
                                        ""
                                    )
                                }
                            }

                            override fun onReward(adValue: AdEcpmInfo?, transId: String?, isVerified: Boolean, amount: Int, extras: Bundle?) {
                                super.onReward(adValue, transId, isVerified, amount, extras)
                                if (isVerified) {
                                    isComplete = true
                                }
                            }
                        },
                        false
                    )
                }

                override fun loadNativeAd(nativeAdView: FrameLayout) {
                    AdShowManager.showNativeAd(
                        this@PlotChatActivity,
                        nativeAdView,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_Renew_DIALOG_NATIVE.value) {},
                        App.isVIP()
                    )
                }

            })
            // The show event is recorded before the dialog is displayed.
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
            show()
        }
    }

    /**
     * Not stored in a field, so nothing dismisses it besides its own controls.
     */
    private fun showGoVipDialog() {
        VipTipDialog(this).apply {
            tipListener = object : VipTipDialog.TipListener {
                // Opens the VIP purchase screen; close shows an interstitial instead.
                override fun goVIP() {
                    startActivity(Intent(this@PlotChatActivity, VipNewActivity::class.java))
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // The !! means a null container from the dialog throws here.
                    AdShowManager.showNativeAd(
                        this@PlotChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                        App.isVIP()
                    )
                }
            }
            show()
        }
    }

    /** 关闭 ChatUnlockDialog 后弹出的续费提示 */
    private fun showVipDialogAfterUnlockClose() {
        val dialog = ArrearsNoticeDialog(this).apply {
            setTipListener(object : ArrearsNoticeDialog.TipListener {
                override fun button() {
                    this@apply.dismiss()
                    startActivity(Intent(this@PlotChatActivity, VipNewActivity::class.java))
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@PlotChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                        App.isVIP()
                    )
                }
            })
        }
        dialog.show()
    }

    /**
     * One ad group id is generated per dialog and shared by the reward delegate and the unlock
     * request, so both refer to the same group.
     */
    private fun showChatUnlocDialog(type: Int, aiId: String? = "") {
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        chatUnlockDialog = ChatUnlockDialog(this, type).apply {
            tipListener = object : ChatUnlockDialog.TipListener {
                override fun button1() {
                    // Type 1 leads to the VIP screen and type 0 to a rewarded ad that needs one
                    // view; any other type makes this button do nothing.
                    if (type == 1) {
                        startActivity(Intent(this@PlotChatActivity, VipNewActivity::class.java))
                    } else {
                        if (type == 0) {
                            AdShowManager.showRewardAd(
                                this@PlotChatActivity,
                                object : RewardAdStateDelegate(
                                    adsViewModel,
                                    AdTrigger.AI_AGAIN_UNLOCK.value,
                                    adGroupId,
                                    false,
                                    1,
                                    loadingDialog,
                                    { viewModel.contentAiAdUnlockDetailAdd(aiId.toString(),  "continue", adGroupId, "continue_chat") }
                                ) {
                                    override fun onAdClose(adValue: AdEcpmInfo?, transId: String?) {
                                        super.onAdClose(adValue, transId)
                                        // isRewardArrived comes from the delegate and tells
                                        // whether the reward was granted before the ad closed.
                                        if (isRewardArrived()) {
                                            viewModel.behaviorAdd(
                                                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                                                "other",
                                                "other",
                                                "续费解锁弹窗",
                                                "解锁视频完成",
                                                "",
                                                "",
                                                "首页",
                                                ""
                                            )
                                        } else {
                                            viewModel.behaviorAdd(
                                                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                                                "other",
                                                "other",
                                                "续费解锁弹窗",
                                                "解锁失败",
                                                "",
                                                "",
                                                "首页",
                                                ""
                                            )
                                            // A failed or skipped ad also offers the new-user
                                            // gift, tagged with the source "ad_fail_chat".
                                            NewUserGiftManage.showGiftDialogIfPurchasable(this@PlotChatActivity, "ad_fail_chat")
                                        }
                                    }
                                },
                                false
                            )
                        }
                    }
                }

                // The second button always opens the coin purchase dialog, whatever the type.
                override fun button2() {
                    showPurchaseCurrencyialog()
                }

                override fun close() {
                    // type 为 0 且非 VIP 时，关闭后改弹续费提示
                    if (type == 0 && !App.isVIP()) {
                        showVipDialogAfterUnlockClose()
                        return
                    }
                    // Other cases show an interstitial, with VIP status passed in.
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(this@PlotChatActivity, nativeAdView!!, object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {}, App.isVIP())
                }
            }
            show()
        }
    }

    private fun showPurchaseCurrencyialog() {
        // A purchase dialog that is already showing is reused, and no second one is opened.
        if (purchaseCurrencyDialog != null && purchaseCurrencyDialog!!.isShowing) {
            return
        }
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this).apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
                }

                override fun selectPackage(dataBean: CurrencyPackageBean?) {

                }

                override fun clickPackage(dataBean: CurrencyPackageBean?) {
                    val intent = Intent(this@PlotChatActivity, VipPayActivity::class.java)
                    // A null dataBean sends id and price as "null" and a title of "0" followed by
                    // the currency name; a package with 60 coins gives the title "60心动币".
                    intent.putExtra("priceId", dataBean?.id.toString())
                    intent.putExtra("price", dataBean?.price.toString())
                    intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                    intent.putExtra("purchaseSource", "V5_COIN")
                        // Request code 1001 is matched in onActivityResult to confirm the
                        // purchase.
                        startActivityForResult(intent, 1001)
                }
            }
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the 1001 payment flow confirms the coins and closes the
        // purchase dialog; any other result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    private fun showInsufficientAmountDialog() {
        InsufficientAmountDialog(this).apply {
            tipListener = object : InsufficientAmountDialog.TipListener {
                // Sends the user to the currency screen; close shows an interstitial.
                override fun button() {
                    startActivity(Intent(this@PlotChatActivity, CurrencyActivity::class.java))
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@PlotChatActivity,
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true) {},
                        App.isVIP()
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@PlotChatActivity,
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                        App.isVIP()
                    )
                }
            }
            show()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so ChatPictureDialog can act on the storage permission
        // request it handles.
        ChatPictureDialog.onStoragePermissionResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are released here because each holds media resources beyond the activity's
        // views.
        releaseMediaPlayer()
        releaseVideoPlayer()
        // The purchase dialog is dismissed only if it is still showing, and the field is cleared
        // either way.
        purchaseCurrencyDialog?.let { if (it.isShowing) it.dismiss() }
        purchaseCurrencyDialog = null
    }
}
