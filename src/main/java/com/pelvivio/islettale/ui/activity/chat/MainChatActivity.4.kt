package com.pelvivio.islettale.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.RankingActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.role.ChangeNameActivity
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.GiftPlayDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatGiftDialog
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog
import com.pelvivio.islettale.ui.dialog.handleChatPictureClick
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object

    var aIDetailsData: AIDetailsData? = null
    /**
     * Starts as an empty string, not null. Only this class can change it, and callers check for
     * both null and empty.
     */
    var aiAdConfigId: String? = ""
        private set
    private var chatSettings: ChatSettingsData? = null
    /**
     * Set to true whenever the settings screen is opened.
     */
    private var chatSettingsDirty = false
    /**
     * While true, both send paths ignore new input.
     */
    private var sending = false
    /**
     * Launchers must be registered while the activity is being constructed, before it is started,
     * which is why both are property initializers. Only a RESULT_OK that carries an "aiName" extra
     * refreshes the role info; if the extra is missing, it returns without reloading.
     */
    private val chatSettingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val aiName = result.data?.getStringExtra("aiName") ?: return@registerForActivityResult
            // aiAdConfigId may be null or empty, so the role info is only fetched when there is a
            // real id to ask for.
            aiAdConfigId.let { if (!it.isNullOrEmpty()) viewModel.getWebApiPublicRoleInfo(it) }
        }
    }
    private val transferLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    }

    private var mainChatAdapter: MainChatAdapter? = null
    /**
     * Set when the online-duration reward is claimed.
     */
    private var isTimerReceive: Boolean = false
    /**
     * Must be true before a tap on the progress bar claims the reward.
     */
    private var isTimerCompleted: Boolean = false
    private var isRewardUp: Boolean = false
    private var giftConfigList: GiftConfigData? = null

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Id of the message whose audio is playing or was last requested; null after the user stops
     * playback.
     */
    private var currentPlayingMsgId: String? = null

    override fun initClick() {
        // Base click wiring runs first; the handlers below are added on top of it.
        super.initClick()
        binding.guideLayout.setOnClickListener {
            binding.guideLayout.visibility = View.GONE
        }
        binding.back.setOnClickListener { finish() }

        // The item listener is attached only if the adapter already exists when initClick runs; a
        // null adapter means no row callbacks at all.
        mainChatAdapter?.setOnItemClickListener(object : MainChatAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?) {}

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
                            groupId,
                            getAdsViewModel(),
                            AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                            loadingDialog,
                            { _ -> viewModel.intimacyBoostByAd(aiAdConfigId, groupId) }
                        ) {}, false)
                    }
                    MainChatAdapter.PlayTipType.VIP -> {
                        viewModel.behaviorAdd(
                            behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorType = "other",
                            behaviorAction = "userClick",
                            behaviorPage = "单人聊天页",
                            targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            behaviorDesc = "点击快捷回复开通会员-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            sourcePage = "首页",
                            abTestTag = ""
                        )
                        //开通vip
                        startActivity(Intent(this@MainChatActivity, VipNewActivity::class.java))
                    }
                    MainChatAdapter.PlayTipType.INTIMATE_SCENE -> {
                        // Asks MainActivity to open the square; the intimacy scene button below
                        // sends a different extra.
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
                            behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorType = "other",
                            behaviorAction = "userClick",
                            behaviorPage = "单人聊天页",
                            targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            behaviorDesc = "点击聊天添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            sourcePage = "首页",
                            abTestTag = ""
                        )
                        startAddHarem()
                    }
                    MainChatAdapter.PlayTipType.PUNISHMENT_GAME -> {//惩罚游戏
                        viewModel.behaviorAdd(
                            behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorType = "other",
                            behaviorAction = "userClick",
                            behaviorPage = "单人聊天页",
                            targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            behaviorDesc = "点击聊天栏惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            sourcePage = "首页",
                            abTestTag = ""
                        )
                        showPunishmentGameDialog()
                    }
                    MainChatAdapter.PlayTipType.CHANGE_MODEL-> {//切换对话模式
                        viewModel.behaviorAdd(
                            behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                            behaviorType = "other",
                            behaviorAction = "userClick",
                            behaviorPage = "单人聊天页",
                            targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                            behaviorDesc = "点击快捷回复切换对话模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                            sourcePage = "首页",
                            abTestTag = ""
                        )
                        showVestChangeModelDialog()
                    }
                    MainChatAdapter.PlayTipType.OUTFIT_CHANGE-> {
                        openChangeClothes()
                    }
                    MainChatAdapter.PlayTipType.RANKING-> {//亲密度排行榜
                        startActivity(
                            Intent(this@MainChatActivity,RankingActivity::class.java).apply{
                                // The extra is left out when there is no config id, rather than
                                // sent as null.
                                aiAdConfigId?.let { putExtra("aiAdConfigId", it) }
                            }
                        )
                    }
                    else -> {}
                }
            }

            override fun onChatPictureClick(position: Int, dataBean: MessageListRequest?) {
                // Falls back to role id 0 until the details have loaded.
                val roleId = aIDetailsData?.id ?: 0
                // The loading dialog is shown before the request. A msgId that is missing or not
                // numeric is sent as 0L.
                handleChatPictureClick(this@MainChatActivity, dataBean?.imageUrl, roleId) { it -> showLoadingDialog();viewModel.imageGenerationCreate( dataBean?.msgId?.toLongOrNull() ?: 0L,roleId,it.operationId,it.resourceId) }
            }
            override fun onClickChangeName() {
                super.onClickChangeName()
                //专属身份 ,给自己起一个该ai的称呼
                val intimacyValue = aIDetailsData?.intimacyValue ?: 0
                val stageLevel = IntimacyConfigUtil.getCurrentStageLevel(intimacyValue)
                // A custom name needs intimacy stage 2 or higher. Lower stages only show a toast.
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
                val msgId = dataBean?.msgId
                if (!TextUtils.isEmpty(msgId)) {
                    // A second tap on the message whose audio is playing stops it. Any other tap
                    // fetches TTS again, including a tap on a different message or on the same
                    // message after its playback has finished.
                    if (mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId) {
                        releaseMediaPlayer()
                        currentPlayingMsgId = null
                        mainChatAdapter?.notifyDataSetChanged()
                    } else {
                        // The id is recorded before the request, so the toggle check above can
                        // match it on the next tap.
                        currentPlayingMsgId = msgId
                        loadingDialog.show()
                        // msgId is known non-empty here. A null content becomes the literal text
                        // "null" through toString().
                        viewModel.chatTts(aiAdConfigId, dataBean?.content.toString(), msgId.toString())
                    }
                }
            }
        })

        // 头像点击：直接打开角色中心
        binding.headImgCard.setOnClickListener {
            openRoleCenter()
        }
        binding.root.setOnClickListener {
            hideKeyboard()
        }

        // Unlike the quick-reply entry, this button opens ChangeNameActivity without checking the
        // intimacy stage.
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
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击顶部添加后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            //加入后宫
            startAddHarem()
        }
        binding.menu.setOnClickListener {
            // Toggles the top menu; any state other than GONE counts as shown.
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
                // Blank or whitespace-only input is ignored, and `sending` blocks a second send
                // while one is still in flight. The field is cleared only when a message was
                // actually sent.
                if (!msg.isNullOrEmpty() && !sending) {
                    sendMessageDirectly(msg)
                    binding.messageInput.text?.clear()
                }
                // The event is consumed even when nothing was sent, so Enter never falls through
                // to the default editor handling.
                true
            } else false
        }
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The more-menu icon follows whether the field has text, because the same button
                // acts as send or menu (see moreMenu below).
                updateMoreMenuIcon()
            }
        })

        binding.inspiration.setOnClickListener {
            // Opening inspiration hides the keyboard and the bottom menu first, then refreshes the
            // more-menu icon to match.
            hideKeyboard()
            binding.bottomMenu.visibility = View.GONE
            updateMoreMenuIcon()

            if (binding.inspirationLayout.visibility == View.GONE) {
                binding.inspiration.setImageResource(R.drawable.ic_more_send_true)
                binding.inspirationLayout.visibility = View.VISIBLE
                // The loader shows and the list hides until the replies arrive. Suggestions are
                // requested again every time the panel opens.
                binding.inspirationLoading.visibility = View.VISIBLE
                binding.inspirationRecyclerView.visibility = View.GONE
                viewModel.chatInspireReplies(aiAdConfigId)
            } else {
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
            }
        }

        // With text in the field this button sends, reusing the same blank and `sending` guards as
        // the Enter key. With no text it toggles the bottom menu.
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
                    behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                    behaviorType = "other",
                    behaviorAction = "userClick",
                    behaviorPage = "单人聊天页",
                    targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                    targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                    behaviorDesc = "点击更多功能-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                    sourcePage = "首页",
                    abTestTag = ""
                )
                // Opening or closing the bottom menu always collapses the inspiration panel and
                // resets its icon, so the two panels are never open together.
                hideKeyboard()
                // 重置灵感按钮
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
                binding.inspirationLayout.visibility = View.GONE
                // The icon swap mirrors the bottom menu state: ic_show_menu while it is open,
                // ic_square_add while it is closed.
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
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            val roleId = aIDetailsData?.id ?: 0
            // The gift list can be null if the gift config has not loaded yet. The role id goes to
            // the dialog as a string, "0" when the details are missing.
            val chatGiftDialog = ChatGiftDialog(this, roleId.toString(), giftConfigList?.gift)

            chatGiftDialog.setGiftClickListener { data ->
                viewModel.behaviorAdd(
                    behaviorCode = BehaviorTrigger.AI_GIFT_SHOW.value,
                    behaviorType = "other",
                    behaviorAction = "userClick",
                    behaviorPage = "单人聊天页",
                    targetCode = BehaviorTrigger.AI_GIFT_SHOW.desc,
                    targetType = BehaviorTrigger.AI_GIFT_SHOW.desc,
                    behaviorDesc = "点击礼物-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                    sourcePage = "首页",
                    abTestTag = ""
                )
                // Locked gifts go through the unlock flow. Unlocked ones close the picker and play
                // the gift's effect and sound.
                if (data.lock) {
                    V5UnlockManager.unlock(
                        this@MainChatActivity,
                        V5UnlockPoint.AI_V5_GIFT,
                        roleId,
                        data.id,
                        AdTrigger.AI_MAIN_CHAT_GIFT_UNLOCK.value
                    ) {
                        viewModel.behaviorAdd(
                            behaviorCode = BehaviorTrigger.AI_GIFT_SHOW.value,
                            behaviorType = "other",
                            behaviorAction = "other",
                            behaviorPage = "单人聊天页",
                            targetCode = BehaviorTrigger.AI_GIFT_SHOW.desc,
                            targetType = BehaviorTrigger.AI_GIFT_SHOW.desc,
                            behaviorDesc = "解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}-${data.giftName}",
                            sourcePage = "首页",
                            abTestTag = ""
                        )
                        // Stores the unlock per role and gift, e.g. role 12 and gift 5 give key
                        // "gift_unlock_12_5".
                        SpUtil.putBoolean(
                            this@MainChatActivity,
                            "gift_unlock_${roleId}_${data.id}",
                            true
                        )
                        // The picker is not dismissed after an unlock; it is refreshed in place so
                        // the gift shows as unlocked.
                        refreshGiftAfterUnlock(data, chatGiftDialog, roleId.toString())
                    }
                } else {
                    chatGiftDialog.dismiss()
                    GiftPlayDialog(this@MainChatActivity, data.effectUrl, data.soundUrl).show()
                }
            }

            chatGiftDialog.show()
        }

        binding.punishmentGame.setOnClickListener {
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击顶部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            showPunishmentGameDialog()
        }

        binding.groupPhoto.setOnClickListener { //群体一键拼图
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击顶部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openGroupPhoto()
        }

        binding.loveRecord.setOnClickListener { //恋爱记录
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击恋爱记录-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            showLoveRecordCardDialog()
        }

        binding.album.setOnClickListener { //私密相册
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击顶部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openRoleCenter(2)
        }

        binding.intimacyScene.setOnClickListener {
            val intent = Intent(this@MainChatActivity, MainActivity::class.java).apply {
                // This extra targets the multi-scene home, not the square used by the quick-reply
                // entry.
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
            // Marked dirty before launching, whatever the settings screen returns.
            chatSettingsDirty = true
            // chatSettings may still be null here if it has not been loaded.
            chatSettingLauncher.launch(ChatSettingActivity.buildIntent(this, aiAdConfigId, chatSettings))
        }

        binding.changeModel2.setOnClickListener { //切换模式
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部更换模式-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            showVestChangeModelDialog()
        }

        binding.lookAds.setOnClickListener{ //看广告提升亲密度
            // Each tap gets a fresh ad group id. The same id goes to the reward callback, so the
            // intimacy boost is tied to the ad that was watched.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(this@MainChatActivity, object : RewardAdStateDelegate(
                groupId,
                getAdsViewModel(),
                AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                loadingDialog,
                { _ -> viewModel.intimacyBoostByAd(aiAdConfigId, groupId) }
            ) {}, false)
        }

        binding.punishmentGameBottom.setOnClickListener { //底部惩罚游戏
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部惩罚游戏-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            showPunishmentGameDialog()
        }

        binding.transferBottom.setOnClickListener { //底部 转账
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部转账-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            val intent = Intent(this@MainChatActivity, TransferActivity::class.java).apply {
                // Role id falls back to 0. The config id, name and avatar are put even when null.
                putExtra("aiRoleId", aIDetailsData?.id ?: 0)
                putExtra("aiAdConfigId", aiAdConfigId)
                putExtra("aiAdConfigName", aIDetailsData?.aiName)
                putExtra("aiAdConfigImg", aIDetailsData?.avatar)
            }
            // Started through a launcher rather than startActivity.
            transferLauncher.launch(intent)
        }

        binding.friendBottom.setOnClickListener { //底部 朋友圈
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部朋友圈-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openFriendMoments()
        }

        binding.wechatMoments.setOnClickListener { //头部 朋友圈
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击头部朋友圈-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openFriendMoments()
        }

        binding.albumBottom.setOnClickListener { //底部 私密相册
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部私密相册-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openRoleCenter(2)
        }

        binding.groupPhotoBottom.setOnClickListener { //底部 合照
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部合照-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openGroupPhoto()
        }

        binding.addHaremBottom.setOnClickListener { //底部 加入后宫
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部加入后宫-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            startAddHarem()
        }

        binding.changeClothesBottom.setOnClickListener { //底部更衣
            viewModel.behaviorAdd(
                behaviorCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                behaviorType = "other",
                behaviorAction = "userClick",
                behaviorPage = "单人聊天页",
                targetCode = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                targetType = BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                behaviorDesc = "点击底部更衣-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                sourcePage = "首页",
                abTestTag = ""
            )
            openChangeClothes()
        }

        binding.shareBottom.setOnClickListener {
            val shareText = buildString {
                // Falls back to "AI" when the name is missing. The introduction is added on its
                // own line only when it is non-empty.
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
            // A chooser is used so the user picks the share target each time.
            startActivity(Intent.createChooser(shareIntent, "分享到"))
        }

        binding.reportBottom.setOnClickListener {
            // 在线客服
            CustomerUtils.onLineCustomer(this)
        }

        binding.intimacyLayout.setOnClickListener {
            // The group id is created once per dialog, so repeated "look ads" taps inside the same
            // dialog reuse it.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            val explanationDialog = IntimacyExplanationDialog(this).apply {
                setTipListener(object : IntimacyExplanationDialog.TipListener {
                    override fun onLookAds() {
                        AdShowManager.showRewardAd(this@MainChatActivity, object : RewardAdStateDelegate(
                            groupId,
                            getAdsViewModel(),
                            AdTrigger.AI_MAIN_CHAT_UP_INTIMACY.value,
                            loadingDialog,
                            { _ -> viewModel.intimacyBoostByAd(aiAdConfigId, groupId) }
                        ) {}, false)
                    }
                })
            }
            explanationDialog.show()
        }

        binding.progressBarLl.setOnClickListener {
            // The online-duration reward can only be claimed once the timer has completed. Both
            // flags are set before the request is sent.
            if(isTimerCompleted){
                isTimerReceive=true
                isRewardUp=true
                viewModel.aiIntimacyAdd(aiAdConfigId,"online_duration")
            }
        }
    }

}
