package com.pelvivio.islettale.ui.activity.chat

import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeModelDialog
import com.pelvivio.islettale.ui.dialog.home.UnlockDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object

    private val TAG = ""

    private var mainChatAdapter: MainChatAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    private val messages: MutableList<MessageListRequest?> = mutableListOf()

    /** 是否正在等待服务端回复 */
    private var sending = false

    private var customRoleLoading = false

    private var isCustomRole: Boolean? = null

    private var isRewardUp = false

    private var isTimerCompleted = false
    private var isTimerReceive = false

    var aIDetailsData: AIDetailsData? = null

    var changeModelDialog: ChangeModelDialog? = null

    private var chatModeUnlockData: ChatModeUnlockData? = null
    private var chatSettings: ChatSettingsData? = null

    private var pendingShowChangeModel = false
    private var pendingUnlockMode = 0

    private var unlockDialog: UnlockDialog? = null

    private var giftConfigList: GiftConfigData? = null

    private var mediaPlayer: MediaPlayer? = null

    private var currentPlayingMsgId: String? = null

    var aiAdConfigId: String = ""

    private var roleDetails: String = ""

    /**
     * Registers every result observer against this activity's lifecycle. Several handlers depend
     * on state set by earlier results, such as aIDetailsData, roleDetails and the pending flags.
     */
    override fun initObserver() {
        super.initObserver()
        // Clears the loading flag and flushes queued actions only after isCustomRole has been
        // decided. The error path below treats the role as not custom, so queued actions still
        // run.
        viewModel.customRoleListResult.observe(this) { list ->
            isCustomRole = list.any { it.id == aiAdConfigId }
            customRoleLoading = false
            flushCustomRolePendingActions()
        }
        viewModel.customRoleListError.observe(this) {
            isCustomRole = false
            customRoleLoading = false
            flushCustomRolePendingActions()
        }

        viewModel.getAiAdConfigResult.observe(this) { data ->
            Log.d(TAG, "getAiAdConfigResult: ${data}-----${AppDataManager.intimacyConfigData}")
            // Assigned first because the character detail and history requests below read
            // openingRemarks, introduction and intimacyValue from it.
            aIDetailsData = data
            loadGiftConfigFromCache()
            // 设置亲密度进度
            val level = IntimacyConfigUtil.getCurrentStageLevel(data.intimacyValue)
            binding.intimacyTv.text =
                "${IntimacyConfigUtil.getIntimacyConfig(data.intimacyValue)?.name}:  ${data.intimacyValue}"
            val next = IntimacyConfigUtil.getNextStage(data.intimacyValue)
            // The bar is only updated when a next stage exists. At the last stage it keeps its
            // previous max and progress.
            next?.threshold?.let { threshold ->
                binding.intimacyProgressBar.max = threshold
                binding.intimacyProgressBar.setProgress(data.intimacyValue, true)
            }
            LogUtil.d("ChatActivity", "currentIntimacyLevel: $level")
            viewModel.characterDetail(aiAdConfigId)
            setData()
            // A non-numeric aiAdConfigId is sent as 0.
            viewModel.chatModeGet(aiAdConfigId.toIntOrNull() ?: 0)
            loadVestChatMode()
            viewModel.behaviorAdd(
                behaviorTrigger = BehaviorTrigger.AI_INTO_MAINCHAT.value,
                actionType = "other",
                buttonCode = "UserInto",
                eventParams = "单人聊天页",
                operationResult = BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                processingDescription = BehaviorTrigger.AI_INTO_MAINCHAT.desc,
                relatedEntityInfo = "${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                sourceModuleName = "",
            )
        }
        viewModel.characterDetailResult.observe(this) { data ->
            viewModel.singleChatHistory(1, 20, aiAdConfigId, aIDetailsData?.openingRemarks)
            val details = mutableListOf<String>()

            data.height?.takeIf { it.isNotBlank() }?.let { details.add("身高：$it cm") }
            data.age?.takeIf { it.isNotBlank() }?.let { details.add("年龄：$it 岁") }

            // Blank parts are dropped before joining. Bust "90", waist "60", hip "88" gives
            // "三围：90-60-88". A blank waist gives "90-88".
            val measurements = listOfNotNull(
                data.bust?.takeIf { it.isNotBlank() },
                data.waist?.takeIf { it.isNotBlank() },
                data.hip?.takeIf { it.isNotBlank() }
            )
            if (measurements.isNotEmpty()) {
                details.add("三围：${measurements.joinToString("-")}")
            }

            data.introduction?.takeIf { it.isNotBlank() }?.let { details.add("简介：$it") }
            // Each present field goes on its own line. With no fields this is an empty string.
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
            next?.threshold?.let { threshold ->
                binding.intimacyProgressBar.max = threshold
                binding.intimacyProgressBar.setProgress(data.currentIntimacy, true)
            }
            // Keeps the cached value current so a later history rebuild checks the exclusive-name
            // threshold against the boosted intimacy.
            aIDetailsData?.intimacyValue = data.currentIntimacy
        }


        // 亲密度增加结果
        viewModel.aiIntimacyAddResult.observe(this) { data ->
            Log.d(TAG, "aiIntimacyAddResult: $data")
            AppDataManager.intimacyConfigData?.undoneCount = data.undoneCount
            aIDetailsData?.intimacyValue = data.intimacyAfter
            // Both flags must be set, so intimacy added by ordinary messages never touches the
            // timer UI. isTimerReceive is cleared so one timer claim is handled only once.
            if (isTimerCompleted && isTimerReceive) {
                // 定时器完成
                isTimerReceive = false
                // A full bar, matching the 10_000 max used for the claimed state.
                binding.progressBar.progress = 10_000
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
            if (isRewardUp) {
                // One-shot flag, cleared so later intimacy results do not reopen the dialog.
                isRewardUp = false
                // 亲密度增加弹窗
                showAginUnlockDialog(data.intimacyAdd.toString())
            }
        }
        // 获取未完成次数
        viewModel.getUndoneCountResult.observe(this) { data ->
            if (data.undoneCount == 0) {
                binding.progressBar.max = 10_000
                binding.progressBar.progress = 10_000
                binding.progressBarTv.text = "已领取"
                binding.progressBarLl.visibility = View.GONE
            } else {
                binding.progressBarLl.visibility = View.VISIBLE
                setOnLineTimer()
            }
        }

        // 单聊结果
        viewModel.singleChatResult.observe(this) {
            // 成功后增加亲密度
            Log.d(TAG, "singleChatResult: $it")
            // A content-limited reply reloads the whole history instead of appending, because the
            // rebuild is what inserts the limit marker message.
            if (it.messageType == 2) {
                viewModel.singleChatHistory(1, 20, aiAdConfigId, aIDetailsData?.openingRemarks)
                return@observe
            }
            val resp = MessageListRequest(
                role = "assistant",
                content = it.content ?: "",
                msgId = it.recordId?.toString() ?: ""
            )
            // 最后一条是 assistant 消息时用新回复替换
            val lastMsg = messages.lastOrNull()
            // At most one assistant entry sits at the tail. A trailing assistant entry is
            // replaced, otherwise the reply is appended after the user's message.
            if (lastMsg != null && lastMsg.role == "assistant") {
                messages.removeAt(messages.size - 1) // Remove the last message
            }
            messages.add(resp)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            // Cleared only after the list is updated. apiException also clears it on failure.
            sending = false
            // Each successful reply adds intimacy. The result arrives in aiIntimacyAddResult.
            viewModel.aiIntimacyAdd(aiAdConfigId, "send_message")
            viewModel.behaviorAdd(
                behaviorTrigger = BehaviorTrigger.AI_MESSAGE_SEND_SUCCESS.value,
                actionType = "other",
                buttonCode = "other",
                eventParams = "聊天页",
                operationResult = "消息发送成功",
                processingDescription = "",
                relatedEntityInfo = "",
                sourcePage = "首页",
                sourceModuleName = ""
            )
        }
        // 图片生成
        viewModel.imageGenerationCreateResult.observe(this) {
            Log.d(TAG, "imageGenerationCreateResult: $it")
            dismissLoadingDialog()
            val imageUrl = it.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                val targetMsgId = it.recordId?.toString() ?: ""
                // The image is matched by comparing recordId as a string with msgId. The picture
                // dialog is still shown when no entry matches.
                val index = messages.indexOfFirst { msg -> msg?.msgId == targetMsgId }
                if (index >= 0) {
                    // The entry is replaced with a copy rather than changed in place.
                    messages[index] = messages[index]?.copy(imageUrl = imageUrl)
                    mainChatAdapter?.notifyDataSetChanged()
                }
                ChatPictureDialog(this, imageUrl).show()
            }
        }
        // 错误统一回调：先关闭 loading；
        // 若正在等待弹出更换模型弹窗，则用已有的模式数据弹出。
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
            // Falls back to whatever mode data is already cached, which may be null, so a pending
            // dialog request is never left hanging.
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                showChangeModelDialog(chatModeUnlockData)
            }
        }
        viewModel.getAiHistoryInfoResult.observe(this) {
            Log.d(TAG, "getAiHistoryInfoResult: $it")
            // The list is rebuilt from scratch in this order: an optional system entry, the
            // details entry, then the records.
            messages.clear()
            if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                var exclusiveCallName = ""
                // The exclusive name is added only once intimacy reaches the stage at index 1. For
                // example, threshold 100 and intimacy 120 adds it, while 80 does not.
                val intimacyThreshold =
                    IntimacyConfigUtil.getStageByIndex(1)?.threshold
                val currentIntimacy = aIDetailsData?.intimacyValue
                if (currentIntimacy != null && intimacyThreshold != null && currentIntimacy >= intimacyThreshold) {
                    // 亲密度达到该档位后附加专属称呼
                    if (!TextUtils.isEmpty(aIDetailsData?.exclusiveCallName)) {
                        exclusiveCallName = "你需要称呼我为：${aIDetailsData?.exclusiveCallName}"
                    }
                }
                // The call-name sentence is appended directly after the introduction, with no
                // separator.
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
            // Reversed, so the first record returned ends up last, where the list is scrolled to.
            it.records.reversed().forEach { item ->
                val isLimit = item.messageType == 2
                val isTransfer = item.messageType == 3
                val userText = item.userQuestion?.trim() ?: ""
                val assistantText = item.aiAnswer?.trim() ?: ""
                val msgId = item.id?.trim() ?: ""
                // 转账消息添加转账卡片
                if (isTransfer) {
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
                    // A limit record is added even when its text is empty, tagged messageType 2.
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
                // Image-only replies also get an entry. It carries msgId so a later image result
                // can find it.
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
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
        }
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            Log.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            // A false result does nothing, and the unlock dialog stays open.
            if (it) {
                ToastUtil.showMessage("已成功解锁对话次数~")
                viewModel.behaviorAdd(
                    behaviorTrigger = BehaviorTrigger.AI_RENEW_ADS_DIALOG_UNLOCK.value,
                    actionType = "other",
                    buttonCode = "other",
                    eventParams = "续费解锁弹窗",
                    operationResult = "解锁成功",
                    processingDescription = "",
                    relatedEntityInfo = "",
                    sourcePage = "首页",
                    sourceModuleName = ""
                )
                unlockDialog?.dismiss()
            }
        }
        viewModel.chatModeUnlockResult.observe(this) { data ->
            changeModelDialog?.setData(data)
            chatModeUnlockData = data
            // 0 means no mode is waiting to be selected. It is reset after one use.
            if (pendingUnlockMode != 0) {
                changeModelDialog?.selectMode(pendingUnlockMode)
                pendingUnlockMode = 0
            }
        }
        viewModel.chatModeSaveResult.observe(this) { data ->
            ToastUtil.showMessage("模式更换成功")
            changeModelDialog?.setData(data)
            chatModeUnlockData = data
        }
        viewModel.chatSettingsResult.observe(this) { data ->
            chatSettings = data
            applyChatBgm(data)
            mainChatAdapter?.setChatBubbleStyle(data.aiBubbleStyle(), data.userBubbleStyle())
        }
        viewModel.chatModeGetResult.observe(this) { data ->
            // 更换模型回显
            chatModeUnlockData = data
            // The one-shot request is cleared here or in errorState, whichever arrives first.
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                showChangeModelDialog(data)
            }
        }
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
            Log.d(TAG, "haremJoinResult: $it")
            aIDetailsData?.joinedHarem = true
            ToastUtil.showMessage("加入成功")
            openHaremPalace()
        }
        viewModel.haremCheckJoinResult.observe(this) {
            // alreadyJoined is checked before needExpand. Only when neither holds is the join
            // dialog shown.
            if (it.alreadyJoined) {
                ToastUtil.showMessage("已在后宫中")
                openHaremPalace()
            } else if (it.needExpand) {
                showAddPalaceDialog()
            } else {
                showAddHaremDialog()
            }
        }

        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            // After a successful expansion the flow goes straight to the join dialog.
            showAddHaremDialog()
        }

        viewModel.chatInspireRepliesResult.observe(this) {
            Log.d(TAG, "chatInspireRepliesResult: $it")
            inspirationAdapter?.setData(it)
            inspirationAdapter?.notifyDataSetChanged()
            // 隐藏 loading，显示内容
            binding.inspirationLoading.visibility = View.GONE
            binding.inspirationRecyclerView.visibility = View.VISIBLE
        }

        viewModel.chatTtsResult.observe(this) { data ->
            Log.d(TAG, "chatTtsResult: $data")
            loadingDialog.dismiss()
            // 先释放已有的播放器
            releaseMediaPlayer()
            if (!TextUtils.isEmpty(data.fileUrl)) {
                try {
                    val player = MediaPlayer()
                    player.setOnPreparedListener {
                        // 准备完成后开始播放
                        player.start()
                    }
                    player.setOnCompletionListener {
                        // 播放结束
                        currentPlayingMsgId = null
                    }
                    // Returning false makes MediaPlayer also call the completion listener after an
                    // error.
                    player.setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    player.setDataSource(data.fileUrl)
                    // Playback starts in the prepared listener, not here, because preparation is
                    // asynchronous.
                    player.prepareAsync()
                    // Stored so releaseMediaPlayer can free it on the next request.
                    mediaPlayer = player
                } catch (e: Exception) {
                    LogUtil.e(TAG, "chatTts init player failed: ${e.message}")
                    currentPlayingMsgId = null
                }
            }
        }
        viewModel.giftConfigListResult.observe(this) {
            Log.d(TAG, "giftConfigListResult: $it")
            // Unlock state is applied before caching, so the cache holds the list with unlock
            // state applied.
            giftConfigList = it
            // 如果已有解锁状态标记，直接应用
            applyUnlockStateToGiftList()
            // 缓存礼物配置数据
            saveGiftConfigToCache()
        }

        viewModel.loveRecordGenerateResult.observe(this) {
            Log.d(TAG, "loveRecordGenerateResult: $it")
            showLoveRecordCardDialog(it)
        }

        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            // sending is reset for every error code. Codes not listed below leave the user's
            // message in place.
            sending = false
            dismissLoadingDialog()
            when (it.code) {
                601 -> {
                    rollbackPendingUserMessage()
                    showUnlockDialog()
                    viewModel.behaviorAdd(
                        behaviorTrigger = BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        actionType = "other",
                        buttonCode = "other",
                        eventParams = "聊天页",
                        operationResult = "消息发送失败",
                        processingDescription = "",
                        relatedEntityInfo = "",
                        sourcePage = "首页",
                        sourceModuleName = ""
                    )
                }

                602 -> {
                    ToastUtil.showMessage(it.message)
                    rollbackPendingUserMessage()
                    viewModel.behaviorAdd(
                        behaviorTrigger = BehaviorTrigger.AI_WORD_INTERCEPTION.value,
                        actionType = "other",
                        buttonCode = "other",
                        eventParams = "聊天页",
                        operationResult = "敏感词拦截",
                        processingDescription = "",
                        relatedEntityInfo = "",
                        sourcePage = "首页",
                        sourceModuleName = ""
                    )
                    viewModel.behaviorAdd(
                        behaviorTrigger = BehaviorTrigger.AI_MESSAGE_SEND_FAIL.value,
                        actionType = "other",
                        buttonCode = "other",
                        eventParams = "聊天页",
                        operationResult = "消息发送失败",
                        processingDescription = "",
                        relatedEntityInfo = "",
                        sourcePage = "首页",
                        sourceModuleName = ""
                    )
                }

                603 -> {
                    rollbackPendingUserMessage()
                    showGoVipDialog()  // 引导开通会员
                }

                606 -> {
                    rollbackPendingUserMessage()
                    // 606 opens the unlock dialog in mode 0 when App.isNoRisk() is true, otherwise
                    // in mode 1. 607 always uses mode 1.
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

                400 -> {
                    rollbackPendingUserMessage()
                }
            }
        }
    }

}
