/*
 * Shows the harem page: a list of palace slots plus four entry points for expanding a palace,
 * adding a role, the limited-time dungeon and the group photo. Each click starts a request on the
 * view model, and the observers in initObserver carry the flow onward when the result arrives.
 * Because the view model's result streams can also fire for requests this page did not start, the
 * pending flags gate every observer, and each handler that ends a flow clears its flag and the
 * shared loading dialog. The dungeon flow runs in a fixed order: status, then state, then config,
 * then unlock query, then story entry, and it falls back to the dungeon activity at each failure.
 * haremSlots caches the last overview so that openDungeonActivity can pass the occupied roles
 * along.
 */
package com.pelvivio.islettale.ui.fragment.harem

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.FubenManager
import com.pelvivio.islettale.common.utils.FubenState
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.RemoteFontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.harem.Slots
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.FragmentHaremBinding
import com.pelvivio.islettale.ui.activity.harem.HaremDungeonActivity
import com.pelvivio.islettale.ui.activity.harem.HaremDungeonChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGroupPhotoSelectActivity
import com.pelvivio.islettale.ui.adapter.harem.PalaceAdapter
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.ui.dialog.harem.AddRoleToHaremDialog
import com.pelvivio.islettale.ui.dialog.harem.FubenDialog
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel
import java.util.UUID

/**
 * 后宫页
 */
class HaremFragment : BaseFragment<FragmentHaremBinding, HaremViewModel>() {

    /**
     * Assigned in setupPalaceList from initData. The overview and expand observers write to it, so
     * it must exist before their results arrive, or the lateinit access throws.
     */
    private lateinit var palaceAdapter: PalaceAdapter

    /** 是否正在等待入宫角色列表 */
    private var pendingAddRoleEntry = false

    /** 是否待限时副本状态结果 */
    private var pendingFubenEntry = false

    /** 是否待副本配置/解锁/进房结果 */
    private var pendingFubenQuery = false

    /** 宫殿槽位列表 */
    private var haremSlots: List<Slots> = emptyList()

    /** 限时活动 storyId/resourceId */
    private var pendingFubenStoryId = ""

    /** 解锁流程 */
    private val unlockFlow by lazy { V5UnlockFlow(activity as BaseActivity<*, *>, viewModel, this) }

    /** 跳过首次 onResume 刷新 */
    private var skipFirstResume = true

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHaremBinding {
        return FragmentHaremBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HaremViewModel> = HaremViewModel::class.java

    /**
     * The list is set up before haremOverview is requested so that its result has an adapter to
     * fill. The dungeon config is fetched ahead of time so that startFubenQuery can usually read
     * storyId from FubenManager without a second round trip.
     */
    override fun initData() {
        super.initData()
        applyStatusBarInsetToTitle()
        val screenWidth = resources.displayMetrics.widthPixels
        // Scales the title animation to screen width; for example, 1080 px * 0.62 = 669.6, which
        // truncates to 669 px.
        val animWidth = (screenWidth * TITLE_WIDTH_RATIO).toInt()
        binding.ivTitleAnim.run {
            val lp = layoutParams
            lp.width = animWidth
            layoutParams = lp
            setFadeFromBottom(true)
        }
        GlideUtil.loadGif(mContext, R.drawable.harem_title_img_anim, binding.ivTitleAnim)
        GlideUtil.loadGif(mContext, R.drawable.fuben, binding.ivFubenAnim)
        setupPalaceList()
        viewModel.haremOverview()
        // The red dot stays visible until the dungeon entry has been clicked once, and that click
        // is stored in SpUtil so it survives restarts.
        updateFubenDot()
        viewModel.haremDungeonConfig()
        viewModel.aiScriptList()
        // 埋点：页面展示
        viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userInto", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "后宫页面展示|event=page_view|source=后宫页", "启动页", "")
    }

    override fun initObserver() {
        super.initObserver()
        // Replaces both the cached slots and the adapter data, so openDungeonActivity always sees
        // the same slots the list shows.
        viewModel.haremExpandResult.observe(this) {
            haremSlots = it.slots
            palaceAdapter.setData(it.slots)
            ToastUtil.showMessage("宫殿扩建成功")
        }
        viewModel.haremOverviewResult.observe(this) {
            LogUtil.d("HaremFragment", "haremOverviewResult: $it")
            haremSlots = it.slots
            palaceAdapter.setData(it.slots)
        }

        // Acts only on a status that an ivFuben click asked for. The flag is cleared before
        // handling so a repeated emission cannot start a second flow, and status!! throws if the
        // stream delivers null.
        viewModel.haremDungeonStatusResult.observe(this) { status ->
            if (!pendingFubenEntry) return@observe
            pendingFubenEntry = false
            FubenManager.updateStatus(mContext, status!!)
            handleFubenEntry()
        }
        viewModel.haremDungeonStatusError.observe(this) {
            if (!pendingFubenEntry) return@observe
            pendingFubenEntry = false
            ToastUtil.showMessage("获取限时副本状态失败，请稍后重试")
        }

        // The config is always stored, including the unsolicited prefetch from initData. The flow
        // continues only when startFubenQuery is waiting on it. A null config or a storyId of 0
        // ends the flow in the dungeon activity.
        viewModel.haremDungeonConfigResult.observe(this) { config ->
            FubenManager.updateConfig(config)
            if (!pendingFubenQuery) return@observe
            val storyId = config?.storyId ?: 0L
            if (storyId > 0) {
                queryFubenUnlock(storyId.toString())
            } else {
                pendingFubenQuery = false
                hidePageLoading()
                openDungeonActivity()
            }
        }
        // A failed config fetch still opens the dungeon activity, so the loading dialog never
        // stays up without a destination.
        viewModel.haremDungeonConfigError.observe(this) {
            if (!pendingFubenQuery) return@observe
            pendingFubenQuery = false
            hidePageLoading()
            openDungeonActivity()
        }

        // The unlock query stream is shared with other unlock points, such as unlockFlow on the
        // same view model, so results for any business code other than the dungeon unlock are
        // ignored. On success with roles already chosen, the flag and loading stay set while
        // storyEnter runs.
        viewModel.unlockQueryResult.observe(this) { event ->
            if (!pendingFubenQuery) return@observe
            if (event.businessCode != V5UnlockPoint.HAREM_DUNGEON_UNLOCK.getCode()) return@observe
            if (event.data?.unlocked == true) {
                // 已选择角色时直接进房，否则进入选角页
                if (!FubenManager.hasSelectedRoles(mContext, pendingFubenStoryId)) {
                    pendingFubenQuery = false
                    hidePageLoading()
                    openDungeonActivity()
                    return@observe
                }
                viewModel.storyEnter(pendingFubenStoryId)
            } else {
                pendingFubenQuery = false
                hidePageLoading()
                openDungeonActivity()
            }
        }

        // A roomId of 0 or less means no room to join, so the role-selection dungeon page opens
        // instead. Otherwise the chat screen receives roomId as a string extra.
        viewModel.storyEnterResult.observe(this) { enter ->
            if (!pendingFubenQuery) return@observe
            pendingFubenQuery = false
            hidePageLoading()
            if (enter.roomId <= 0) {
                openDungeonActivity()
                return@observe
            }
            val activity = requireActivity()
            activity.startActivity(
                Intent(activity, HaremDungeonChatActivity::class.java).apply {
                    putExtra("roomId", enter.roomId.toString())
                }
            )
        }
        viewModel.storyEnterError.observe(this) {
            if (!pendingFubenQuery) return@observe
            pendingFubenQuery = false
            hidePageLoading()
            openDungeonActivity()
        }
        // A general API failure ends whichever flow is pending. The add-role loading is released,
        // and an open dungeon chain falls back to the dungeon activity.
        viewModel.apiException.observe(this) {
            releaseAddRoleEntry()
            if (!pendingFubenQuery) return@observe
            pendingFubenQuery = false
            hidePageLoading()
            openDungeonActivity()
        }
        // Only the add-role flow is released here; a dungeon chain in progress is left to its own
        // error observers.
        viewModel.errorState.observe(this) {
            releaseAddRoleEntry()
        }

        // 后宫可选择的 AI 数据
        viewModel.intimacyListResult.observe(this) {
            // 非入宫触发的数据不拉起弹窗
            if (!pendingAddRoleEntry) return@observe
            // Clears the flag and hides loading before building the dialog, so a second emission
            // of the same list is dropped by the guard above. it!! throws if the list is null.
            releaseAddRoleEntry()
            LogUtil.d("HaremFragment", "intimacyListResult: $it")
            val addRoleToHaremDialog = AddRoleToHaremDialog(mContext, it!!)
            addRoleToHaremDialog.tipListener = object : AddRoleToHaremDialog.TipListener {
                // 点击入宫
                override fun onItemClick(v: View?, pos: Int, dataBean: AIDetailsData?) {
                    // 埋点：点击选中角色
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_HAREM_EVENT.value,
                        "other",
                        "userClick",
                        "后宫页",
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        "入宫-选中角色-${dataBean?.id}-${dataBean?.aiName}",
                        "启动页",
                        ""
                    )
                    // When dataBean or its id is null, the string passed is "null", which
                    // toIntOrNull in showAddRoleDialog turns into a null aiId.
                    showAddRoleDialog(dataBean?.id.toString(), addRoleToHaremDialog)
                }
            }
            addRoleToHaremDialog.show()
            // 埋点：入宫-选角展示
            viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userInto", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "入宫-选角展示", "启动页", "")
        }

        // Reloads the overview so the newly joined role appears in its palace slot.
        viewModel.haremJoinResult.observe(this) {
            LogUtil.d("HaremFragment", "haremJoinResult: $it")
            // 埋点：入宫解锁成功
            viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "other", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "入宫-解锁成功", "启动页", "")

            viewModel.haremOverview()
            ToastUtil.showMessage("加入后宫成功")
        }
    }

    /**
     * The first resume follows initData, which already requested the overview, so it is skipped.
     * Later resumes, for example on returning from the dungeon or chat screens, refresh the slots.
     */
    override fun onResume() {
        super.onResume()
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        viewModel.haremOverview()
    }

    /**
     * When a hide/show transaction shows this fragment again, onResume does not fire, so the
     * overview is refreshed here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.haremOverview()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RemoteFontManager.applyFont(binding.title, "source_han_serif_cn_heavy.otf")
    }

    /** 同步标题栏状态栏 padding */
    private fun applyStatusBarInsetToTitle() {
        // The top padding is the status bar height plus the extra gap in dp. For example, a 72 px
        // bar at density 3 gives 72 + 20*3 = 132 px. Padding is only set when it differs, and the
        // insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.title) { v, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val extraTop = (TITLE_TOP_GAP_DP * resources.displayMetrics.density).toInt()
            val targetTop = statusBarTop + extraTop
            if (v.paddingTop != targetTop) {
                v.setPadding(v.paddingLeft, targetTop, v.paddingRight, v.paddingBottom)
            }
            insets
        }
        // Asks for a dispatch so the listener runs even if the insets were already applied before
        // it was attached.
        ViewCompat.requestApplyInsets(binding.title)
    }

    override fun initClick() {
        super.initClick()
        binding.addPalace.setOnClickListener {
            viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userClick", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "点击扩建按钮", "启动页", "")
            showAddPalaceDialog()
        }
        binding.addRole.setOnClickListener {
            requestAddRoleList("点击入宫按钮")
        }
        binding.ivFuben.setOnClickListener {
            // Ignores taps while a status request or dungeon chain is still running, so only one
            // dungeon flow is active at a time.
            if (pendingFubenEntry || pendingFubenQuery) return@setOnClickListener
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value, "other",
                "userClick", "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击限时副本入口|event=entry_click|target=limited_dungeon", "启动页", ""
            )
            // The dot is dismissed on the first tap, before and regardless of the status outcome.
            markFubenDotClicked()
            pendingFubenEntry = true
            viewModel.haremDungeonStatus()
        }
        binding.garden.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value, "other",
                "userClick", "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击御园合影入口|event=entry_click|target=group_photo", "启动页", ""
            )
            val activity = requireActivity()
            activity.startActivity(
                Intent(activity, HaremGroupPhotoSelectActivity::class.java)
            )
        }
    }

    /** 进入宫殿埋点 */
    private fun trackEnterPalace(name: String) {
        viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userClick", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "$name|event=enter_palace|target=enter_palace", "启动页", "")
    }

    /** 红点状态 */
    private fun updateFubenDot() {
        // Defaults to false, so the dot shows until the first dungeon tap is recorded.
        val clicked = SpUtil.getBoolean(mContext, KEY_FUBEN_DOT_CLICKED, false)
        binding.ivFubenDot.visibility = if (clicked) View.GONE else View.VISIBLE
    }

    private fun markFubenDotClicked() {
        SpUtil.putBoolean(mContext, KEY_FUBEN_DOT_CLICKED, true)
        binding.ivFubenDot.visibility = View.GONE
    }

    /**
     * Reads the state from the status that FubenManager.updateStatus stored just before this call.
     */
    private fun handleFubenEntry() {
        when (FubenManager.state(mContext)) {
            FubenState.NOT_STARTED -> showFubenTipDialog()
            FubenState.ONGOING -> startFubenQuery()
            FubenState.ENDED -> ToastUtil.showMessage("活动已结束，敬请期待下轮开启")
        }
    }

    /**
     * Uses the prefetched config when it has a storyId. Otherwise it refetches, and the
     * haremDungeonConfigResult observer resumes the chain through queryFubenUnlock.
     */
    private fun startFubenQuery() {
        val storyId = FubenManager.config()?.storyId ?: 0L
        if (storyId > 0) {
            queryFubenUnlock(storyId.toString())
        } else {
            pendingFubenQuery = true
            showPageLoading()
            viewModel.haremDungeonConfig()
        }
    }

    /** 查询限时副本解锁状态（HAREM_DUNGEON_UNLOCK） */
    private fun queryFubenUnlock(resourceId: String) {
        // The storyId is kept for the hasSelectedRoles check and storyEnter once the unlock result
        // comes back. Each query sends a fresh random UUID as its first argument.
        pendingFubenQuery = true
        pendingFubenStoryId = resourceId
        showPageLoading()
        viewModel.unlockQuery(
            UUID.randomUUID().toString(),
            V5UnlockPoint.HAREM_DUNGEON_UNLOCK.getCode(),
            aiId = null,
            resourceId = resourceId,
        )
    }

    /**
     * Only occupied slots with a nonzero aiId are passed. The four lists are built from the same
     * filtered slots in the same order, so index i describes one role in every list, and null
     * names or avatars become empty strings to keep them aligned.
     */
    private fun openDungeonActivity() {
        val occupiedSlots = haremSlots.filter { it.occupied && it.aiId != 0 }
        requireActivity().startActivity(
            Intent(requireContext(), HaremDungeonActivity::class.java).apply {
                putIntegerArrayListExtra(
                    "extra_ha_ai_ids",
                    ArrayList(occupiedSlots.map { it.aiId })
                )
                putStringArrayListExtra(
                    "extra_ha_ai_names",
                    ArrayList(occupiedSlots.map { it.aiName.orEmpty() })
                )
                putStringArrayListExtra(
                    "extra_ha_ai_avatars",
                    ArrayList(occupiedSlots.map { it.avatar.orEmpty() })
                )
                putIntegerArrayListExtra(
                    "extra_ha_ai_intimacy",
                    ArrayList(occupiedSlots.map { it.intimacyValue })
                )
            }
        )
    }

    /** 副本链路加载 */
    private fun showPageLoading() {
        (activity as? BaseActivity<*, *>)?.loadingDialog?.show()
    }

    /**
     * Removes any cancel listener that requestAddRoleList put on the shared loading dialog, so it
     * does not carry over to the next use of the dialog.
     */
    private fun hidePageLoading() {
        (activity as? BaseActivity<*, *>)?.loadingDialog?.apply {
            setCancelClickListener(null)
            dismiss()
        }
    }

    /**
     * Does nothing unless an add-role request is pending, so errors from other flows do not hide a
     * dungeon chain's loading dialog.
     */
    private fun releaseAddRoleEntry() {
        if (!pendingAddRoleEntry) return
        pendingAddRoleEntry = false
        hidePageLoading()
    }

    /** 限时副本未开启提示 */
    private fun showFubenTipDialog() {
        // A null config still shows the dialog, just with a null popup image.
        val config = FubenManager.config()
        // 埋点：限时副本未开启弹窗展示
        viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userInto", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "限时副本未开启弹窗展示|event=fuben_popup_show|target=limited_dungeon", "启动页", "")
        FubenDialog(
            requireContext(),
            FubenManager.notEnabledText(),
            config?.popupImageUrl,
        ).show()
    }

    /**
     * A tap on an empty palace goes through the same guarded add-role path as the add button.
     */
    private fun setupPalaceList() {
        palaceAdapter = PalaceAdapter(mContext)
        binding.rvPalaces.layoutManager = LinearLayoutManager(mContext)
        binding.rvPalaces.adapter = palaceAdapter
        palaceAdapter.onEmptyPalaceClick = {
            requestAddRoleList("点击空宫殿入宫")
        }
    }

    /** 发起列表拉取，并在 loading 打开时允许用户取消本次后续流程 */
    private fun requestAddRoleList(trackName: String) {
        // Blocks a second request while one is pending. Cancelling the loading clears the flag, so
        // a late list result is then dropped by the intimacyListResult guard.
        if (pendingAddRoleEntry) return
        pendingAddRoleEntry = true
        trackEnterPalace(trackName)
        (activity as? BaseActivity<*, *>)?.loadingDialog?.apply {
            setCancelClickListener {
                // loading 取消后忽略本次返回
                releaseAddRoleEntry()
            }
        }
        showPageLoading()
        viewModel.intimacyList("", null)
    }


    /** 扩建宫殿 */
    private fun showAddPalaceDialog() {
        // 埋点：扩建宫殿弹窗展示
        viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userInto", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "扩建宫殿弹窗展示", "启动页", "")

        // The expand code serves as both business code and resourceId. The callback runs with the
        // grant only after the unlock succeeds, and the haremExpandResult observer then updates
        // the list.
        unlockFlow.unlock(
            businessCode = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            resourceId = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
        ) { grant ->
            // 埋点：解锁成功
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value, "other", "other", "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "扩建宫殿-解锁成功", "启动页", ""

            )
            // 解锁成功后扩建
            viewModel.haremExpand(grant.operationId, grant.resourceId)
        }
    }

    /** 入宫解锁，成功后加入后宫 */
    fun showAddRoleDialog(
        roleId: String,
        addRoleToHaremDialog: AddRoleToHaremDialog,
    ) {
        // 埋点 展示
        viewModel.behaviorAdd(BehaviorTrigger.AI_HAREM_EVENT.value, "other", "userInto", "后宫页", BehaviorTrigger.AI_HAREM_EVENT.desc, BehaviorTrigger.AI_HAREM_EVENT.desc, "入宫-展示", "启动页", "")
        // 解锁入宫
        unlockFlow.unlock(
            businessCode = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK.getCode(),
            aiId = roleId.toIntOrNull(),
            resourceId = roleId,
        ) { grant ->
            viewModel.haremJoin(
                roleId,
                grant.operationId,
                grant.resourceId.ifBlank { roleId },
            )
            // The picker closes as soon as the join is requested. The outcome arrives later
            // through haremJoinResult, or through the error observers.
            addRoleToHaremDialog.dismiss()
        }
    }



    companion object {
        /**
         * SpUtil key that records whether the dungeon entry's red dot has been dismissed.
         */
        private const val KEY_FUBEN_DOT_CLICKED = "fuben_dot_clicked"
        /** 标题动画占屏幕宽度比例 */
        private const val TITLE_WIDTH_RATIO = 0.62f

        /** 在系统状态栏安全区之下再留的间距 */
        private const val TITLE_TOP_GAP_DP = 20
    }
}
