/*
 * Shows and edits the chat settings of one role, whose id comes from the "aiAdConfigId" extra as a
 * string and is parsed to an Int. initData first fills the UI from the Bundle snapshot that
 * buildIntent packs, then asks the view model for the mode and settings data. Server results
 * arrive through LiveData observers that all write the same views, so the latest result wins.
 * Voice, dress, persona and custom-role memory actions first go through V5UnlockManager.unlock,
 * and the grant's operationId and resourceId are passed on to the follow-up request. Shared fields
 * tie requests to replies: the cached mode data, the custom-role flag with its queue of waiting
 * clicks, the one-shot voiceGrant and pendingUnlockMode.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatPersonaMaskData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityChatSettingBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.chat.ChangeClothesDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeModelDialog
import com.pelvivio.islettale.ui.dialog.square.SelectVoiceDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.chat.ChatSettingViewModel
import java.util.UUID

class ChatSettingActivity : BaseActivity<ActivityChatSettingBinding, ChatSettingViewModel>() {

    companion object {
        // 自建角色功能未开放提示文案
        private const val CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP = "自建角色该功能未开放，敬请期待~"
        /**
         * Request code for the persona page; onActivityResult matches it and reloads settings only
         * when that page returns RESULT_OK.
         */
        private const val REQUEST_PERSONA = 1001
        /**
         * Extra that holds the Bundle built from the KEY_* entries below; buildIntent writes it
         * and applySettingsSnapshot reads it back.
         */
        private const val EXTRA_SETTINGS_SNAPSHOT = "extra_chat_settings_snapshot"
        private const val KEY_VOICE_TYPE = "voiceType"
        private const val KEY_REPLY_MODE = "voiceReplyMode"
        private const val KEY_MUSIC_ENABLED = "backgroundMusicEnabled"
        private const val KEY_LONG_MEMORY_ENABLED = "longMemoryEnabled"
        /**
         * Not private, so code outside this class can read it from the result Intent; it is set to
         * true after either memory-clear path reports success.
         */
        const val EXTRA_MEMORY_CLEARED = "extra_memory_cleared"
        private const val KEY_PERSONA_APPLIED = "personaApplied"
        /**
         * The description and preference keys are reused as extra names on the Intent that opens
         * PersonaSettingActivity.
         */
        private const val KEY_PERSONA_DESCRIPTION = "personaDescription"
        private const val KEY_PERSONA_PREFERENCE = "personaPreference"

        /**
         * 构建进入设置页的 Intent，并携带当前设置快照。
         */
        fun buildIntent(context: Context, aiAdConfigId: String, settings: ChatSettingsData?): Intent {
            // The role id travels as a string; initData turns it back into an Int, and a value
            // that does not parse becomes 0.
            val intent = Intent(context, ChatSettingActivity::class.java)
            intent.putExtra("aiAdConfigId", aiAdConfigId)
            // With no settings there is no snapshot, so the page shows layout defaults until
            // chatSettingsGet answers.
            if (settings == null) {
                return intent
            }
            val data = Bundle()
            data.putString(KEY_VOICE_TYPE, settings.voiceType)
            data.putString(KEY_REPLY_MODE, settings.voiceReplyMode)
            // Booleans are written only when non-null, so applySettingsSnapshot can use
            // containsKey to tell an unknown value from false; for example, longMemoryEnabled ==
            // null writes no key and tvMemory keeps its layout text.
            settings.backgroundMusicEnabled?.let { data.putBoolean(KEY_MUSIC_ENABLED, it) }
            settings.longMemoryEnabled?.let { data.putBoolean(KEY_LONG_MEMORY_ENABLED, it) }
            // The persona entries exist only when a mask exists; the presence of
            // KEY_PERSONA_APPLIED is what applySettingsSnapshot checks before rebuilding the mask.
            settings.personaMask?.let { mask ->
                data.putBoolean(KEY_PERSONA_APPLIED, mask.isApplied)
                data.putString(KEY_PERSONA_DESCRIPTION, mask.description)
                data.putString(KEY_PERSONA_PREFERENCE, mask.preference)
            }
            intent.putExtra(EXTRA_SETTINGS_SNAPSHOT, data)
            return intent
        }
    }

    /**
     * 0 means no usable role; many server calls below run only when roleId > 0.
     */
    var roleId = 0
    private var musicEnabled = false
    private var changeClothesDialog: ChangeClothesDialog? = null
    private var changeModelDialog: ChangeModelDialog? = null
    private var voiceDialog: SelectVoiceDialog? = null
    /**
     * Cached mode data. It is filled by the get, unlock and save results and reused the next time
     * the change-mode dialog opens.
     */
    private var chatModeUnlockData: ChatModeUnlockData? = null

    /** 已加载的可选音色列表 */
    private var speakerList: List<TtsSpeakerData> = emptyList()

    /** 用户选中的音色 */
    private var selectedSpeaker: TtsSpeakerData? = null

    /** 接口返回的默认/兜底音色 code，用于初始化回显 */
    private var settingsVoiceType: String? = null

    /** 更换模式弹窗待展示，等待模式数据返回 */
    private var pendingShowChangeModel = false

    /** 自建角色列表请求中 */
    private var customRoleLoading = false

    /** 是否为自建角色：null=未加载，true/false=已加载结果 */
    private var isCustomRole: Boolean? = null

    /** 更衣/重置点击时暂存的确认动作，列表加载完成后继续执行 */
    private val customRolePendingChecks = mutableListOf<(Boolean) -> Unit>()

    /** 音色解锁凭证：不为空时音色列表返回后弹出选择弹窗 */
    private var voiceGrant: UnlockGrant? = null

    /** 长期记忆开关状态 */
    private var longMemoryEnabled: Boolean? = null

    /** 人格设定基础数据：解锁后携带进人格设定页 */
    private var personaMask: ChatPersonaMaskData? = null

    /** 更换模式：暂存待解锁的目标模式，解锁结果返回后在弹窗中选中 */
    private var pendingUnlockMode = 0

    /**
     * Resolved lazily from App on first use; the ad delegates of every tip dialog get this same
     * instance.
     */
    internal val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding() = ActivityChatSettingBinding.inflate(layoutInflater)
    override fun getViewModelClass() = ChatSettingViewModel::class.java
    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.title, 2)
        // Gives the switch a definite off state; the snapshot and later server data overwrite it
        // only when they carry a value.
        musicEnabled = false
        binding.switchMusic.isSelected = musicEnabled
        // For example, "123" becomes 123, while "abc" or a missing extra becomes 0, which blocks
        // the role-guarded requests below.
        roleId = intent.getStringExtra("aiAdConfigId")?.toIntOrNull() ?: 0
        // Must run after roleId is set, because the rebuilt persona mask takes roleId as its first
        // argument.
        applySettingsSnapshot(intent.getBundleExtra(EXTRA_SETTINGS_SNAPSHOT))
        // 刷新设置行角标红点（已点击则隐藏）
        updateSettingDots()
        // 会员隐藏记忆卡片
        applyMemoryVisibility()
        // The two requests run independently and their replies may come in either order; each has
        // its own observer, so neither depends on the other.
        if (roleId > 0) {
            viewModel.chatModeGet(roleId)
            viewModel.chatSettingsGet(roleId.toLong())
        }

        // Fetched settings and update replies both go through applyChatSettings, so the server's
        // values replace any local change already shown.
        viewModel.chatSettingsGetResult.observe(this) { settings ->
            applyChatSettings(settings)
        }

        // setResult runs only on success; a failure shows a toast and leaves the page result as it
        // was.
        viewModel.clearMemoryResult.observe(this) { success ->
            ToastUtil.showMessage(if (success) "清除成功" else "清除失败")
            if (success) {
                // 清除记忆成功后回传标记给上一页
                setResult(RESULT_OK, Intent().putExtra(EXTRA_MEMORY_CLEARED, true))
            }
        }

        // Every emission is treated as success here; no flag is checked before the toast and the
        // result are set.
        viewModel.customRoleClearMemoryResult.observe(this) {
            ToastUtil.showMessage("清除成功")
            setResult(RESULT_OK, Intent().putExtra(EXTRA_MEMORY_CLEARED, true))
        }

        // Membership is a string comparison of each item's id with roleId.toString(); for roleId
        // 42, only an id of exactly "42" matches.
        viewModel.customRoleListResult.observe(this) { list ->
            applyCustomRoleState(list.any { it.id == roleId.toString() })
        }

        // A failed list counts as "not custom", so queued clicks go on along the normal path
        // instead of waiting forever.
        viewModel.customRoleListError.observe(this) {
            applyCustomRoleState(false)
        }

        viewModel.chatSettingsUpdateResult.observe(this) { settings ->
            applyChatSettings(settings)
        }

        // After a failed update the settings are fetched again, so the values shown early by
        // updateMusicSwitch or the voice dialog are replaced by the server's state.
        viewModel.chatSettingsUpdateError.observe(this) { msg ->
            ToastUtil.showMessage(msg)
            if (roleId > 0) viewModel.chatSettingsGet(roleId.toLong())
        }

        // Entries with a blank code are dropped, since the code is what bindVoiceName matches and
        // what the voice update sends.
        viewModel.ttsSpeakerListResult.observe(this) { list ->
            speakerList = list.orEmpty().filter { it.code.isNotBlank() }
            // 列表到手：同步显示，有数据才弹出选择弹窗
            bindVoiceName()
            // voiceGrant works as a one-shot flag: only a list that follows an unlock opens the
            // dialog, and clearing it first keeps later list replies from opening it again.
            if (voiceGrant == null) return@observe
            voiceGrant = null
            if (speakerList.isEmpty()) {
                ToastUtil.showMessage("暂无可选音色")
            } else {
                showVoiceDialog()
            }
        }

        // The demo reply reaches the dialog only if it is still open; once it is dismissed
        // voiceDialog is null and the reply is dropped.
        viewModel.ttsSpeakerDemoResult.observe(this) { (url, text) ->
            voiceDialog?.onDemoReady(url, text)
        }

        viewModel.ttsSpeakerDemoError.observe(this) { _ ->
            voiceDialog?.onDemoFailed()
        }

        // When a click is waiting for this data, the flag is cleared before the dialog is shown,
        // so showChangeModelDialog does not treat the call as a new wait.
        viewModel.chatModeGetResult.observe(this) { data ->
            chatModeUnlockData = data
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                showChangeModelDialog(data)
            }
        }

        // Any view-model error clears a pending open. If the cache is still null,
        // showChangeModelDialog sets the flag again and repeats chatModeGet.
        viewModel.errorState.observe(this) {
            if (pendingShowChangeModel) {
                pendingShowChangeModel = false
                // 获取失败时也用已有数据展示弹窗
                showChangeModelDialog(chatModeUnlockData)
            }
        }

        // Only an unlock started from showUnlockModelTipDialog sets pendingUnlockMode, so only
        // that case selects a mode; it is reset to 0 afterwards.
        viewModel.chatModeUnlockResult.observe(this) { data ->
            // 将解锁结果同步给弹窗
            changeModelDialog?.setData(data)
            // 同步缓存最新解锁数据，供下次打开弹窗复用
            chatModeUnlockData = data
            // 在弹窗中选中刚解锁的模式
            if (pendingUnlockMode != 0) {
                changeModelDialog?.selectMode(pendingUnlockMode)
                pendingUnlockMode = 0
            }
        }

        // Settings are fetched again after a save, so tvReplyMode picks up the new chatModeName
        // through applyChatSettings.
        viewModel.chatModeSaveResult.observe(this) { data ->
            ToastUtil.showMessage("模式更换成功")
            changeModelDialog?.setData(data)
            // 保持缓存与设置页展示一致。
            chatModeUnlockData = data
            if (roleId > 0) {
                viewModel.chatSettingsGet(roleId.toLong())
            }
        }

        // The loading dialog was shown in unlockAndSaveDress; both the result and error observers
        // dismiss it.
        viewModel.dressChangeSaveResult.observe(this) { success ->
            loadingDialog.dismiss()
            if (success) {
                // The select callback has already hidden the dialog, so this call only matters if
                // that dialog is showing again.
                changeClothesDialog?.takeIf { it.isShowing }?.dismissForSelect()
                // 更衣成功后结束当前页面
                finish()
            } else {
                ToastUtil.showMessage("更衣失败，请稍后重试")
            }
        }

        viewModel.dressChangeSaveError.observe(this) { msg ->
            loadingDialog.dismiss()
            ToastUtil.showMessage("更衣失败，请稍后重试")
        }

        // Each album list reply builds a new clothes dialog.
        viewModel.privateAlbumListResult.observe(this) { bean ->
            showChangeClothesDialog(bean)
        }
        // The custom-role list is requested at once, so clothes and clear-memory clicks usually
        // find the answer cached; the helper skips duplicate requests.
        if (roleId > 0) {
            requestCustomRoleListIfNeeded()
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }

        // Flips the local value; updateMusicSwitch shows it before the server replies.
        binding.switchMusic.setOnClickListener {
            updateMusicSwitch(!musicEnabled)
        }

        // Unlock comes first; the speaker list is requested only from the grant callback.
        binding.rowVoice.setOnClickListener {
            requestVoiceUnlock()
        }

        binding.rowBubble.setOnClickListener {
            markDotClicked("chat_setting_bubble_dot_clicked", binding.ivBubbleDot)
            val bubbleIntent = Intent(this, ChatBubbleSettingActivity::class.java)
            // The bubble page gets the raw extra string, not the parsed roleId.
            bubbleIntent.putExtra("aiAdConfigId", intent.getStringExtra("aiAdConfigId"))
            startActivity(bubbleIntent)
        }

        binding.rowReplyMode.setOnClickListener {
            markDotClicked("chat_setting_reply_mode_dot_clicked", binding.ivReplyModeDot)
            changeModel()
        }

        binding.rowClothes.setOnClickListener {
            changeClothes()
        }

        binding.rowPersona.setOnClickListener {
            openPersonaSetting()
        }

        // The branch waits for the custom-role answer; custom roles take the unlock-then-confirm
        // path, and other roles get the plain confirm dialog.
        binding.rowClearMemory.setOnClickListener {
            markDotClicked("chat_setting_memory_dot_clicked", binding.ivMemoryDot)
            ensureCustomRoleState { isCustomRole ->
                if (isCustomRole) {
                    startCustomRoleClearMemory()
                } else {
                    showClearMemoryDialog()
                }
            }
        }

        binding.rowMemory.setOnClickListener {//取消记忆红点并跳转会员页
            // Uses the same preference key and dot as the clear-memory row, so tapping either row
            // hides that one dot.
            markDotClicked("chat_setting_memory_dot_clicked", binding.ivMemoryDot)
            startActivity(Intent(this, VipNewActivity::class.java))
        }
    }

    private fun applyMemoryVisibility() {
        // VIP users do not see the memory cards; onResume runs this again so a status change made
        // elsewhere is picked up.
        val visibility = if (App.isVIP()) View.GONE else View.VISIBLE
        binding.layoutMemoryTitle.visibility = visibility
        binding.layoutMemoryCard.visibility = visibility
    }

    /**
     * 根据各行点击状态刷新角标可见性：未点击显示、点击后隐藏。
     */
    private fun updateSettingDots() {
        // Each key defaults to false, so on first launch every dot is visible until markDotClicked
        // stores true.
        binding.ivBubbleDot.visibility = dotVisibility("chat_setting_bubble_dot_clicked")
        binding.ivReplyModeDot.visibility = dotVisibility("chat_setting_reply_mode_dot_clicked")
        binding.ivMemoryDot.visibility = dotVisibility("chat_setting_memory_dot_clicked")
    }

    /** 未点击返回 VISIBLE，已点击返回 GONE */
    private fun dotVisibility(spKey: String): Int =
        if (SpUtil.getBoolean(this, spKey, false)) View.GONE else View.VISIBLE

    /**
     * 标记某行已点击并隐藏其角点红点。
     * @param spKey 对应 SP 键
     * @param dot 该行的角点 View
     */
    private fun markDotClicked(spKey: String, dot: View) {
        // Rows already marked return early without writing the preference again.
        if (SpUtil.getBoolean(this, spKey, false)) return
        SpUtil.putBoolean(this, spKey, true)
        dot.visibility = View.GONE
    }

    private fun requestVoiceUnlock() {
        // aiId and resourceId are null when roleId is not positive. The callback stores the grant
        // so the list observer knows to open the dialog.
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_VOICE_SELECTION,
            aiId = roleId.takeIf { it > 0 },
            resourceId = roleId.takeIf { it > 0 }?.toString(),
            adTrigger = AdTrigger.AI_MAIN_CHAT_VOICE_UNLOCK.value
        ) { grant ->
            voiceGrant = grant
            // A blank operationId is replaced by a random UUID string, so the list request always
            // carries a non-blank id.
            val operationId = grant.operationId.ifBlank { UUID.randomUUID().toString() }
            viewModel.ttsSpeakerList(grant.resourceId, operationId)
        }
    }

    private fun changeModel() {
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
            "other",
            "userClick",
            "单人聊天设置页",
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
            "点击聊天设置更换模式-${roleId}",
            "首页",
            ""
        )
        // The cache may still be null on the first tap; showChangeModelDialog then fetches the
        // data and opens the dialog when it arrives.
        showChangeModelDialog(chatModeUnlockData)
    }

    /**
     * 统一展示更换模式弹窗。
     */
    private fun showChangeModelDialog(data: ChatModeUnlockData?) {
        if (data == null) {
            // 首次无数据时自动拉取模式列表
            if (!pendingShowChangeModel && roleId > 0) {
                // The flag keeps repeated taps from sending duplicate requests while one is
                // pending; with roleId 0 nothing is requested and no dialog opens.
                pendingShowChangeModel = true
                viewModel.chatModeGet(roleId)
            }
            return
        }
        // A new dialog is built on every call and replaces the field, so later observers update
        // only the most recent dialog.
        changeModelDialog = ChangeModelDialog(this, data).apply { tipListener = object : ChangeModelDialog.TipListener {
            override fun button(type: Int) {

                // Only types 2 and 3 get a label in the log text; other types log an empty suffix.
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "模式点击保存-${roleId}-${if (type == 2) "无限制" else if (type == 3) "爱意" else ""}",
                    "首页",
                    ""
                )

                //爱意模式需要弹框提示消耗
                if (type==3){
                    // Type 3 saves only after the user confirms this cost prompt; closing it
                    // without confirming saves nothing and leaves the mode dialog open.
                    val manageTipDialog3 = TipDialog3(
                        this@ChatSettingActivity,
                        "当前模型每条消息需消耗10个心动币,\n确认使用该模型吗?",
                        "确定"
                    )

                    manageTipDialog3.tipListener = object : TipDialog3.TipListener {
                        override fun confirm() {
                            manageTipDialog3.dismiss()
                            viewModel.chatModeSave(roleId, type)
                            changeModelDialog?.dismiss()
                        }

                        override fun showNativeAdView(nativeAdView: FrameLayout?) {
                            AdShowManager.showNativeAd(
                                this@ChatSettingActivity,
                                nativeAdView!!,
                                object : NativeAdStateDelegate(
                                    adsViewModel,
                                    AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                                App.isVIP()
                            )
                        }
                    }
                    manageTipDialog3.show()
                }else{
                    // Other types save at once and close the mode dialog.
                    viewModel.chatModeSave(roleId, type)
                    changeModelDialog?.dismiss()
                }

            }

            override fun close() {

            }

            // Logs the click and the change attempt, then hands off to the unlock tip flow.
            override fun lookAds(type: Int) {

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "userClick",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "点击未解锁模式-${roleId}-${if (type == 2) "无限制" else if (type == 3) "爱意" else ""}",
                    "首页",
                    ""
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                    "更换模式-${roleId}-${if (type == 2) "无限制" else if (type == 3) "爱意" else ""}",
                    "首页",
                    ""
                )
                showUnlockModelTipDialog(type)
            }
        } }
        changeModelDialog?.show()

        // Logged after show(), so it is recorded only when the data was present.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
            "更换模式弹窗展示-${roleId}",
            "首页",
            ""
        )
    }

    /**
     * 展示未解锁模式的解锁提示弹窗。
     * @param type 2=无限制，3=爱意
     */
    private fun showUnlockModelTipDialog(type: Int) {
        // A new ad group id is generated on every call, even when only a tip dialog is shown.
        val aiAdId = AdIdGenerator.generateIdForAdGroupId();
        when (type) {
            2 -> {
                // Type 2 unlocks for VIP users or when hasExclusiveAvatarFrame is exactly true;
                // null counts as false.
                if (App.isVIP() || App.userInfo.hasExclusiveAvatarFrame == true) {
                    // 先记录本次解锁意图，解锁结果返回后再选中该模式。
                    pendingUnlockMode = type
                    viewModel.chatModeUnlock(roleId, aiAdId, type, 1)
                } else {
                    // Users who do not qualify get a tip whose confirm button opens TaskActivity.
                    TipDialog3(
                        this,
                        "成为钻石会员即可解锁本档，由你掌控这段关系的节奏。",
                        "去完成",
                        "与TA的对话，多一分暧昧张力。"
                    ).run {
                        tipListener = object : TipDialog3.TipListener {
                            override fun confirm() {
                                dismiss()
                                startActivity(Intent(this@ChatSettingActivity, TaskActivity::class.java))
                            }

                            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                                AdShowManager.showNativeAd(
                                    this@ChatSettingActivity,
                                    nativeAdView!!,
                                    object : NativeAdStateDelegate(
                                        adsViewModel,
                                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                                    ) {},
                                    App.isVIP()
                                )
                            }
                        }
                        show()
                    }
                }
            }

            3 -> {
                // Type 3 needs VIP only; otherwise the tip's confirm button opens VipNewActivity.
                // Types other than 2 and 3 fall through the when with no action.
                if (App.isVIP()) {
                    // 先记录本次解锁意图，解锁结果返回后再选中该模式。
                    pendingUnlockMode = type
                    viewModel.chatModeUnlock(roleId, aiAdId, type, 1)
                } else {
                    TipDialog3(
                        this,
                        "开通会员即可畅享高档模型全景演绎，与TA的关系再进一步。",
                        "开通会员",
                        "比普通对话，多一层心跳。"
                    ).run {
                        tipListener = object : TipDialog3.TipListener {
                            override fun confirm() {
                                dismiss()
                                startActivity(Intent(this@ChatSettingActivity, VipNewActivity::class.java))
                            }

                            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                                AdShowManager.showNativeAd(
                                    this@ChatSettingActivity,
                                    nativeAdView!!,
                                    object : NativeAdStateDelegate(
                                        adsViewModel,
                                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                                    ) {},
                                    App.isVIP()
                                )
                            }
                        }
                        show()
                    }
                }
            }
        }

    }

    private fun changeClothes() {
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
            "other",
            "userClick",
            "单人聊天设置页",
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
            "点击聊天设置更衣-${roleId}",
            "首页",
            ""
        )
        // Clothes are blocked for custom roles with a tip; other roles load the private album
        // list, whose observer opens the dialog.
        ensureCustomRoleState { isCustomRole ->
            if (isCustomRole) {
                ToastUtil.showMessage(CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP)
            } else {
                viewModel.privateAlbumList(roleId.toString())
            }
        }
    }

    private fun unlockAndSaveDress(bgUrl: String) {
        // A blank URL stops before any unlock is attempted.
        if (bgUrl.isBlank()) return
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_DRESS_CHANGE,
            aiId = roleId,
            resourceId = null,
            adTrigger = AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value
        ) { grant ->
            if (grant.operationId.isBlank()) {
                ToastUtil.showMessage("解锁信息已失效，请退出重进")
                return@unlock
            }
            // The loading dialog is shown only when the save request is actually sent, which
            // matches the two observers that dismiss it.
            loadingDialog.show()
            viewModel.dressChangeSave(roleId, bgUrl, grant.resourceId, grant.operationId)
        }
    }

    /**
     * 根据角色相册列表展示更衣弹窗。
     */
    private fun showChangeClothesDialog(bean: List<AlbumListData>) {
        val changeClothesDialog = ChangeClothesDialog(this, bean)
        // The field points to the newest dialog so the save observer can reach it.
        this.changeClothesDialog = changeClothesDialog
        changeClothesDialog.tipListener = object : ChangeClothesDialog.TipListener {
            // The dialog is hidden first and the field is kept, so after a successful save the
            // observer finds it not showing.
            override fun select(bean: AlbumListData) {
                //选中后先隐藏弹窗，再进行解锁并保存。
                this@ChatSettingActivity.changeClothesDialog?.dismissForSelect()
                unlockAndSaveDress(bean.imageUrl.toString())
            }

            // Closing the clothes dialog requests an interstitial ad through AdShowManager.
            override fun close() {
                AdShowManager.showIntersAd(
                    this@ChatSettingActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    ) {},
                    App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatSettingActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isVIP()
                )
            }
        }
        changeClothesDialog.show()
    }

    /**
     * 展示音色选择弹窗。
     * 接口获取音色列表，用户选择后更新接口。
     */
    private fun showVoiceDialog() {
        // selectedName comes from selectedSpeaker, which bindVoiceName or an earlier pick set, so
        // the current voice is preselected.
        val dialog = SelectVoiceDialog(
            context = this,
            speakers = speakerList,
            // 接口音色数据回显：传入当前生效音色的 speakerName，弹窗打开时直接选中对应项
            selectedName = selectedSpeaker?.speakerName
        )
        // The name is shown right away and then sent to the server; if the update fails, the
        // settings are fetched again and the shown name is replaced.
        dialog.onVoiceSelected = { speaker ->
            selectedSpeaker = speaker
            binding.voiceName.text = speaker.speakerName ?: ""
            if (roleId > 0) {
                viewModel.chatSettingsUpdate(roleId.toLong(), voiceType = speaker.code)
            }
        }
        dialog.onDemoClick = { speaker ->
            viewModel.ttsSpeakerPlayDemo(speaker.code)
        }
        // The identity check keeps an older dialog's dismissal from clearing the field after a
        // newer dialog has taken it.
        dialog.setOnDismissListener {
            if (voiceDialog === dialog) {
                voiceDialog = null
            }
        }
        voiceDialog = dialog
        dialog.show()
    }

    private fun openPersonaSetting() {
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_PERSONA_SETTING,
            aiId = roleId.takeIf { it > 0 },
            resourceId = roleId.takeIf { it > 0 }?.toString(),
            adTrigger = AdTrigger.AI_MAIN_CHAT_PERSONA_UNLOCK.value
        ) { grant ->
            startPersonaSetting(grant)
        }
    }

    private fun startPersonaSetting(grant: UnlockGrant) {
        // Persona text comes from the cached mask, or empty strings when none is known; the
        // grant's ids go along so the persona page can use them.
        val personaIntent = Intent(this, PersonaSettingActivity::class.java)
        personaIntent.putExtra("aiAdConfigId", roleId.toString())
        personaIntent.putExtra(KEY_PERSONA_DESCRIPTION, personaMask?.description.orEmpty())
        personaIntent.putExtra(KEY_PERSONA_PREFERENCE, personaMask?.preference.orEmpty())
        personaIntent.putExtra("v5OperationId", grant.operationId)
        personaIntent.putExtra("v5ResourceId", grant.resourceId)
        // The result comes back in onActivityResult under REQUEST_PERSONA.
        startActivityForResult(personaIntent, REQUEST_PERSONA)
    }

    /**
     * 立即更新"背景音乐"开关。
     */
    private fun updateMusicSwitch(enabled: Boolean) {
        musicEnabled = enabled
        binding.switchMusic.isSelected = enabled
        // The same preference is also written in applyChatSettings, so after a reply it holds the
        // server value.
        SpUtil.putBoolean(this, "chat_setting_music", enabled)
        if (roleId > 0) viewModel.chatSettingsUpdate(roleId.toLong(), backgroundMusicEnabled = enabled)
    }

    /**
     * 确保已拿到自建角色判断结果：未加载则发起列表请求，完成后执行 [onResult]。
     *
     * @param onResult true=是自建角色，false=非自建角色
     */
    private fun ensureCustomRoleState(onResult: (Boolean) -> Unit) {
        // A cached answer runs the callback at once and returns. Otherwise the callback is queued;
        // for example, two quick taps queue two callbacks but send one request.
        isCustomRole?.let { onResult(it); return }
        customRolePendingChecks.add(onResult)
        requestCustomRoleListIfNeeded()
    }

    /**
     * 请求用户自建角色列表（只发起一次，结果缓存）。
     */
    private fun requestCustomRoleListIfNeeded() {
        // Neither a request in flight nor a known answer sends another list request.
        if (customRoleLoading || isCustomRole != null) return
        customRoleLoading = true
        viewModel.customRoleList()
    }

    /**
     * 缓存自建角色判断结果，并继续执行所有等待中的点击确认逻辑。
     */
    private fun applyCustomRoleState(isCustom: Boolean) {
        isCustomRole = isCustom
        customRoleLoading = false
        if (customRolePendingChecks.isEmpty()) return
        // The queue is copied and cleared before any callback runs, so it is empty while the
        // callbacks execute and none of them runs twice.
        val pending = customRolePendingChecks.toList()
        customRolePendingChecks.clear()
        pending.forEach { it(isCustom) }
    }

    //自建角色清除记忆：先经 V5 解锁，再弹出确认弹窗
    private fun startCustomRoleClearMemory() {
        // The custom-role clear needs a positive roleId, because the id is passed to both the
        // unlock and the clear request.
        if (roleId <= 0) return
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_CUSTOM_ROLE_CLEAR_MEMORY,
            aiId = roleId,
            resourceId = roleId.toString()
        ) { grant ->
            showCustomRoleClearMemoryConfirmDialog(grant)
        }
    }

    private fun showCustomRoleClearMemoryConfirmDialog(grant: UnlockGrant) {
        val dialog = TipDialog3(
            this,
            "清除聊天内容后将无法恢复",
            "确认清除",
            "是否要清除和当前角色的聊天内容"
        )
        dialog.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                dialog.dismiss()
                // A blank resourceId in the grant falls back to the role id string.
                viewModel.customRoleClearMemory(
                    roleId.toString(),
                    operationId = grant.operationId,
                    resourceId = grant.resourceId.ifBlank { roleId.toString() }
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // A null ad container skips the ad instead of calling showNativeAd.
                if (nativeAdView == null) return
                AdShowManager.showNativeAd(
                    this@ChatSettingActivity,
                    nativeAdView,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isVIP()
                )
            }
        }
        dialog.show()
    }

    /**
     * 展示清除聊天记忆确认弹窗
     */
    private fun showClearMemoryDialog() {

        val dialog = TipDialog3(
            this,
            "清除后TA将忘记与你的聊天记忆，\n确认清除吗？",
            "确认清除"
        )

        dialog.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                dialog.dismiss()
                // The clear request is sent only for a positive roleId; otherwise confirming just
                // closes the dialog.
                if (roleId > 0) viewModel.clearMemory(roleId.toLong())
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@ChatSettingActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isVIP()
                )
            }
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // 回到当前页时按会员状态同步记忆卡片可见性
        applyMemoryVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 人格设定保存后刷新状态
        if (requestCode == REQUEST_PERSONA && resultCode == RESULT_OK && roleId > 0) {
            viewModel.chatSettingsGet(roleId.toLong())
        }
    }

    /**
     * 用获取/更新设置接口返回的数据刷新开关和展示状态。
     */
    private fun applyChatSettings(settings: ChatSettingsData) {
        // A null backgroundMusicEnabled counts as off, and the switch and the local preference are
        // both set to match.
        musicEnabled = settings.backgroundMusicEnabled ?: false
        binding.switchMusic.isSelected = musicEnabled
        SpUtil.putBoolean(this, "chat_setting_music", musicEnabled)

        // A blank voiceType keeps the earlier code; a non-blank one is stored and matched against
        // the loaded list when one exists.
        settings.voiceType?.takeIf { it.isNotBlank() }?.let {
            settingsVoiceType = it
            bindVoiceName()
        }
        // This runs after bindVoiceName, so the server's voiceTypeName wins over the name taken
        // from the list.
        settings.voiceTypeName?.takeIf { it.isNotBlank() }?.let {
            binding.voiceName.text = it
        }
        settings.chatModeName?.takeIf { it.isNotBlank() }?.let {
            binding.tvReplyMode.text = it
        }
        // A null longMemoryEnabled leaves the earlier state and text unchanged.
        settings.longMemoryEnabled?.let {
            longMemoryEnabled = it
            binding.tvMemory.text = if (it) "已开启" else "未开启"
        }
        settings.personaMask?.let { mask ->
            personaMask = mask
            binding.tvPersona.text = if (mask.isApplied) "已应用" else "未应用"
            binding.tvPersona.visibility = View.VISIBLE
        }
    }

    /**
     * 页面刚打开时先用带入的设置快照回显。
     */
    private fun applySettingsSnapshot(data: Bundle?) {
        // Without a snapshot, the UI keeps the defaults set in initData.
        if (data == null) return
        data.getString(KEY_VOICE_TYPE)?.takeIf { it.isNotBlank() }?.let {
            settingsVoiceType = it
        }
        // The voiceReplyMode string from the snapshot is shown as-is in tvReplyMode.
        data.getString(KEY_REPLY_MODE)?.takeIf { it.isNotBlank() }?.let {
            binding.tvReplyMode.text = it
        }
        if (data.containsKey(KEY_MUSIC_ENABLED)) {
            musicEnabled = data.getBoolean(KEY_MUSIC_ENABLED)
            binding.switchMusic.isSelected = musicEnabled
        }
        if (data.containsKey(KEY_LONG_MEMORY_ENABLED)) {
            val enabled = data.getBoolean(KEY_LONG_MEMORY_ENABLED)
            longMemoryEnabled = enabled
            binding.tvMemory.text = if (enabled) "已开启" else "未开启"
        }
        if (data.containsKey(KEY_PERSONA_APPLIED)) {
            val applied = data.getBoolean(KEY_PERSONA_APPLIED)
            // The mask is rebuilt from the snapshot, with the applied flag stored as 1 or 0.
            personaMask = ChatPersonaMaskData(
                roleId.toLong(),
                data.getString(KEY_PERSONA_DESCRIPTION),
                data.getString(KEY_PERSONA_PREFERENCE),
                if (applied) 1 else 0
            )
            binding.tvPersona.text = if (applied) "已应用" else "未应用"
            binding.tvPersona.visibility = View.VISIBLE
        }
    }

    /** 按已加载列表与接口默认 code 回显音色名称。 */
    private fun bindVoiceName() {
        // Both a voice code and a matching list entry are needed; if the list is not loaded yet,
        // this returns and runs again when the list arrives. For example, a code missing from the
        // list leaves the shown name unchanged.
        val code = settingsVoiceType ?: return
        val matched = speakerList.firstOrNull { it.code == code } ?: return
        selectedSpeaker = matched
        binding.voiceName.text = matched.speakerName ?: ""
    }

    override fun onDestroy() {
        // 页面销毁时关闭音色弹窗
        voiceDialog?.dismiss()
        voiceDialog = null
        super.onDestroy()
    }

}
