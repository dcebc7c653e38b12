/*
 * Runs a group chat screen where the user talks to several AI characters in one room. initData
 * requests the room, the room result fills the character strip and requests history, and history
 * rebuilds the shared messages list behind the main adapter. Sending adds the user's text to that
 * list at once with an @mention of the chosen character, and sets the sending flag until a reply
 * or an API error arrives. An error removes that pending entry again and opens a dialog chosen by
 * its code. The screen also plays text-to-speech audio, regenerates chat pictures, offers
 * inspiration replies and shows ad and purchase dialogs.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlayer
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.MultiChatRoomData
import com.pelvivio.islettale.databinding.ActivityGroupChatBinding
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.chat.GroupChatRoleAdapter
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.adapter.chat.MentionRoleAdapter
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.VipTipDialog
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.dialog.handleChatPictureClick
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

import java.util.ArrayList
import kotlin.math.min

class GroupChatActivity : BaseActivity<ActivityGroupChatBinding, ChatViewModel>() {

    /**
     * Taken from the "roomId" intent extra and passed to every room request made below.
     */
    private var roomId = ""
    /**
     * Nothing in this class changes page or pageSize, so only this single history request, with
     * these values, is ever made.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * The one list behind mainChatAdapter: after a history load it starts with a "details" header,
     * sends append user entries, and replies append or replace assistant entries at the tail.
     */
    var messages: MutableList<MessageListRequest> = ArrayList()
    private var multiChatRoomData: MultiChatRoomData? = null
    /**
     * Set by sendMessageDirectly and cleared by the send result or by apiException; while it is
     * true, typed sends and inspiration taps are ignored.
     */
    private var sending = false
    private var mainChatAdapter: MainChatAdapter? = null
    private var groupChatRoleAdapter: GroupChatRoleAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null

    private var mentionPopupWindow: PopupWindow? = null

    /**
     * The id of the message whose audio was last requested, so a second tap on the same message
     * stops playback instead of asking for it again.
     */
    private var currentPlayingMsgId: String? = null
    private var mediaPlayer: MediaPlayer? = null

    private var exoPlayer: ExoPlayer? = null
    /**
     * A URL ending in ".mp4" (in any case) plays through a cached ExoPlayer in videoView; anything
     * else, including a null URL turned into an empty string, is loaded as an image into img.
     */
    private fun loadBackground(url: String?) {
        val bgUrl = url.orEmpty()
        if (bgUrl.endsWith(".mp4", ignoreCase = true)) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // Releases the previous player before a new one is built, so at most one background
            // player is held in exoPlayer.
            releaseVideoPlayer()
            // If playback fails, the callback drops the player and loads the same URL into the
            // image view instead.
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(this, bgUrl) {
                Log.e("GroupChatActivity", "Video playback error: ${it.message}")
                releaseVideoPlayer()
                binding.img.visibility = View.VISIBLE
                binding.videoView.visibility = View.GONE
                GlideUtil.loadImage(this@GroupChatActivity, bgUrl, binding.img)
            }
            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            releaseVideoPlayer()
            GlideUtil.loadImage(this, bgUrl, binding.img)
        }
    }

    /**
     * Detaches the player from the view as well as releasing it, so videoView never points at a
     * released player; it runs before each new background and in onDestroy.
     */
    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    override fun getViewBinding() =
        ActivityGroupChatBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChatViewModel> = ChatViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // Turns the send result into an assistant entry that carries avatar, AI id and message id,
        // so voice playback and picture actions work on it.
        viewModel.multiChatSendResult.observe(this) {
            val chatData = MessageListRequest(
                "assistant",
                it.content ?: "",
                "${it.senderAvatar}",
                "${it.senderAiId}",
                "${it.messageId}"
            )
            // If the list already ends with an assistant entry, that entry is replaced instead of
            // adding a second one; after a normal send the tail is the user entry, so the reply is
            // simply appended.
            val lasItem = messages[messages.size - 1]
            if (lasItem?.role == "assistant") {
                messages.removeAt(messages.size - 1)
            }
            messages.add(chatData)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Clearing the flag here lets the next message be sent.
            sending = false
        }
        // History is requested only after the room arrives, because the history handler reads
        // sceneContext from multiChatRoomData for its header entry.
        viewModel.multiChatRoomResult.observe(this) {
            multiChatRoomData = it
            groupChatRoleAdapter?.setData(it.characterList)
            groupChatRoleAdapter?.notifyDataSetChanged()
            viewModel.multiChatHistory(roomId, page, pageSize)
        }
        viewModel.multiChatHistoryResult.observe(this) { data ->
            messages.clear()
            val details = MessageListRequest("details", "${multiChatRoomData?.sceneContext}")
            messages.add(details)
            val list = data
            // The received list is walked in reverse order, so its last item becomes the first row
            // after the header.
            list.reversed().forEach { item ->
                if (item.messageType == 1) {
                    val user = MessageListRequest("user", "${item.content}")
                    messages.add(user)
                }
                if (item.messageType == 2) {
                    // Only assistant entries keep a message id and AI id, so only they can start
                    // voice playback or picture generation later.
                    val assistant = MessageListRequest(
                        "assistant",
                        "${item.content}",
                        "${item.senderAvatar}",
                        "${item.senderAiId}",
                        "${item.messageId}",
                        imageUrl = item.imageUrl.orEmpty()
                    )
                    messages.add(assistant)
                }
                if (item.messageType == 3) {
                    val system = MessageListRequest("system", "${item.content}")
                    messages.add(system)
                }
            }
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        // Matches the generated image to a row by comparing recordId, as a string, with each
        // entry's msgId.
        viewModel.imageGenerationCreateResult.observe(this) {
            Log.d("GroupChatActivity", "imageGenerationCreateResult: $it")
            dismissLoadingDialog()
            val imageUrl = it.imageUrl.orEmpty()
            if (imageUrl.isNotEmpty()) {
                val msgId = it.recordId?.toString().orEmpty()
                val index = messages.indexOfFirst { msg -> msg?.msgId == msgId }
                if (index >= 0) {
                    // copy swaps in a new entry with the image URL set, and leaves the other
                    // fields as they were.
                    messages[index] = messages[index].copy(imageUrl = imageUrl)
                    mainChatAdapter?.notifyDataSetChanged()
                }
                // The picture dialog opens even if no row matched; when imageUrl is empty, only
                // the loading dialog is closed.
                ChatPictureDialog(this, imageUrl).show()
            }

        }
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
        }
        // A null reply list is treated as empty, and the spinner is swapped for the list either
        // way.
        viewModel.multiChatInspireRepliesResult.observe(this) { data ->
            inspirationAdapter?.setData(data ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }
        viewModel.chatTtsResult.observe(this) {
            Log.d("GroupChatActivity", "chatTtsResult: $it")
            loadingDialog.dismiss()
            // Any earlier clip is stopped and released first, so only one voice clip plays at a
            // time.
            releaseMediaPlayer()
            if (!TextUtils.isEmpty(it.fileUrl)) {
                val mp = MediaPlayer()
                // Playback starts only once the asynchronous prepare finishes; the player is kept
                // in mediaPlayer straight away so a tap or onDestroy can release it while it is
                // still preparing.
                mp.setOnPreparedListener {
                    mp.start()
                }

                mp.setOnCompletionListener {
                    currentPlayingMsgId = null
                }

                // Returning false marks the error as unhandled, so MediaPlayer also calls the
                // completion listener afterwards.
                mp.setOnErrorListener { _, _, _ ->
                    currentPlayingMsgId = null
                    false
                }

                mp.setDataSource(it.fileUrl)
                mp.prepareAsync()
                mediaPlayer = mp
            }
        }
        // Both unlock dialogs are kept in fields so that a successful ad unlock report can close
        // whichever one is open.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d("GroupChatActivity", "contentAiAdUnlockDetailAddResult: $it")
            unlockDialog?.dismiss()
            chatUnlockDialog?.dismiss()
        }
        viewModel.apiException.observe(this) {
            Log.d("GroupChatActivity", "apiException: $it")
            // Every error resets the sending flag and the loading dialog; codes not listed below
            // leave the list untouched.
            sending = false
            dismissLoadingDialog()
            when (it?.code) {
                // Each listed code first removes a trailing user entry, which is the one
                // sendMessageDirectly added, then refreshes the list; the branches differ only in
                // the prompt and the behavior events that follow.
                601 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)

                    // The exception message is passed as the argument that showUnlockDialog later
                    // sends with the unlock report.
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

                // Opens the insufficient-amount dialog and logs no behavior event.
                609 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showInsufficientAmountDialog()
                }

                // Shows the server's message as a toast and logs two events, one for the
                // interception and one for the failed send.
                602 -> {
                    ToastUtil.showMessage(it?.message)
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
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

                // Opens the VIP tip dialog and logs a failed send.
                603 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showGoVipDialog()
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

                // The unlock dialog type depends on App.isNoRisk(): type 0 with the server message
                // when it is true, otherwise type 1 with an empty aiId.
                606 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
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

                // Only removes the pending user entry; no dialog is shown.
                400 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }

                // Always opens the type 1 unlock dialog.
                607 -> {
                    val lasItem = messages[messages.size - 1]
                    if (lasItem?.role == "user") {
                        messages.removeAt(messages.size - 1)
                    }
                    mainChatAdapter?.setData(messages)
                    mainChatAdapter?.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                    showChatUnlocDialog(1)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        roomId = "${intent.getStringExtra("roomId")}"
        mainChatAdapter = MainChatAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = mainChatAdapter
        // When the list's bottom edge moves up, as when the keyboard opens, the scroll to the last
        // item is posted so that it runs after the current layout pass.
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                binding.recyclerView.post {
                    val itemCount = mainChatAdapter?.itemCount ?: 0
                    if (itemCount > 0) {
                        binding.recyclerView.scrollToPosition(itemCount - 1)
                    }
                }
            }
        }

        groupChatRoleAdapter = GroupChatRoleAdapter(this)
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.roleRecyclerView.adapter = groupChatRoleAdapter
        // The role strip gets 0dp horizontal and 8dp vertical spacing in pixels; at a density of
        // 2.75, 8dp gives 22px.
        val spaceHorizontalPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
        ).toInt()
        val spaceVerticalPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
        ).toInt()
        binding.roleRecyclerView?.addItemDecoration(
            SpacesItemDecoration(spaceHorizontalPx, spaceVerticalPx)
        )

        // A tapped suggestion is sent unless a reply is pending, and the panel closes in both
        // cases.
        inspirationAdapter = InspirationSuggestionAdapter { text ->
            if (!sending) sendMessageDirectly(text)
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        // The base margins are read once, before the listener exists, so each insets pass adds to
        // the original values instead of stacking on top of earlier ones.
        val originalMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val topMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the part of the keyboard above the navigation bar is added; for example an IME
            // inset of 900 with a bar of 48 lifts the input by 852, and a hidden keyboard (IME
            // inset 0) adds nothing.
            val keyboardHeight = if (imeBottom > systemBars.bottom) imeBottom - systemBars.bottom else 0
            val lp = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = originalMargin + keyboardHeight
            binding.bottomInputLayout.layoutParams = lp

            // The root is padded for the side and bottom bars only; the top inset goes into
            // topLayout's margin, so just that bar moves below the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            val lpTop = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            lpTop.topMargin = topMargin + systemBars.top
            binding.topLayout.layoutParams = lpTop
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Starts the room, then history, loading chain.
        viewModel.multiChatRoom(roomId)
        binding.messageInput.addTextChangedListener(mentionTextWatcher)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }

        // The adapters are created in initData; if they were still null here, the ?. calls would
        // attach no listeners.
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?) {}
            override fun onClickChangeName() {
                super.onClickChangeName()
            }

            // A second tap on the message that is playing stops it; any other tap records the id
            // and asks for speech, and playback then starts in the chatTtsResult observer.
            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                val msgId = dataBean?.msgId
                if (!TextUtils.isEmpty(msgId)) {
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying && currentPlayingMsgId == msgId) {
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                        return
                    }
                    currentPlayingMsgId = msgId
                    loadingDialog.show()
                    viewModel.chatTts(roomId, "${dataBean?.content}", "${msgId}")
                }
            }

            override fun onChatPictureClick(position: Int, dataBean: MessageListRequest?) {
                // A missing or non-numeric AI id becomes 0, and a non-numeric message id becomes
                // 0L as the record id.
                val aiId = dataBean?.aiId?.toIntOrNull() ?: 0
                handleChatPictureClick(
                    this@GroupChatActivity,
                    dataBean?.imageUrl,
                    aiId
                ) { adInfo ->
                    showLoadingDialog()
                    viewModel.imageGenerationCreate(
                        recordId = dataBean?.msgId?.toLongOrNull() ?: 0L,
                        aiRoleId = aiId,
                        operationId = adInfo.operationId,
                        resourceId = adInfo.resourceId
                    )
                }
            }

            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {}
        })

        // Tapping a character makes it the reply target and rewrites the mention at the start of
        // the input.
        groupChatRoleAdapter?.onItemClickListener = { _, data ->
            currentTargetRoleName = data.aiName ?: ""
            currentTargetRoleId = "${data.aiId}"
            val aiName = data.aiName.orEmpty()
            if (aiName.isNotEmpty()) {
                insertOrReplaceMention(aiName)
            }
        }

        // Sends on the IME send action or on a hardware Enter key-down, and returns true so the
        // key is consumed.
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendInputMessage()
                true
            } else false
        }

        binding.moreMenu.setOnClickListener {
            // 收起键盘后再发送输入的内容
            hideKeyboard()
            sendInputMessage()
        }

        binding.inspiration.setOnClickListener {
            hideKeyboard()
            // The panel opens only when a reply character has been chosen, and shows a spinner
            // until the suggestions arrive.
            if (binding.inspirationLayout.visibility == View.GONE) {
                if ("${currentTargetRoleId}".isNotEmpty()) {
                    binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                    binding.inspirationLayout.visibility = View.VISIBLE
                    binding.inspirationLoading.visibility = View.VISIBLE
                    binding.inspirationRecyclerView.visibility = View.GONE
                    viewModel.multiChatInspireReplies(roomId, currentTargetRoleId)
                } else {
                    // Shows a toast asking the user to choose a reply character.
                    ToastUtil.showMessage("请选择回复角色")
                }
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Blank input and input sent while a reply is pending are both ignored; the field is cleared
     * only after a send has been issued.
     */
    private fun sendInputMessage() {
        val msg = binding.messageInput.text?.toString()?.trim()
        if (msg.isNullOrEmpty() || sending) return
        // This checks the target name, while the inspiration button checks the target id.
        if ("${currentTargetRoleName}".isEmpty()) {
            ToastUtil.showMessage("请选择回复角色")
            return
        }
        sendMessageDirectly(msg)
        binding.messageInput.text?.clear()
    }

    private fun sendMessageDirectly(msg: String) {
        var finalMsg = msg
        val targetRole = currentTargetRoleName
        if (targetRole.isNotEmpty() && !msg.startsWith("@")) {
            finalMsg = "@$targetRole $msg"
        }
        // The request is made first and the user entry is added right after, without waiting;
        // apiException removes that entry again when the send fails.
        sending = true
        viewModel.multiChatSend(roomId, finalMsg, targetRole)
        val chatData = MessageListRequest("user", finalMsg)
        messages.add(chatData)
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        hideKeyboard()
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    /**
     * Set by a tap in the role strip or a pick in the mention popup; nothing in this class clears
     * them.
     */
    private var currentTargetRoleName = ""
    private var currentTargetRoleId = ""

    private val mentionTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Opens the popup only when exactly one character was inserted and it is '@', so pasting
        // longer text that contains '@' does not open it.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (count == 1 && start >= 0 && s != null && s[start] == '@') {
                showMentionPopup()
            }
        }

        // Closes the popup once no '@' is left before the cursor; for "hi @" with the cursor at 4
        // it stays open, and after deleting the '@' ("hi ", cursor 3) it closes.
        override fun afterTextChanged(s: Editable?) {
            // 检测删除@符号时自动收起弹窗
            if (mentionPopupWindow?.isShowing == true && s != null) {
                val cursor = binding.messageInput.selectionStart
                if (cursor > 0) {
                    if (s.subSequence(0, cursor).toString().lastIndexOf('@') < 0) {
                        mentionPopupWindow?.dismiss()
                    }
                } else {
                    mentionPopupWindow?.dismiss()
                }
            }
        }
    }

    private fun showMentionPopup() {
        // Does nothing if the popup is already open or the room has no characters.
        if (mentionPopupWindow?.isShowing == true) return

        val roles = groupChatRoleAdapter?.dataBean
        if (roles.isNullOrEmpty()) return

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_role_mention, null)
        val rv = popupView.findViewById<RecyclerView>(R.id.rv_role_mention)
        rv.layoutManager = LinearLayoutManager(this)
        // Picking a character sets the target, rewrites the mention, closes the popup through
        // insertMention and highlights the same character in the strip.
        rv.adapter = MentionRoleAdapter(this, roles) { selectData ->
            selectData?.let {
                currentTargetRoleName = it.aiName ?: ""
                currentTargetRoleId = "${it.aiId}"
                insertMention(it.aiName ?: "")
                groupChatRoleAdapter?.setSelectedByAiId(it.aiId)
            }
        }

        // The width is capped at the input bar's width, with a floor of 200px, and the height at
        // 200dp; at density 3 that height cap is 600px.
        val screenWidth = binding.bottomInputLayout.width.coerceAtLeast(200)
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((200 * resources.displayMetrics.density).toInt(), View.MeasureSpec.AT_MOST)
        )
        val popupHeight = popupView.measuredHeight
        val popupWidth = min(popupView.measuredWidth, screenWidth)

        // Not focusable, so the keyboard stays on the input; it is touchable outside and has a
        // transparent background.
        mentionPopupWindow = PopupWindow(popupView, popupWidth, popupHeight, false).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(0))
        }

        // Placed right above the input bar: its y position is the bar's top on screen minus the
        // popup's measured height.
        val location = IntArray(2)
        binding.bottomInputLayout.getLocationOnScreen(location)
        mentionPopupWindow?.showAtLocation(
            binding.root,
            Gravity.NO_GRAVITY,
            location[0],
            location[1] - popupHeight
        )

        // The field is cleared on dismiss, so the next '@' builds a new popup.
        mentionPopupWindow?.setOnDismissListener {
            mentionPopupWindow = null
        }
    }

    private fun findExistingMentionRange(text: String): Pair<Int, Int>? {
        val mentionRegex = Regex("@\\S+")
        val match = mentionRegex.find(text)
        if (match != null) {
            return Pair(match.range.first, match.range.last + 1)
        }
        val idx = text.indexOf('@')
        if (idx >= 0) {
            // 只删除 @ 符号本身，保留其他文字
            return Pair(idx, idx + 1)
        }
        return null
    }

    private fun insertOrReplaceMention(roleName: String) {
        if (roleName.isEmpty()) return
        val editable = binding.messageInput.text ?: return
        val text = editable.toString()

        val range = findExistingMentionRange(text)
        if (range != null) {
            editable.replace(range.first, range.second, "")
        }
        // This insert adds more than one character, so the text watcher does not open the popup
        // again.
        editable.insert(0, "@$roleName ")

        binding.messageInput.setSelection("@$roleName ".length)
    }

    private fun insertMention(roleName: String) {
        insertOrReplaceMention(roleName)
        mentionPopupWindow?.dismiss()
    }

    private var unlockDialog: UnlockDialog? = null
    private var chatUnlockDialog: ChatUnlockDialog? = null

    /**
     * Logs that the dialog was shown and then shows it; confirming logs a click and plays a reward
     * ad, and the ad's callback reports the unlock with aiId as a string.
     */
    private fun showUnlockDialog(aiId: String?) {
        unlockDialog = UnlockDialog(this, "您的聊天次数已用尽", false).apply {
            setTipListener(object : UnlockDialog.TipListener {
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
                        this@GroupChatActivity,
                        UnlockRewardDelegate(
                            adGroupId,
                            lookAdNum,
                            this@GroupChatActivity,
                            adsViewModel,
                            AdTrigger.AI_AGAIN_UNLOCK.value,
                            loadingDialog = loadingDialog

                        ) {
                            viewModel.contentAiAdUnlockDetailAdd(
                                aiId.toString(),
                                "continue",
                                adGroupId,
                                "continue_chat"
                            )
                        }, false)
                }

                // Closing plays an interstitial ad, passing App.isVIP() to AdShowManager, and logs
                // the close.
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        UnlockCloseInterDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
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

                override fun loadNativeAd(nativeAdView: FrameLayout) {
                    AdShowManager.showNativeAd(
                        this@GroupChatActivity, nativeAdView,
                        UnlockNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_Renew_DIALOG_NATIVE.value
                        ), App.isVIP()
                    )
                }
            })
        }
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

    /**
     * The dialog is not kept in a field; closing it plays an interstitial ad and the VIP button
     * opens VipNewActivity.
     */
    private fun showGoVipDialog() {
        VipTipDialog(this).apply {
            tipListener = object : VipTipDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        GoVipCloseInterDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
                    )
                }

                override fun goVIP() {
                    startActivity(
                        Intent(
                            this@GroupChatActivity,
                            VipNewActivity::class.java
                        )
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@GroupChatActivity,
                        nativeAdView!!,
                        GoVipNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                        App.isVIP()
                    )
                }
            }
        }.show()
    }

    /**
     * 聊天解锁弹窗
     */
    private fun showChatUnlocDialog(type: Int, aiId: String? = "") {
        // Each dialog gets a new ad group id, which goes to its listener together with the type
        // and aiId.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        chatUnlockDialog = ChatUnlockDialog(this, type).apply {
            tipListener =
                ChatUnlockTipListener(
                    type,
                    this@GroupChatActivity,
                    aiId,
                    adGroupId
                )
        }
        chatUnlockDialog?.show()
    }

    /**
     * 显示续费弹窗（解锁弹窗关闭后）
     */
    internal fun showVipDialogAfterUnlockClose() {
        // Declared internal so that code outside this class can open the arrears dialog.
        ArrearsNoticeDialog(this).apply {
            setTipListener(ArrearsTipListener(this, this@GroupChatActivity))
        }.show()
    }

    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    /**
     * 显示购买心动币弹窗
     */
    internal fun showPurchaseCurrencyialog() {
        // Does not stack a second purchase dialog while one is open.
        if (purchaseCurrencyDialog?.isShowing == true) return
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this).apply {
            tipListener = object : PurchaseCurrencyDialog.TipListener {
                override fun selectPackage(dataBean: CurrencyPackageBean?) {
                }

                override fun close() {
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        PurchaseCloseIntersDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
                    )
                }

                // Opens the payment screen for result with request code 1001, which
                // onActivityResult checks.
                override fun clickPackage(dataBean: CurrencyPackageBean?) {
                    val intent = Intent(
                        this@GroupChatActivity,
                        VipPayActivity::class.java
                    )
                    intent.putExtra("priceId", "${dataBean?.id}")
                    intent.putExtra("price", "${dataBean?.price}")
                    // A null coin count shows as "0" in the title; a coin count of 100 gives
                    // "100心动币".
                    intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                    intent.putExtra("purchaseSource", "V5_COIN")
                    startActivityForResult(intent, 1001)
                }
            }
        }
        purchaseCurrencyDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1001 shows the toast and closes the purchase
        // dialog; any other result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
    }

    /**
     * Closing plays an interstitial ad, and the button opens CurrencyActivity.
     */
    private fun showInsufficientAmountDialog() {
        val insufficientDialog = InsufficientAmountDialog(this).apply {
            tipListener = object : InsufficientAmountDialog.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@GroupChatActivity,
                        InsufficientCloseIntersDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
                    )
                }

                override fun button() {
                    startActivity(Intent(this@GroupChatActivity, CurrencyActivity::class.java))
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@GroupChatActivity,
                        nativeAdView!!,
                        InsufficientNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ), App.isVIP()
                    )
                }
            }
        }
        insufficientDialog.show()
    }

    /**
     * Stops only a playing clip, then resets and releases the player and clears the field, so a
     * later TTS result builds a fresh one.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            reset()
            release()
        }
        mediaPlayer = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes every permission result on to ChatPictureDialog's storage permission handler.
        ChatPictureDialog.onStoragePermissionResult(requestCode, grantResults)
    }

    /**
     * Releases both players and closes the purchase dialog if it is open, so none of them outlive
     * the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }


    /**
     * Fetched from App the first time the ad dialogs need it, and reused after that.
     */
    internal val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }
}
