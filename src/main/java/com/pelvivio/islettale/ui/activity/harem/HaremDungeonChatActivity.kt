/*
 * Runs the chat screen for a story room. initData reads the room id, logs a page-view behavior,
 * sets up the message and suggestion lists, and requests the room. The room result then triggers a
 * character detail request and a history load, and the history rebuilds the shared messages list.
 * Each send first appends the user's bubble; later an AI reply is added, or the bubble is removed
 * on error. The sending flag blocks duplicate sends and decides which errors roll back, while
 * keyboard insets and the suggestion panel together set the input row's bottom margin through
 * applyInputMargin.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.databinding.ActivityHaremDungeonChatBinding
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.harem.DungeonChatMessage
import com.pelvivio.islettale.ui.adapter.harem.HaremDungeonChatAdapter
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

class HaremDungeonChatActivity : BaseActivity<ActivityHaremDungeonChatBinding, ChatViewModel>() {

    private companion object {
        const val EXTRA_ROOM_ID = "roomId"
        const val HISTORY_LIMIT = 50
        const val TOP_BAR_GAP_DP = 16
        const val ROLE_USER = "user"
        const val ROLE_AI = "ai"
    }

    /**
     * Stays empty until initData reads the intent; a blank value finishes the activity before any
     * request is made.
     */
    private var roomId: String = ""
    /**
     * Zero means no role had a positive id, so no character detail is requested; the detail
     * observer also uses it to drop results for another character.
     */
    private var aiIdValue: Int = 0
    /**
     * True from sendMessage until a send result or API error arrives; while true, further sends
     * are ignored.
     */
    private var sending = false
    private var roomData: StoryChatRoomData? = null
    private var inspirationAdapter: InspirationSuggestionAdapter?= null

    /**
     * The same list is handed to the adapter via setData, so later notifyItemInserted/Removed
     * calls use indices in this list.
     */
    private val messages = mutableListOf<DungeonChatMessage>()
    private lateinit var adapter: HaremDungeonChatAdapter
    /**
     * Input row margin captured once in setupKeyboardInsets; lastKeyboardHeight is the IME height
     * above the system bar, 0 when hidden.
     */
    private var baseBottomMargin = 0
    private var lastKeyboardHeight = 0

    override fun getViewBinding(): ActivityHaremDungeonChatBinding {
        return ActivityHaremDungeonChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // roomData is stored before history is requested so the history observer can prepend the
        // story description.
        viewModel.storyChatRoomResult.observe(this) { data ->
            roomData = data
            if (!data.storyName.isNullOrEmpty()) {
                binding.tvTitle.text = data.storyName
            }
            if (!data.bgImgUrl.isNullOrEmpty()) {
                GlideUtil.loadImage(this, data.bgImgUrl, binding.ivBg)
            }
            // Prefers the first positive actorAiId, then the first positive aiId; e.g. roles
            // (actorAiId 0, aiId 7) and (actorAiId 12, aiId 3) give 12, and if every actorAiId is
            // 0 they give 7.
            aiIdValue = data.roleList.firstOrNull { it.actorAiId > 0 }?.actorAiId
                ?: data.roleList.firstOrNull { it.aiId > 0 }?.aiId
                ?: 0
            if (aiIdValue > 0) {
                viewModel.characterDetail(aiIdValue.toString())
            }
            viewModel.storyChatHistory(roomId, HISTORY_LIMIT)
        }
        viewModel.characterDetailResult.observe(this) { data: CharacterDetailData ->
            if (data.aiId != aiIdValue) return@observe
            adapter.setAiAvatar(data.avatar)
        }
        viewModel.storyChatHistoryResult.observe(this) { history ->
            messages.clear()
            val description = roomData?.storyDescription
            if (!description.isNullOrEmpty()) {
                // 0: 副本背景描述
                messages.add(DungeonChatMessage(description, 0))
            }
            // The history is reversed before display, so a list [c, b, a] shows a, b, c from top
            // to bottom.
            history!!.reversed().forEach { item ->
                val content = item.content.orEmpty()
                // Items with empty content or a role other than user/ai are skipped.
                if (content.isEmpty()) return@forEach
                when (item.roleType) {
                    ROLE_USER -> {
                        messages.add(
                            DungeonChatMessage(
                                content,
                                2,
                                item.avatarUrl
                            )
                        )
                    }
                    ROLE_AI -> {
                        messages.add(
                            DungeonChatMessage(
                                content,
                                1,
                                item.avatarUrl
                            )
                        )
                    }
                    else -> Unit
                }
            }
            adapter.setData(messages)
            scrollToBottom()
        }
        viewModel.storyChatSendResult.observe(this) { result ->
            sending = false
            val content = result.content.orEmpty()
            if (content.isEmpty()) return@observe
            // An empty reply still clears sending but adds no bubble.
            messages.add(DungeonChatMessage(content, 1, result.senderAvatar))
            adapter.notifyItemInserted(messages.size - 1)
            scrollToBottom()
        }
        viewModel.apiException.observe(this) { error ->
            if (!sending) return@observe
            sending = false
            // 发送失败时撤回刚加入的用户消息（类型 2）
            if (messages.isNotEmpty() &&
                messages.last().type == 2
            ) {
                messages.removeAt(messages.size - 1)
                // After removeAt the size equals the removed index; e.g. with 5 items, index 4 is
                // removed and position 4 is notified.
                adapter.notifyItemRemoved(messages.size)
            }
            ToastUtil.showMessage(error?.message ?: "发送失败，请稍后重试")
        }
        viewModel.storyChatInspireRepliesResult.observe(this) { data ->
            inspirationAdapter?.setData(data ?: emptyList())
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        // Insets are installed first so the input margin is set even if the room id check then
        // finishes the activity.
        setupKeyboardInsets()
        roomId = intent.getStringExtra(EXTRA_ROOM_ID).orEmpty()
        if (roomId.isBlank()) {
            ToastUtil.showMessage("副本信息异常，请重试")
            finish()
            return
        }
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            "userInto",
            "限时副本-聊天页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            "副本聊天页面展示|event=page_view|target=limited_dungeon|roomId=$roomId",
            "限时副本-剧情页", ""
        )
        // The lateinit adapter must exist before storyChatRoom is called, because every result
        // observer touches it.
        adapter = HaremDungeonChatAdapter()
        binding.rvMessages.layoutManager = LinearLayoutManager(this)
        binding.rvMessages.adapter = adapter
        // Tapping a suggestion sends its text directly, through the same guards as typed text.
        inspirationAdapter = InspirationSuggestionAdapter { text ->
            sendMessage(text)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter
        viewModel.storyChatRoom(roomId)
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }
        // This button only hides the keyboard and toggles the suggestion panel; typed text is sent
        // by the IME send action or by moreMenu.
        binding.ivSend.setOnClickListener {
            hideKeyboard()
            toggleInspiration()
        }
        binding.etMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage(binding.etMessage.text.toString().trim())
                true
            } else {
                false
            }
        }
        binding.moreMenu.setOnClickListener {
            hideKeyboard()
            sendMessage(binding.etMessage.text.toString().trim())
        }
    }

    private fun hideKeyboard() {
        WindowCompat.getInsetsController(window, binding.etMessage)
            .hide(WindowInsetsCompat.Type.ime())
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etMessage.windowToken, 0)
    }

    private fun toggleInspiration() {
        // Opening shows the loader and hides the list until the suggestions observer swaps them
        // back.
        if (binding.inspirationLayout.visibility == View.GONE) {
            binding.ivSend.setImageResource(R.drawable.ic_more_send_true)
            binding.inspirationLayout.visibility = View.VISIBLE
            binding.inspirationLoading.visibility = View.VISIBLE
            binding.inspirationRecyclerView.visibility = View.GONE
            applyInputMargin()
            // 调用灵感推荐接口
            viewModel.storyChatInspireReplies(roomId, null)
        } else {
            hideInspiration()
        }
    }

    private fun hideInspiration() {
        binding.inspirationLayout.visibility = View.GONE
        binding.ivSend.setImageResource(R.drawable.ic_more_send)
        applyInputMargin()
    }

    private fun applyInputMargin() {
        val layoutParams = binding.llInput.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // With the panel visible only the keyboard height is used, otherwise base plus keyboard;
        // e.g. base 24 and keyboard 600 give 600 or 624.
        val bottomMargin = if (binding.inspirationLayout.visibility == View.VISIBLE) {
            lastKeyboardHeight
        } else {
            baseBottomMargin + lastKeyboardHeight
        }
        // Layout params are reassigned only on change, since setting them requests a new layout.
        if (layoutParams.bottomMargin != bottomMargin) {
            layoutParams.bottomMargin = bottomMargin
            binding.llInput.layoutParams = layoutParams
        }
    }

    private fun sendMessage(text: String) {
        // Blank text, or a send still in flight, is ignored.
        if (text.isBlank() || sending) return
        hideInspiration()
        hideKeyboard()
        sending = true
        binding.etMessage.setText("")
        // Added as type 2 with no avatar before the request; an API error removes it only if it is
        // still the last item.
        messages.add(DungeonChatMessage(text, 2))
        adapter.notifyItemInserted(messages.size - 1)
        scrollToBottom()
        viewModel.storyChatSend(roomId, text, null)
    }

    private fun scrollToBottom() {
        if (messages.isEmpty()) return
        binding.rvMessages.scrollToPosition(messages.size - 1)
    }

    private fun setupKeyboardInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.requestApplyInsets()
        baseBottomMargin = (binding.llInput.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // The system bar is subtracted from the IME inset; e.g. IME bottom 900 and nav bar 120
            // give 780, and a hidden keyboard gives 0.
            val keyboardHeight = if (imeInsets.bottom > systemBars.bottom) {
                imeInsets.bottom - systemBars.bottom
            } else {
                0
            }
            // Only a growing height counts as the keyboard opening: 0 to 780 hides the panel, but
            // a repeated 780 does not.
            val isKeyboardVisible = keyboardHeight > lastKeyboardHeight && keyboardHeight > 0
            lastKeyboardHeight = keyboardHeight
            if (isKeyboardVisible) {
                // 键盘弹起时隐藏灵感推荐区域
                hideInspiration()
            }
            // Top padding stays 0; the back button and title are offset separately through
            // applyStatusBarTopInset with TOP_BAR_GAP_DP.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            applyInputMargin()
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)
        applyStatusBarTopInset(binding.ivBack, TOP_BAR_GAP_DP)
        applyStatusBarTopInset(binding.tvTitle, TOP_BAR_GAP_DP)
    }
}
