/*
 * Renders the detail screen for one AI character whose id arrives in the launching intent.
 * initData fires three independent ViewModel requests (character config, moments state and the
 * user's custom-role list), and initObserver turns each result into header, intimacy-ladder and
 * tab updates. The nullable isCustomRole flag is the shared gate: album, friend and harem actions
 * tapped before it is known are queued in customRolePendingChecks and replayed once the list
 * result or error arrives. A friend tab requested by the caller waits in pendingTabPosition until
 * the moments state returns. Paid actions go through V5UnlockFlow, whose grant callback issues the
 * ViewModel request, and the matching observer then finishes the flow.
 */
package com.pelvivio.islettale.ui.activity.role

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityRoleCenterBinding
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.dialog.FeedbackDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteFlow
import com.pelvivio.islettale.ui.dialog.RoleMoreDialog
import com.pelvivio.islettale.ui.dialog.TipDialog2
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.ui.dialog.chat.IntimacyExplanationDialog
import com.pelvivio.islettale.ui.fragment.role.AlbumFragment
import com.pelvivio.islettale.ui.fragment.role.FriendFragment
import com.pelvivio.islettale.ui.fragment.role.InfoFragment
import com.pelvivio.islettale.ui.fragment.role.IntimacyFragment
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.role.RoleCenterViewModel

/**
 * The binding comes from getViewBinding and the ViewModel type from getViewModelClass; fragments
 * for the four tabs are created lazily, cached in fragments and swapped with hide/show inside
 * R.id.frame.
 */
class RoleCenterActivity : BaseActivity<ActivityRoleCenterBinding, RoleCenterViewModel>() {


    private val TAG = "RoleCenterActivity"
    /**
     * Filled from the intent in initData and kept as a string; callers convert it with
     * toIntOrNull/toLongOrNull where a number is needed, falling back to null or 0 when it is not
     * numeric.
     */
    var aiAdConfigId = ""  //角色的id
    /**
     * Starts at -1 so the first selectTab call, whatever its position, never hits the same-tab
     * early return.
     */
    private var currentTab: Int = -1  // 添加currentTab变量记录当前选中的标签

    // 由外部传入的待跳转Tab位置（-1表示无待跳转）
    private var pendingTabPosition = -1

    // 是否待打开"更多"弹框（请求返回后再弹）
    private var pendingShowMoreDialog = false

    // 是否为自建角色（null=未知，true=是，false=否）
    private var isCustomRole: Boolean? = null

    // 是否正在请求自建角色列表
    private var customRoleLoading = false

    // 自建角色判定：涉及类型判断的入口排队区，服务端结果回来后按 isCustomRole 分流执行
    private val customRolePendingChecks = mutableListOf<() -> Unit>()

    // 自建角色功能未开放提示语
    private val CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP = "自建角色该功能未开放，敬请期待~"

    // 朋友圈解锁状态
    private var friendMomentsUnlocked = false
    /**
     * Set from every momentsGetResult; onFriendInviteClicked uses it to choose between opening
     * FriendActivity and starting the invite flow, and it is pushed into FriendFragment both when
     * the fragment is created and on each new result.
     */
    private var friendInvited = false

    // 从聊天页进入角色详情的角色ID（由启动方传入）
    private var fromChatRoleId: String? = null

    // 缓存各 Tab 的 Fragment 实例（切换标签页时复用不重建）
    private val fragments = mutableMapOf<Int, Fragment>()

    // 通用广告视图模型，适用于所有广告场景
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    // V5 解锁流程封装
    private val unlockFlow: V5UnlockFlow by lazy { V5UnlockFlow(this, viewModel, this) }

    // 朋友圈邀请流程封装
    private val momentInviteFlow: MomentInviteFlow by lazy {
        // Built on first access; initObserver assigns onInviteResult, so the flow object exists
        // from that point on.
        MomentInviteFlow(this, viewModel, this)
    }

    // 自建角色编辑：跳转创建页，回来后用返回数据刷新角色资料
    private val editRoleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned name, background and gender are shown at once, then the full config
                // is fetched again so the header and intimacy views match the server; a cancelled
                // or failed edit changes nothing.
                applyEditedRole(result.data)
                viewModel.getAiAdConfig(aiAdConfigId)
                // Tells this screen's caller that the role changed; a later delete or clear-memory
                // replaces this result with one carrying its own extra.
                setResult(Activity.RESULT_OK)
            }
        }

    override fun getViewBinding(): ActivityRoleCenterBinding {
        return ActivityRoleCenterBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RoleCenterViewModel> {
        return RoleCenterViewModel::class.java
    }

    /** 自建角色编辑回来后，用 data 里的字段刷新顶部名字/背景图/性别 */
    private fun applyEditedRole(data: Intent?) {
        // A null Intent leaves the header as it is; blank name or image strings are also skipped,
        // so an empty return value never wipes what is shown.
        if (data == null) return
        data.getStringExtra("extra_updated_role_name")?.takeIf { it.isNotBlank() }?.let {
            binding.name.text = it
        }
        data.getStringExtra("extra_updated_bg_img")?.takeIf { it.isNotBlank() }?.let {
            GlideUtil.loadImage(this, it, binding.bgImg)
        }
        // -1 is the default when the extra is missing; only 0 and 1 change the icon, so any other
        // value keeps the current one, unlike setData, where every non-zero value means the girl
        // icon.
        when (data.getIntExtra("extra_updated_gender", -1)) {
            0 -> binding.gender.setImageResource(R.drawable.ic_gender_boy)
            1 -> binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
    }

    override fun initObserver() {
        super.initObserver()

        // 朋友圈邀请结果返回后刷新状态：再拉一次 momentsGet
        momentInviteFlow.onInviteResult = { _, _ ->
            viewModel.momentsGet(aiAdConfigId)
        }

        // Runs for the first load and again after an edit or an intimacy boost, each time
        // re-rendering the header, progress bar and stage ladder and logging another page-view
        // event.
        viewModel.getAiAdConfigResult.observe(this) {
            Log.d(TAG, "getAiAdConfigResult: $it-----${AppDataManager.intimacyConfigData}")
            aIDetailsData = it
            IntimacyConfigUtil.getCurrentStageLevel(it.intimacyValue)
            val currentStage = IntimacyConfigUtil.getIntimacyConfig(it.intimacyValue)
            // The label shows the stage name for the current intimacy value, for example value 350
            // inside a stage named 3 gives "LV.3".
            binding.currentIntimacy.text = "LV.${currentStage?.name}"
            val nextStage = IntimacyConfigUtil.getNextStage(it.intimacyValue)
            binding.nextIntimacy.text = "LV.${nextStage?.name}"
            // The bar's max is the next stage threshold; with no next stage, max falls back to the
            // current value so the bar reads full. Example: intimacy 350 with next threshold 500
            // shows 350/500, while 900 at the top stage shows 900/900.
            binding.intimacyProgressBar.max = IntimacyConfigUtil.getNextStage(it.intimacyValue)?.threshold ?: it.intimacyValue
            binding.intimacyProgressBar.setProgress(it.intimacyValue, true)
            // A missing acquaintanceDays shows 0 days.
            binding.tvDaysMet.text = "：${it.acquaintanceDays ?: 0}天"
            // setData reads aIDetailsData, so it must run after the assignment above.
            setData()
            // The stage level index, not the raw intimacy value, decides how many ladder labels
            // and connectors are highlighted.
            setIntimacyData(IntimacyConfigUtil.getCurrentStageLevel(it.intimacyValue))

            // 页面展示埋点
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "other",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "人物详情页面展示" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",
                behaviorDetail = ""
            )

        }

        // 自建角色列表返回：判定当前角色是否为自建角色
        viewModel.customRoleListResult.observe(this) { list ->
            val isCustom = list.any { it.id == aiAdConfigId }
            // The role counts as custom only when some listed role id equals aiAdConfigId; an
            // empty list makes it non-custom.
            isCustomRole = isCustom
            // The flag is set before the tab update and the flush so that replayed checks see a
            // non-null value and run their branch instead of queueing again.
            customRoleLoading = false
            applyCustomRoleTabs(isCustom)
            // Only a "more" tap made while the status was unknown sets this flag; it is cleared
            // before showing so a later result cannot open the dialog twice.
            if (pendingShowMoreDialog) {
                pendingShowMoreDialog = false
                showMoreDialog(isCustomRole == true)
            }
            // Flushed last, after the flag and tabs are settled, so each queued action branches on
            // the final status.
            flushCustomRolePendingChecks()
        }
        // 自建角色列表请求失败：按非自建角色处理，避免功能被无限阻塞
        viewModel.customRoleListError.observe(this) {
            // A failed list request is treated as a non-custom role, so queued actions run as
            // normal and the album and friend tabs stay visible.
            isCustomRole = false
            customRoleLoading = false
            applyCustomRoleTabs(false)
            if (pendingShowMoreDialog) {
                pendingShowMoreDialog = false
                // The error message is shown only when the user was waiting on the "more" dialog;
                // other failures pass silently.
                ToastUtil.showMessage(it)
                showMoreDialog(false)
            }
            flushCustomRolePendingChecks()
        }

        // 自建角色删除成功：提示并关闭页面，回到来源页
        viewModel.customRoleDeleteResult.observe(this) {
            // After a successful delete the role id is recorded in the companion so another screen
            // can pick it up with consumeDeletedRoleId, the delete flag goes back as the result,
            // and the screen closes.
            ToastUtil.showMessage("角色已删除，相关聊天记录已清空，去创建新的TA吧")
            // 标记该角色刚被删除
            markRoleDeleted(aiAdConfigId)
            // 回传删除标记
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ROLE_DELETED, true))
            finish()
        }
        // 自建角色清除记忆成功：提示并回传清空标记
        viewModel.customRoleClearMemoryResult.observe(this) {
            ToastUtil.showMessage("清除成功")
            // Unlike delete, clearing memory keeps the screen open; only the result extra tells
            // the caller that chat history was cleared.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_MEMORY_CLEARED, true))
        }

        // 朋友圈状态返回：记录解锁/邀请状态
        viewModel.momentsGetResult.observe(this) {
            Log.d(TAG, "momentsGetResult: $it")
            // Both flags come from the same response and are replaced wholesale on each refetch.
            friendMomentsUnlocked = it.unlocked
            friendInvited = it.invited
            // 将邀请状态同步给已缓存的 FriendFragment
            (fragments[TAB_FRIEND] as? FriendFragment)?.updateInviteState(friendInvited)
            // 朋友圈数据到位：如果有待跳转 Tab 就跳转
            consumePendingTab()
        }
        // The error path also consumes the pending tab, so a caller-requested friend tab still
        // opens, with whatever invite state is already held.
        viewModel.momentsGetError.observe(this) {
            // 请求失败也要消费 pendingTab，避免 Tab 永远不跳转
            consumePendingTab()
        }
        // 朋友圈解锁成功：重新拉取状态
        viewModel.momentsUnlockResult.observe(this) {
            Log.d(TAG, "momentsUnlockResult: $it")
            // Refetching feeds momentsGetResult again, which updates the flags and the cached
            // FriendFragment.
            viewModel.momentsGet(aiAdConfigId)
        }

        // 加入后宫成功，刷新状态并跳转后宫
        viewModel.haremJoinResult.observe(this) {
            LogUtil.d(TAG, "haremJoinResult: $it")
            ToastUtil.showMessage("加入后宫成功")
            // The local flag is flipped so the next harem tap goes straight to the palace without
            // another server check.
            aIDetailsData?.joinedHarem = true
            openHaremPalace()

        }

        // 亲密度提升成功，刷新AI配置以更新亲密度显示
        viewModel.intimacyBoostByAdResult.observe(this) {
            Log.d(TAG, "intimacyBoostByAdResult: $it")
            // The config refetch re-runs the getAiAdConfigResult observer, which redraws the
            // intimacy bar and ladder.
            viewModel.getAiAdConfig(aiAdConfigId)
        }



        // 后宫校验：是否已加入 / 是否需要增加宫殿
        viewModel.haremCheckJoinResult.observe(this) {
            // Checked in order: alreadyJoined wins even if needExpand is also set; only when both
            // are false does the join dialog appear.
            when {
                it.alreadyJoined -> {
                    ToastUtil.showMessage("已在后宫中")
                    openHaremPalace()
                }
                it.needExpand -> showAddPalaceDialog() // 宫殿已满，弹增加宫殿弹框
                else -> showAddHaremDialog() // 宫殿未满，弹加入后宫弹框
            }
        }

        // 增加宫殿成功，继续加入后宫流程
        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            // After expanding, the join step follows immediately, through its own unlock flow.
            showAddHaremDialog()

        }


        viewModel.submitUserFeedbackResult.observe(this){
            // Only a toast; no state on this screen depends on the feedback result.
            ToastUtil.showMessage("反馈成功")
        }

    }


    override fun initData() {
        super.initData()

        // Called before any tab or data work so the top bar is positioned before fragments are
        // added.
        setupWindowInsetsForTopBar()

        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()
        // May be null; isFromChat compares it with aiAdConfigId.
        fromChatRoleId = intent.getStringExtra(EXTRA_FROM_CHAT_ROLE_ID)

        // 提前拉取朋友圈状态，后续无论进哪个 Tab 都已就绪
        viewModel.momentsGet(aiAdConfigId)

        // 预拉自建角色列表：用于自建角色隐藏朋友圈/相册
        requestCustomRoleList()

        // With no extra the info tab opens.
        val tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, TAB_INFO)
        // The friend tab is not selected here; consumePendingTab selects it once the moments
        // request succeeds or fails, and switches to info instead if the role is by then known to
        // be custom.
        if (tabPosition == TAB_FRIEND) {
            // 好友朋友圈页：等朋友圈状态返回后才切换显示，先记录 pendingTab
            pendingTabPosition = TAB_FRIEND
        } else {
            // An album position is selected immediately even though custom status is still
            // unknown; applyCustomRoleTabs moves the screen back to info if the role turns out to
            // be custom.
            selectTab(tabPosition)
        }

        viewModel.getAiAdConfig(aiAdConfigId)

        viewModel.findUserInfo()

    }

    /** 是否从聊天页进入的角色详情 */
    private fun isFromChat(): Boolean {
        // The explicit boolean extra wins; otherwise the screen counts as opened from chat only
        // when the passed chat role id equals this role's id, so a missing extra (null) yields
        // false.
        if (intent.getBooleanExtra(EXTRA_FROM_MAIN_CHAT, false)) return true
        return fromChatRoleId != null && fromChatRoleId == aiAdConfigId
    }


    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        // 点击"更多"
        binding.more.setOnClickListener {
            // 已知自建角色状态，直接弹框；未知则先请求列表再弹
            isCustomRole?.let {
                // With a known status the dialog opens right away; otherwise the tap is remembered
                // and the list is requested, and if a request is already in flight
                // requestCustomRoleList does nothing and the pending observer shows the dialog.
                showMoreDialog(it)
            } ?: run {
                pendingShowMoreDialog = true
                requestCustomRoleList()
            }
        }

        // 开始聊天：通过 contentAiAdClickStatAdd 上报点击
        binding.startChat.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "点击开始聊天" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",
                behaviorDetail = ""
            )
            // The click statistic is sent before the from-chat check, so it is recorded even when
            // the screen simply closes.
            viewModel.contentAiAdClickStatAdd(aiAdConfigId, "featured")
            // 从主聊天页进入角色详情，直接关闭页面，不再跳转聊天页
            if (isFromChat()) {
                // Coming from chat, closing returns the user to that chat instead of stacking a
                // new chat screen on top.
                finish()
                return@setOnClickListener
            }
            // v5：经 V5UnlockFlow 解锁后进入聊天页
            unlockFlow.unlock(
                businessCode = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER.getCode(),
                aiId = aiAdConfigId.toIntOrNull(),
                resourceId = aiAdConfigId,
                title = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER.getTitle(),
                content = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER.getDesc(),
                adTrigger = AdTrigger.AI_ALL_FIRST_UNLOCK.value
            ) {
                // Runs only when the unlock flow grants access; aiId is null when the id is not
                // numeric.
                startActivity(
                    Intent(this, MainChatActivity::class.java).putExtras(
                        bundleOf(
                            "aiAdConfigId" to aiAdConfigId
                        )
                    )
                )
            }
        }
        // 专属身份：跳转改名页
        binding.changeName.setOnClickListener {
            LogUtil.d(TAG, "aiAdConfigId: $aiAdConfigId")
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "点击专属身份" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",
                behaviorDetail = ""
            )

            // Name and avatar are null when details have not loaded yet.
            startActivity(
                Intent(this, ChangeNameActivity::class.java).putExtras(
                    bundleOf(
                        "aiAdConfigId" to aiAdConfigId,
                        "aiAdConfigName" to aIDetailsData?.aiName,
                        "aiAdConfigImg" to aIDetailsData?.avatar
                    )
                )
            )
        }
        // 加入后宫
        binding.addHarem.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "点击加入后宫" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",
                behaviorDetail = ""
            )

            // A custom role gets the "not open" toast, an unknown status queues this block until
            // the list result or error arrives, and only a non-custom role runs it.
            runIfCustomRoleSupported {
                // A null aIDetailsData counts as not joined, so the server check decides.
                if (aIDetailsData?.joinedHarem != true) {
                    viewModel.haremCheckJoin(aiAdConfigId)
                } else {
                    ToastUtil.showMessage("已在后宫中")
                    openHaremPalace()
                }
            }
        }
        // 角色信息标签
        binding.tabInfo.setOnClickListener {
            // The info tab is never gated by custom-role status, so it selects immediately and
            // then notifies the single tab listener.
            selectTab(0)
            onTabSelectedListener?.invoke(0)
        }
        // 亲密度标签
        binding.tabIntimacy.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "切换至亲密度" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",

                behaviorDetail = ""
            )
            // The intimacy tab is also ungated.
            selectTab(1)
            onTabSelectedListener?.invoke(1)
        }
        // 私密相册标签
        binding.tabAlbum.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                contentDetail = "切换至私密相册" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",

                behaviorDetail = ""
            )
            // Album selection is queued or blocked like other custom-role gated actions.
            runIfCustomRoleSupported {
                selectTab(2)
                onTabSelectedListener?.invoke(2)
            }
        }
        // 好友朋友圈标签
        binding.tabFriend.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_FRIEND_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "人物详情页",
                behaviorTargetType = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentDetail = "朋友圈带锁点击" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                referer = "启动页",
                behaviorDetail = ""
            )
            // The friend tab goes through the same gate; checkFriendUnlockAndSelect then skips
            // reselection when it is already shown.
            runIfCustomRoleSupported {
                checkFriendUnlockAndSelect()
            }
        }

        // 亲密度说明
        binding.intimacyExplanation.setOnClickListener {
            // Each tap generates a fresh ad group id, which is handed to the listener for this
            // dialog only.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            val dialog = IntimacyExplanationDialog(this)
            dialog.tipListener = RoleCenterTipListener(this, groupId)
            dialog.show()
        }

        // 字体控制
        FontManager.applyFont(binding.name, 2)
        FontManager.applyFont(binding.tvTabInfo, 2)
        FontManager.applyFont(binding.tvTabIntimacy, 2)
        FontManager.applyFont(binding.tvTabAlbum, 2)
        FontManager.applyFont(binding.tvTabFriend, 2)
    }


    // Fragment管理相关方法，--------------------------


    // 添加接口用于回调
    private var onTabSelectedListener: ((Int) -> Unit)? = null


    // 添加设置接口的方法
    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        // Only one listener is held; setting a new one replaces the previous one.
        onTabSelectedListener = listener
    }

    // 获取或创建Fragment
    private fun getOrCreateFragment(position: Int): Fragment {
        // Lookup order is the local cache, then a fragment already in the FragmentManager under
        // the position string tag (for example one restored after recreation), and only then a new
        // instance; the callbacks below are attached to every fragment entering the cache,
        // restored ones included.
        return fragments.getOrPut(position) {

            val fragment = when (position) {
                TAB_INFO -> {
                    supportFragmentManager.findFragmentByTag(position.toString()) ?: InfoFragment.newInstance(
                        aiId = aiAdConfigId
                    )
                }

                TAB_INTIMACY -> {
                    supportFragmentManager.findFragmentByTag(position.toString()) ?: IntimacyFragment.newInstance(
                        aiId = aiAdConfigId
                    )
                }

                TAB_ALBUM -> {
                    supportFragmentManager.findFragmentByTag(position.toString()) ?: AlbumFragment.newInstance(
                        aiId = aiAdConfigId
                    )
                }

                TAB_FRIEND -> {
                    supportFragmentManager.findFragmentByTag(position.toString()) ?: FriendFragment.newInstance(
                        aiId = aiAdConfigId
                    )
                }

                else -> {
                    // Unknown positions get an InfoFragment, but it is cached and tagged under the
                    // unknown position, not under TAB_INFO.
                    supportFragmentManager.findFragmentByTag(position.toString()) ?: InfoFragment.newInstance(
                        aiId = aiAdConfigId
                    )
                }
            }

            // 为IntimacyFragment设置加成成功回调，加成成功后刷新AI配置以更新亲密度显示
            if (fragment is IntimacyFragment) {
                // A boost inside the intimacy tab refetches the config so the header bar and
                // ladder here update too.
                fragment.onIntimacyBoostSuccess = {
                    viewModel.getAiAdConfig(aiAdConfigId)
                }
            }

            // 为FriendFragment设置邀请点击回调
            if (fragment is FriendFragment) {
                // The fragment may be created after the moments result, so it receives the current
                // invite state as soon as it is cached.
                fragment.updateInviteState(friendInvited)
                fragment.onInviteClickListener = {
                    onFriendInviteClicked()
                }
            }

            fragment
        }
    }

    // Tab常量
    companion object {
        /** 最近被删除的自建角色ID（跨页面共享），由 consumeDeletedRoleId 取出后清空 */
        @Volatile
        var lastDeletedRoleId: String? = null
            /**
             * Anyone can read it, but only markRoleDeleted and consumeDeletedRoleId change it.
             */
            private set

        fun markRoleDeleted(roleId: String) { lastDeletedRoleId = roleId }
        /**
         * Returns the stored id and clears it, so a second call returns null until another delete
         * is marked.
         */
        fun consumeDeletedRoleId(): String? = lastDeletedRoleId.also { lastDeletedRoleId = null }

        /**
         * The four tab values 0 to 3 match the cases in updateTabStyle and getOrCreateFragment,
         * and the string form of each is also the FragmentManager tag.
         */
        const val EXTRA_TAB_POSITION = "extra_tab_position"
        const val EXTRA_FROM_CHAT_ROLE_ID = "extra_from_chat_role_id" // 从聊天页进入角色详情的角色ID
        const val EXTRA_FROM_MAIN_CHAT = "extra_from_main_chat" // 从主聊天页进入角色详情
        const val EXTRA_ROLE_DELETED = "extra_role_deleted" // 回传标记：自建角色已删除
        const val EXTRA_MEMORY_CLEARED = "extra_memory_cleared" // 回传标记：已清除聊天记忆
        const val TAB_INFO = 0
        const val TAB_INTIMACY = 1
        const val TAB_ALBUM = 2
        const val TAB_FRIEND = 3
    }

    fun selectTab(position: Int) {
        // The behaviour event is sent on every call, including programmatic ones and reselection
        // of the current tab, because it comes before the same-tab check.
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
            behaviorModule = "other",
            behaviorType = "userClick",
            behaviorTarget = "人物详情页",
            behaviorTargetType = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            contentName = BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            contentDetail = "切换至朋友圈" + "-" + aiAdConfigId + "-" + aIDetailsData?.aiName,
            referer = "启动页",

            behaviorDetail = ""
        )
        // Reselecting the visible tab does nothing more; since currentTab starts at -1 the first
        // call always proceeds.
        if (currentTab == position) return

        // currentTab and tab styling change before the transaction, which commitAllowingStateLoss
        // may apply later.
        currentTab = position
        updateTabStyle(position)
        // The target is fetched before the transaction so it is already in the cache when the hide
        // loop runs.
        val fragment = getOrCreateFragment(position)

        // 隐藏所有已添加的Fragment，使用缓存的Fragment实例
        supportFragmentManager.beginTransaction().apply {
            // 隐藏所有当前已添加的fragments
            fragments.values.forEach { fragment ->
                if (fragment.isAdded) {
                    // The target is hidden here too if it is already added; the show below, in the
                    // same transaction, makes it visible again.
                    hide(fragment)
                }
            }
            // 隐藏所有其他Fragment（可能不在缓存中）
            supportFragmentManager.fragments.filter { it !in fragments.values }.forEach { otherFragment ->
                hide(otherFragment)
            }

            // 显示或添加目标fragment
            if (fragment.isAdded) {
                // An added target only needs show; adding it again would fail because it is
                // already attached.
                show(fragment)
            } else {
                // 检查fragment是否已存在但未显示，如果存在则直接显示，否则添加新的
                val existingFragment = supportFragmentManager.findFragmentByTag(position.toString())
                // A different instance already holding this tag is hidden and the cached one is
                // added under the same tag.
                if (existingFragment != null && existingFragment != fragment) {
                    // 如果存在但不是我们缓存的实例，隐藏它并添加我们的
                    hide(existingFragment)
                    // The container is R.id.frame and the tag is the position, which
                    // getOrCreateFragment looks up after recreation.
                    add(R.id.frame, fragment, position.toString())
                } else if (existingFragment != null) {
                    // 如果找到了我们缓存的实例，直接显示
                    show(existingFragment)
                } else {
                    // 如果不存在，添加新的
                    add(R.id.frame, fragment, position.toString())
                }
            }
        }.commitAllowingStateLoss()
    }

    // 更新标签样式
    private fun updateTabStyle(position: Int) {
        // 重置所有标签样式
        binding.tvTabInfo.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        // All four tabs are reset to grey with hidden indicators first, so only the chosen one
        // ends up highlighted; a position outside 0 to 3 leaves all four grey.
        binding.indicatorTabInfo.visibility = View.INVISIBLE

        binding.tvTabIntimacy.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabIntimacy.visibility = View.INVISIBLE

        binding.tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabAlbum.visibility = View.INVISIBLE

        binding.tvTabFriend.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabFriend.visibility = View.INVISIBLE

        // 设置选中标签样式
        when (position) {
            0 -> {
                binding.tvTabInfo.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabInfo.visibility = View.VISIBLE
            }

            1 -> {
                binding.tvTabIntimacy.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabIntimacy.visibility = View.VISIBLE
            }

            2 -> {
                binding.tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabAlbum.visibility = View.VISIBLE
            }

            3 -> {
                binding.tvTabFriend.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabFriend.visibility = View.VISIBLE
            }
        }
    }

    // Fragment管理相关方法，--------------------------


    // 角色详情数据，详情未加载完时为 null
    var aIDetailsData: AIDetailsData? = null

    /**
     * Name shows empty when details are missing.
     */
    private fun setData() {
        binding.name.text = aIDetailsData?.aiName
        // An empty or null background leaves the previous image in place instead of clearing it.
        if (!TextUtils.isEmpty(aIDetailsData?.bgImg)) {
            GlideUtil.loadImage(
                this,
                aIDetailsData?.bgImg,
                binding.bgImg
            )
        }
        // Gender 0 shows the boy icon; any other value, and also null, shows the girl icon.
        if (aIDetailsData?.gender != null) {
            if (aIDetailsData?.gender == 0) {
                binding.gender.setImageResource(R.drawable.ic_gender_boy)
            } else {
                binding.gender.setImageResource(R.drawable.ic_gender_girl)
            }
        } else {
            binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }

    }

    // 亲密度详情数据，需要结合亲密度
    private fun setIntimacyData(value: Int) {
        LogUtil.d(TAG, "setIntimacyData: $value")

        // Stage definitions come from the app-wide config, not from the per-role response.
        val intimacyConfigData = AppDataManager.intimacyConfigData

        // 8个等级详情
        val list = intimacyConfigData?.stages

        // Fewer than eight stages, or none, leaves the ladder views as they are, since the loops
        // below index eight labels.
        if (list == null || list.size < 8) return
        LogUtil.d(TAG, "setIntimacyData111: $value")

        // Eight stage labels and seven connectors between them, in display order.
        val intimacyType =
            listOf<TextView?>(
                binding.intimacyType1,
                binding.intimacyType2,
                binding.intimacyType3,
                binding.intimacyType4,
                binding.intimacyType5,
                binding.intimacyType6,
                binding.intimacyType7,
                binding.intimacyType8
            )
        val progress = listOf(
            binding.progress1,
            binding.progress2,
            binding.progress3,
            binding.progress4,
            binding.progress5,
            binding.progress6,
            binding.progress7
        )
        LogUtil.d(TAG, "setIntimacyData222: $value")

        // 给8个等级刷新详情
        for (i in 0..7) {
            // Labels take the stage names in config order; a null stage clears its label text.
            intimacyType[i]?.text = list[i]?.name
        }

        // 根据亲密度 给8个等级/亲密度进度颜色更新
        val colorWhite = ContextCompat.getColor(this, R.color.white)
        val colorGrayBlue = ContextCompat.getColor(this, R.color.color_84)
        LogUtil.d(TAG, "setIntimacyData333: $value")

        for (i in 0..7) {
            // Labels up to and including the current level are white. Example: value 3 turns
            // labels 0 to 3 white and 4 to 7 grey-blue; a negative value leaves all eight dim.
            intimacyType[i]?.setTextColor(if (i <= value) colorWhite else colorGrayBlue)
        }
        LogUtil.d(TAG, "setIntimacyData444: $value")

        // Connector colour is parsed from a literal here, while the other colours come from
        // resources.
        val colorBlue = Color.parseColor("#9FAAD5")
        val colorGray = ContextCompat.getColor(this, R.color.color_5)
        LogUtil.d(TAG, "setIntimacyData555: $value")

        for (i in 0..6) {
            // Connector i joins label i and i+1, so it is blue only when i < value. Example: value
            // 3 colours connectors 0 to 2 blue and 3 to 6 grey; value 0 leaves all grey.
            progress[i].setBackgroundColor(if (i < value) colorBlue else colorGray)
        }
        LogUtil.d(TAG, "setIntimacyData666: $value")
    }

    // 根据是否为自建角色显隐朋友圈/相册 Tab；自建角色且当前在朋友圈/相册时回退到角色信息
    private fun applyCustomRoleTabs(isCustom: Boolean) {
        // GONE removes the album and friend tabs from the layout for custom roles; non-custom
        // roles, or a failed list request, show them.
        val visibility = if (isCustom) View.GONE else View.VISIBLE
        binding.tabAlbum.visibility = visibility
        binding.tabFriend.visibility = visibility
        // If a custom role is already showing album or friend, the screen moves to the info tab.
        if (isCustom && (currentTab == TAB_ALBUM || currentTab == TAB_FRIEND)) {
            selectTab(TAB_INFO)
        }
    }

    // 跳转后宫娱乐（按角色）
    private fun openHaremPalace() {
        // The id from details wins; otherwise the string id is parsed, and 0 is used when it is
        // not numeric.
        HaremGameListActivity.start(
            this,
            aIDetailsData?.id ?: (aiAdConfigId.toIntOrNull() ?: 0),
            aIDetailsData?.aiName,
            aIDetailsData?.avatar
        )
    }

    // 业务动作前调用：自建角色提示并拦截；非自建按原流程执行
    private fun runIfCustomRoleSupported(action: () -> Unit) {
        // Three-way branch on the nullable flag: null waits, true blocks with a toast, false runs
        // the action.
        when (isCustomRole) {
            // isCustomRole 未知（角色列表可能还在请求）：先排队等服务端结果再分流，避免自建角色误入 action
            null -> {
                // The queued lambda calls this method again, so after the flush it re-evaluates
                // against the now non-null flag; because both observers set the flag before
                // flushing, it cannot queue itself a second time.
                customRolePendingChecks.add { runIfCustomRoleSupported(action) }
                // Safe to call repeatedly: the guard in requestCustomRoleList sends at most one
                // request while one is pending or after the status is known.
                requestCustomRoleList()
            }
            // 自建角色：提示功能未开放，拦截业务
            true -> ToastUtil.showMessage(CUSTOM_ROLE_FEATURE_NOT_OPEN_TIP)
            // 非自建角色：照常执行业务
            false -> action()
        }
    }

    // 请求自建角色列表（拉取过则不再重复请求；失败 customRoleListError 兜底按非自建处理）
    private fun requestCustomRoleList() {
        // Once isCustomRole is non-null it is never reset in this class, so after the first answer
        // no further list request is sent.
        if (customRoleLoading || isCustomRole != null) return
        customRoleLoading = true
        viewModel.customRoleList()
    }

    // flush 排队区：服务端判定回来后逐条重跑
    private fun flushCustomRolePendingChecks() {
        if (customRolePendingChecks.isEmpty()) return
        // The queue is copied and cleared before running, so the loop iterates a snapshot and the
        // live list starts empty.
        val pending = customRolePendingChecks.toList()
        customRolePendingChecks.clear()
        pending.forEach { it.invoke() }
    }

    // 消费待跳转 Tab：被 momentsGet success/error 共用
    private fun consumePendingTab() {
        // The pending value is reset before use, so a later moments result or error does not
        // select the tab again.
        val pending = pendingTabPosition
        pendingTabPosition = -1
        // A caller-requested friend tab for a role already known to be custom goes to info, since
        // that tab is hidden; with status still unknown it proceeds and applyCustomRoleTabs
        // corrects it later.
        if (pending == TAB_FRIEND && isCustomRole == true) {
            selectTab(TAB_INFO)
            return
        }
        // -1 means nothing pending; the listener is notified only for the friend tab, matching the
        // click handler for that tab.
        if (pending >= 0) {
            selectTab(pending)
            if (pending == TAB_FRIEND) onTabSelectedListener?.invoke(TAB_FRIEND)
        }
    }

    /**
     * 点击朋友圈标签：切换到好友朋友圈
     */
    private fun checkFriendUnlockAndSelect() {
        // Already on the friend tab, nothing happens and the listener is not notified again.
        if (currentTab != TAB_FRIEND) {
            selectTab(TAB_FRIEND)
            onTabSelectedListener?.invoke(TAB_FRIEND)
        }
    }

    /**
     * 朋友圈邀请按钮点击
     * - 已邀请（invited=true）→ 跳转 FriendActivity
     * - 未邀请（invited=false）→ 启动邀请流程
     */
    private fun onFriendInviteClicked() {
        if (friendInvited) {
            // Name and avatar are sent as empty strings when details are not loaded.
            startActivity(
                Intent(this, FriendActivity::class.java).putExtras(
                    bundleOf(
                        "aiId" to aiAdConfigId,
                        "aiName" to (aIDetailsData?.aiName ?: ""),
                        "avatarUrl" to (aIDetailsData?.avatar ?: "")
                    )
                )
            )
        } else {
            startMomentInvite()
        }
    }

    // 启动朋友圈邀请流程（由 momentInviteFlow 处理）
    private fun startMomentInvite() {
        // The id must parse as a positive Long. Example: "125" gives 125 and proceeds; "abc" or
        // "0" gives 0 and stops with a toast.
        val characterId = aiAdConfigId.toLongOrNull() ?: 0L
        if (characterId <= 0) {
            // 异常情况：角色 id 解析失败，无法触发邀请流程
            ToastUtil.showMessage("角色信息异常，请稍后再试")
            return
        }
        // The avatar may be null when details are not loaded; the invite result returns through
        // onInviteResult, which refetches the moments state.
        momentInviteFlow.startInvite(
            aiId = characterId,
            aiName = aIDetailsData?.aiName ?: "",
            avatar = aIDetailsData?.avatar
        )
    }

    //加入后宫弹框
    private fun showAddHaremDialog() {
        // Joining needs a grant first; its operationId is sent with the join, and a blank granted
        // resourceId falls back to the role id.
        unlockFlow.unlock(
            businessCode = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK.getCode(),
            aiId = aiAdConfigId.toIntOrNull(),
            resourceId = aiAdConfigId,
            title = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK.getTitle(),
            content = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK.getDesc(),
            adTrigger = AdTrigger.AI_ROLE_CENTER_ADD_HAREM_UNLOCK.value
        ) { grant ->
            viewModel.haremJoin(
                aiId = aiAdConfigId,
                operationId = grant.operationId,
                resourceId = grant.resourceId.ifBlank { aiAdConfigId }
            )
        }
    }

    //默认弹框
    private fun showUnlockFriendDialog() {
        val adGroupID = AdIdGenerator.generateIdForAdGroupId()

        if (App.isVIP()) {
            viewModel.momentsUnlock(aiAdConfigId, adGroupID)
        } else {
            val dialog = TipDialog2(
                this, "是否解锁朋友圈", "完成观看任务，即可解锁朋友圈",
                (AppDataManager.getUnlockConfigByCode("MOMENTS")?.adCount ?: 1)
            )

            dialog.tipListener = object : TipDialog2.TipListener {

                override fun close() {
                    AdShowManager.showIntersAd(this@RoleCenterActivity, object : IntersAdStateDelegate(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                    ) {}, App.isVIP())
                }

                override fun lookAds(groupId: String) {
                    AdShowManager.showRewardAd(this@RoleCenterActivity, RoleCenterUnlockFriendRewardAds(
                        groupId, this@RoleCenterActivity, adsViewModel,
                        AdTrigger.AI_ROLE_CENTER_FRIEND_UNLOCK.value, loadingDialog, {
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_FRIEND_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "userClick",
                                behaviorTarget = "精选页",
                                behaviorTargetType = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                                contentName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                                contentDetail = "朋友圈解锁成功" + aiAdConfigId + "-" + aIDetailsData?.aiName,
                                referer = "启动页",

                                behaviorDetail = ""
                            )
                            dialog.lookAdsAdd()
                        }
                    ), false)

                }

                override fun completeLookAds(groupId: String) {
                    viewModel.momentsUnlock(aiAdConfigId, groupId)
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        this@RoleCenterActivity,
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

    }


    //增加宫殿
    private fun showAddPalaceDialog() {
        // Expanding is not tied to this role: aiId is null and the business code itself is used as
        // the resource id.
        unlockFlow.unlock(
            businessCode = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            aiId = null,
            resourceId = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            title = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getTitle(),
            content = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getDesc(),
            adTrigger = AdTrigger.AI_ROLE_CENTER_ADD_PALACE_UNLOCK.value
        ) { grant ->
            viewModel.haremExpand(operationId = grant.operationId, resourceId = grant.resourceId)
        }
    }

    /** 底部"更多"弹框：分享 / 举报 / 反馈 / 编辑 / 清除聊天内容 / 删除 */
    private fun showMoreDialog(isCustomRole: Boolean) {
        // The custom-role flag is passed through; the delete, edit and clear-memory callbacks
        // below all act on aiAdConfigId.
        val dialog = RoleMoreDialog(this, isCustomRole)
        dialog.setTipListener(object : RoleMoreDialog.TipListener {
            override fun share() {
                // 用系统分享（Intent.ACTION_SEND）把 AI 角色介绍带出去

                val roleName = aIDetailsData?.aiName ?: "TA"
                val shareText = buildString {
                    append("来和我一起跟${roleName}聊天吧！")
                    // The introduction line is added only when it is non-empty.
                    if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                        append("\n").append(aIDetailsData?.introduction)
                    }
                    append("\n——来自「AI聊天」")
                }
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_SUBJECT, "推荐一个超有趣的AI角色")
                }
                // A chooser lets the user pick the target app for the plain-text send.
                startActivity(Intent.createChooser(intent, "分享到"))
            }

            override fun report() {
                // Reporting opens the online customer-service entry through CustomerUtils.
                CustomerUtils.onLineCustomer(this@RoleCenterActivity)
            }

            override fun feedback() {
                // Feedback opens its own dialog; the listener gets this activity to act on
                // submission.
                val dialog = FeedbackDialog(this@RoleCenterActivity)
                dialog.tipListener = RoleCenterFeedbackListener(this@RoleCenterActivity)
                dialog.show()
            }

            override fun delete() {
                // A non-numeric id becomes 0 here, while resourceId still carries the original
                // string.
                val id = aiAdConfigId.toIntOrNull() ?: 0
                // Unlock comes first and confirmation second; only a confirmed delete reaches the
                // server, and success is handled by the customRoleDeleteResult observer, which
                // closes the screen.
                unlockFlow.unlock(
                    businessCode = V5UnlockPoint.AI_V5_CUSTOM_ROLE_DELETE.getCode(),
                    aiId = id,
                    resourceId = aiAdConfigId
                ) { grant ->
                    showConfirmDialog("是否要删除?", "删除后人物设定和关系信息将无法恢复，\n你将无法和Ta继续聊天", "确认删除") {
                        viewModel.customRoleDelete(
                            aiAdConfigId,
                            operationId = grant.operationId,
                            resourceId = grant.resourceId.ifBlank { aiAdConfigId })
                    }
                }
            }

            override fun edit() {
                // 编辑自建角色：跳转创建页，结果由 editRoleLauncher 处理
                val id = aiAdConfigId.toIntOrNull() ?: 0
                // After the grant, CreateRoleActivity opens through editRoleLauncher with the role
                // id and the granted operation and resource ids; its result returns to the
                // launcher callback.
                unlockFlow.unlock(
                    businessCode = V5UnlockPoint.AI_V5_CUSTOM_ROLE_EDIT.getCode(),
                    aiId = id,
                    resourceId = aiAdConfigId
                ) { grant ->
                    editRoleLauncher.launch(
                        Intent(this@RoleCenterActivity, CreateRoleActivity::class.java)
                            .putExtra("extra_role_id", aiAdConfigId)
                            .putExtra("extra_operation_id", grant.operationId)
                            .putExtra(
                                "extra_resource_id",
                                (grant.resourceId.ifBlank { aiAdConfigId })
                            )
                    )
                }
            }

            override fun clearMemory() {
                val id = aiAdConfigId.toIntOrNull() ?: 0
                // Same grant-then-confirm order as delete; success is handled by the
                // customRoleClearMemoryResult observer, which keeps the screen open.
                unlockFlow.unlock(
                    businessCode = V5UnlockPoint.AI_V5_CUSTOM_ROLE_CLEAR_MEMORY.getCode(),
                    aiId = id,
                    resourceId = aiAdConfigId
                ) { grant ->
                    showConfirmDialog("是否要清除和当前角色的聊天内容", "清除聊天内容后将无法恢复", "确认清除") {
                        viewModel.customRoleClearMemory(
                            aiAdConfigId,
                            operationId = grant.operationId,
                            resourceId = grant.resourceId.ifBlank { aiAdConfigId })
                    }
                }
            }

            override fun close() {
                // Closing the dialog requests an interstitial ad, passing the VIP state to
                // AdShowManager.
                AdShowManager.showIntersAd(this@RoleCenterActivity, object : IntersAdStateDelegate(
                    adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                ) {}, App.isVIP())
            }
        })
        dialog.show()
    }

    // 确认删除等危险操作
    private fun showConfirmDialog(
        title: String, content: String, btnText: String, onConfirm: () -> Unit
    ) {
        // The title is passed as the named mTitle argument; the content and button text are
        // positional.
        val dialog = TipDialog3(
            this, content, btnText, mTitle = title
        )
        // The listener gets the dialog and the confirm action, so the action runs only through the
        // listener, not when the dialog is merely shown.
        dialog.tipListener = RoleCenterConfirmDialogListener(dialog, onConfirm, this)
        dialog.show()
    }

}
