/*
 * Shows one tab of the square: popularity roles, multi-person scenes or plot stories, picked by
 * the int argument that newInstance stores. initData reads the tab, gives the shared grid the
 * matching adapter and sends the first requests. initClick wires item taps, tag filters, refresh
 * and paging, and the LiveData observers in initObserver fill the adapters when results arrive.
 * The fields page, currentTagIds and selectedParentId are shared state for requestTabList, so
 * every tag change, refresh or resume sets page back to 1 before it requests. Joining a harem
 * spans several async steps: check, optional palace expansion, unlock, then join. haremItem and
 * currentPosition carry the tapped role between those steps.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsTreeData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagParentData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.FragmentHomeSquareTabBinding
import com.pelvivio.islettale.manage.AnnouncementJumpManage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.GroupChatActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreatePlotChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateSceneActivity
import com.pelvivio.islettale.ui.adapter.square.SquarePlotAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRightLabelTreeAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneRoleAdapter
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog
import com.pelvivio.islettale.ui.dialog.square.SquareTagTreeBottomDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.square.SquareViewModel

import kotlin.jvm.internal.Ref

/**
 * 广场单个 Tab 的内容 Fragment
 */
class HomeSquareTabFragment : BaseFragment<FragmentHomeSquareTabBinding, SquareViewModel>() {

    /**
     * Tab codes. In initData's adapter choice and in tabType, any value other than 1 or 2 falls
     * back to popularity. requestTabList sends nothing for a value outside 0 to 2.
     */
    companion object {
        const val TAB_POPULARITY = 0
        const val TAB_MULTI_SCENE = 1
        const val TAB_PLOT_STORY = 2

        private const val ARG_TAB = "tab"

        /**
         * The tab goes into the fragment arguments, which initData reads back, so it is still
         * there when the fragment is recreated.
         */
        fun newInstance(tab: Int): HomeSquareTabFragment {
            return HomeSquareTabFragment().apply {
                arguments = Bundle().apply { putInt(ARG_TAB, tab) }
            }
        }
    }

    /**
     * Set only in initData from the arguments, with popularity as the default.
     */
    private var tabPosition = 0

    /**
     * One-based page number. Refresh, tag changes and onResume reset it to 1. The popularity and
     * scene observers compare it with 1 to decide between replacing the list and appending to it.
     */
    private var page = 1

    /**
     * Page size sent with the popularity and multi-scene requests. The story request takes no
     * paging.
     */
    private var size = 10

    /**
     * Latest intimacy list. Every new SelectRoleDialog is built with it.
     */
    private var aIDetailsDatas: List<AIDetailsData> = mutableListOf()

    private var squareRoleAdapter: SquareRoleAdapter? = null

    private var squareSceneAdapter: SquareSceneAdapter? = null

    private var squarePlotAdapter: SquarePlotAdapter? = null

    private var rightLabelAdapter: SquareRightLabelTreeAdapter? = null

    private var squareSceneRoleAdapter: SquareSceneRoleAdapter? = null
    /**
     * roomId and sceneId of the user's own custom scene, filled by multiSceneMyCustomResult. They
     * stay 0 until that arrives, and sceneStartChat sends customRoomId as it stands.
     */
    private var customRoomId = 0
    private var customSceneId = 0

    /**
     * Kept so the pull dialog can list parents and applyTagSelection can turn a parent id into an
     * adapter position.
     */
    private var tagTree: PlazaTagOptionsTreeData? = null
    /**
     * 0 means no tag filter. Tapping the selected parent in the label strip again sets it back to
     * 0.
     */
    private var selectedParentId: Int = 0
    /**
     * Ids sent with list requests. A label-strip tap sets them to all children of the parent.
     */
    private var currentTagIds = listOf<Int>()
    /**
     * Only the children the user ticked in the bottom dialog. They are passed back so the dialog
     * opens with them pre-selected, and they are empty after a label-strip tap.
     */
    private var selectedChildIds = listOf<Int>()
    /**
     * Row of the last harem tap. At -1, getOrNull returns null, so the already-joined branch of
     * the check observer changes nothing.
     */
    private var currentPosition: Int = -1
    private var currentAiId: String? = null
    /**
     * Role whose harem flow is in progress. The check, expand and join observers read it.
     */
    private var haremItem: PlazaPopularityData? = null
    /**
     * Public because SelectRoleTipListener reads it to build its ad delegates.
     */
    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    /**
     * Dialog that is open now, so intimacyListResult can push fresh role lists into it. It is
     * cleared on dismiss.
     */
    private var currentSelectRoleDialog: SelectRoleDialog? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeSquareTabBinding {
        return FragmentHomeSquareTabBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<SquareViewModel> {
        return SquareViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()

        // Replaces the label strip's data but leaves its selected position as it was.
        viewModel.plazaTagOptionsTreeResult.observe(this) {
            LogUtil.d("plazaTagOptionsTreeResult", "$it")
            tagTree = it
            rightLabelAdapter?.setData(it.parents)
            rightLabelAdapter?.notifyDataSetChanged()
        }
        // Page 1 replaces the role list and any later page is appended. Either way the list size
        // can change, hence the full notify.
        viewModel.plazaPopularityResult.observe(this) {
            if (page == 1) {
                squareRoleAdapter?.setData(it.toMutableList())
            } else {
                squareRoleAdapter?.addData(it.toMutableList())
            }
            squareRoleAdapter?.notifyDataSetChanged()
        }
        viewModel.haremJoinResult.observe(this) {
            ToastUtil.showMessage("加入后宫成功")
            // The row is located by character id, since the list may have been reloaded meanwhile.
            haremItem?.let {
                it.joinedHarem = true
                // If no row has the same aiId, the index is -1 and getOrNull skips the row update,
                // but the remembered item is still flagged and the game list still opens.
                val index = squareRoleAdapter?.dataBean?.indexOfFirst { row -> row.aiId == it.aiId } ?: -1
                squareRoleAdapter?.dataBean?.getOrNull(index)?.let { row ->
                    row.joinedHarem = true
                    squareRoleAdapter?.notifyItemChanged(index)
                }
                HaremGameListActivity.start(requireContext(), it.aiId, it.aiName, it.avatar)
            }
        }
        // The outcomes are checked in order. If the role is already joined, the row at
        // currentPosition is marked and the game list opens. If the palace is full, the expansion
        // unlock starts. Otherwise the join unlock starts for haremItem.
        viewModel.haremCheckJoinResult.observe(this) {
            if (it.alreadyJoined) {
                ToastUtil.showMessage("已在后宫中")
                squareRoleAdapter?.dataBean
                    ?.getOrNull(currentPosition)?.let { item ->
                        item.joinedHarem = true
                        squareRoleAdapter?.notifyItemChanged(currentPosition)
                        HaremGameListActivity.start(requireContext(), item.aiId, item.aiName, item.avatar)
                    }
                return@observe
            }
            if (it.needExpand) {
                showAddPalaceDialog()
                return@observe
            }
            haremItem?.let { item ->
                    showAddHaremDialog(item.aiId.toString())
                }
        }
        // After expansion the flow goes straight on to the join unlock for the same remembered
        // role.
        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            haremItem?.let { item ->
                showAddHaremDialog(item.aiId.toString())
            }
        }
        viewModel.multiSceneListResult.observe(this){
            LogUtil.d("multiSceneListResult", "$it")
            // As with roles: page 1 replaces the list, later pages append to it.
            if (page == 1) {
                squareSceneAdapter?.setData(it.records.toMutableList())
            } else {
                squareSceneAdapter?.addData(it.records.toMutableList())
            }
            squareSceneAdapter?.notifyDataSetChanged()
        }
        // Always replaces the list, because the story request carries no page.
        viewModel.storyListResult.observe(this){
            LogUtil.d("storyListResult", "$it")
            squarePlotAdapter?.setData(it.toMutableList())
            squarePlotAdapter?.notifyDataSetChanged()
        }
        // An empty list hides the banner. The click listener is set again on every non-empty
        // result.
        viewModel.bannerListResult.observe(this) {
            LogUtil.d("bannerListResult", "$it")
            if (it.isNotEmpty()) {
                binding.bannerView.visibility = View.VISIBLE
                binding.bannerView.setData(it)
                binding.bannerView.setOnBannerClickListener { bannerItem ->
                    onBannerClick(bannerItem)
                }
            } else {
                binding.bannerView.visibility = View.GONE
            }
        }
        viewModel.storyAnnouncementResult.observe(this){ announcement ->
            LogUtil.d("storyAnnouncementResult", "$announcement")
            binding.tvMarquee.text = announcement.content
            // A null or empty jumpType removes the click listener, so a previous announcement's
            // jump does not stay active.
            if (announcement.jumpType.isNullOrEmpty()) {
                binding.tvMarquee.setOnClickListener(null)
            } else {
                binding.tvMarquee.setOnClickListener {
                    AnnouncementJumpManage.jump(requireActivity(), announcement.jumpType)
                }
            }
        }
        // Runs on every tab, although the custom-scene container is visible only on the
        // multi-scene tab. If the user has created a scene, the panel shows it and loads it.
        // Otherwise the create entry shows.
        viewModel.multiSceneCreatePermissionResult.observe(this){
            LogUtil.d("multiSceneCreatePermissionResult", "$it")
            if (it.created) {
                binding.createCustomScene.visibility = View.GONE
                binding.showCustomScene.visibility = View.VISIBLE
                viewModel.multiSceneMyCustom()
            } else {
                binding.createCustomScene.visibility = View.VISIBLE
                binding.showCustomScene.visibility = View.GONE
            }
        }
        viewModel.multiSceneMyCustomResult.observe(this){
            LogUtil.d(
                "multiSceneMyCustomResult",
                "observer fire, fragment=${this.hashCode()}, vm=${viewModel.hashCode()}, " +
                    "adapter=${squareSceneRoleAdapter?.hashCode()}, " +
                    "adapterAttached=${squareSceneRoleAdapter === binding.sceneRoleRecyclerView.adapter}, " +
                    "characterList=${it.characterList}"
            )
            // A null characterList clears the strip instead of keeping the old roles.
            squareSceneRoleAdapter?.setData(it.characterList ?: emptyList())
            squareSceneRoleAdapter?.notifyDataSetChanged()
            customRoomId = it.roomId
            customSceneId = it.sceneId
        }
        // Stored for dialogs opened later and pushed into the one that is open now, if any.
        viewModel.intimacyListResult.observe(this) {
            LogUtil.d("intimacyListResult", "$it")
            aIDetailsDatas = it
            currentSelectRoleDialog?.onRoleListUpdated(it)
        }
    }

    override fun initData() {
        super.initData()

        // Read first, because the adapter choice, the visibility of views and the first requests
        // all depend on it.
        tabPosition = arguments?.getInt(ARG_TAB, TAB_POPULARITY) ?: TAB_POPULARITY

        // The listeners in initClick are attached with null-safe calls, so they take effect only
        // if these adapters already exist.
        squareRoleAdapter = SquareRoleAdapter(mContext)
        squareSceneAdapter = SquareSceneAdapter(mContext)
        squarePlotAdapter = SquarePlotAdapter(mContext)

        // All three tabs share one two-column vertical grid. Only its adapter differs.
        binding.recyclerView.layoutManager = GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false)
        binding.recyclerView.adapter = when (tabPosition) {
            TAB_MULTI_SCENE -> squareSceneAdapter
            TAB_PLOT_STORY -> squarePlotAdapter
            else -> squareRoleAdapter
        }

        rightLabelAdapter = SquareRightLabelTreeAdapter(mContext)
        binding.rightLabelRecyclerView.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        binding.rightLabelRecyclerView.adapter = rightLabelAdapter

        squareSceneRoleAdapter = SquareSceneRoleAdapter(mContext)
        binding.sceneRoleRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.sceneRoleRecyclerView.adapter = squareSceneRoleAdapter

        // dp values become pixels through the display density. 0 dp is always 0 px, and 8 dp on a
        // density of 2.75 gives 22.0, truncated to 22.
        val spaceStart = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            mContext.resources.displayMetrics
        ).toInt()
        val spaceItem = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.resources.displayMetrics
        ).toInt()
        binding.sceneRoleRecyclerView?.addItemDecoration(
            SpacesItemDecoration(spaceStart, spaceItem)
        )

        // Only the popularity tab requests banners, so on the other tabs bannerView is changed
        // only if a result still arrives.
        if (tabPosition == TAB_POPULARITY) {
            viewModel.bannerList("popularity")
        }
        // The custom-scene block belongs only to the multi-scene tab and the marquee only to the
        // story tab. isSelected is set because TextView marquee scrolling runs only while the view
        // is selected.
        binding.customScene.visibility = if (tabPosition == TAB_MULTI_SCENE) View.VISIBLE else View.GONE
        binding.tvMarquee.visibility = if (tabPosition == TAB_PLOT_STORY) View.VISIBLE else View.GONE
        binding.tvMarquee.isSelected = true
        if (tabPosition == TAB_PLOT_STORY) {
            viewModel.storyAnnouncement()
        }
        binding.sceneTip.visibility = View.GONE
        binding.createScene.text = "重新创建"

        // The tag tree is requested with this tab's type string. The intimacy list is loaded early
        // so scene dialogs have roles to offer.
        viewModel.plazaTagOptionsTree(tabType())
        viewModel.intimacyList("",null)

        // Records an entry event for the square page each time initData runs.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SQUARE_EVENT.value,
            "other",
            "userInto",
            "广场页面",
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            "广场页面展示",
            "首页",""
        )

        FontManager.applyFont(binding.createCustomSceneTip)
        FontManager.applyFont(binding.sceneTip)
    }

    override fun initClick() {
        super.initClick()

        // The dialog opens only when the tree has parents. It starts with the current parent and
        // explicitly ticked children pre-selected.
        binding.pull.setOnClickListener {
            val parents = tagTree?.parents
            if (parents.isNullOrEmpty()) {
                ToastUtil.showMessage("暂无标签数据")
                return@setOnClickListener
            }
            SquareTagTreeBottomDialog(requireContext(),parents,selectedParentId,selectedChildIds).apply {
                // Clearing drops every filter and reloads from page 1.
                onClearClick = {
                    applyTagSelection(0, emptyList())
                    requestTabList()
                }
                // Confirming needs a parent and at least one child, otherwise nothing changes. The
                // chosen ids serve both as request ids and as the ids to pre-select next time.
                onConfirmClick = { parent, childIds ->
                    if (parent != null && childIds.isNotEmpty()) {
                        applyTagSelection(parent.id, childIds, childIds)
                        requestTabList()
                    }
                }
                show()
            }
        }

        squareRoleAdapter?.setOnItemClickListener(object : SquareRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                currentAiId = dataBean.aiId.toString()
                // A click stat is sent before the unlock. The chat opens only inside the unlock
                // callback, with the role id passed as a string extra.
                viewModel.contentAiAdClickStatAdd("${dataBean.aiId}", "featured")
                V5UnlockManager.unlock(
                    requireActivity(),
                    V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    dataBean.aiId,
                    dataBean.aiId.toString(),
                    AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    val context: Context = requireActivity()
                    context.startActivity(
                        Intent(context, MainChatActivity::class.java)
                            .putExtra("aiAdConfigId", dataBean.aiId.toString())
                    )
                }
            }
            override fun addHarem(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                // Recorded before the async check, because its result observers find the role
                // through this index and the tapped item.
                currentPosition = position
                // An item already flagged as joined skips the server check and opens its game list
                // directly.
                haremItem = dataBean
                if (!dataBean.joinedHarem) {
                    viewModel.haremCheckJoin(dataBean.aiId.toString())
                } else {
                    ToastUtil.showMessage("已在后宫中")
                    HaremGameListActivity.start(requireContext(), dataBean.aiId, dataBean.aiName, dataBean.avatar)
                }
            }

            override fun friend(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                // Uses the same unlock point as opening a chat, but on success opens the role
                // center at tab index 3.
                V5UnlockManager.unlock(
                    requireActivity(),
                    V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    dataBean.aiId,
                    dataBean.aiId.toString(),
                    AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    val context: Context = requireActivity()
                    context.startActivity(
                        Intent(context, RoleCenterActivity::class.java)
                            .putExtra("aiAdConfigId", dataBean.aiId.toString())
                            .putExtra("extra_tab_position", 3)
                    )
                }
            }
        })

        squareSceneAdapter?.setOnItemClickListener(object : SquareSceneAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: MultiSceneData) {
                var selectRoleDialog: SelectRoleDialog? = null
                // Only the last character of sceneType matters: "2" opens the dialog in mode 0 and
                // "3" in mode 1. A null sceneType or any other ending opens no dialog. The
                // callback reloads the intimacy list.
                if (dataBean.sceneType?.takeLast(1) == "2") {
                    // 双人聊天入口
                    selectRoleDialog = SelectRoleDialog(requireActivity(), dataBean, aIDetailsDatas, 0, {
                        viewModel.intimacyList("", null)
                    })
                } else if (dataBean.sceneType?.takeLast(1) == "3") {
                    // 多人聊天入口
                    selectRoleDialog = SelectRoleDialog(requireActivity(), dataBean, aIDetailsDatas, 1, {
                        viewModel.intimacyList("", null)
                    })
                }
                // The Ref, filled after the dialog is built, lets the listener call back into this
                // dialog once an ad finishes.
                selectRoleDialog?.setTipListener(SelectRoleTipListener(this@HomeSquareTabFragment, kotlin.run { Ref.ObjectRef<SelectRoleDialog?>().apply { element = selectRoleDialog } }))
                // 记录当前弹窗引用，角色列表更新时同步到弹窗
                selectRoleDialog?.let { dlg ->
                    currentSelectRoleDialog = dlg
                    dlg.setOnDismissListener {
                        // The field is cleared only if it still points at this dialog, so
                        // dismissing an older dialog does not detach a newer one.
                        if (currentSelectRoleDialog === dlg) {
                            currentSelectRoleDialog = null
                        }
                    }
                    dlg.show()
                }
            }
        })

        squarePlotAdapter?.setOnItemClickListener(object : SquarePlotAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: StoryListData) {
                val context: Context = requireActivity()
                // A non-zero roomId means a room already exists and is resumed. 0 starts the
                // create flow for the story.
                if (dataBean.roomId != 0){
                    context.startActivity(
                        Intent(context, PlotChatActivity::class.java)
                            .putExtra("roomId", "${dataBean.roomId}")
                    )
                } else {
                    context.startActivity(
                        Intent(context, CreatePlotChatActivity::class.java)
                            .putExtra("storyId", "${dataBean.storyId}")
                    )
                }
            }
        })

        rightLabelAdapter?.setOnItemClickListener(object : SquareRightLabelTreeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: PlazaTagParentData) {
                page = 1
                // Tapping the selected parent again turns the filter off. Any other parent filters
                // by all of its children but leaves the explicit child ids empty.
                if (dataBean.id == selectedParentId) {
                    applyTagSelection(0, emptyList())
                } else {
                    applyTagSelection(dataBean.id, dataBean.children.map { child -> child.id })
                }
                requestTabList()
            }
        })

        binding.refreshLayout.setOnRefreshListener {
            // The spinner closes as soon as the request is sent, not when data arrives.
            page = 1
            requestTabList()
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Each pull asks for the next page. The story tab ignores the page, and its observer
            // replaces the list anyway.
            page++
            requestTabList()
            binding.refreshLayout.finishLoadMore()
        }

        binding.createCustomScene.setOnClickListener {
            // Unlike createScene below, this entry also records a click event before opening the
            // creation screen.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "userClick",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "点击创建自定义场景",
                "首页",""
            )
            val context: Context = requireActivity()
            context.startActivity(Intent(context, CreateSceneActivity::class.java))
        }
        binding.createScene.setOnClickListener {
            val context: Context = requireActivity()
            context.startActivity(Intent(context, CreateSceneActivity::class.java))
        }
        // Sends customRoomId as it stands, which is 0 until the custom scene has loaded.
        binding.sceneStartChat.setOnClickListener {
            val context: Context = requireActivity()
            context.startActivity(
                Intent(context, GroupChatActivity::class.java)
                    .putExtra("roomId", "$customRoomId")
            )
        }
    }

    /**
     * Every selection goes through here, so page, the request ids, the explicit ids and the strip
     * highlight always change together. The click is reported only for a real parent. The
     * highlight index comes from the tree: with parents [5, 8], parentId 8 gives 1, and 0 or an
     * unknown id gives -1.
     */
    private fun applyTagSelection(parentId: Int, childIds: List<Int>, explicitChildIds: List<Int> = emptyList()) {
        page = 1
        selectedParentId = parentId
        currentTagIds = childIds
        selectedChildIds = explicitChildIds
        if (parentId != 0) {
            viewModel.tagReportClick(parentId.toString())
        }
        val selectedIndex = tagTree?.parents?.indexOfFirst { it.id == parentId } ?: -1
        rightLabelAdapter?.selectedPosition = selectedIndex
        rightLabelAdapter?.notifyDataSetChanged()
    }

    private fun requestTabList() {
        // An empty id list is sent as null rather than as an empty list.
        val ids = currentTagIds.takeIf { it.isNotEmpty() }
        when (tabPosition) {
            TAB_POPULARITY -> viewModel.plazaPopularityByTagIds(ids, page, size)
            TAB_MULTI_SCENE -> viewModel.multiSceneListByTagIds(ids, page, size)
            // The story request takes only tag ids, so page and size do not apply to this tab.
            TAB_PLOT_STORY -> viewModel.storyListByTagIds(ids)
        }
    }

    /**
     * Type string for the tag-tree request, with the same fallback to popularity as the adapter
     * choice.
     */
    private fun tabType(): String {
        return when (tabPosition) {
            TAB_MULTI_SCENE -> "multi_scene"
            TAB_PLOT_STORY -> "story"
            else -> "popularity"
        }
    }

    private fun onBannerClick(bannerItem: BannerConfigData) {
        val jumpUrl = bannerItem.jumpUrl
        // A banner with no URL does nothing when clicked.
        if (jumpUrl.isNullOrEmpty()) return

        when {
            // Only an "external" banner whose URL contains "http" anywhere goes to the system
            // viewer. If no app can handle it, startActivity throws and a toast is shown. Every
            // other banner passes its URL to AnnouncementJumpManage.
            bannerItem.jumpType == "external" && jumpUrl.contains("http") -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showMessage("未安装浏览器或不支持该操作")
                }
            }

            else -> {
                AnnouncementJumpManage.jump(requireActivity(), jumpUrl)
            }
        }
    }

    private fun showAddHaremDialog(aiId: String) {
        // toIntOrNull gives a numeric id, or null if aiId is not a number. On a grant the join is
        // sent with the grant's operation id, and a blank resource id falls back to aiId. The
        // result arrives at haremJoinResult.
        V5UnlockManager.unlock(
            requireActivity(),
            V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId.toIntOrNull(),
            aiId,
            AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value
        ) { grant ->
            viewModel.haremJoin(aiId, grant.operationId, grant.resourceId.ifBlank { aiId })
        }
    }

    private fun showAddPalaceDialog() {
        // Expansion has no role id, so the point's own code serves as the resource. The result
        // arrives at haremExpandResult, which goes on to the join.
        V5UnlockManager.unlock(
            requireActivity(),
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK,
            null,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            AdTrigger.AI_ALL_ADD_PALACE_UNLOCK.value
        ) { grant ->
            viewModel.haremExpand(grant.operationId, grant.resourceId)
        }
    }

    /**
     * 页面恢复时刷新数据。
     */
    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 on every resume. The multi-scene tab also reloads the
        // custom scene, and every tab rechecks the creation permission.
        page = 1
        if (tabPosition == TAB_MULTI_SCENE) {
            viewModel.multiSceneMyCustom()
        }
        requestTabList()
        viewModel.multiSceneCreatePermission()
    }

    /**
     * 重新显示时刷新自定义场景创建权限。
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the permission is refreshed here. The list is not reloaded.
        if (!hidden) {
            viewModel.multiSceneCreatePermission()
        }
    }

}
