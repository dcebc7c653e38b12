/*
 * Runs the entry screen of a limited-time story dungeon. The config response supplies the story
 * id, which leads to a story detail request that fills the role slots, and tapping a slot opens a
 * picker of the user and harem AIs. Entering goes through role checks, then the unlock flow, then
 * role binding, then room entry, and finally opens the chat screen. Shared state is roleList,
 * which bindRole changes in place before refreshing the adapter, together with
 * currentRolePosition, which must be set by a slot tap before a picker choice can land.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FubenManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.V5StoryRoleBinding
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.RoleList
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityHaremDungeonBinding
import com.pelvivio.islettale.ui.adapter.square.SceneAddRoleAdapter
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.dialog.harem.HaremAddRoleToSceneDialog
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel

class HaremDungeonActivity : BaseActivity<ActivityHaremDungeonBinding, HaremViewModel>() {

    /**
     * Stays 0 until the config observer sets it; currentStoryId then falls back to FubenManager's
     * stored config.
     */
    private var dungeonStoryId: Long = 0L
    private var roleAdapter: SceneAddRoleAdapter? = null
    /**
     * Lazy, so the flow is only built on the first enterStory call, after the view model exists.
     */
    private val unlockFlow by lazy { V5UnlockFlow(this, viewModel, this) }

    /**
     * Index of the last tapped slot; -1 means none, and bindRole ignores out-of-range positions,
     * so a picker result before any tap changes nothing.
     */
    private var currentRolePosition = -1
    private var roleList: MutableList<RoleList> = mutableListOf()
    private var haremRoleList: MutableList<AIDetailsData> = mutableListOf()
    /**
     * True whenever the launching intent carries the ids extra, even if reading it yields no list;
     * it decides between the intent's AIs and fetching the overview.
     */
    private var hasHaremRolesExtra: Boolean = false

    override fun getViewBinding(): ActivityHaremDungeonBinding {
        return ActivityHaremDungeonBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.haremDungeonStatusResult.observe(this) { status ->
            FubenManager.updateStatus(this, status!!)
        }
        // Story detail is requested only for a positive story id, so a missing config leaves the
        // slots empty.
        viewModel.haremDungeonConfigResult.observe(this) { config ->
            dungeonStoryId = config?.storyId ?: 0L
            if (dungeonStoryId > 0L) {
                viewModel.storyDetail(dungeonStoryId.toString())
            }
        }
        // Replaces roleList with the story's slots. Any USER slot still at id 0 takes the current
        // user's id, and also the nickname if it has no display name.
        viewModel.storyDetailResult.observe(this) { storyDetailData ->
            binding.tvTitle.text = storyDetailData.storyName ?: ""
            if (!storyDetailData.coverUrl.isNullOrEmpty()) {
                GlideUtil.loadImage(this, storyDetailData.coverUrl, binding.ivBg)
            }
            binding.tvStoryDesc.text = storyDetailData.description ?: ""
            roleList = storyDetailData.roleList.toMutableList()
            val userId = App.userInfo.id.toInt()
            roleList.forEach { role ->
                if (role.actorType == "USER" && role.actorAiId == 0) {
                    role.actorAiId = userId
                    if (role.actorDisplayName.isNullOrEmpty()) {
                        role.actorDisplayName = App.userInfo.nickname
                    }
                }
            }
            roleAdapter?.setData(roleList)
            roleAdapter?.notifyDataSetChanged()
        }
        // On success the loading dialog stays up; it is dismissed by the enter result or error
        // that follows.
        viewModel.storySelectRolesResult.observe(this) { ok ->
            if (!ok) {
                loadingDialog.dismiss()
                ToastUtil.showMessage("角色绑定失败，请重试")
                return@observe
            }
            FubenManager.markRolesSelected(this, dungeonStoryId.toString())
            viewModel.storyEnter(dungeonStoryId.toString())
        }
        viewModel.storySelectRolesError.observe(this) {
            loadingDialog.dismiss()
        }
        viewModel.storyEnterResult.observe(this) { result ->
            loadingDialog.dismiss()
            // A non-positive room id counts as failure even though the call returned.
            if (result.roomId <= 0) {
                ToastUtil.showMessage("副本创建失败，请重试")
                return@observe
            }
            openDungeonChat(result.roomId.toString())
        }
        viewModel.storyEnterError.observe(this) {
            loadingDialog.dismiss()
        }
        viewModel.haremOverviewResult.observe(this) { overview ->
            loadingDialog.dismiss()
            // Only occupied slots with a non-zero AI id become picker candidates.
            val list = overview.slots
                .filter { it.occupied && it.aiId != 0 }
                .map { slot ->
                    AIDetailsData(
                        id = slot.aiId,
                        aiName = slot.aiName,
                        avatar = slot.avatar,
                        intimacyValue = slot.intimacyValue
                    )
                }
            showRoleDialog(list)
        }
        viewModel.errorState.observe(this) {
            loadingDialog.dismiss()
        }
    }

    /**
     * The current user is put first only when there is at least one harem AI, so an empty list
     * opens an empty picker.
     */
    private fun showRoleDialog(haremRoles: List<AIDetailsData>) {
        val list: MutableList<AIDetailsData> = haremRoles.toMutableList()
        if (list.isNotEmpty()) {
            list.add(
                0,
                AIDetailsData(
                    id = App.userInfo.id.toInt(),
                    aiName = App.userInfo.nickname,
                )
            )
        }
        track(
            event = "role_popup_show",
            behaviorType = "userInto",
            name = "限时副本选角弹窗展示",
            extra = "role_count=${list.size}"
        )
        val dialog = HaremAddRoleToSceneDialog(this, list)
        dialog.tipListener = object : HaremAddRoleToSceneDialog.TipListener {
            override fun onItemClick(dataBean: AIDetailsData?, type: String?) {
                // A callback with both values null is ignored; a null bean with a type still
                // reaches bindRole and sets that slot to id 0.
                if (dataBean == null && type == null) return
                bindRole(currentRolePosition, dataBean, type)
            }
        }
        dialog.show()
    }

    /**
     * The id list sets the length, and the other lists are matched by index. For example, ids [5,
     * 9] with names ["A"] give the second entry a null name; missing intimacy becomes 0.
     */
    private fun readHaremRoles(): MutableList<AIDetailsData> {
        hasHaremRolesExtra = intent.hasExtra(EXTRA_HA_AI_IDS)
        val ids = intent.getIntegerArrayListExtra(EXTRA_HA_AI_IDS)
            ?: return mutableListOf()
        val names = intent.getStringArrayListExtra(EXTRA_HA_AI_NAMES)
        val avatars = intent.getStringArrayListExtra(EXTRA_HA_AI_AVATARS)
        val intimacyList = intent.getIntegerArrayListExtra(EXTRA_HA_AI_INTIMACY)

        return ids.mapIndexed { i, id ->
            AIDetailsData(
                id = id,
                aiName = names?.getOrNull(i),
                avatar = avatars?.getOrNull(i),
                intimacyValue = intimacyList?.getOrNull(i) ?: 0
            )
        }.toMutableList()
    }

    override fun initData() {
        super.initData()
        setupImmersiveInsets()
        applyStatusBarTopInset(binding.ivBack, 16)
        applyStatusBarTopInset(binding.tvTitle, 16)
        haremRoleList = readHaremRoles()

        roleAdapter = SceneAddRoleAdapter(this).apply {
            setData(roleList)
            setOnItemClickListener(object : SceneAddRoleAdapter.OnItemClickListener {
                // Records the slot before opening the picker, because the picker callback binds to
                // currentRolePosition.
                override fun onItemClick(view: View?, position: Int, dataBean: RoleList?) {
                    currentRolePosition = position
                    if (hasHaremRolesExtra) {
                        showRoleDialog(haremRoleList)
                    } else {
                        loadingDialog.show()
                        viewModel.haremOverview()
                    }
                }
            })
        }
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.roleRecyclerView.adapter = roleAdapter
        val spaceInDp = 12f
        // Converts 12dp to pixels by screen density, e.g. 36px at density 3.
        val spaceInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, spaceInDp, resources.displayMetrics
        ).toInt()
        binding.roleRecyclerView.addItemDecoration(
            SpacesItemDecoration(spaceInPx, 0)
        )
        roleAdapter?.notifyDataSetChanged()
        // Status and config are requested together; only config leads on to story detail.
        viewModel.haremDungeonStatus()
        viewModel.haremDungeonConfig()
        track("page_view", "userInto", "限时副本剧情页展示")
    }

    private fun track(
        event: String,
        behaviorType: String,
        name: String,
        extra: String = ""
    ) {
        // Builds "name|event=…|target=limited_dungeon", adds "|resourceId=id" when a story id is
        // known, then the extra with semicolons turned into pipes, e.g. "a=1;b=2" becomes
        // "|a=1|b=2".
        val content = buildString {
            append(name)
            append("|event=").append(event)
            append("|target=").append("limited_dungeon")
            val storyId = currentStoryId()
            if (storyId > 0) append("|resourceId=").append(storyId)
            if (extra.isNotBlank()) {
                append("|").append(extra.replace(";", "|"))
            }
        }
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            behaviorType,
            "限时副本-剧情页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            content,
            "后宫页",
            ""
        )
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { exitWithInters() }
        binding.btnEnterStory.setOnClickListener { enterStory() }

    }

    /**
     * Shows an interstitial on exit only when ads are enabled in system info, the user is not VIP
     * and App.isNoRisk holds; otherwise it finishes at once.
     */
    private fun exitWithInters() {
        // Guards against running the exit twice while already finishing.
        if (isFinishing) return
        val systemInfo = AppDataManager.systemInfoData
        val ad = systemInfo?.ad
        if (systemInfo != null && ad?.adBool == true && !App.isVIP() && App.isNoRisk()) {
            var adShown = false
            AdShowManager.showIntersAd(
                this, object : IntersAdStateDelegate(
                    App.getAdsViewModel(),
                    AdTrigger.AI_FUBEN_EXIT_SHOW_INTERS.value,
                    dialog = loadingDialog
                ) {
                    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdShow(adEcpmInfo, transId)
                        adShown = true
                    }

                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        // With the ad shown, the screen closes only when the ad closes.
                        if (!isFinishing) finish()
                    }
                }, App.isVIP()
            )
            // Leave anyway if the ad never got shown.
            binding.root.postDelayed({
                // Skipped once onAdShow has fired, so a visible ad is not cut off after 3 seconds.
                if (!adShown && !isFinishing) finish()
            }, 3000)
            return
        }
        finish()
    }

    private fun bindRole(position: Int, dataBean: AIDetailsData?, type: String?) {
        // Ignores picker results when no valid slot was tapped.
        if (position < 0 || position >= roleList.size) return
        val newId = dataBean?.id ?: 0

        // Keeps each non-zero id in at most one slot. For example, if AI 42 sits in slot 0 and is
        // picked for slot 2, slot 0 is cleared first. Id 0 skips this step.
        if (newId != 0) {
            roleList.forEachIndexed { index, role ->
                if (index != position && role.actorAiId == newId) {
                    role.actorType = null
                    role.actorAiId = 0
                    role.actorDisplayName = null
                    role.avatarUrl = null
                }
            }
        }

        roleList[position].apply {
            actorType = type
            actorAiId = newId
            actorDisplayName = dataBean?.aiName
            avatarUrl = dataBean?.avatar
        }
        roleAdapter?.notifyDataSetChanged()
    }

    /**
     * Tracking happens before validation, so failed attempts are still recorded.
     */
    private fun enterStory() {
        track("btn_click", "userClick", "点击进入副本剧情")
        if (!checkRoles()) return
        val unlockPointCode = V5UnlockPoint.HAREM_DUNGEON_UNLOCK.getCode()
        val resourceId = currentStoryId().takeIf { it > 0L }?.toString()
            ?: V5UnlockPoint.HAREM_DUNGEON_UNLOCK.getCode()
        unlockFlow.unlock(
            unlockPointCode,
            null,
            resourceId,
        ) { grant -> createDungeonRoom(grant) }
    }

    /**
     * The story id from this screen's config wins; FubenManager's config is used only when that is
     * not positive.
     */
    private fun currentStoryId(): Long {
        return dungeonStoryId.takeIf { it > 0L } ?: FubenManager.config()?.storyId ?: 0L
    }

    /**
     * Runs as the unlock callback and re-checks the story id and the grant's operation id before
     * binding.
     */
    private fun createDungeonRoom(grant: UnlockGrant) {
        val finalStoryId = currentStoryId()
        if (finalStoryId <= 0L) {
            ToastUtil.showMessage("副本信息加载失败，请稍后重试")
            return
        }
        if (grant.operationId.isBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请退出重试")
            return
        }
        // Only slots with an actor type are sent as bindings.
        val roles = roleList.filter { it.actorType.isNullOrEmpty().not() }
            .map { V5StoryRoleBinding(it.roleId.toLong(), it.actorType ?: "", it.actorAiId.toLong()) }
        loadingDialog.show()
        viewModel.storySelectRoles(
            operationId = grant.operationId,
            resourceId = grant.resourceId.ifBlank { finalStoryId.toString() },
            storyId = finalStoryId,
            bindings = roles,
            sceneType = "HAREM_DUNGEON"
        )
    }

    /**
     * Needs at least two filled slots, and one of them must be USER. For example, two AI-only
     * slots pass the count check but fail with the second toast.
     */
    private fun checkRoles(): Boolean {
        val checkRoleData = roleList.filter { it.actorType.isNullOrEmpty().not() }
        if (checkRoleData.size < 2) {
            ToastUtil.showMessage("至少选择2个角色")
            return false
        }
        for (data in checkRoleData) {
            if (data.actorType == "USER") return true
        }
        ToastUtil.showMessage("未选择用户自己")
        return false
    }

    private fun openDungeonChat(roomId: String) {
        track("enter_chat", "other", "进入副本聊天页", "roomId=$roomId")
        startActivity(
            Intent(this, HaremDungeonChatActivity::class.java)
                .putExtra("roomId", roomId)
        )
        // Finishes so that going back from the chat does not return to this screen.
        finish()
    }

    companion object {
        const val EXTRA_HA_AI_NAMES = "extra_ha_ai_names"
        const val EXTRA_HA_AI_IDS = "extra_ha_ai_ids"
        const val EXTRA_HA_AI_AVATARS = "extra_ha_ai_avatars"
        const val EXTRA_HA_AI_INTIMACY = "extra_ha_ai_intimacy"
        private const val EXIT_AD_FALLBACK_DELAY = 3000L
        private const val ACTOR_USER = "USER"
        private const val TOP_BAR_GAP_DP = 16
    }
}
