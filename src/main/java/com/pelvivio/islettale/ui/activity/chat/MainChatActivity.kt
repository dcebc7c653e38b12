package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeClothesDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeModelDialog
import com.pelvivio.islettale.ui.dialog.chat.VestChatModeDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    private val TAG = "MainChatActivity"
    private var mainChatAdapter: MainChatAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    private var messages = mutableListOf<MessageListRequest>()
    var aIDetailsData: AIDetailsData? = null
    /**
     * Tri-state: null means unknown, and runIfCustomRoleSupported queues actions until it is set.
     */
    private var isCustomRole: Boolean? = null  // null表示尚未获取
    /**
     * True while a customRoleList request is in flight.
     */
    private var customRoleLoading = false
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    var changeModelDialog: ChangeModelDialog? = null

    var vestChatModeDialog: VestChatModeDialog? = null
    private var vestChatModeLoading = false

    // 换装
    private var changeClothesDialog: ChangeClothesDialog? = null
    private var vestGuideTriggered = false
    private var vestLocalSentCount = 0

    /** 等待自建角色状态返回后执行的操作 */
    private val customRolePendingActions = mutableListOf<() -> Unit>()

    private val handler = Handler(Looper.getMainLooper())

    // 聊天背景 mp4 视频播放器
    private var exoPlayer: ExoPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingMsgId: String? = null

    // 赠送礼物相关变量
    private var giftConfigList: GiftConfigData? = null

    private var sending = false

    // 引导定时器相关变量
    private var timerTotalSeconds = 0
    private var timerElapsedSeconds = 0
    private var timerRunnable: Runnable? = null
    private var isTimerPaused = false
    private var isTimerCompleted = false
    private var isTimerReceive = false

    private var inactivityRunnable: Runnable? = null
    private var guideHoleRect: RectF? = null

    private var isRewardUp = false

    var aiAdConfigId = ""
    private var roleDetails = ""

    private var message: MessageListRequest? = null

    // 解锁弹窗
    private var unlockDialog: UnlockDialog? = null
    private var sentMessageCount = 0

    private var vestLimitGuideDialog: VestPromptDialog? = null

    private var chatBgmUrl: String? = null

    private var chatSettings: ChatSettingsData? = null

    companion object {
        // 请求码
        private const val REQUEST_CODE_STORAGE_PERMISSION = 1001
        private const val REQUEST_CODE_VIP = 1002
        private const val GUIDE_SEND_COUNT = 3
        /** 自建角色点击不支持的功能时的提示 */
        private const val CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP = "自建角色该功能未开放，敬请期待~"
    }

    private var pendingUnlockMode = 0

    private var chatSettingsDirty = false

    private var chatModeUnlockData: ChatModeUnlockData? = null

    private var pendingShowChangeModel = false

    private var pendingSaveLayout: RelativeLayout? = null

    /** 角色中心 Launcher（回传删除结果后直接退出会话） */
    private val roleCenterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A deleted role takes precedence over cleared memory. Any other OK result re-fetches
            // the config with getAiAdConfig.
            if (result.data?.getBooleanExtra("extra_role_deleted", false) == true) {
                finish()
            } else if (result.data?.getBooleanExtra("extra_memory_cleared", false) == true) {
                clearLocalHistory()
            } else {
                viewModel.getAiAdConfig(aiAdConfigId)
            }
        }
    }

    /** 单聊设置页：返回时若已清除记忆则刷新列表 */
    private val chatSettingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("extra_memory_cleared", false) == true) {
            clearLocalHistory()
        }
    }

    /** 转账页 Launcher */
    private val transferLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to an amount of 0.0 and a null remark.
            val transferAmount = result.data?.getDoubleExtra("transferAmount", 0.0) ?: 0.0
            val transferRemark = result.data?.getStringExtra("transferRemark")
            // A non-positive id is sent as null for both roleId and giftId.
            val aiRoleId = aIDetailsData?.id?.takeIf { it > 0 }

            // 通过 V5UnlockManager 解锁转账
            V5UnlockManager.unlock(
                activity = this,
                point = V5UnlockPoint.AI_V5_TRANSFER,
                roleId = aiRoleId,
                giftId = aiRoleId?.toString(),
                sceneTrigger = AdTrigger.AI_MAIN_CHAT_TRANSFER_UNLOCK.value
            ) { grant ->
                messages.add(MessageListRequest(role = "user", content = "", mediaType = 2, transferAmount = transferAmount, transferRemark = transferRemark, transferStatus = 0))
                mainChatAdapter?.setData(messages)
                mainChatAdapter?.notifyDataSetChanged()
                // messages is non-empty here because an item was just added.
                binding.recyclerView.scrollToPosition(messages.size - 1)
                lifecycleScope.launch {
                    // The 3000 ms pause gives the transfer message time to show before detection
                    // runs. lifecycleScope cancels the wait if the activity is destroyed.
                    delay(3000)
                    // 转账展示完后再触发检测
                    viewModel.getV5MceUnlocks(
                        triggerSource = "transfer",
                        giftId = aiRoleId?.toString()
                    )
                }
            }
        }
    }

    /** 打开角色中心（tab 2/3 仅非自建角色可用） */
    private fun openRoleCenter(tabPosition: Int = 0) {
        // Tabs 2 and 3 wait on, or are blocked by, the custom-role check. Other tabs open at once.
        if (tabPosition == 2 || tabPosition == 3) {
            runIfCustomRoleSupported { launchRoleCenter(tabPosition) }
        } else {
            launchRoleCenter(tabPosition)
        }
    }

    private fun launchRoleCenter(tabPosition: Int) {
        val intent = Intent(this, RoleCenterActivity::class.java)
        intent.putExtra("aiAdConfigId", aiAdConfigId)
        intent.putExtra("extra_tab_position", tabPosition)
        // The same aiAdConfigId is sent under two keys.
        intent.putExtra("extra_from_chat_role_id", aiAdConfigId)
        roleCenterLauncher.launch(intent)
    }

    private fun openFriendMoments() {
        runIfCustomRoleSupported {
            val intent = Intent(this, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            intent.putExtra("extra_from_main_chat", true)
            // Started without a result launcher, so returning from moments triggers none of the
            // roleCenterLauncher handling.
            intent.putExtra("extra_tab_position", 3)
            startActivity(intent)
        }
    }

    /** 打开宫廷组图 */
    private fun openGroupPhoto() {
        runIfCustomRoleSupported {
            val intent = Intent(this, GroupPhotoActivity::class.java)
            intent.putExtra("extra_ai_role_id", aIDetailsData?.id ?: 0)
            startActivity(intent)
        }
    }

    /** 加入后宫 */
    private fun startAddHarem() {
        runIfCustomRoleSupported {
            if (aIDetailsData?.joinedHarem == false) {
                viewModel.haremCheckJoin(aiAdConfigId)
            } else {
                ToastUtil.showMessage("已在后宫中")
                openHaremPalace()
            }
        }
    }

    private fun openHaremPalace() {
        // Role id falls back from the details id, to aiAdConfigId parsed as an Int, to 0.
        val roleId = aIDetailsData?.id ?: aiAdConfigId.toIntOrNull() ?: 0
        val roleName = aIDetailsData?.aiName
        HaremGameListActivity.start(this, roleId, roleName, aIDetailsData?.avatar)
    }

    /** 自建角色时仅提示功能未开放；状态未知时先请求，返回后再执行 */
    private fun runIfCustomRoleSupported(action: () -> Unit) {
        when (isCustomRole) {
            null -> {
                // The queued wrapper re-runs this check when flushed rather than calling action
                // directly, so action only ever runs once isCustomRole is false. If the status is
                // still null at flush time, it is queued again.
                customRolePendingActions.add { runIfCustomRoleSupported(action) }
                requestCustomRoleListIfNeeded()
            }
            true -> ToastUtil.showMessage(CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP)
            false -> action()
        }
    }

    private fun requestCustomRoleListIfNeeded() {
        // One request at a time, and none once the status is known. Repeated taps while loading
        // only add queued actions.
        if (customRoleLoading || isCustomRole != null) return
        customRoleLoading = true
        viewModel.customRoleList()
    }

    private fun flushCustomRolePendingActions() {
        if (customRolePendingActions.isEmpty()) return
        // Copy, then clear, before invoking. A re-run action may add itself back to
        // customRolePendingActions, which must not modify the list being iterated.
        val actions = customRolePendingActions.toList()
        customRolePendingActions.clear()
        actions.forEach { it.invoke() }
    }

    /** 仅清空本地聊天历史（保留最后一条 system/details 及其之前的消息） */
    private fun clearLocalHistory() {
        // indexOfLast returns -1 when there is no system/details message, so this becomes 0 and
        // the whole list is cleared. Example: roles [system, details, user, assistant] give 1 + 1
        // = 2, so the last two messages are removed.
        val firstNonHistoryIndex = messages.indexOfLast { it.role == "system" || it.role == "details" } + 1
        if (firstNonHistoryIndex < messages.size) {
            // subList(...).clear() removes the range from messages in place.
            messages.subList(firstNonHistoryIndex, messages.size).clear()
            mainChatAdapter?.notifyDataSetChanged()
            if (messages.isNotEmpty()) {
                binding.recyclerView.scrollToPosition(messages.size - 1)
            }
        }
    }

    /** 回滚最后一条 user pending 消息（发送未完成的本地占位） */
    private fun rollbackPendingUserMessage() {
        val last = messages.lastOrNull()
        // Only a trailing user message is removed. Otherwise the list is left as is and just
        // redisplayed.
        if (last?.role == "user") messages.removeAt(messages.size - 1)
        mainChatAdapter?.setData(messages)
        mainChatAdapter?.notifyDataSetChanged()
        if (messages.isNotEmpty()) binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    /**
     * 加载聊天背景资源。
     *   - mp4 走 ExoPlayer 在 videoView 播放，隐藏 img；播放出错时改用 Glide 显示。
     *   - 其他走 Glide 显示到 img View，隐藏 videoView。
     */
    private fun loadBackground(url: String?) {
        // A null url becomes an empty string, which never ends with ".mp4", so it takes the image
        // branch.
        val safeUrl = url ?: ""
        val isVideo = safeUrl.endsWith(".mp4", ignoreCase = true)
        if (isVideo) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // Release any earlier player before building a new one, so a background change never
            // leaves two players alive.
            releaseVideoPlayer()
            exoPlayer = ExoPlayerCacheUtil.buildCachedPlayer(
                this,
                safeUrl,
                onError = { error ->
                    LogUtil.e(TAG, "Video playback error: ${error.message}")
                    releaseVideoPlayer()
                    binding.img.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                    GlideUtil.loadImage(this@MainChatActivity, safeUrl, binding.img)
                }
            )
            binding.videoView.player = exoPlayer
        } else {
            binding.img.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            // Switching to an image background also stops and frees a video left from a previous
            // call.
            releaseVideoPlayer()
            com.pelvivio.islettale.common.utils.GlideUtil.loadImage(this, safeUrl, binding.img)
        }
    }

    private fun releaseVideoPlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        // Detach the view so it does not hold a released player.
        binding.videoView.player = null
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            // Only a playing player is stopped. reset and release run in every case, and the field
            // is nulled even when it was already null.
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
        }
        mediaPlayer = null
    }

    override fun getViewBinding(): ActivityMainChatBinding {
        return ActivityMainChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

}
