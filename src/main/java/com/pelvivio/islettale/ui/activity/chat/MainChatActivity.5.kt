package com.pelvivio.islettale.ui.activity.chat

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.constants.SpConstants
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.data.model.remote.system.GiftData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.manage.VestChatModeManager
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.ui.dialog.chat.ChatGiftDialog
import com.pelvivio.islettale.ui.dialog.chat.ChatInteractionDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel
import kotlinx.coroutines.launch

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    companion object {
    }

    private var giftConfigList: GiftConfigData? = null
    private var mainChatAdapter: MainChatAdapter? = null
    private var vestLocalSentCount = 0
    private var vestGuideTriggered = false

    private var sending = false
    private val TAG = ""
    internal var aIDetailsData: AIDetailsData? = null
    private lateinit var messages: MutableList<MessageListRequest>
    private var message:MessageListRequest? = null

    /**
     * 获取礼物配置缓存 key
     */
    private fun giftConfigCacheKey() = SpConstants.giftConfigKey(aIDetailsData?.id ?: 0)

    /**
     * 从缓存加载礼物配置
     */
    private fun loadGiftConfigFromCache() {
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
            SpUtil.putObject(this, giftConfigCacheKey(), it)
            LogUtil.d(TAG, "saveGiftConfigToCache: ${it.gift.size}")
        }
    }

    /**
     * 统一应用解锁状态：缓存中 lock==false 的项，或 SP 中已记录解锁的项，改为 lock=false。
     */
    private fun applyUnlockStateToGiftList() {
        // Unlock state only ever goes from locked to unlocked here; no item is set back to locked.
        // An item counts as unlocked if the cached copy already had lock == false or its per-item
        // SP flag is set.
        val list = giftConfigList ?: return
        val aiId = aIDetailsData?.id ?: 0
        val gender = SpUtil.getInt(this, "GENDER", 0)
        // The cache is reread so unlocks saved by refreshGiftAfterUnlock or
        // refreshPunishAfterUnlock carry over onto a freshly fetched list.
        val cached = SpUtil.getObject(this, giftConfigCacheKey(), GiftConfigData::class.java)
        val giftLockMap = cached?.gift?.associate { it.id to it.lock } ?: emptyMap()
        val punishMaleLockMap = cached?.punishM?.associate { it.id to it.lock } ?: emptyMap()
        val punishFemaleLockMap = cached?.punishF?.associate { it.id to it.lock } ?: emptyMap()

        list.gift.forEach {
            val id = it.id ?: return@forEach
            // An id missing from the cache gives null, which `!= false` treats as locked, so only
            // the SP flag can unlock it.
            val giftDefaultLocked = giftLockMap[id] != false
            val giftIsUnlocked =
                !giftDefaultLocked ||
                    SpUtil.getBoolean(this, "gift_unlock_${aiId}_${id}")
            if (!giftIsUnlocked) return@forEach
            it.lock = false
        }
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
        // Gender 0 selects the male punish list and any other value selects the female list, the
        // same split setData uses for the gender icon.
        val punishList = if (gender == 0) giftConfigList?.punishM else giftConfigList?.punishF
        punishList?.find { it.id == data.id }?.lock = false
        // Saving the whole list keeps lock == false in the cache, which is what
        // applyUnlockStateToGiftList reads on the next load.
        saveGiftConfigToCache()
        (dialog as? ChatInteractionDialog)?.refreshData()
    }

    private fun setData() {
        GlideUtil.loadImage(this, aIDetailsData?.avatar, binding.headImg)
        binding.name.text = aIDetailsData?.aiName
        if (!TextUtils.isEmpty(aIDetailsData?.bgImg)) loadBackground(aIDetailsData?.bgImg)
        if(aIDetailsData?.gender == 0){
            binding.gender.setImageResource(R.drawable.ic_gender_boy)
        }else{
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
        binding.hotNum.text = "${aIDetailsData?.intimacyValue} 心动值"
    }

    private fun hasInputText(): Boolean {
        // Whitespace-only input counts as empty.
        return !binding.messageInput.text?.toString()?.trim().isNullOrEmpty()
    }

    private fun updateMoreMenuIcon() {
        binding.moreMenu.setImageResource(
            when {
                // Typed text takes precedence over the open menu when choosing the icon.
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
        // Members return before the send is tracked or counted.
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
        // Once the guide has fired, counting stops for the rest of this activity's life.
        if (vestGuideTriggered) return
        // The count rises before the config check, so sends made while the mode config is still
        // loading are still counted once it arrives.
        vestLocalSentCount++
        val cached = VestChatModeManager.cached()
        if (cached == null) {
            LogUtil.d(TAG, "vest guide skipped: 模式配置未就绪, localSent=$vestLocalSentCount")
            loadVestChatMode()
            return
        }
        // A threshold of zero or less turns the guide off.
        if (cached.chatCountThreshold <= 0) return
        if (cached.guideShownToday) return
        // For example, 8 sends already recorded today plus 2 in this session gives 10, which meets
        // a threshold of 10.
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
            lifecycleScope.launch {
                // The guide is marked as shown before the dialog opens. The activity may have
                // closed while this was suspended, hence the check below.
                VestChatModeManager.markGuideShown()
                if (!isFinishing && !isDestroyed) {
                    showVestLimitGuideDialog()
                }
            }
        }
    }

    private fun isGuideShownToday(dateKey: String): Boolean {
        val last = SpUtil.getStringOrEmpty(this, dateKey)
        // The stored value is compared as an ISO date such as "2024-05-01"; an empty or blank
        // value means not shown.
        return last.isNotBlank() && last == todayDate()
    }

    private fun todayDate(): String = java.time.LocalDate.now().toString()

    private fun sendMessageDirectly(msg: String) {
        hideKeyboard()
        val aiId = aIDetailsData?.id ?: 0
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
            targetId = aiId.takeIf { it > 0 },
            purpose = AdTrigger.AI_SELECT_FIRST_UNLOCK.value
        ) { grant ->
            this.message = MessageListRequest(role = "user", content = msg)
            // The user message is appended and shown before any reply arrives; `messages` must
            // already be initialised when the unlock callback runs.
            messages.add(message!!);
            sending = true;
            // A blank operationId from the grant is replaced with a random UUID so each request
            // still carries an id.
            viewModel.singleChatCompletions(aiId, msg, operationId = grant.operationId.ifBlank { java.util.UUID.randomUUID().toString() }, resourceId = grant.resourceId)
            mainChatAdapter?.setData(messages)
            mainChatAdapter?.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(messages.size - 1)
            resetInactivityTimer()
            onMessageSent()
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
    }


}
