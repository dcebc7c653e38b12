/*
 * Runs the one-to-one chat screen with an AI role. It loads the role's details, history, chat
 * settings, outfit background and chat mode through ChatViewModel, keeps the visible conversation
 * in the messages list, and sends user text only after V5UnlockManager grants the action. Most
 * flows start with a ViewModel request and finish in an observer registered in initObserver, so
 * order matters: getAiAdConfigResult asks for characterDetail, whose result builds roleDetails and
 * requests history, and the history result rebuilds messages from scratch. Server error codes from
 * apiException roll back the pending user message and open the matching unlock, VIP or coin
 * dialog. Shared state includes the companion timer on a main-thread Handler, gift and punishment
 * unlock flags in SpUtil, and the custom-role check that gates several features.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ExoPlayer
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.constants.SpConstants
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.ChatBgmPlayer
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.chat.LoveRecordGenerateData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.system.GiftData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.manage.VestChatModeManager
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.RankingActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.ChangeNameActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.ArrearsNoticeDialog
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.ChatUnlockDialog
import com.pelvivio.islettale.ui.dialog.GiftPlayDialog
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import com.pelvivio.islettale.ui.dialog.VipTipDialog
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeClothesDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeModelDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatGiftDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatInteractionDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatModelGuideDialog
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordCardDialog
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordDialog
import com.pelvivio.islettale.ui.dialog.chat.VestChatModeDialog
import com.pelvivio.islettale.ui.dialog.handleChatPictureClick
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity主聊天界面
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    private val TAG = "MainChatActivity"
    private var mainChatAdapter: MainChatAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    /**
     * Conversation in display order, rebuilt from history and edited locally by sends, replies,
     * transfers and rollbacks. After each change the code calls notifyDataSetChanged on the
     * adapter, usually after setData, and scrolls to messages.size - 1.
     */
    private var messages = mutableListOf<MessageListRequest>()
    /**
     * Filled by getAiAdConfigResult. Until then, helpers fall back to 0 for the role id or to
     * aiAdConfigId, and gift cache keys use id 0.
     */
    var aIDetailsData: AIDetailsData? = null
    /**
     * Becomes true when customRoleList contains an entry whose id equals aiAdConfigId. It becomes
     * false when the list lacks that id, and also when the request fails, so failures never block
     * the gated features.
     */
    private var isCustomRole: Boolean? = null  // null表示尚未获取
    /**
     * Keeps requestCustomRoleListIfNeeded from issuing a second customRoleList call while one is
     * in flight. Both result observers clear it.
     */
    private var customRoleLoading = false
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    /**
     * 更换模式弹窗
     */
    var changeModelDialog: ChangeModelDialog? = null

    //陪玩模式
    var vestChatModeDialog: VestChatModeDialog? = null
    /**
     * Shared by loadVestChatMode and showVestChangeModelDialog, so only one
     * VestChatModeManager.load runs at a time from this screen.
     */
    private var vestChatModeLoading = false

    // 换装
    private var changeClothesDialog: ChangeClothesDialog? = null
    /**
     * Set once the daily threshold is reached, so onMessageSent opens the limit guide at most
     * once. loadVestChatMode clears it after each reload.
     */
    private var vestGuideTriggered = false
    /**
     * Messages sent here since the last completed loadVestChatMode. onMessageSent adds it to the
     * loaded todayChatCount, and the reload resets it to 0 so sends are not counted twice.
     */
    private var vestLocalSentCount = 0

    /** 等待自建角色状态返回后执行的操作 */
    private val customRolePendingActions = mutableListOf<() -> Unit>()

    /**
     * All timer and inactivity runnables are posted to the main looper, so they can update the
     * progress bar directly. stopOnlineTimer removes them in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 聊天背景 mp4 视频播放器
    private var exoPlayer: ExoPlayer? = null
    /**
     * Player for text-to-speech replies. Only one exists at a time: chatTtsResult releases the old
     * one before creating a new one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * msgId of the message whose voice was last requested. onPlayVoiceClick compares against it to
     * stop that message instead of requesting it again, and completion or error listeners clear
     * it.
     */
    private var currentPlayingMsgId: String? = null

    // 赠送礼物相关变量
    /**
     * 系统配置-kv
     */
    private var giftConfigList: GiftConfigData? = null

    /** 是否正在等待服务端回复 */
    private var sending = false

    // 引导定时器相关变量
    private var timerTotalSeconds = 0
    /**
     * Seconds counted in the current companion cycle. Each tick of timerRunnable raises it by one
     * until it reaches timerTotalSeconds.
     */
    private var timerElapsedSeconds = 0
    private var timerRunnable: Runnable? = null
    private var isTimerPaused = false
    /**
     * Set when a cycle reaches its total. While true, pause and resume do nothing, and a tap on
     * progressBarLl claims the reward.
     */
    private var isTimerCompleted = false
    /**
     * Set only by the claim tap, so aiIntimacyAddResult can tell a timer claim from the
     * "send_message" credit that follows every reply.
     */
    private var isTimerReceive = false

    /**
     * Posted 60 s ahead and pushed back on each send. When it fires, it pauses the companion
     * timer.
     */
    private var inactivityRunnable: Runnable? = null
    private var guideHoleRect: RectF? = null

    /**
     * Set with isTimerReceive on a claim tap. It makes the next aiIntimacyAddResult open
     * showAginUnlockDialog with the added intimacy, then clears itself.
     */
    private var isRewardUp = false

    // ID of the current AI, used for the settings, dress and chat mode requests
    var aiAdConfigId = ""
    /**
     * Lines such as height, age, measurements and introduction, built in characterDetailResult.
     * They become the content of the "details" message placed at the top of the history.
     */
    private var roleDetails = ""

    private var message: MessageListRequest? = null

    // 解锁弹窗
    private var unlockDialog: UnlockDialog? = null
    private var sentMessageCount = 0

    private var vestLimitGuideDialog: VestPromptDialog? = null

    /**
     * Last non-blank background-music URL from chat settings, or null. onResume replays it when
     * the stored "chat_setting_music" flag is on.
     */
    private var chatBgmUrl: String? = null

    /**
     * Latest settings from chatSettingsResult. They are handed to ChatSettingActivity.buildIntent
     * so the settings page opens with current values.
     */
    private var chatSettings: ChatSettingsData? = null

    companion object {
        // 请求码
        private const val REQUEST_CODE_STORAGE_PERMISSION = 1001
        private const val REQUEST_CODE_VIP = 1002
        private const val GUIDE_SEND_COUNT = 3
        /** 自建角色点击不支持的功能时的提示 */
        private const val CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP = "自建角色该功能未开放，敬请期待~"
    }

    /**
     * Mode passed to chatModeUnlock and waiting for its result. chatModeUnlockResult selects it in
     * changeModelDialog and resets it to 0, which means nothing is pending.
     */
    private var pendingUnlockMode = 0

    /**
     * Set when the settings page is opened. The following onResume clears it and requests chat
     * settings.
     */
    private var chatSettingsDirty = false

    /**
     * Latest mode data from chatModeGet, chatModeUnlock or chatModeSave. showChangeModelDialog
     * uses it when the mode request fails.
     */
    private var chatModeUnlockData: ChatModeUnlockData? = null

    /**
     * Cleared by whichever of chatModeGetResult or errorState arrives first. Both then open the
     * dialog.
     */
    private var pendingShowChangeModel = false // 是否有待显示的更换模型请求

    /**
     * Layout kept while a write-storage permission request is open. onRequestPermissionsResult
     * saves it to the gallery when permission is granted.
     */
    private var pendingSaveLayout: RelativeLayout? = null

    /** 角色中心 Launcher（回传删除结果后直接退出会话） */
    private val roleCenterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Deletion is checked before memory clearing. A deleted role closes the chat, while
            // cleared memory only trims local messages.
            if (result.data?.getBooleanExtra("extra_role_deleted", false) == true) {
                finish()
            } else if (result.data?.getBooleanExtra("extra_memory_cleared", false) == true) {
                clearLocalHistory()
            } else {
                // Any other OK result reloads the role config. Through getAiAdConfigResult this
                // refreshes the header, intimacy, mode and, via characterDetail, the full history.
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
            // A missing result intent or extra gives an amount of 0.0 instead of failing.
            val transferAmount = result.data?.getDoubleExtra("transferAmount", 0.0) ?: 0.0
            val transferRemark = result.data?.getStringExtra("transferRemark")
            // Ids of 0 or below become null, so the unlock and its resourceId carry no role
            // instead of a zero id.
            val aiRoleId = aIDetailsData?.id?.takeIf { it > 0 }

            // 通过 V5UnlockManager 解锁转账
            V5UnlockManager.unlock(
                activity = this,
                point = V5UnlockPoint.AI_V5_TRANSFER,
                aiId = aiRoleId,
                resourceId = aiRoleId?.toString(),
                adTrigger = AdTrigger.AI_MAIN_CHAT_TRANSFER_UNLOCK.value
            ) { grant ->
                messages.add(MessageListRequest(role = "user", content = "", messageType = 2, transferAmount = transferAmount, transferRemark = transferRemark, transferReceiveStatus = 0))
                // The local transfer card has already been appended with role user, messageType 2
                // and receive status 0 before anything reaches the server. Here the list is
                // refreshed and scrolled to that card.
                mainChatAdapter?.setData(messages)
                mainChatAdapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(messages.size - 1)
                // The grant from the unlock is passed on to the delayed send. A null role id is
                // sent as 0.
                lifecycleScope.launch {
                    // The 3000 ms pause gives the transfer message time to show before it is
                    // sent. lifecycleScope cancels the wait if the activity is destroyed.
                    delay(3000)
                    // 转账展示完后再发送转账消息
                    sendUnlockTransfer(
                        aiRoleId ?: 0, transferAmount,
                        transferRemark.orEmpty(), grant
                    )
                }
            }
        }
    }

    /** 打开角色中心（tab 2/3 仅非自建角色可用） */
    private fun openRoleCenter(tabPosition: Int = 0) {
        // Callers pass 2 from the private-album entries and 3 from the moments entries. Only those
        // two tabs are gated by the custom-role check; other tabs open at once.
        if (tabPosition == 2 || tabPosition == 3) {
            runIfCustomRoleSupported { launchRoleCenter(tabPosition) }
        } else {
            launchRoleCenter(tabPosition)
        }
    }

    /**
     * The same aiAdConfigId is sent as the config id and as the originating chat role. The result
     * comes back through roleCenterLauncher, which may finish this screen, trim history or reload
     * the role.
     */
    private fun launchRoleCenter(tabPosition: Int) {
        val intent = Intent(this, RoleCenterActivity::class.java)
        intent.putExtra("aiAdConfigId", aiAdConfigId)
        intent.putExtra("extra_tab_position", tabPosition)
        intent.putExtra("extra_from_chat_role_id", aiAdConfigId)
        roleCenterLauncher.launch(intent)
    }

    /**
     * Opens the role center on tab 3 with startActivity rather than roleCenterLauncher, so no
     * result from that page reaches roleCenterLauncher's handler.
     */
    private fun openFriendMoments() {
        runIfCustomRoleSupported {
            val intent = Intent(this, RoleCenterActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            intent.putExtra("extra_from_main_chat", true)
            intent.putExtra("extra_tab_position", 3)
            startActivity(intent)
        }
    }

    /** 打开宫廷组图 */
    private fun openGroupPhoto() {
        // Sends role id 0 when details have not loaded yet.
        runIfCustomRoleSupported {
            val intent = Intent(this, GroupPhotoActivity::class.java)
            intent.putExtra("extra_ai_role_id", aIDetailsData?.id ?: 0)
            startActivity(intent)
        }
    }

    /** 加入后宫 */
    private fun startAddHarem() {
        runIfCustomRoleSupported {
            // A null joinedHarem counts as not joined, so the server check in haremCheckJoin
            // decides which dialog follows.
            if (aIDetailsData?.joinedHarem != true) {
                viewModel.haremCheckJoin(aiAdConfigId)
            } else {
                ToastUtil.showMessage("已在后宫中")
                openHaremPalace()
            }
        }
    }

    private fun openHaremPalace() {
        // Picks the first available id. With details id 7 it uses 7. Without details, "15" becomes
        // 15 and a non-numeric "abc" becomes 0.
        val roleId = aIDetailsData?.id ?: aiAdConfigId.toIntOrNull() ?: 0
        val roleName = aIDetailsData?.aiName
        HaremGameListActivity.start(this, roleId, roleName, aIDetailsData?.avatar)
    }

    /** 自建角色时仅提示功能未开放；状态未知时先请求，返回后再执行 */
    private fun runIfCustomRoleSupported(action: () -> Unit) {
        // Three states decide the outcome. Unknown queues the call and fetches the role list, true
        // shows the not-open toast, and false runs the action now.
        when (isCustomRole) {
            null -> {
                // The queued entry calls runIfCustomRoleSupported again instead of calling action
                // directly. After the flush it re-checks the now-known value, so custom roles
                // still get the toast.
                customRolePendingActions.add { runIfCustomRoleSupported(action) }
                requestCustomRoleListIfNeeded()
            }
            true -> ToastUtil.showMessage(CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP)
            false -> action()
        }
    }

    private fun requestCustomRoleListIfNeeded() {
        // Skips the request when one is already running or the answer is known. Repeated taps
        // before the reply therefore add to the queue without new network calls.
        if (customRoleLoading || isCustomRole != null) return
        customRoleLoading = true
        viewModel.customRoleList()
    }

    private fun flushCustomRolePendingActions() {
        if (customRolePendingActions.isEmpty()) return
        // The copy is taken before clearing, so any entry an action queues while running goes into
        // the fresh list and the list being iterated is not modified.
        val actions = customRolePendingActions.toList()
        customRolePendingActions.clear()
        actions.forEach { it.invoke() }
    }

    /** 仅清空本地聊天历史（保留最后一条 system/details 及其之前的消息） */
    private fun clearLocalHistory() {
        // The cut point is after the last "system" or "details" entry. For [system, details, user,
        // assistant] it is 2, so the last two are removed. With neither role present, indexOfLast
        // gives -1 and the whole list is cleared.
        val firstNonHistoryIndex = messages.indexOfLast { it.role == "system" || it.role == "details" } + 1
        // When nothing follows the kept prefix, no change is made and no refresh is issued.
        if (firstNonHistoryIndex < messages.size) {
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
        // Removes the last entry only when it is a user message. If a reply already arrived,
        // nothing is removed, but the list is still refreshed.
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
        // A null URL becomes an empty string, fails the mp4 test and goes down the image path.
        val safeUrl = url ?: ""
        // Only the extension decides the branch, ignoring case. "bg.MP4" plays as video, while an
        // mp4 URL with a query string after the extension loads as an image.
        val isVideo = safeUrl.endsWith(".mp4", ignoreCase = true)
        if (isVideo) {
            binding.img.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            // The previous player is released before a new one is built, so each background change
            // leaves at most one ExoPlayer attached.
            releaseVideoPlayer()
            // On a playback error, the player is released and the same URL is handed to Glide for
            // the image view, so a failed video still leaves something on screen.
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
            releaseVideoPlayer()
            com.pelvivio.islettale.common.utils.GlideUtil.loadImage(this, safeUrl, binding.img)
        }
    }

    private fun releaseVideoPlayer() {
        // The player may already be null here. The view's player reference is cleared as well, so
        // the view does not hold a released instance.
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
        binding.videoView.player = null
    }

    private fun releaseMediaPlayer() {
        // stop is called only while playing. reset and release always run, and the field is nulled
        // so later calls see no player.
        mediaPlayer?.let {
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

    /**
     * Application-wide ads ViewModel, passed into every reward-ad delegate created on this screen.
     */
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun initObserver() {
        super.initObserver()
        // The role counts as custom when any entry in the returned list has this aiAdConfigId.
        // Queued gated actions then run.
        viewModel.customRoleListResult.observe(this) { list ->
            isCustomRole = list.any { it.id == aiAdConfigId }
            customRoleLoading = false
            flushCustomRolePendingActions()
        }
        // A failed lookup is treated as not custom, so queued actions run their normal path
        // instead of waiting forever.
        viewModel.customRoleListError.observe(this) {
            isCustomRole = false
            customRoleLoading = false
            flushCustomRolePendingActions()
        }

        // Entry point of the load chain. It stores details, loads the gift cache, fills the
        // intimacy bar, asks for character details (which lead to history), fills the header,
        // fetches chat mode, reloads the vest mode and logs the visit.
        viewModel.getAiAdConfigResult.observe(this) { data ->
            Log.d(TAG, "getAiAdConfigResult: ${data}-----${AppDataManager.intimacyConfigData}")
            aIDetailsData = data
            // Run here rather than in initData because the cache key is built from
            // aIDetailsData.id, which is only known now.
            loadGiftConfigFromCache()
            // 设置亲密度进度
            val level = IntimacyConfigUtil.getCurrentStageLevel(data.intimacyValue)
            binding.intimacyTv.text =
                "${IntimacyConfigUtil.getIntimacyConfig(data.intimacyValue)?.name}:  ${data.intimacyValue}"
            val next = IntimacyConfigUtil.getNextStage(data.intimacyValue)
            // The bar's max is the next stage threshold. With intimacy 120 and a next threshold of
            // 200, the bar shows 120 of 200. At the last stage there is no next stage and the bar
            // is left unchanged.
            next?.threshold?.let { threshold ->
                binding.intimacyProgressBar.max = threshold
                binding.intimacyProgressBar.setProgress(data.intimacyValue, true)
            }
            LogUtil.d("ChatActivity", "currentIntimacyLevel: $level")
            // Its result builds roleDetails and requests the chat history, so history is loaded
            // only after the role config arrives.
            viewModel.characterDetail(aiAdConfigId)
            setData()
            // A non-numeric aiAdConfigId is sent as 0.
            viewModel.chatModeGet(aiAdConfigId.toIntOrNull() ?: 0)
            loadVestChatMode()
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_INTO_MAINCHAT.value,
                behaviorModule = "other",
                behaviorType = "UserInto",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                contentName = BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                contentDetail = "${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = "",
            )
        }
        // Requests the first history page of 20 with the role's opening remarks, then builds
        // roleDetails from the non-blank profile fields.
        viewModel.characterDetailResult.observe(this) { data ->
            viewModel.singleChatHistory(1, 20, aiAdConfigId, aIDetailsData?.openingRemarks ?: "")
            val details = mutableListOf<String>()

            data.height?.takeIf { it.isNotBlank() }?.let { details.add("身高：$it cm") }
            data.age?.takeIf { it.isNotBlank() }?.let { details.add("年龄：$it 岁") }

            // Only non-blank measurements are joined with dashes. Bust 90, waist 60 and hip 88
            // give "90-60-88". With the waist missing it gives "90-88", and with all three missing
            // the line is left out.
            val measurements = listOfNotNull(
                data.bust?.takeIf { it.isNotBlank() },
                data.waist?.takeIf { it.isNotBlank() },
                data.hip?.takeIf { it.isNotBlank() }
            )
            if (measurements.isNotEmpty()) {
                details.add("三围：${measurements.joinToString("-")}")
            }

            data.introduction?.takeIf { it.isNotBlank() }?.let { details.add("简介：$it") }
            // One field per line. An empty result still produces a "details" message, just with
            // empty content.
            roleDetails = details.joinToString("\n")

        }

        // 看广告加亲密度结果
        viewModel.intimacyBoostByAdResult.observe(this) { data ->
            Log.d(TAG, "intimacyBoostByAdResult: $data")
            IntimacyConfigUtil.getCurrentStageLevel(data.currentIntimacy)
            // 更新亲密度进度
            binding.intimacyTv.text =
                "${IntimacyConfigUtil.getIntimacyConfig(data.currentIntimacy)?.name}:  ${data.currentIntimacy}"
            val next = IntimacyConfigUtil.getNextStage(data.currentIntimacy)
            // Same stage logic as the initial load. The bar is updated only while a next stage
            // exists.
            next?.threshold?.let { threshold ->
                binding.intimacyProgressBar.max = threshold
                binding.intimacyProgressBar.setProgress(data.currentIntimacy, true)
            }
            // Keeps the local copy current so later checks, such as the stage gate in
            // onClickChangeName and the exclusive-name rule in history, see the boosted value.
            aIDetailsData?.intimacyValue = data.currentIntimacy
        }

        // 亲密度增加结果
        viewModel.aiIntimacyAddResult.observe(this) { data ->
            Log.d(TAG, "aiIntimacyAddResult: $data")
            // The remaining claim count is stored in the shared intimacy config, which other
            // screens read too.
            AppDataManager.intimacyConfigData?.undoneCount = data.undoneCount
            aIDetailsData?.intimacyValue = data.intimacyAfter
            // Only a claim from the finished companion timer changes the progress row. Credits
            // from sent messages leave both flags false and skip this block.
            if (isTimerCompleted && isTimerReceive) {
                // 定时器完成
                isTimerReceive = false
                binding.progressBar.progress = 10_000
                // No claims left hides the row. Otherwise a new cycle starts from zero with the
                // same duration.
                if (data.undoneCount == 0) {
                    // 已领取
                    binding.progressBarTv.text = "已领取"
                    binding.progressBarLl.visibility = View.GONE
                } else {
                    // 仍有未领取次数，重新计时
                    binding.progressBarTv.text = "陪伴"
                    binding.progressBarLl.visibility = View.VISIBLE
                    startTimerCycle()
                }
            }
            // The gain dialog is shown once per claim, using the server's intimacyAdd value.
            if (isRewardUp) {
                isRewardUp = false
                // 亲密度增加弹窗
                showAginUnlockDialog(data.intimacyAdd.toString())
            }
        }
        // 获取未完成次数
        viewModel.getUndoneCountResult.observe(this) { data ->
            if (data.undoneCount == 0) {
                // Nothing left to claim today, so the bar is drawn full and the row hidden.
                binding.progressBar.max = 10_000
                binding.progressBar.progress = 10_000
                binding.progressBarTv.text = "已领取"
                binding.progressBarLl.visibility = View.GONE
            } else {
                binding.progressBarLl.visibility = View.VISIBLE
                // With claims remaining, a fresh timer cycle starts from the configured companion
                // duration.
                setOnLineTimer()
            }
        }

        // 单聊结果
        viewModel.singleChatResult.observe(this) {
            // 成功后增加亲密度
            Log.d(TAG, "singleChatResult: $it")
            // A reply of messageType 2 is not appended. The history is reloaded instead, and in
            // history type 2 records are shown as limit messages.
            if (it.messageType == 2) {
                sending = false
                viewModel.singleChatHistory(1, 20, aiAdConfigId, aIDetailsData?.openingRemarks ?: "")
                return@observe
            }
            // msgId comes from recordId, or is empty when recordId is null. TTS playback and image
            // generation later look messages up by this id.
            val resp = MessageListRequest(
                role = "assistant",
                content = it.content ?: "",
                msgId = it.recordId?.toString() ?: ""
            )
            // 最后一条是 assistant 消息时用新回复替换
            val lastMsg = messages.lastOrNull()
            if (lastMsg != null && lastMsg.role == "assistant") {
                messages.removeAt(messages.size - 1) // Remove the last message
            }
            messages.add(resp)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Cleared only after the reply is in the list, so a new send cannot overlap the one
            // just answered.
            sending = false
            // Every successful reply credits intimacy with "send_message". Its result updates the
            // stored value but, with the timer flags false, does not touch the companion row.
            viewModel.aiIntimacyAdd(aiAdConfigId, "send_message")
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                behaviorModule = "other",
                behaviorType = "other",
                behaviorTarget = "聊天页",
                behaviorTargetType = "消息发送成功",
                contentName = "",
                contentDetail = "",
                referer = "首页",
                behaviorDetail = ""
            )
        }
        // 图片生成
        viewModel.imageGenerationCreateResult.observe(this) {
            Log.d(TAG, "imageGenerationCreateResult: $it")
            dismissLoadingDialog()
            val imageUrl = it.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                // The generated image is matched to a message whose msgId equals the record id as
                // text. A missing recordId matches messages with an empty msgId.
                val targetMsgId = it.recordId?.toString() ?: ""
                val index = messages.indexOfFirst { msg -> msg?.msgId == targetMsgId }
                if (index >= 0) {
                    // The matched entry is replaced by a copy carrying the image URL, so its list
                    // position stays the same.
                    messages[index] = messages[index].copy(imageUrl = imageUrl)
                    mainChatAdapter?.notifyDataSetChanged()
                }
                // The preview dialog opens even when no message matched.
                ChatPictureDialog(this, imageUrl).show()
            }
        }
        // 错误统一回调：先关闭 loading；
        // 若正在等待弹出更换模型弹窗，则用已有的模式数据弹出。
        viewModel.errorState.observe(this) {
            // Every error closes the loading dialog first. A mode-dialog request that was waiting
            // then opens the dialog with whatever mode data is already stored.
            dismissLoadingDialog()
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                showChangeModelDialog(chatModeUnlockData)
            }
        }
        viewModel.getAiHistoryInfoResult.observe(this) {
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            // History replaces the whole list, so local-only entries such as a pending transfer
            // card disappear on each reload.
            messages.clear()
            // The system prompt is added only when the role has an introduction. The details entry
            // is added in every case.
            if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                var exclusiveCallName = ""
                // The exclusive-name line needs intimacy at or above the threshold of stage index
                // 1. With a threshold of 100 and intimacy 150, a non-empty exclusiveCallName is
                // appended to the introduction.
                val intimacyThreshold =
                    IntimacyConfigUtil.getStageByIndex(1)?.threshold
                val currentIntimacy = aIDetailsData?.intimacyValue
                if (currentIntimacy != null && intimacyThreshold != null && currentIntimacy >= intimacyThreshold) {
                    // 亲密度达到该档位后附加专属称呼
                    if (!TextUtils.isEmpty(aIDetailsData?.exclusiveCallName)) {
                        exclusiveCallName = "你需要称呼我为：${aIDetailsData?.exclusiveCallName}"
                    }
                }
                val systemPrompt = "${aIDetailsData?.introduction ?: ""}${exclusiveCallName}"
                val system = MessageListRequest(
                    role = "system",
                    content = systemPrompt,

                    )
                messages.add(system)
            }
            val details = MessageListRequest(
                role = "details",
                content = roleDetails,
            )
            messages.add(details)
            // The received order is flipped before appending, so the last record in the response
            // becomes the first chat message.
            it.records.reversed().forEach { item ->
                val isLimit = item.messageType == 2
                // Type 3 records are transfers and type 2 records are limit notices. Each record
                // adds up to two entries: a transfer card or a user message, and then an assistant
                // reply.
                val isTransfer = item.messageType == 3
                val userText = item.userQuestion?.trim() ?: ""
                val assistantText = item.aiAnswer?.trim() ?: ""
                val msgId = item.id?.trim() ?: ""
                // 转账消息添加转账卡片
                if (isTransfer) {
                    // History transfers are shown as assistant cards of messageType 3 with the
                    // stored receive status. The card added right after a local transfer uses role
                    // user and type 2.
                    messages.add(
                        MessageListRequest(
                            role = "assistant",
                            content = "",
                            messageType = 3,
                            transferAmount = item.transferAmount,
                            transferRemark = item.transferRemark,
                            transferReceiveStatus = item.transferReceiveStatus
                        )
                    )
                }
                // 添加用户消息：有文字或为内容限制消息时添加；转账消息不添加
                if ((userText.isNotEmpty() || isLimit) && !isTransfer) {
                    // A limit record adds a user entry even with a blank question, carrying
                    // messageType 2. Transfer records never add a user entry.
                    messages.add(
                        MessageListRequest(
                            role = "user",
                            content = userText,
                            messageType = if (isLimit) 2 else null,
                            transferAmount = item.transferAmount,
                            transferRemark = item.transferRemark,
                            transferReceiveStatus = item.transferReceiveStatus
                        )
                    )
                }
                // An answer or an image alone is enough to add the assistant entry. An image-only
                // record gets empty content and keeps its msgId for later lookups.
                if (assistantText.isNotEmpty() || !item.imageUrl.isNullOrEmpty()) {
                    messages.add(
                        MessageListRequest(
                            role = "assistant",
                            content = assistantText,
                            msgId = msgId,
                            imageUrl = item.imageUrl ?: ""
                        )
                    )
                }
            }
            LogUtil.d("MainChatActivity", "messages: $messages")
            // After the rebuild the list is shown from the end, the newest entry.
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            // Only a true result counts. It confirms, logs and closes the unlock dialog opened for
            // error 601.
            if (it) {
                ToastUtil.showMessage("已成功解锁对话次数~")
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
                unlockDialog?.dismiss()
            }
        }
        viewModel.chatModeUnlockResult.observe(this) { data ->
            changeModelDialog?.setData(data)
            chatModeUnlockData = data
            // A mode unlock started from showUnlockModelTipDialog gets its mode selected in the
            // open dialog once the unlock data arrives.
            if (pendingUnlockMode != 0) {
                changeModelDialog?.selectMode(pendingUnlockMode)
                pendingUnlockMode = 0
            }
        }
        // After saving, the dialog, if still referenced, shows the saved state, and the stored
        // data is replaced.
        viewModel.chatModeSaveResult.observe(this) { data ->
            ToastUtil.showMessage("模式更换成功")
            changeModelDialog?.setData(data)
            chatModeUnlockData = data
        }
        // Settings drive the background music and both chat bubble styles. The settings object is
        // kept for the next settings-page launch.
        viewModel.chatSettingsResult.observe(this) { data ->
            chatSettings = data
            applyChatBgm(data)
            mainChatAdapter?.setChatBubbleStyle(data.aiBubbleStyle(), data.userBubbleStyle())
        }
        // Refreshes stored mode data on each resume and load. It opens the mode dialog only when a
        // request for it was waiting.
        viewModel.chatModeGetResult.observe(this) { data ->
            // 更换模型回显
            chatModeUnlockData = data
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                showChangeModelDialog(data)
            }
        }
        // The album list feeds the outfit picker. Picking an item goes through unlockAndSaveDress.
        viewModel.privateAlbumListResult.observe(this) {
            Log.d(TAG, "privateAlbumListResult: $it")
            showChangeClothesDialog(it)
        }
        viewModel.dressChangeGetResult.observe(this) { data ->
            if (!TextUtils.isEmpty(data.dressBgUrl)) {
                loadBackground(data.dressBgUrl)
            }
        }
        viewModel.dressChangeSaveResult.observe(this) { success ->
            loadingDialog.dismiss()
            // A successful save fetches the dress again, and that result swaps the background.
            if (success) {
                viewModel.dressChangeGet(aiAdConfigId)
            } else {
                ToastUtil.showMessage("更衣失败，请稍后重试")
            }
        }
        viewModel.dressChangeSaveError.observe(this) {
            loadingDialog.dismiss()
            ToastUtil.showMessage("更衣失败，请稍后重试")
        }
        viewModel.haremJoinResult.observe(this) {
            // Marks the role as joined locally so the next harem tap goes straight to the palace
            // list.
            Log.d(TAG, "haremJoinResult: $it")
            aIDetailsData?.joinedHarem = true
            ToastUtil.showMessage("加入成功")
            openHaremPalace()
        }
        viewModel.haremCheckJoinResult.observe(this) {
            // Already joined opens the palace. A full palace first asks to expand it. Otherwise
            // the join unlock starts.
            if (it.alreadyJoined) {
                ToastUtil.showMessage("已在后宫中")
                openHaremPalace()
            } else if (it.needExpand) {
                showAddPalaceDialog()
            } else {
                showAddHaremDialog()
            }
        }

        // After an expansion succeeds, the join flow continues right away.
        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            showAddHaremDialog()
        }

        // Suggestions replace the loading indicator. A tap on one sends it at once through
        // sendMessageDirectly.
        viewModel.chatInspireRepliesResult.observe(this) {
            Log.d(TAG, "chatInspireRepliesResult: $it")
            inspirationAdapter?.setData(it)
            inspirationAdapter?.notifyDataSetChanged()
            // 隐藏 loading，显示内容
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        // The loading dialog was shown by onPlayVoiceClick. The old player is released before a
        // new one is built.
        viewModel.chatTtsResult.observe(this) { data ->
            Log.d(TAG, "chatTtsResult: $data")
            loadingDialog.dismiss()
            // 先释放已有的播放器
            releaseMediaPlayer()
            // An empty file URL plays nothing.
            if (!TextUtils.isEmpty(data.fileUrl)) {
                try {
                    val player = MediaPlayer()
                    // Stored so releaseMediaPlayer can free it on the next request or a failure.
                    mediaPlayer = player
                    // prepareAsync returns at once, and playback starts from the prepared
                    // callback.
                    player.setOnPreparedListener {
                        // 准备完成后开始播放
                        player.start()
                    }
                    player.setOnCompletionListener {
                        // 播放结束
                        currentPlayingMsgId = null
                    }
                    // Returning false marks the error as unhandled. The playing id is cleared
                    // either way.
                    player.setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    player.setDataSource(data.fileUrl)
                    player.prepareAsync()
                } catch (e: Exception) {
                    // A failure while setting the source or preparing releases the half-built
                    // player and clears the playing id.
                    LogUtil.e(TAG, "chatTts init player failed: ${e.message}")
                    releaseMediaPlayer()
                    currentPlayingMsgId = null
                }
            }
        }
        // Unlock state is applied before saving, so applyUnlockStateToGiftList compares against
        // the previously cached copy, and the merged result then becomes the new cache.
        viewModel.giftConfigListResult.observe(this) {
            Log.d(TAG, "giftConfigListResult: $it")
            giftConfigList = it
            // 如果已有解锁状态标记，直接应用
            applyUnlockStateToGiftList()
            // 缓存礼物配置数据
            saveGiftConfigToCache()
        }

        viewModel.loveRecordGenerateResult.observe(this) {
            Log.d(TAG, "loveRecordGenerateResult: $it")
            // The server result fills the love record card, with overall compatibility and four
            // indices.
            showLoveRecordCardDialog(it)
        }

        // Every API error releases the send lock and loading dialog first. Codes listed below also
        // remove the pending user message and may open a dialog; other codes do nothing more.
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            sending = false
            dismissLoadingDialog()
            // Codes 601, 602, 603, 606, 607, 609 and 400 each remove the pending user message. 601
            // opens the ad unlock dialog, 602 shows the server message, 603 opens the VIP prompt,
            // 606 and 607 open the chat unlock dialog and 609 opens the coin prompt.
            when (it?.code) {
                601 -> {
                    rollbackPendingUserMessage()
                    showUnlockDialog()
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "聊天页",
                        behaviorTargetType = "消息发送失败",
                        contentName = "",
                        contentDetail = "",
                        referer = "首页",
                        behaviorDetail = ""
                    )
                }

                602 -> {
                    ToastUtil.showMessage(it?.message)
                    rollbackPendingUserMessage()
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "聊天页",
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
                        behaviorTarget = "聊天页",
                        behaviorTargetType = "消息发送失败",
                        contentName = "",
                        contentDetail = "",
                        referer = "首页",
                        behaviorDetail = ""
                    )
                }

                603 -> {
                    rollbackPendingUserMessage()
                    showGoVipDialog()  // 引导开通会员
                }

                606 -> {
                    rollbackPendingUserMessage()
                    // Code 606 opens the chat unlock dialog as type 0 when App.isNoRisk is true
                    // and as type 1 otherwise. Code 607 always uses type 1.
                    if (App.isNoRisk()) {
                        showChatUnlocDialog(0)
                    } else {
                        showChatUnlocDialog(1)
                    }
                }

                607 -> {
                    rollbackPendingUserMessage()
                    showChatUnlocDialog(1)
                }

                609 -> {
                    // 余额不足
                    rollbackPendingUserMessage()
                    showInsufficientAmountDialog()
                }

                // Code 400 only drops the pending message, with no dialog.
                400 -> {
                    rollbackPendingUserMessage()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // 获取传递过来的参数
        aiAdConfigId = intent.getStringExtra("aiAdConfigId") ?: ""
        // The adapter is created here, before initClick attaches its listener, which checks the
        // adapter for null.
        mainChatAdapter = MainChatAdapter(this, 1)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mainChatAdapter
        // A smaller bottom means the keyboard or a panel pushed the layout up. The scroll is
        // posted so it runs after the new layout pass.
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) { // 键盘弹出，布局变矮
                binding.recyclerView.post {
                    mainChatAdapter?.let { adapter ->
                        val itemCount = adapter.itemCount
                        if (itemCount > 0) {
                            // 滚动到最后一项
                            binding.recyclerView.scrollToPosition(itemCount - 1)
                        }
                    }
                }
            }
        }

        // 记录初始的底部边距
        val initialBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

        // Both margins are captured once, before the listener exists, so each insets pass adds to
        // the original values instead of stacking on earlier results.
        val initialTopMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Every insets dispatch, including keyboard show and hide, closes the bottom menu and the
        // inspiration panel and resets their icons.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            binding.bottomMenu.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
            updateMoreMenuIcon()  // 设置more按钮图标
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime()) // IME 高度（键盘高度）

            // 计算键盘实际高度：只有当键盘高度大于系统栏高度时，才减去系统栏高度
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The keyboard height is measured above the navigation bar. An IME bottom of 900 with
            // a bar of 48 gives 852. With the keyboard hidden, the IME bottom is at most the bar
            // height, so this is 0.
            val imeHeight = if (imeInsets.bottom > systemInsets.bottom) {
                imeInsets.bottom - systemInsets.bottom
            } else {
                0
            }
            // 修改底部输入框的位置：在原始位置基础上叠加键盘高度
            val bottomLayoutParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            bottomLayoutParams.bottomMargin = initialBottomMargin + imeHeight
            binding.bottomInputLayout.layoutParams = bottomLayoutParams

            // Top padding is left at 0 because topLayout gets the status-bar height as a margin
            // below instead.
            view.setPadding(
                systemInsets.left,
                0,
                systemInsets.right,
                systemInsets.bottom
            )
            // addOnLayoutChangeListener 会自动处理 recyclerview 的滚动
            val topLayoutParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            topLayoutParams.topMargin = initialTopMargin + systemInsets.top
            binding.topLayout.layoutParams = topLayoutParams

            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        // The role config starts the load chain. Undone count starts or hides the companion timer,
        // and the custom-role check runs early so gated taps rarely have to wait.
        viewModel.getAiAdConfig(aiAdConfigId)
        viewModel.getUndoneCount(aiAdConfigId)
        requestCustomRoleListIfNeeded()

        // 初始化灵感输入建议列表
        inspirationAdapter = InspirationSuggestionAdapter { suggestionText ->
            // 点击直接发送消息，不填充输入框
            sendMessageDirectly(suggestionText)
            // 关闭灵感栏菜单
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.inspirationRecyclerView.adapter = inspirationAdapter
        // 应用默认字体
        FontManager.applyFont(binding.hotNum)
        FontManager.applyFont(binding.messageInput)
        // Gift config is fetched fresh. Its result merges local unlock flags and rewrites the
        // cache.
        viewModel.giftConfigList()

        // 初次进入聊天室时显示模型选择弹框
        showChatModelDialogOnFirstEnter()
    }

    /**
     * 初次进入聊天室时显示模型选择弹框
     * 会员用户：chat_model_guide_shown_date_vip
     * 普通用户：chat_model_guide_shown_date_normal
     */
    private fun showChatModelDialogOnFirstEnter() {
        // VIP and normal users have separate date keys, so a user who becomes VIP the same day
        // sees the guide once more.
        val isVip = App.isVIP()
        val dateKey = if (isVip) "chat_model_guide_shown_date_vip" else "chat_model_guide_shown_date_normal"

        // 检查今天是否已经显示过对应用户类型的引导
        if (isGuideShownToday(dateKey)) {
            return // 已经显示过了，不再显示
        }

        // 延迟一下再显示，确保页面已经加载完成
        binding.root.post {
            // Posted so the check runs after the first layout. The screen may already be closing
            // by then.
            if (!isFinishing && !isDestroyed) {
                // 显示引导，并在显示后更新日期
                showChangeModelGuideIfNeeded(dateKey)
            }
        }
    }

    /**
     * 显示模型选择弹框（每天一次）
     */
    private fun showChatModelGuideDialogOnce() {
        // 检查今天是否已经显示过模型选择弹框
        if (isGuideShownToday("chat_model_dialog_shown_date")) {
            return // 今天已经显示过了，不再显示
        }

        // 标记今天已显示
        SpUtil.putString(this, "chat_model_dialog_shown_date", todayDate())
        showChatModelGuideDialog()
    }

    /**
     * Checks the date again because the posted call runs later. INVISIBLE keeps the mask in layout
     * so its size can be measured without a visible flash.
     */
    private fun showChangeModelGuideIfNeeded(dateKey: String) {
        // 再次检查是否已显示
        if (isGuideShownToday(dateKey)) {
            return
        }

        // 使用 INVISIBLE 确保布局已计算但不可见，避免闪烁
        binding.guideLayout.visibility = View.INVISIBLE

        // 在布局准备好后显示
        binding.guideLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 确保布局已完成测量
                    val targetView = binding.changeModel2
                    // Global layout can fire before either view has a size. The listener stays
                    // registered until both heights are positive.
                    if (binding.guideLayout.height > 0 && targetView.height > 0) {
                        // Removed on the first usable pass so the hole and text position are
                        // computed only once.
                        binding.guideLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // 再次检查页面状态，防止在布局完成前关闭
                        if (isFinishing || isDestroyed) {
                            return
                        }

                        // 获取changeModel2在窗口中的位置
                        val changeModel2Location = IntArray(2)
                        targetView.getLocationInWindow(changeModel2Location)

                        // 获取guideLayout在窗口中的位置
                        val guideLayoutLocation = IntArray(2)
                        binding.guideLayout.getLocationInWindow(guideLayoutLocation)

                        // 计算changeModel2相对于guideLayout的位置
                        val targetCenterX = changeModel2Location[0] - guideLayoutLocation[0] + targetView.width / 2f
                        val targetCenterY = changeModel2Location[1] - guideLayoutLocation[1] + targetView.height / 2f
                        // Radius is half the larger side plus 8 dp, so the circle fully covers a
                        // non-square button.
                        val targetRadius = (maxOf(targetView.width, targetView.height) / 2f) + 8.dpToPx() // 加点padding

                        // 设置镂空区域
                        val holeRect = RectF(
                            targetCenterX - targetRadius,
                            targetCenterY - targetRadius,
                            targetCenterX + targetRadius,
                            targetCenterY + targetRadius
                        )
                        // The mask draws a see-through hole over the mode button.
                        binding.guideMask.setHole(holeRect)
                        guideHoleRect = holeRect

                        // 设置guide_text位置（显示在镂空区域上方）
                        val guideText = binding.guideText

                        // 先测量 TextView
                        guideText.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )

                        // 底部对齐，文字底边贴在镂空顶部上方
                        val params = guideText.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.START or Gravity.BOTTOM
                        params.leftMargin = (targetCenterX - 20.dpToPx()).toInt()
                        // The text sits above the hole. With a mask height of 2000 and a hole top
                        // of 1700, the bottom margin is 300 plus 8 dp, and its left edge starts 20
                        // dp left of the hole centre.
                        params.bottomMargin = (binding.guideLayout.height - holeRect.top).toInt() + 8.dpToPx()
                        // The mask becomes visible and today's date is saved only after this
                        // point. A screen closed before layout completes therefore tries again on
                        // the next visit.
                        guideText.layoutParams = params

                        // 显示guide layout
                        binding.guideLayout.visibility = View.VISIBLE

                        // 记录日期
                        SpUtil.putString(this@MainChatActivity, dateKey, todayDate())
                    }
                }
            }
        )
    }

    /**
     * mainChatAdapter is null-checked, so item callbacks are attached only when initData has
     * already created the adapter.
     */
    override fun initClick() {
        super.initClick()
        // Any tap on the guide mask dismisses it. The date was already stored when it appeared.
        binding.guideLayout.setOnClickListener {
            binding.guideLayout.visibility = View.GONE
        }
        binding.back.setOnClickListener { finish() }

        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?) {}

            // Each quick tip in the chat list maps to one feature. Most reuse the same helpers as
            // the top and bottom menu buttons, including their custom-role gating.
            override fun onPlayTipClick(type: MainChatAdapter.PlayTipType, dataBean: MessageListRequest?) {
                when (type) {
                    MainChatAdapter.PlayTipType.LOVE_RECORD -> {//生成爱情纪念卡
                        showLoveRecordCardDialog()
                    }
                    MainChatAdapter.PlayTipType.PHOTO -> {
                        //群体一键p图
                        runIfCustomRoleSupported {
                            startActivity(
                                Intent(this@MainChatActivity, GroupPhotoActivity::class.java)
                            )
                        }
                    }
                    MainChatAdapter.PlayTipType.PRIVATE_ALBUM -> {
                        //私密相册
                        openRoleCenter(2)
                    }
                    MainChatAdapter.PlayTipType.INTIMACY -> {
                        //提升亲密度(广告)
                        val groupId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(this@MainChatActivity, object : RewardAdStateDelegate(
                            adGroupId = groupId,
                            adsViewModel = adsViewModel,
                            adTrigger = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                            dialog = loadingDialog,
                            hasReward = { _ -> viewModel.intimacyBoostByAd(aiAdConfigId, groupId) }
                        ) {}, false)
                    }
                    MainChatAdapter.PlayTipType.VIP -> {
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorModule = "other",
                            behaviorType = "userClick",
                            behaviorTarget = "单人聊天页",
                            behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentDetail = "点击快捷回复开通会员-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            referer = "首页",
                            behaviorDetail = ""
                        )
                        //开通vip
                        startActivity(Intent(this@MainChatActivity, VipNewActivity::class.java))
                    }
                    MainChatAdapter.PlayTipType.INTIMATE_SCENE -> {
                        // MainActivity receives a flag to open its square section. This screen
                        // stays in the back stack.
                        val intent = Intent(this@MainChatActivity, MainActivity::class.java).apply {
                            putExtra("extra_go_to_square", true)
                        }
                        startActivity(intent)
                    }
                    MainChatAdapter.PlayTipType.MOMENTS-> {
                        //朋友圈
                        openRoleCenter(3)
                    }
                    MainChatAdapter.PlayTipType.HAREM-> {
                        //一键加入后宫
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorModule = "other",
                            behaviorType = "userClick",
                            behaviorTarget = "单人聊天页",
                            behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentDetail = "点击聊天添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            referer = "首页",
                            behaviorDetail = ""
                        )
                        startAddHarem()
                    }
                    MainChatAdapter.PlayTipType.PUNISHMENT_GAME -> {//惩罚游戏
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorModule = "other",
                            behaviorType = "userClick",
                            behaviorTarget = "单人聊天页",
                            behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentDetail = "点击聊天栏惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            referer = "首页",
                            behaviorDetail = ""
                        )
                        showPunishmentGameDialog()
                    }
                    MainChatAdapter.PlayTipType.CHANGE_MODEL-> {//切换对话模式
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorModule = "other",
                            behaviorType = "userClick",
                            behaviorTarget = "单人聊天页",
                            behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            contentDetail = "点击快捷回复切换对话模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            referer = "首页",
                            behaviorDetail = ""
                        )
                        showVestChangeModelDialog()
                    }
                    MainChatAdapter.PlayTipType.OUTFIT_CHANGE-> {
                        openChangeClothes()
                    }
                    MainChatAdapter.PlayTipType.RANKING-> {//亲密度排行榜
                        startActivity(
                            Intent(this@MainChatActivity,RankingActivity::class.java).apply{
                                aiAdConfigId?.let { putExtra("aiAdConfigId", it) }
                            }
                        )
                    }
                    else -> {}
                }
            }

            override fun onChatPictureClick(position: Int, dataBean: MessageListRequest?) {
                val roleId = aIDetailsData?.id ?: 0
                // The message id is parsed as a long, and 0 is sent when it is missing or not
                // numeric. The loading dialog opens before the generation request and closes in
                // imageGenerationCreateResult or on error.
                handleChatPictureClick(this@MainChatActivity, dataBean?.imageUrl, roleId) { it -> showLoadingDialog();viewModel.imageGenerationCreate( dataBean?.msgId?.toLongOrNull() ?: 0L,roleId,it.operationId,it.resourceId) }
            }
            override fun onClickChangeName() {
                super.onClickChangeName()
                //专属身份 ,给自己起一个该ai的称呼
                val intimacyValue = aIDetailsData?.intimacyValue ?: 0
                val stageLevel = IntimacyConfigUtil.getCurrentStageLevel(intimacyValue)
                if (stageLevel >= 2) {
                    val intent = Intent(this@MainChatActivity, ChangeNameActivity::class.java).apply {
                        aiAdConfigId?.let { putExtra("aiAdConfigId", it) }
                        aIDetailsData?.aiName?.let { putExtra("aiAdConfigName", it) }
                        aIDetailsData?.avatar?.let { putExtra("aiAdConfigImg", it) }
                    }
                    startActivity(intent)
                }else{
                    ToastUtil.showMessage("亲密度不够哦")
                }

            }

            override fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?) {
                // A tap on the message that is currently playing stops it. Any other tap requests
                // new speech, which replaces current playback when its result arrives.
                val msgId = dataBean?.msgId
                if (!TextUtils.isEmpty(msgId)) {
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                    } else {
                        currentPlayingMsgId = msgId
                        loadingDialog.show()
                        // The message text and id are sent for synthesis. chatTtsResult starts
                        // playback.
                        viewModel.chatTts(aiAdConfigId, dataBean?.content.toString(), msgId.toString())
                    }
                }
            }
        })

        // 头像点击：直接打开角色中心
        binding.headImgCard.setOnClickListener {
            openRoleCenter()
        }
        // A tap on empty background closes the keyboard.
        binding.root.setOnClickListener {
            hideKeyboard()
        }

        // Unlike onClickChangeName, this button opens the rename page without the intimacy stage
        // check.
        binding.exclusiveIdentity.setOnClickListener {
            //专属身份
            val intent = Intent(this@MainChatActivity, ChangeNameActivity::class.java).apply {
                aiAdConfigId?.let { putExtra("aiAdConfigId", it) }
                aIDetailsData?.aiName?.let { putExtra("aiAdConfigName", it) }
                aIDetailsData?.avatar?.let { putExtra("aiAdConfigImg", it) }
            }
            startActivity(intent)
        }

        binding.addHarem.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击顶部添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            //加入后宫
            startAddHarem()
        }
        binding.menu.setOnClickListener {
            // Toggles the top menu on each tap.
            if (binding.topMenu.visibility == View.GONE) {
                binding.topMenu.visibility = View.VISIBLE
            } else {
                binding.topMenu.visibility = View.GONE
            }
        }
        // 键盘发送按钮（Enter 键）
        binding.messageInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN)) {
                val msg = binding.messageInput.text?.toString()?.trim()
                // Blank text is ignored, and so is any text while a reply is pending. The text is
                // cleared only when it is actually sent.
                if (!msg.isNullOrEmpty() && !sending) {
                    sendMessageDirectly(msg)
                    binding.messageInput.text?.clear()
                }
                true
            } else false
        }
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The more button turns into a send button whenever the trimmed input is
                // non-empty.
                updateMoreMenuIcon()
            }
        })

        binding.inspiration.setOnClickListener {
            hideKeyboard()
            binding.bottomMenu.visibility = View.GONE
            updateMoreMenuIcon()

            // Opening the panel always fetches new suggestions and shows a loading state until
            // chatInspireRepliesResult arrives.
            if (binding.inspirationLayout.visibility == View.GONE) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility = View.VISIBLE
                binding.inspirationLoading.visibility = View.VISIBLE
                binding.inspirationRecyclerView.visibility = View.GONE
                viewModel.chatInspireReplies(aiAdConfigId)
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
        }

        // One button, two roles. With text it sends, like the keyboard action. Without text it
        // toggles the bottom menu and closes the inspiration panel.
        binding.moreMenu.setOnClickListener {
            if (hasInputText()) {
                // 有输入文本时：发送消息
                val msg = binding.messageInput.text?.toString()?.trim()
                if (!msg.isNullOrEmpty() && !sending) {
                    sendMessageDirectly(msg)
                    binding.messageInput.text?.clear()
                }
            } else {
                // 无输入文本时：切换 bottomMenu 显示/隐藏
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "单人聊天页",
                    behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                    contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                    contentDetail = "点击更多功能-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                    referer = "首页",
                    behaviorDetail = ""
                )
                hideKeyboard()
                // 重置灵感按钮
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
                if (binding.bottomMenu.visibility == View.GONE) {
                    binding.moreMenu.setImageResource(R.drawable.ic_show_menu)
                    binding.bottomMenu.visibility = View.VISIBLE
                } else {
                    binding.moreMenu.setImageResource(R.drawable.ic_square_add)
                    binding.bottomMenu.visibility = View.GONE
                }
            }
        }
        binding.ivGift.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            val roleId = aIDetailsData?.id ?: 0
            // The gift list may still be null if neither the cache nor the config request has
            // filled it.
            val chatGiftDialog = ChatGiftDialog(this, roleId.toString(), giftConfigList?.gift)

            chatGiftDialog.giftClickListener = { data ->
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_GIFT_SHOW.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "单人聊天页",
                    behaviorTargetType = BehaviorTrigger.AI_GIFT_SHOW.desc,
                    contentName = BehaviorTrigger.AI_GIFT_SHOW.desc,
                    contentDetail = "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                    referer = "首页",
                    behaviorDetail = ""
                )
                if (data.lock) {
                    // A locked gift needs a V5 unlock first. On success a per-role flag is stored
                    // and the open dialog is refreshed; the gift plays only on a later tap.
                    V5UnlockManager.unlock(
                        this@MainChatActivity,
                        V5UnlockPoint.AI_V5_GIFT,
                        roleId,
                        data.id,
                        AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value
                    ) {
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_GIFT_SHOW.value,
                            behaviorModule = "other",
                            behaviorType = "other",
                            behaviorTarget = "单人聊天页",
                            behaviorTargetType = BehaviorTrigger.AI_GIFT_SHOW.desc,
                            contentName = BehaviorTrigger.AI_GIFT_SHOW.desc,
                            contentDetail = "解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                            referer = "首页",
                            behaviorDetail = ""
                        )
                        // Key format is gift_unlock_<roleId>_<giftId>. applyUnlockStateToGiftList
                        // reads the same key, so the unlock survives cache rewrites.
                        SpUtil.putBoolean(
                            this@MainChatActivity,
                            "gift_unlock_${roleId}_${data.id}",
                            true
                        )
                        refreshGiftAfterUnlock(data, chatGiftDialog, roleId.toString())
                    }
                } else {
                    // An unlocked gift closes the picker and plays its effect with sound.
                    chatGiftDialog.dismiss()
                    GiftPlayDialog(this@MainChatActivity, data.effectUrl, data.soundUrl).show()
                }
            }

            chatGiftDialog.show()
        }

        binding.punishmentGame.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击顶部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            showPunishmentGameDialog()
        }

        binding.groupPhoto.setOnClickListener { //群体一键拼图
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击顶部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openGroupPhoto()
        }

        binding.loveRecord.setOnClickListener { //恋爱记录
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击恋爱记录-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            showLoveRecordCardDialog()
        }

        binding.album.setOnClickListener { //私密相册
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击顶部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openRoleCenter(2)
        }

        binding.intimacyScene.setOnClickListener {
            // MainActivity receives a flag to open its multi-scene section.
            val intent = Intent(this@MainChatActivity, MainActivity::class.java).apply {
                putExtra("extra_go_to_home_multi_scene", true)
            }
            startActivity(intent)
        }

        binding.ranking.setOnClickListener { //亲密度排行榜
            startActivity(
                Intent(this@MainChatActivity,RankingActivity::class.java).apply{
                    aiAdConfigId?.let { putExtra("aiAdConfigId", it) }
                }
            )
        }

        binding.ivChatSetting.setOnClickListener {
            // Marks settings as dirty so the next onResume asks for them again. Cleared memory is
            // also handled by the launcher result.
            chatSettingsDirty = true
            chatSettingLauncher.launch(ChatSettingActivity.buildIntent(this, aiAdConfigId, chatSettings))
        }

        binding.changeModel2.setOnClickListener { //切换模式
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            showVestChangeModelDialog()
        }

        binding.lookAds.setOnClickListener{ //看广告提升亲密度
            // Same reward flow as the intimacy quick tip. On reward, intimacyBoostByAd updates the
            // bar through intimacyBoostByAdResult.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(this@MainChatActivity, object : RewardAdStateDelegate(
                adGroupId = groupId,
                adsViewModel = adsViewModel,
                adTrigger = AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                dialog = loadingDialog,
                hasReward = { _ -> viewModel.intimacyBoostByAd(aiAdConfigId, groupId) }
            ) {}, false)
        }

        binding.punishmentGameBottom.setOnClickListener { //底部惩罚游戏
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            showPunishmentGameDialog()
        }

        binding.transferBottom.setOnClickListener { //底部 转账
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部转账-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            val intent = Intent(this@MainChatActivity, TransferActivity::class.java).apply {
                putExtra("aiRoleId", aIDetailsData?.id ?: 0)
                putExtra("aiAdConfigId", aiAdConfigId)
                putExtra("aiAdConfigName", aIDetailsData?.aiName)
                putExtra("aiAdConfigImg", aIDetailsData?.avatar)
            }
            // The result returns to transferLauncher, which unlocks, shows the transfer card and
            // sends it after a pause.
            transferLauncher.launch(intent)
        }

        binding.friendBottom.setOnClickListener { //底部 朋友圈
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部朋友圈-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openFriendMoments()
        }

        binding.wechatMoments.setOnClickListener { //头部 朋友圈
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击头部朋友圈-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openFriendMoments()
        }

        binding.albumBottom.setOnClickListener { //底部 私密相册
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openRoleCenter(2)
        }

        binding.groupPhotoBottom.setOnClickListener { //底部 合照
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openGroupPhoto()
        }

        binding.addHaremBottom.setOnClickListener { //底部 加入后宫
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部加入后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            startAddHarem()
        }

        binding.changeClothesBottom.setOnClickListener { //底部更衣
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "单人聊天页",
                behaviorTargetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentName = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                contentDetail = "点击底部更衣-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                referer = "首页",
                behaviorDetail = ""
            )
            openChangeClothes()
        }

        binding.shareBottom.setOnClickListener {
            // The share text always names the role, with "AI" when the name is missing. The
            // introduction is added on a new line when present.
            val shareText = buildString {
                append("快来和 ${aIDetailsData?.aiName ?: "AI"} 聊天吧！")
                if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                    append("\n${aIDetailsData?.introduction}")
                }
            }
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            startActivity(Intent.createChooser(shareIntent, "分享到"))
        }

        binding.reportBottom.setOnClickListener {
            // 在线客服
            CustomerUtils.onLineCustomer(this)
        }

        binding.intimacyLayout.setOnClickListener {
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            // A fresh ad group id is handed to the explanation dialog's listener for any reward
            // flow it starts.
            val explanationDialog = IntimacyExplanationDialog(this).apply {
                tipListener = IntimacyTipListener(this@MainChatActivity, groupId)
            }
            explanationDialog.show()
        }

        binding.progressBarLl.setOnClickListener {
            // Taps before the cycle completes do nothing. A completed cycle sends an
            // "online_duration" claim and flags the result for both the timer update and the gain
            // dialog.
            if(isTimerCompleted){
                isTimerReceive=true
                isRewardUp=true
                viewModel.aiIntimacyAdd(aiAdConfigId,"online_duration")
            }
        }
    }

    /**
     * 获取礼物配置缓存 key
     */
    private fun giftConfigCacheKey() = SpConstants.giftConfigKey(aIDetailsData?.id ?: 0)

    /**
     * 从缓存加载礼物配置
     */
    private fun loadGiftConfigFromCache() {
        // Restores the last saved config for this role so gifts show before the network reply. No
        // cache leaves giftConfigList as it is.
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java)
        if (cached != null) {
            giftConfigList = cached
            applyUnlockStateToGiftList()
            LogUtil.d(TAG, "loadGiftConfigFromCache: ${cached.gift.size}")
        }
    }

    /**
     * 保存礼物配置到缓存
     */
    private fun saveGiftConfigToCache() {
        giftConfigList?.let {
            // The cache key includes the role id, so each role keeps its own gift and punishment
            // lock states.
            SpUtil.putObject(this, giftConfigCacheKey(), it)
            LogUtil.d(TAG, "saveGiftConfigToCache: ${it.gift.size}")
        }
    }

    /**
     * 统一应用解锁状态：缓存中 lock==false 的项，或 SP 中已记录解锁的项，改为 lock=false。
     */
    private fun applyUnlockStateToGiftList() {
        // Can only clear locks, never set them. An item becomes unlocked when the previously
        // cached copy had it unlocked or when its stored unlock flag is true.
        val list = giftConfigList ?: return
        val aiId = aIDetailsData?.id ?: 0
        val gender = SpUtil.getInt(this, "GENDER", 0)
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java)
        // Lock states are read from the cached copy by id. An id missing from the cache gives
        // null, which counts as locked, so only the stored flag can unlock it.
        val giftLockMap = cached?.gift?.associate { it.id to it.lock } ?: emptyMap()
        val punishMaleLockMap = cached?.punishM?.associate { it.id to it.lock } ?: emptyMap()
        val punishFemaleLockMap = cached?.punishF?.associate { it.id to it.lock } ?: emptyMap()

        list.gift.forEach {
            val id = it.id ?: return@forEach
            // Example: cached lock false gives unlocked. A cached true or a missing id with flag
            // gift_unlock_7_12 set also gives unlocked. A missing id without the flag keeps the
            // server's lock value.
            val giftDefaultLocked = giftLockMap[id] != false
            val giftIsUnlocked =
                !giftDefaultLocked ||
                    SpUtil.getBoolean(this, "gift_unlock_${aiId}_${id}")
            if (!giftIsUnlocked) return@forEach
            it.lock = false
        }
        // Punishment keys add the gender read from SpUtil "GENDER", and the same rule is applied
        // separately to the male and female lists.
        list.punishM.forEach {
            val id = it.id ?: return@forEach
            val punishDefaultLocked = punishMaleLockMap[id] != false
            val punishIsUnlocked =
                !punishDefaultLocked ||
                    SpUtil.getBoolean(this, "gift_unlock_${gender}_${aiId}_${id}")
            if (!punishIsUnlocked) return@forEach
            it.lock = false
        }
        list.punishF.forEach {
            val id = it.id ?: return@forEach
            val punishDefaultLocked = punishFemaleLockMap[id] != false
            val punishIsUnlocked =
                !punishDefaultLocked ||
                    SpUtil.getBoolean(this, "gift_unlock_${gender}_${aiId}_${id}")
            if (!punishIsUnlocked) return@forEach
            it.lock = false
        }
    }

    /**
     * 单个礼物解锁成功刷新。
     */
    private fun refreshGiftAfterUnlock(
        data: GiftData,
        dialog: Dialog?= null,
        aiId: String = (aIDetailsData?.id ?: "").toString(),
    ) {
        // Only the in-memory gift is unlocked and the config re-saved. The stored flag written by
        // the caller keeps it unlocked after later merges.
        giftConfigList?.gift?.find { it.id == data.id }?.lock = false
        saveGiftConfigToCache()
        (dialog as? ChatGiftDialog)?.refreshData()
    }

    /**
     * 单个惩罚解锁成功后，更新对应项并刷新互动弹窗
     */
    private fun refreshPunishAfterUnlock(
        data: GiftData,
        dialog: Dialog?= null,
        aiId: Int = (aIDetailsData?.id ?: 0),
        gender:Int = SpUtil.getInt(this, "GENDER", 0)
    ) {
        // Gender 0 selects the male punishment list and any other value the female list.
        val punishList = if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        punishList?.find { it.id == data.id }?.lock = false
        saveGiftConfigToCache()
        (dialog as? ChatInteractionDialog)?.refreshData()
    }

    private fun setData() {
        GlideUtil.loadImage(this, aIDetailsData?.avatar, binding.headImg)
        binding.name.text = aIDetailsData?.aiName
        // The role's default background is loaded only when set. A later dress result may replace
        // it.
        if (!TextUtils.isEmpty(aIDetailsData?.bgImg)) loadBackground(aIDetailsData?.bgImg)
        // Gender 0 shows the boy icon and any other value, including missing details, shows the
        // girl icon.
        if(aIDetailsData?.gender == 0){
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        }else{
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        // Shows "null 心动值" when details are missing.
        binding.hotNum.text = "${aIDetailsData?.intimacyValue} 心动值"
    }

    private fun hasInputText(): Boolean {
        return !binding.messageInput.text?.toString()?.trim().isNullOrEmpty()
    }

    /**
     * Input text wins over menu state. With text the button sends; otherwise it shows the
     * open-menu icon while the bottom menu is visible and the add icon when it is not.
     */
    private fun updateMoreMenuIcon() {
        binding.moreMenu.setImageResource(
            when {
                hasInputText() -> R.drawable.ic_square_send
                binding.bottomMenu.isVisible -> R.drawable.ic_show_menu
                else -> R.drawable.ic_square_add
            }
        )
    }

    /**
     * 每次消息发送后调用，会员直接跳过。
     * 累计今日发送条数：cachedTodayChatCount + 本地新增发送数。
     * 达到 threshold 且今日未弹过窗 (guideShownToday != true) 时，触发引导窗。
     */
    private fun onMessageSent() {
        // VIP users skip both the tracking and the vest limit guide.
        if (App.isVIP()) {
            LogUtil.d(TAG, "vest guide skipped: 会员豁免, expire=${App.userInfo.expireTime}")
            return
        }
        BehaviorTracker.track(
            BehaviorTrigger.AI_CHAT_GUIDE_MSG_SEND,
            "other",
            "聊天页",
            ""
        )
        // After the guide has fired, later sends are neither counted nor checked until
        // loadVestChatMode resets the flag.
        if (vestGuideTriggered) return
        vestLocalSentCount++
        val cached = VestChatModeManager.cached()
        // Without a loaded config the count is kept but the check is skipped. The reload started
        // here then resets the count to 0 when it finishes.
        if (cached == null) {
            LogUtil.d(TAG, "vest guide skipped: 模式配置未就绪, localSent=$vestLocalSentCount")
            loadVestChatMode()
            return
        }
        // A threshold of 0 or less turns the guide off, and a guide already shown today is not
        // repeated.
        if (cached.chatCountThreshold <= 0) return
        if (cached.guideShownToday) return
        // Example: 8 messages recorded for today plus 2 sent here gives 10, which meets a
        // threshold of 10 and fires the guide.
        val totalToday = cached.todayChatCount + vestLocalSentCount
        LogUtil.d(
            TAG,
            "vest guide check: today=${cached.todayChatCount} + localSent=$vestLocalSentCount = $totalToday, threshold=${cached.chatCountThreshold}"
        )
        if (totalToday >= cached.chatCountThreshold) {
            vestGuideTriggered = true
            BehaviorTracker.track(
                BehaviorTrigger.AI_CHAT_GUIDE_THRESHOLD,
                "other",
                "聊天页",
                "threshold=${cached.chatCountThreshold};today=$totalToday"
            )
            // The shown mark is saved before the dialog opens. The dialog is skipped if the screen
            // closed while that suspended.
            lifecycleScope.launch {
                VestChatModeManager.markGuideShown()
                if (!isFinishing && !isDestroyed) {
                    showVestLimitGuideDialog()
                }
            }
        }
    }

    private fun isGuideShownToday(dateKey: String): Boolean {
        val last = SpUtil.getStringOrEmpty(this, dateKey)
        // Today's date is compared as text with the stored one. A blank value means the guide was
        // never shown.
        return last.isNotBlank() && last == todayDate()
    }

    /**
     * LocalDate.toString gives the ISO form yyyy-MM-dd in the device's time zone, so the date
     * changes at local midnight.
     */
    private fun todayDate(): String = java.time.LocalDate.now().toString()

    private fun sendMessageDirectly(msg: String) {
        hideKeyboard()
        val aiId = aIDetailsData?.id ?: 0
        // Nothing is added to the list until the unlock grants the chat action. A refused unlock
        // leaves the input already cleared by the caller and the list unchanged.
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
            aiId = aiId.takeIf { it > 0 },
            adTrigger = AdTrigger.AI_SELECT_FIRST_UNLOCK.value
        ) { grant ->
            this.message = MessageListRequest(role = "user", content = msg)
            // The user message is appended before the request returns. apiException removes it
            // again through rollbackPendingUserMessage on the listed error codes.
            messages.add(message!!);
            sending = true;
            // A blank operationId from the grant is replaced with a random UUID so the request
            // always carries one.
            viewModel.singleChatCompletions(aiId, msg, operationId = grant.operationId.ifBlank { java.util.UUID.randomUUID().toString() }, resourceId = grant.resourceId)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Each send pushes back the 60 s inactivity pause and resumes a paused companion
            // timer. Then the vest guide count is checked.
            resetInactivityTimer()
            onMessageSent()
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }

    private fun showAddHaremDialog() {
        // A non-numeric aiAdConfigId gives a null aiId, but the raw string is still sent as
        // resourceId and as the harem join aiId.
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId = aiAdConfigId.toIntOrNull(),
            resourceId = aiAdConfigId,
            adTrigger = AdTrigger.AI_MAIN_CHAT_ADD_HAREM_ADS.value
        ) { grant ->
            viewModel.haremJoin(
                aiId = aiAdConfigId,
                operationId = grant.operationId,
                resourceId = grant.resourceId.ifBlank { aiAdConfigId }
            )
        }

    }

    /**
     * Opened for error 601. A new dialog replaces the stored reference each time, and
     * contentAiAdUnlockDetailAddResult dismisses it after a rewarded unlock.
     */
    private fun showUnlockDialog() {
        unlockDialog = UnlockDialog(this, aIDetailsData?.continueChatPopup, false)
        unlockDialog?.setTipListener(object : UnlockDialog.TipListener {
            override fun loadNativeAd(nativeAdView: FrameLayout) {

            }

            override fun close() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RENEW_ADS_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "续费解锁弹窗",
                    "弹框关闭",
                    "",
                    "",
                    "首页",
                    "",
                )
            }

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
                // The reward grants a "continue" unlock for this role using the dialog's own ad
                // group id. Success shows a toast and closes the dialog.
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    object : RewardAdStateDelegate(
                        adGroupId = adGroupId,
                        adsViewModel = adsViewModel,
                        adTrigger = AdTrigger.AI_AGAIN_UNLOCK.value,
                        dialog = loadingDialog,
                        hasReward = { _ ->
                            viewModel.contentAiAdUnlockDetailAdd(aiAdConfigId, "continue", adGroupId, "continue_chat")
                        }
                    ) {},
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
        unlockDialog?.show()
    }

    private fun showGoVipDialog() {
        val dialog = VipTipDialog(this@MainChatActivity)
        dialog.tipListener = object : VipTipDialog.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {

            }

            override fun goVIP() {
                startActivity(Intent(this@MainChatActivity, VipNewActivity::class.java))
            }

            override fun close() {
            }
        }
        dialog.show()
    }

    private fun showChatUnlocDialog(type: Int) {
        // A fresh ad group id is made for each dialog and given to its listener along with the
        // dialog type.
        val mAdsID = AdIdGenerator.generateIdForAdGroupId()
        val dialog = ChatUnlockDialog(this@MainChatActivity, type)
        dialog.tipListener = MainChatUnlockTipListener(type, this@MainChatActivity, mAdsID)
        dialog.show()
    }

    /**
     * Internal so listener classes outside this file can open the arrears notice after an unlock
     * dialog closes.
     */
    internal fun showVipDialogAfterUnlockClose() {
        val dialog = ArrearsNoticeDialog(this@MainChatActivity)
        dialog.setTipListener(ArrearsNoticeTipListener(dialog, this@MainChatActivity))
        dialog.show()
    }

    private fun showInsufficientAmountDialog() {
        val dialog = InsufficientAmountDialog(this@MainChatActivity)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }

            override fun button() {
                // The coin purchase dialog opens only from the insufficient-balance prompt shown
                // for error 609.
                showPurchaseCurrencyialog()
            }

            override fun close() {
            }
        }
        dialog.show()
    }

    internal fun showPurchaseCurrencyialog() {
        // Keeps a second purchase dialog from stacking on one already showing.
        if (purchaseCurrencyDialog?.isShowing == true) {
            return
        }
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this@MainChatActivity)
        purchaseCurrencyDialog?.tipListener = object : PurchaseCurrencyDialog.TipListener {
            override fun selectPackage(dataBean: CurrencyPackageBean?) {
            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                // Starts payment with request code 1001. onActivityResult confirms a successful
                // top-up and closes this dialog.
                startActivityForResult(
                    Intent(this@MainChatActivity, VipPayActivity::class.java)
                        .putExtra("priceId", dataBean?.id.toString())
                        .putExtra("price", dataBean?.price.toString())
                        .putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                        .putExtra("purchaseSource", "V5_COIN"),
                    1001
                )
            }

            override fun close() {
            }

        }
        purchaseCurrencyDialog?.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 with OK means coins arrived, so the purchase dialog is closed and dropped.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
            purchaseCurrencyDialog?.dismiss()
            purchaseCurrencyDialog = null
        }
        // 支付返回
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Request 1002 with OK unlocks the unrestricted mode. The vest mode is reloaded so
            // cached limits and the guide counter reflect it.
            ToastUtil.showMessage("已解锁无限制模式")
            BehaviorTracker.track(
                BehaviorTrigger.AI_CHAT_GUIDE_PAY_SUCCESS,
                "other",
                "聊天页",
                ""
            )
            loadVestChatMode()
        }
    }

    private fun showPunishmentGameDialog() {
        val aiId = aIDetailsData?.id ?: 0
        // The gender comes from the role details, 0 when unknown, and selects the male or female
        // punishment list for the dialog.
        val gender = aIDetailsData?.gender ?: 0
        val giftData =
            if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        val dialog = ChatInteractionDialog(this, gender, aiId.toString(), giftData)
        dialog.giftClickListener = { data ->
            if (data.lock) {
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                    behaviorModule = "other",
                    behaviorType = "other",
                    behaviorTarget = "单人聊天页",
                    behaviorTargetType = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    contentName = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                    contentDetail = "惩罚游戏解锁-" + aIDetailsData?.id + "-" + aIDetailsData?.aiName + "-" + data.giftName,
                    referer = "首页",
                    behaviorDetail = ""
                )
                // A locked punishment needs a V5 unlock. On success the key
                // gift_unlock_<gender>_<roleId>_<id> is stored and the matching list entry is
                // unlocked.
                V5UnlockManager.unlock(
                    activity = this,
                    point = V5UnlockPoint.AI_V5_PUNISH_GAME,
                    aiId = aiId,
                    resourceId = data.id,
                    adTrigger = AdTrigger.AI_MAIN_CHAT_PUNISHMENT_GAME_UNLOCK.value
                ) {
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                        behaviorModule = "other",
                        behaviorType = "other",
                        behaviorTarget = "单人聊天页",
                        behaviorTargetType = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                        contentName = BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                        contentDetail = "惩罚游戏解锁成功-" + aIDetailsData?.id + "-" + aIDetailsData?.aiName + "-" + data.giftName,
                        referer = "首页",
                        behaviorDetail = ""
                    )
                    //标记
                    SpUtil.putBoolean(this@MainChatActivity, "gift_unlock_${gender}_${aiId}_${data.id}", true)
                    //更新数据
                    refreshPunishAfterUnlock(data, dialog, aiId, gender)
                }
            } else {
                // An unlocked punishment closes the picker and plays its effect without a sound
                // URL, unlike gifts.
                dialog.dismiss()
                val giftPalayDialog = GiftPlayDialog(this@MainChatActivity, data.effectUrl)
                giftPalayDialog.show()
            }
        }
        dialog.show()
    }

    private fun showChatModelGuideDialog() {
        val dialog = ChatModelGuideDialog(this)
        dialog.tipListener = object : ChatModelGuideDialog.TipListener {
            override fun cancel() {}
            override fun confirm() {
                showVestChangeModelDialog()
            }
        }
        dialog.show()
    }

    /**
     * Runs at most one load at a time. After the suspend returns, the local sent count and the
     * guide flag start over so the next check uses the new data.
     */
    private fun loadVestChatMode() {
        if (vestChatModeLoading) return
        vestChatModeLoading = true
        lifecycleScope.launch {
            VestChatModeManager.load()
            vestLocalSentCount = 0
            vestGuideTriggered = false
            vestChatModeLoading = false
        }
    }

    private fun showVestChangeModelDialog() {
        // Uses the manager's cached data when present. Otherwise it loads first and shows the
        // dialog only if the screen is still alive.
        val cached = VestChatModeManager.cached()
        if (cached != null) {
            showVestModeDialog(cached)
        } else {
            // A tap while any vest load is already running, including a background reload, is
            // dropped without showing the dialog.
            if (vestChatModeLoading) return
            vestChatModeLoading = true
            lifecycleScope.launch {
                val data = VestChatModeManager.load()
                vestChatModeLoading = false
                if (isFinishing || isDestroyed) return@launch
                if (data != null) {
                    showVestModeDialog(data)
                } else {
                    ToastUtil.showMessage("模式信息获取失败，请稍后重试")
                }
            }
        }
    }

    private fun showVestModeDialog(vestChatModeData: VestChatModeData) {
        // Refuses to open on a closing screen or while the same kind of dialog is already showing.
        if (isFinishing || isDestroyed) return
        if (vestChatModeDialog?.isShowing == true) return
        val dialog = VestChatModeDialog(this, vestChatModeData)
        vestChatModeDialog = dialog
        // 陪玩模式弹窗监听
        dialog.tipListener = VestModeTipListener(dialog, this)
        dialog.show()
    }

    /**
     * 显示超过限制后的会员引导弹窗。
     */
    fun showVestLimitGuideDialog() {
        // Public so listeners outside this file can open it. It shows at most one instance at a
        // time and records a dialog-shown event each time it opens.
        if (isFinishing || isDestroyed) return
        if (vestLimitGuideDialog?.isShowing == true) return

        vestLimitGuideDialog = VestPromptDialog(
            this,
            "想要更沉浸的对话吗",
            "切换VIP专属模式，更懂对话节奏\n更懂你的AI，仅限会员专属",
            "返回原模型",
            "开通会员解锁"
        ).apply {
            tipListener = VestLimitGuideTipListener(this, this@MainChatActivity)
            show()
        }

        BehaviorTracker.track(BehaviorTrigger.AI_CHAT_GUIDE_DIALOG_SHOW, "userInto", "聊天页", "")
    }

    private fun showChangeModelDialog(data: ChatModeUnlockData?) {
        // Without data it fetches the mode once and waits. chatModeGetResult or errorState clears
        // the flag and opens the dialog.
        if (data == null) {
            // 数据未加载，先请求模式数据
            if (pendingShowChangeModel) {
                return
            }

            pendingShowChangeModel = true

            viewModel.chatModeGet(this.aiAdConfigId.toIntOrNull() ?: 0)
        } else {
            // 数据已加载，显示弹窗
            changeModelDialog = ChangeModelDialog(this, data)
            // Locked modes go to lookAds, which logs two events and opens the unlock prompt.
            // Saving goes to button.
            changeModelDialog!!.tipListener = object : ChangeModelDialog.TipListener {
                override fun lookAds(type: Int) {
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "点击未解锁模式-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "other",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "更换模式-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )

                    // Mode 2 or 3 decides which unlock rule applies in showUnlockModelTipDialog.
                    showUnlockModelTipDialog(type)
                }

                override fun button(type: Int) {
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "模式点击保存-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )

                    // Mode 3 needs a confirmation first, because its text says each message costs
                    // 10 coins. The listener performs the save.
                    if (type == 3) {
                        val dialog = TipDialog3(
                            this@MainChatActivity,
                            "当前模型每条消息需消耗10个心动币,\n确认使用该模型吗?",
                            "确定",
                        )
                        dialog.tipListener = ChangeModelTipListener(dialog, this@MainChatActivity, type)
                        dialog.show()
                    } else {
                        // Other modes save directly and close the dialog. chatModeSaveResult shows
                        // the success toast.
                        this@MainChatActivity.viewModel.chatModeSave(
                            this@MainChatActivity.aiAdConfigId.toIntOrNull() ?: 0, type
                        )

                        changeModelDialog?.dismiss()
                    }
                }

                override fun close() {
                }
            }
            changeModelDialog!!.show()

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                "更换模式弹窗展示-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}",
                "首页",
                ""
            )
        }
    }

    /**
     * 显示解锁模型提示弹窗
     */
    private fun showUnlockModelTipDialog(mode: Int) {
        // Both branches share one ad group id when they call chatModeUnlock.
        val adIdForAdGroupId = AdIdGenerator.generateIdForAdGroupId()
        when (mode) {
            2 -> {
                // Mode 2 is unlocked for VIP users or users with the exclusive avatar frame.
                // Others see a membership prompt.
                if (!App.isVIP() && App.userInfo.hasExclusiveAvatarFrame != true) {
                    val d = TipDialog3(
                        this,
                        "成为钻石会员即可解锁本档，由你掌控这段关系的节奏。",
                        "去完成",
                        "与TA的对话，多一分暧昧张力。"
                    )
                    d.tipListener = UnlockModelTipListener(d, this)
                    d.show()
                } else {
                    // The mode is remembered so chatModeUnlockResult can select it once unlocked.
                    pendingUnlockMode = mode
                    viewModel.chatModeUnlock(aiAdConfigId.toIntOrNull() ?: 0, adIdForAdGroupId, mode, 1)
                }
            }

            3 -> {
                // Mode 3 needs VIP only. Non-VIP users are sent to the membership prompt.
                if (App.isVIP()) {
                    pendingUnlockMode = mode
                    viewModel.chatModeUnlock(aiAdConfigId.toIntOrNull() ?: 0, adIdForAdGroupId, mode, 1)
                } else {
                    val d = TipDialog3(
                        this,
                        "开通会员即可畅享高档模型全景演绎，与TA的关系再进一步。",
                        "开通会员",
                        "比普通对话，多一层心跳。"
                    )
                    d.tipListener = VipRedirectTipListener(d, this)
                    d.show()
                }
            }

            else -> {
            }
        }
    }

    private fun openChangeClothes() {
        // Custom roles get the not-open toast. Others load the private album, and its result opens
        // the outfit picker.
        runIfCustomRoleSupported { viewModel.privateAlbumList(aiAdConfigId) }
    }

    /**
     * 处理换装解锁：解锁成功后保存换装。
     */
    private fun unlockAndSaveDress(bgUrl: String) {
        // A blank image URL is ignored before any unlock starts.
        if (bgUrl.isBlank()) return
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_DRESS_CHANGE,
            aiAdConfigId.toIntOrNull(),
            null,
            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value
        ) { unlock ->
            if (unlock.operationId.isBlank()) {
                // The save needs an operationId from the unlock. A blank one stops here without
                // showing the loading dialog.
                ToastUtil.showMessage("解锁信息已失效，请退出重进")
                return@unlock
            }
            // The loading dialog is closed by dressChangeSaveResult or dressChangeSaveError.
            loadingDialog.show()
            viewModel.dressChangeSave(aiAdConfigId.toIntOrNull() ?: 0, bgUrl, unlock.resourceId, unlock.operationId)
        }
    }

    private fun showChangeClothesDialog(data: List<AlbumListData>) {
        changeClothesDialog = ChangeClothesDialog(this, data)
        changeClothesDialog!!.tipListener = object : ChangeClothesDialog.TipListener {
            override fun select(data: AlbumListData) {
                // The picker closes before the unlock starts, so the unlock UI is not covered by
                // it.
                changeClothesDialog?.dismissForSelect()
                this@MainChatActivity.unlockAndSaveDress(data.imageUrl.toString())
            }

            override fun close() {
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }
        }
        changeClothesDialog!!.show()
    }

    /**
     * 显示添加后宫弹窗
     */
    private fun showAddPalaceDialog() {
        // Expanding the palace is a V5 unlock whose resource id is the unlock point's own code.
        // Its result continues into the join flow.
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK,
            null,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value
        ) { unlock ->
            viewModel.haremExpand(unlock.operationId, unlock.resourceId)
        }
    }

    /**
     * 显示爱情记录卡片弹窗
     */
    private fun showLoveRecordCardDialog() {
        // 通过后端接口获取解锁信息
        val loveRecordId = aIDetailsData?.id ?: 0
        // A role id of 0 or below is sent as null for both aiId and resourceId, but
        // loveRecordGenerate still receives the raw id.
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_LOVE_RECORD,
            loveRecordId.takeIf { it > 0 },
            loveRecordId.takeIf { it > 0 }?.toString(),
            AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value
        ) { unlock ->
            viewModel.loveRecordGenerate(loveRecordId, unlock.operationId, unlock.resourceId)
        }
    }

    /**
     * 显示爱情记录卡片弹窗（带数据）
     */
    private fun showLoveRecordCardDialog(data: LoveRecordGenerateData) {
        val dialog = LoveRecordCardDialog(this)
        // Fills the card with days known, start date, overall compatibility and four labeled
        // indices. A missing start date becomes empty text.
        dialog.setData(
            days = data.acquaintanceDays,
            startDate = data.startDate ?: "",
            totalPercent = data.compatibilityPercentage,
            items = listOf(
                LoveRecordCardDialog.IndexItem(
                    label = "情绪共鸣",
                    percent = data.emotionalResonancePercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    label = "沟通默契",
                    percent = data.communicationCompatibilityPercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    label = "价值观一致",
                    percent = data.valueAlignmentPercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    label = "未来期待",
                    percent = data.futureExpectationPercentage
                )
            )
        )
        dialog.tipListener = LoveRecordCardTipListener()
        dialog.show()
    }

    private fun showLoveRecordDialog() {
        var loveRecordDialog = if (App.isVIP() || App.userInfo.hasPermanentDiamondMember == true) {
            LoveRecordDialog(this, 1)
        } else {
            LoveRecordDialog(this)
        }
        loveRecordDialog.setTipListener(object :
            LoveRecordDialog.TipListener {
            override fun share() {
                val shareText = buildString {
                    append("快来和 ")
                    append(aIDetailsData?.aiName ?: "AI")
                    append(" 聊天吧！")
                    if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                        append("\n")
                        append(aIDetailsData?.introduction)
                    }
                }

                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.setType("text/plain")
                startActivity(Intent.createChooser(intent, "分享到"))
            }

            override fun download(layout: RelativeLayout?) {
                if (layout == null) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    doSaveLayoutToGallery(layout)
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@MainChatActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@MainChatActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            1001
                        )
                        pendingSaveLayout = layout
                        return
                    }
                    doSaveLayoutToGallery(layout)
                }
            }

            override fun success() {
                viewModel.behaviorAdd(BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-"+aIDetailsData?.id+"-"+aIDetailsData?.aiName,
                    "首页",
                    "")
            }

            override fun close() {
            }
            override fun sure(groupId :String) {
               AdShowManager.showRewardAd(this@MainChatActivity, LoveRecordSureRewardDelegate(groupId,this@MainChatActivity,adsViewModel,AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,loadingDialog) {
                    loveRecordDialog.addNum()
               },false)
            }
        })
        loveRecordDialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-"+aIDetailsData?.id+"-"+aIDetailsData?.aiName,
            "首页",
            "")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is forwarded to ChatPictureDialog first. Request 1001 then saves
        // the pending layout if permission was granted.
        ChatPictureDialog.onStoragePermissionResult(requestCode, grantResults)
        if (requestCode == 1001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingSaveLayout?.let { doSaveLayoutToGallery(it) }
                pendingSaveLayout = null
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }
    }

    private fun doSaveLayoutToGallery(layout: View) {
        // A view that has not been laid out yet cannot be drawn, so the save is refused with a
        // toast.
        val bitmap = viewToBitmap(layout)
        if (bitmap == null) {
            ToastUtil.showMessage("布局尚未完成绘制")
            return
        }
        // Saving runs in lifecycleScope, so it is cancelled if the screen is destroyed before it
        // finishes.
        lifecycleScope.launch {
            val saved = AlbumSaver.saveBitmap(
                this@MainChatActivity,
                bitmap,
                "love_record",
                "image/png",
                "LoveRecord",
                Bitmap.CompressFormat.PNG
            )
            ToastUtil.showMessage(if (saved) "图片已保存到相册" else "保存失败，请重试")
        }
    }

    private fun setOnLineTimer() {
        val durationMinutes = AppDataManager.intimacyConfigData?.companionSingleDuration ?: 0
        // A missing or non-positive duration means no timer runs at all.
        if (durationMinutes <= 0) return
        // Minutes become seconds. A duration of 5 gives 300 ticks, and progress is scaled to 0 to
        // 10000.
        timerTotalSeconds = durationMinutes * 60
        timerElapsedSeconds = 0
        isTimerCompleted = false
        binding.progressBar.max = 10000
        binding.progressBar.progress = 0
        binding.progressBarTv.text = "陪伴"
        startTimerCycle()
    }

    private fun startTimerCycle() {
        timerElapsedSeconds = 0
        isTimerCompleted = false
        isTimerPaused = false
        // Old ticks and the old inactivity check are removed first, so restarting never leaves two
        // runnables posted.
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }

        timerRunnable = object : Runnable {
            override fun run() {
                timerElapsedSeconds++
                val progress = ((timerElapsedSeconds.toFloat() / timerTotalSeconds) * 10000).toInt().coerceAtMost(10000)
                binding.progressBar.progress = progress
                // On the last tick the cycle stops rescheduling and cancels the inactivity pause,
                // and the row waits for a claim tap.
                if (timerElapsedSeconds >= timerTotalSeconds) {
                    isTimerCompleted = true
                    inactivityRunnable?.let { handler.removeCallbacks(it) }
                    binding.progressBar.progress = 10000
                    binding.progressBarTv.text = "待领取"
                    return
                }
                // Each tick reposts itself one second later. pauseOnlineTimer removes the pending
                // tick to stop counting.
                handler.postDelayed(this, 1000)
            }
        }
        handler.postDelayed(timerRunnable!!, 1000)
        // A cycle also starts the 60 s inactivity window.
        startInactivityTimer()
    }

    // Pauses the companion timer after a minute without activity
    private fun startInactivityTimer() {
        // Replaces any earlier inactivity runnable, so each call restarts the full 60 s.
        inactivityRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable = Runnable { pauseOnlineTimer() }
        handler.postDelayed(inactivityRunnable!!, 60_000)
    }

    private fun resetInactivityTimer() {
        // After completion, sends no longer affect the timer.
        if (isTimerCompleted) return
        if (isTimerPaused) resumeOnlineTimer()
        startInactivityTimer()
    }

    private fun pauseOnlineTimer() {
        // Pausing only removes the next tick. timerElapsedSeconds keeps its value, so resuming
        // continues from the same point.
        if (isTimerCompleted || isTimerPaused) return
        isTimerPaused = true
        timerRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun resumeOnlineTimer() {
        if (isTimerCompleted || !isTimerPaused) return
        isTimerPaused = false
        // The pending tick is removed before reposting, so resuming never runs two ticks per
        // second.
        timerRunnable?.let { handler.removeCallbacks(it) }
        handler.postDelayed(timerRunnable!!, 1000)
    }

    private fun stopOnlineTimer() {
        // Called from onDestroy so no runnable touches views after the screen is gone.
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun showAginUnlockDialog(num: String) {
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val aginUnlockDialog = AginUnlockDialog(this, num)
        aginUnlockDialog.tipListener = object :
            AginUnlockDialog.TipListener {
            override fun lookAds() {
                // Offers a second reward ad after a claim, with a fresh ad group id. The delegate
                // also receives the dialog.
                AdShowManager.showRewardAd(this@MainChatActivity, AginUnlockRewardDelegate(adGroupId,this@MainChatActivity,aginUnlockDialog,adsViewModel,
                    AdTrigger.AI_AGAIN_LOOK.value,loadingDialog) {

                },false)
            }

            override fun close() {
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }
        }
        aginUnlockDialog.show()
    }

    private fun applyChatBgm(settings: ChatSettingsData) {
        // A blank URL is stored as null, so onResume releases the player instead of replaying it.
        chatBgmUrl = settings.backgroundMusicUrl?.takeIf { it.isNotBlank() }

        // No music URL releases the player and leaves the stored on/off flag unchanged.
        if (settings.backgroundMusicUrl.isNullOrBlank()) {
            ChatBgmPlayer.release()
            return
        }

        val enable = settings.backgroundMusicEnabled == true
        // The enabled flag is persisted, and onResume reads it to decide between replaying and
        // releasing.
        SpUtil.putBoolean(this, "chat_setting_music", enable)
        if (enable) {
            ChatBgmPlayer.play(settings.backgroundMusicUrl.orEmpty())
        } else {
            ChatBgmPlayer.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Settings, dress and mode are fetched on every resume so changes made on other pages show
        // here.
        viewModel.chatSettingsGet(aiAdConfigId.toLongOrNull() ?: 0L)
        viewModel.dressChangeGet(aiAdConfigId)
        viewModel.chatModeGet(aiAdConfigId.toIntOrNull() ?: 0)
        loadVestChatMode()
        // Before the first settings result, chatBgmUrl is null and the player is released.
        // Settings that arrive later start it through applyChatBgm.
        chatBgmUrl?.let { url ->
            val musicOn = SpUtil.getBoolean(this@MainChatActivity, "chat_setting_music")
            if (musicOn && url.isNotBlank()) {
                ChatBgmPlayer.play(url)
            } else {
                ChatBgmPlayer.release()
            }
        } ?: ChatBgmPlayer.release()
        if (chatSettingsDirty) {
            chatSettingsDirty = false
            viewModel.chatSettingsGet(aiAdConfigId.toLongOrNull() ?: 0L)
        }
    }

    override fun onPause() {
        super.onPause()
        // Music is paused rather than released on pause, so onResume can play it again.
        ChatBgmPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three players and the timers are released, and any open purchase dialog is dismissed
        // so it does not outlive the activity.
        ChatBgmPlayer.release()
        releaseMediaPlayer()
        releaseVideoPlayer()
        stopOnlineTimer()
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    private fun viewToBitmap(view: View): Bitmap? {
        val w = view.width
        val h = view.height
        // A zero width or height means the view is not laid out yet, and null tells the caller to
        // show the not-drawn toast.
        if (w <= 0 || h <= 0) return null

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the view's current content onto an ARGB_8888 bitmap the size of the view.
        view.draw(canvas)
        return bitmap
    }
}
