/*
 * Runs the search screen inside SearchActivity. The idle state shows search-history chips,
 * suggested keywords and a banner. A submitted keyword is queried by category and page, and the
 * results fill one two-column RecyclerView whose adapter is swapped to match the category. When
 * the first page comes back empty, the list switches to the popularity adapter and shows
 * recommended AIs from plazaPopularity. Those recommendations page with the same `page` counter
 * and are gated by `emptyStateShown`. Edit mode lives on SearchActivity: this fragment sets it and
 * reacts through the `onEditModeChanged` hook. The harem flow goes addHarem → haremCheckJoin →
 * unlock → haremJoin or haremExpand, and `recommendCurrencyBean` carries the chosen row across
 * those asynchronous steps.
 */
package com.pelvivio.islettale.ui.fragment.search

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.GradientTextUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SearchHistoryManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.FragmentSearchBinding
import com.pelvivio.islettale.manage.AnnouncementJumpManage
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.SearchActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreatePlotChatActivity
import com.pelvivio.islettale.ui.adapter.square.SquarePlotAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.search.SearchViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SearchFragment : BaseFragment<FragmentSearchBinding, SearchViewModel>() {
    /**
     * Log tag; only the scene-click debug log uses it.
     */
    private val TAG = "SearchFragment"
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSearchBinding.inflate(inflater, container, false)

    override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java
    /**
     * All three adapters are built once in initData and kept for the fragment's life. Only one is
     * attached to the shared RecyclerView at a time, and a swap happens only when a first page of
     * results or recommendations arrives.
     */
    private lateinit var squareRoleAdapter: SquareRoleAdapter
    private lateinit var squareSceneAdapter: SquareSceneAdapter
    private lateinit var squarePlotAdapter: SquarePlotAdapter

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var classicsFooter: ClassicsFooter

    /**
     * Latest intimacy list. It is handed to each SelectRoleDialog when the dialog is built, and
     * the intimacyListResult observer replaces it.
     */
    private var aIDetailsDatas: List<AIDetailsData> = arrayListOf()

    // 当前弹窗引用，角色列表更新时同步给弹窗
    private var currentSelectRoleDialog: SelectRoleDialog? = null

    /** 点「加入后宫」时记录的 AI 行，供后宫校验 / 扩容的后续流程使用 */
    private var recommendCurrencyBean: PlazaPopularityData? = null
    /**
     * Reset to -1 together with recommendCurrencyBean when the screen returns to the idle state.
     */
    private var recommendCurrentPosition: Int = -1
    /**
     * One-based page number shared by keyword results and the empty-state recommendations. Submit,
     * pull-to-refresh and the idle reset set it to 1, and load-more increments it before
     * requesting. Observers append when it is above 1 and replace otherwise.
     */
    private var page = 1
    /**
     * True only while the result list shows recommendations after an empty first page. It sends
     * load-more to plazaPopularity, and recommendation responses that arrive while it is false are
     * dropped.
     */
    private var emptyStateShown = false

    val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun initData() {
        super.initData()
        // The list views sit inside the llResults include, so they are looked up there rather than
        // read from the binding.
        val recyclerView = binding.llResults.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        squareRoleAdapter = SquareRoleAdapter(mContext)
        squareSceneAdapter = SquareSceneAdapter(mContext)
        squarePlotAdapter = SquarePlotAdapter(mContext)
        // The role adapter is attached first because POPULARITY is the fallback category
        // everywhere in this fragment.
        recyclerView.adapter = squareRoleAdapter

        refreshLayout = binding.llResults.findViewById(R.id.refresh_layout)
        // The footer's no-more-data flag is set from response sizes and cleared whenever paging
        // restarts.
        classicsFooter = binding.llResults.findViewById(R.id.classicsFooter)
        // 观察 SearchActivity 的编辑态变化：顶部 ✕ / 完成按钮
        (requireActivity() as? SearchActivity)?.onEditModeChanged = { editMode ->
            applyEditModeToPills(editMode)
        }

        // 观察 SearchActivity 的「请求回待搜索态」通知：回到默认的待搜索界面并重置结果列表
        (requireActivity() as? SearchActivity)?.onRequestShowIdle = {
            binding.llIdle.visibility = View.VISIBLE
            binding.llResults.visibility = View.GONE
            binding.tvNoResults.visibility = View.GONE
            emptyStateShown = false
            page = 1
            classicsFooter.setNoMoreData(false)
            squareRoleAdapter.setData(arrayListOf())
            squareRoleAdapter.notifyDataSetChanged()
            recommendCurrencyBean = null
            recommendCurrentPosition = -1
        }

        // Draws the history chips before any network data arrives, so the idle state is filled at
        // once.
        loadHistoryIntoLayout()

        // The suggestions come back through suggestResult and end up as the lvGuess labels.
        viewModel.fetchSuggest()
        // 广告位横幅：location=search
        viewModel.bannerList("search")
        // 预拉取 AI 列表，供选择角色弹窗使用
        viewModel.intimacyList("", null)

        GradientTextUtil.applyGradient(binding.tvFinish, "#A246FA", "#F047D7")
    }

    /**
     * 广告位横幅点击跳转：
     * - jumpType 为 external 且链接含 http 时用浏览器打开
     * - 否则调用 AnnouncementJumpManage 处理
     */
    private fun onBannerClick(banner: BannerConfigData) {
        // A null or empty jumpUrl does nothing. "external" plus a URL containing "http" opens an
        // ACTION_VIEW intent. Any other value, such as an external link without "http", goes to
        // AnnouncementJumpManage.
        val skipValue = banner.jumpUrl
        if (!skipValue.isNullOrEmpty()) {
            if (banner.jumpType == "external" && skipValue.contains("http")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(skipValue))
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showMessage("未安装浏览器或不支持该操作")
                }
            } else {
                AnnouncementJumpManage.jump(requireActivity(), skipValue)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Keeps the cache and pushes the new list into the open role dialog. The dialog's refresh
        // lambda calls intimacyList, so its refreshes arrive back here.
        viewModel.intimacyListResult.observe(viewLifecycleOwner) { data ->
            LogUtil.d("intimacyListResult", data.toString())
            aIDetailsDatas = data
            currentSelectRoleDialog?.onRoleListUpdated(data)
        }

        viewModel.suggestResult.observe(viewLifecycleOwner) { data ->
            // 直接展示后端返回的 items.keyword，过滤空白词
            val keywords = data?.items
                ?.map { it.keyword?.takeIf(String::isNotBlank) }
                ?.filterNotNull()
                ?: emptyList()
            // The label positions line up with the keyword list rebuilt in the lvGuess click
            // listener. Both must filter blanks in the same order, or a click would search the
            // wrong word.
            binding.lvGuess.setLabels(keywords)
        }
        // 广告位横幅观察（location=search）
        viewModel.bannerListResult.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                binding.bannerView.visibility = View.VISIBLE
                // The click listener is attached again on every emission; the banner stays hidden
                // for an empty list.
                binding.bannerView.setData(list)
                binding.bannerView.setOnBannerClickListener { banner -> onBannerClick(banner) }
            } else {
                binding.bannerView.visibility = View.GONE
            }
        }

        // 搜索结果命中
        viewModel.searchQueryResult.observe(viewLifecycleOwner) { result ->
            val recyclerView = binding.llResults.findViewById<RecyclerView>(R.id.recycler_view)
                ?: return@observe

            // The category is read when the response arrives, not when the request was sent, so
            // the list is taken from whichever tab is current at that moment.
            val currentCategory = (requireActivity() as? SearchActivity)
                ?.currentCategory ?: com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY

            // 根据当前 tab 决定用哪个列表
            val dataList: List<*>? = when (currentCategory) {
                // The category picks one list from the combined result. dataList is used only for
                // the emptiness check and the page-size check below.
                com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY -> result.characters
                com.pelvivio.islettale.viewmodel.search.SearchCategory.MULTI_SCENE -> result.multiScenes
                com.pelvivio.islettale.viewmodel.search.SearchCategory.PLOT_STORY -> result.stories
            }

            // Both conditions are required. For example, hasResult true with an empty stories list
            // on PLOT_STORY falls into the empty branch.
            if (result.hasResult && !dataList.isNullOrEmpty()) {
                binding.llIdle.visibility = View.GONE
                binding.llResults.visibility = View.VISIBLE
                binding.tvNoResults.visibility = View.GONE
                emptyStateShown = false
                // 根据 tab 设置 adapter
                when (currentCategory) {
                    com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY -> {
                        // Pages above 1 append to the adapter already attached. Page 1 first
                        // reattaches the category's adapter, because the previous search may have
                        // left a different one in place.
                        if (page > 1) squareRoleAdapter.addData(result.characters.toMutableList())
                        else {
                            recyclerView.adapter = squareRoleAdapter
                            squareRoleAdapter.setData(result.characters.toMutableList())
                        }
                        squareRoleAdapter.notifyDataSetChanged()
                    }
                    com.pelvivio.islettale.viewmodel.search.SearchCategory.MULTI_SCENE -> {
                        if (page > 1) squareSceneAdapter.addData(result.multiScenes)
                        else {
                            recyclerView.adapter = squareSceneAdapter
                            squareSceneAdapter.setData(result.multiScenes.toMutableList())
                        }
                        squareSceneAdapter.notifyDataSetChanged()
                    }
                    com.pelvivio.islettale.viewmodel.search.SearchCategory.PLOT_STORY -> {
                        if (page > 1) squarePlotAdapter.addData(result.stories.toMutableList())
                        else {
                            recyclerView.adapter = squarePlotAdapter
                            squarePlotAdapter.setData(result.stories.toMutableList())
                        }
                        squarePlotAdapter.notifyDataSetChanged()
                    }
                }
                // A page shorter than 20 items stops load-more. For example, 12 items set
                // no-more-data, while exactly 20 leave load-more enabled for page 2.
                if (dataList.size < 20) {
                    classicsFooter.setNoMoreData(true)
                }
            } else {
                // An empty later page only stops load-more; the items already shown stay.
                if (page > 1) {
                    classicsFooter.setNoMoreData(true)
                } else {
                    // 无结果：切换回人气 Tab + 加载推荐 AI
                    binding.llIdle.visibility = View.GONE
                    binding.llResults.visibility = View.VISIBLE
                    binding.tvNoResults.visibility = View.VISIBLE
                    // Set before plazaPopularity is requested, so its response passes the gate in
                    // the recommendation observer.
                    emptyStateShown = true
                    // 切换 RecyclerView adapter 为人气 Tab 的
                    recyclerView.adapter = squareRoleAdapter
                    squareRoleAdapter.setData(arrayListOf())
                    squareRoleAdapter.notifyDataSetChanged()
                    // 加载推荐 AI
                    viewModel.plazaPopularity(1)
                    // Logs that the empty-result state was shown.
                    viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_EMPTY_SHOW.value, "other", "other", "搜索页",
                        "搜索暂无结果", "", "", "搜索页", "")
                }
            }
        }

        // 搜索结果为空时的推荐人气 AI
        viewModel.plazaPopularityResult.observe(viewLifecycleOwner) { data ->
            if (!emptyStateShown) return@observe
            // Nullable lookup; only the adapter reattach depends on it, and appending works
            // without it.
            val recyclerView = binding.llResults.findViewById<RecyclerView>(R.id.recycler_view)
            // Load-more in the empty state increments page and calls plazaPopularity(page). For
            // example, page 2 lands here and is appended rather than replacing page 1.
            if (page > 1) {
                squareRoleAdapter.addData(data.toMutableList())
            } else {
                recyclerView?.adapter = squareRoleAdapter
                squareRoleAdapter.setData(data.toMutableList())
            }
            squareRoleAdapter.notifyDataSetChanged()
            // The same 20-item page rule as the search results.
            if (data.size < 20) {
                classicsFooter.setNoMoreData(true)
            }
        }

        // 加入后宫成功后进 Harem 游戏列表
        viewModel.haremJoinResult.observe(viewLifecycleOwner) {
            // The toast always shows, but navigation needs the row that addHarem stored; without
            // one the observer stops after the toast.
            ToastUtil.showMessage("加入后宫成功")
            val currencyBean = recommendCurrencyBean ?: return@observe
            HaremGameListActivity.start(
                requireContext(),
                currencyBean.aiId,
                currencyBean.aiName,
                currencyBean.avatar
            )
        }
        // 先校验是否已加入、是否需要扩容，再弹单 AI 上车/扩容
        viewModel.haremCheckJoinResult.observe(viewLifecycleOwner) { data ->
            if (data.alreadyJoined) {
                // The server says the AI is already joined, so the join is skipped and the stored
                // row's harem list opens instead.
                ToastUtil.showMessage("已在后宫中")
                val currencyBean = recommendCurrencyBean ?: return@observe
                HaremGameListActivity.start(
                    requireContext(),
                    currencyBean.aiId,
                    currencyBean.aiName,
                    currencyBean.avatar
                )
            } else if (data.needExpand) {
                // Capacity is full: the expand unlock runs first, and haremExpandResult then
                // continues into the join unlock.
                showAddPalaceDialog()
            } else {
                // No expansion needed, so the join unlock opens directly for the stored AI.
                recommendCurrencyBean?.let { showAddHaremDialog(it.aiId.toString()) }
            }
        }
        viewModel.haremExpandResult.observe(viewLifecycleOwner) {
            // After a successful expansion the flow goes on to the join unlock for the same stored
            // AI.
            ToastUtil.showMessage("宫殿增加成功")
            recommendCurrencyBean?.let { showAddHaremDialog(it.aiId.toString()) }
        }
    }

    override fun initClick() {
        super.initClick()
        // 点「猜你想搜」标签：交给 Activity 用该词发起搜索
        binding.lvGuess.setOnLabelClickListener { _, _, position ->
            val data = viewModel.suggestResult.value
            // Rebuilt from the LiveData's current value with the same blank filtering as the
            // observer, so position maps to the word shown.
            val keywords = data?.items
                ?.map { it.keyword?.takeIf(String::isNotBlank) }
                ?.filterNotNull()
                ?: emptyList()
            // An out-of-range position or a missing suggestion yields an empty string, and the
            // click is ignored.
            val target = keywords.getOrNull(position).orEmpty()
            if (target.isNotEmpty()) {
                (requireActivity() as? SearchActivity)?.requestSearch(target)
            }
        }
        // Only sets the flag on SearchActivity. initData registered applyEditModeToPills as its
        // onEditModeChanged hook for the chip and header changes.
        binding.ivHistoryTrash.setOnClickListener {
            // 通知 Activity 进入编辑态
            (requireActivity() as? SearchActivity)?.isEditMode = true
        }


        // 点「刷新」：重拉猜你想搜词
        binding.ivRefreshTrash.setOnClickListener {
            // Records the refresh tap, then requests new suggestions, which replace the labels
            // through suggestResult.
            viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_REFRESH_GUESS.value, "other", "userClick", "搜索页",
                "刷新猜你想搜", "", "", "搜索页", "")
            viewModel.fetchSuggest()
        }

        // 点「删除全部」：清空历史，并且顺手退出编辑态
        binding.tvDeleteAll.setOnClickListener {
            // Clears storage first, so the reload below finds no history, shows the placeholder
            // and hides the edit controls.
            SearchHistoryManager.clear(mContext)
            (requireActivity() as? SearchActivity)?.isEditMode = false
            loadHistoryIntoLayout()
            viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_HISTORY_DELETE_ALL.value, "other", "userClick", "搜索页",
                "删除全部历史", "", "", "搜索页", "")
        }

        // 点「完成」：退出编辑态
        binding.tvFinish.setOnClickListener {
            (requireActivity() as? SearchActivity)?.isEditMode = false
        }

        // This registration needs squareRoleAdapter, so initData must have run before initClick.
        squareRoleAdapter.setOnItemClickListener(object : SquareRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData) {
                // The tracked label includes the AI id and name, which tells card-body taps apart
                // from harem and friend taps under the same trigger.
                viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_QUERY_RESULT_CHARACTER_CLICK.value, "other", "userClick", "搜索页",
                    "搜索结果-人气榜卡片点击", "点击卡片主体-${dataBean.aiId}-${dataBean.aiName}", "", "搜索页", "")
                // 人气榜卡片进 AI 聊天走统一解锁门禁
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                // Opening the chat is passed as the completion block of V5UnlockManager.unlock
                // instead of starting directly; the click stat is sent before the unlock starts.
                V5UnlockManager.unlock(
                    requireActivity(),
                    V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    dataBean.aiId,
                    dataBean.aiId.toString(),
                    AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    val intent = Intent(requireActivity(), MainChatActivity::class.java)
                        .putExtra("aiAdConfigId", dataBean.aiId.toString())
                    requireActivity().startActivity(intent)
                }
            }

            override fun addHarem(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_QUERY_RESULT_CHARACTER_CLICK.value, "other", "userClick", "搜索页",
                    "搜索结果-人气榜卡片点击", "点击加入后宫-${dataBean.aiId}-${dataBean.aiName}", "", "搜索页", "")
                // Stored before the asynchronous check, because the haremCheckJoinResult,
                // haremJoinResult and haremExpandResult observers read this row later.
                recommendCurrencyBean = dataBean
                recommendCurrentPosition = position
                // 先判已加入 → 已加入则直接进后宫页
                if (!dataBean.joinedHarem) {
                    // The row's own joinedHarem flag settles the already-joined case without a
                    // request; only unjoined rows ask the server.
                    viewModel.haremCheckJoin(dataBean.aiId.toString())
                } else {
                    ToastUtil.showMessage("已在后宫中")
                    HaremGameListActivity.start(
                        requireContext(),
                        dataBean.aiId,
                        dataBean.aiName,
                        dataBean.avatar
                    )
                }
            }

            override fun friend(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_QUERY_RESULT_CHARACTER_CLICK.value, "other", "userClick", "搜索页",
                    "搜索结果-人气榜卡片点击", "点击朋友圈-${dataBean.aiId}-${dataBean.aiName}", "", "搜索页", "")
                // 人气榜卡片进朋友圈走统一解锁门禁
                V5UnlockManager.unlock(
                    requireActivity(),
                    V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    dataBean.aiId,
                    dataBean.aiId.toString(),
                    AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    val intent = Intent(requireActivity(), RoleCenterActivity::class.java)
                        .putExtra("aiAdConfigId", dataBean.aiId.toString())
                        .putExtra("extra_tab_position", 3)
                    requireActivity().startActivity(intent)
                }
            }

        })
        squareSceneAdapter.setOnItemClickListener(object : SquareSceneAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: MultiSceneData
            ) {
                // Logs the sceneType suffix that picks the dialog mode below.
                LogUtil.d(
                    TAG, "搜索结果-多人场景点击 id=${dataBean.id} " +
                            "sceneName=${dataBean.sceneName} " +
                            "sceneType=${dataBean.sceneType} " +
                            "takeLast=${dataBean.sceneType?.takeLast(1)} " +
                            "chats=${dataBean.chats?.size ?: 0} 全量=$dataBean"
                )
                viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_QUERY_RESULT_MULTI_SCENE_CLICK.value, "other", "userClick", "搜索页",
                    "搜索结果-多人场景卡片点击", "点击场景-${dataBean.id}-${dataBean.sceneName}", "", "搜索页", "")
                // The last character of sceneType picks the dialog: "2" gives mode 0, "3" gives
                // mode 1, and any other value, including null, opens no dialog.
                var singleSceneDialogs: SelectRoleDialog? = null
                if (dataBean.sceneType?.takeLast(1) == "2") {
                    singleSceneDialogs = SelectRoleDialog(
                        requireActivity(),
                        dataBean,
                        aIDetailsDatas,
                        0
                    ) { viewModel.intimacyList("", null) }
                } else {
                    if (dataBean.sceneType?.takeLast(1) == "3") {
                        singleSceneDialogs = SelectRoleDialog(
                            requireActivity(),
                            dataBean,
                            aIDetailsDatas,
                            1
                        ) { viewModel.intimacyList("", null) }
                    }
                }
                singleSceneDialogs?.setTipListener(SelectRoleTipListener(this@SearchFragment, kotlin.jvm.internal.Ref.ObjectRef<SelectRoleDialog>().apply { element = singleSceneDialogs }))
                singleSceneDialogs?.let { dialog ->
                    // 维护当前唯一弹窗引用：dismiss 时清空
                    currentSelectRoleDialog = dialog
                    dialog.setOnDismissListener {
                        // Identity check: dismissing an older dialog after a newer one opened does
                        // not clear the newer reference.
                        if (currentSelectRoleDialog === dialog) currentSelectRoleDialog = null
                    }
                    dialog.show()
                }
            }
        })

        squarePlotAdapter.setOnItemClickListener(object : SquarePlotAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: StoryListData
            ) {
                viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_QUERY_RESULT_STORY_CLICK.value, "other", "userClick", "搜索页",
                    "搜索结果-剧情故事卡片点击", "点击剧情-${dataBean.storyId}-${dataBean.storyName}", "", "搜索页", "")
                // A non-zero roomId resumes an existing plot room. Zero starts creation from the
                // story id instead. Both ids are passed as strings.
                if (dataBean.roomId != 0) {
                    val intent = Intent(requireActivity(), PlotChatActivity::class.java)
                        .putExtra("roomId", "${dataBean.roomId}")
                    requireActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireActivity(), CreatePlotChatActivity::class.java)
                        .putExtra("storyId", "${dataBean.storyId}")
                    requireActivity().startActivity(intent)
                }
            }
        })

        // Pull-to-refresh restarts paging at 1 and re-enables the footer. It re-runs the current
        // keyword in the current category. With an empty keyword nothing is requested, but the
        // spinner is still closed.
        refreshLayout.setOnRefreshListener {
            page = 1
            classicsFooter.setNoMoreData(false)
            val searchActivity = requireActivity() as? SearchActivity
            val keyword = searchActivity?.getSearchText()?.trim() ?: ""
            if (keyword.isNotEmpty()) {
                val category = searchActivity?.currentCategory
                    ?: com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY
                viewModel.search(
                    keyword, category, page,
                    SpUtil.getInt(mContext, "GENDER", 0)
                )
            }
            // The spinner closes at once instead of waiting for the response.
            refreshLayout.finishRefresh()
        }

        refreshLayout.setOnLoadMoreListener {
            val searchActivity = requireActivity() as? SearchActivity
            val keyword = searchActivity?.getSearchText()?.trim() ?: ""
            // page is incremented before the branch. For example, after an empty search page goes
            // from 1 to 2 and plazaPopularity(2) is requested; a normal result list requests
            // search page 2.
            page++
            if (!emptyStateShown && keyword.isNotEmpty()) {
                val category = searchActivity?.currentCategory
                    ?: com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY
                viewModel.search(
                    keyword, category, page,
                    SpUtil.getInt(mContext, "GENDER", 0)
                )
            } else {
                // Reached in the empty state or when the search text is blank; either way the
                // recommendation feed is paged.
                viewModel.plazaPopularity(page)
            }
            // Closes the footer at once; the no-more-data state is decided later by the response
            // observers.
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * 外层 EditText 回车时由 Activity 触发：
     *  - 写入本地搜索历史
     *  - 若处于编辑态，自动退出编辑态
     *  - 重新加载搜索历史列表到流式布局
     *  - 按当前 tab 发起搜索
     */
    fun submitSearch(rawKeyword: String) {
        // Surrounding whitespace is dropped, so "  cat " is stored and searched as "cat"; a blank
        // input ends here with no side effects.
        val keyword = rawKeyword.trim()
        if (keyword.isEmpty()) return
        // New searches restart paging and re-enable load-more before anything else runs.
        page = 1
        classicsFooter.setNoMoreData(false)
        // Saved to history before redrawing, so the new chip appears in the same pass.
        SearchHistoryManager.addKeyword(mContext, keyword)
        loadHistoryIntoLayout()

        // 退出编辑态（回到正常态）
        val searchActivity = requireActivity() as? SearchActivity
        // Submitting always leaves edit mode.
        if (searchActivity?.isEditMode == true) {
            searchActivity.isEditMode = false
        }

        // 同步搜索词到 Activity（刷新等场景可直接取用）
        if (searchActivity?.getSearchText() != keyword) {
            searchActivity?.setSearchText(keyword)
        }
        // 标记用户已经发起过搜索
        searchActivity?.markSearched()

        val category = searchActivity?.currentCategory
            ?: com.pelvivio.islettale.viewmodel.search.SearchCategory.POPULARITY

        // The submit event records the keyword and the VIP flag.
        PageEventTrack.track(
            page = TrackPage.SEARCH,
            trigger = BehaviorTrigger.PAGE_EVENT_SEARCH_SUBMIT,
            behaviorType = "userClick",
            extra = "keyword=$keyword;is_unlocked=${App.isVIP()}"
        )
        // Always page 1, matching the reset above.
        viewModel.search(
            keyword, category, 1,
            SpUtil.getInt(mContext, "GENDER", 0)
        )
    }

    /**
     * 读取 SearchHistoryManager 当前历史，重绘到流式布局。
     *  - 无历史 → 显示"暂无搜索历史"占位，隐藏垃圾桶与编辑操作区
     *  - 有历史 → 隐藏占位，逐条添加 chip
     *  - 每个 chip 都带"单删除"小图标，仅在编辑态下可见
     *  - 普通态：点 chip 通过 Activity 用该关键词发起搜索
     *  - 编辑态：点 chip 等价于点小图标，直接删除该条
     */
    private fun loadHistoryIntoLayout() {
        // Cleared first because every chip is re-inflated from storage; without this each reload
        // would duplicate the list.
        binding.flHistory.removeAllViews()
        val history = SearchHistoryManager.getHistory(mContext)

        // Empty history forces edit mode off, so the next saved keyword does not appear in edit
        // mode, and hides both header controls.
        if (history.isEmpty()) {
            // 无历史 → 显示"暂无搜索历史"占位
            binding.tvHistoryEmpty.visibility = View.VISIBLE
            (requireActivity() as? SearchActivity)?.isEditMode = false
            // 无记录时垃圾桶 + 删除全部都隐藏，避免误操作
            binding.ivHistoryTrash.visibility = View.GONE
            binding.llHistoryEditActions.visibility = View.GONE
            applyHistoryEmptyTip(false)
            return
        }

        binding.tvHistoryEmpty.visibility = View.GONE
        applyHistoryEmptyTip(true)

        // Edit mode is read once, for the initial visibility of the new chips' delete icons.
        val isEdit = (requireActivity() as? SearchActivity)?.isEditMode == true
        history.forEach { keyword -> addHistoryChip(keyword, isEdit) }

        // Shows the trash icon or the edit actions to match the current mode.
        applyHeaderActionVisibility(isEdit)
    }

    /**
     * 根据当前是否有历史，控制 tvHistory 的显隐：
     *  - false：无搜索记录 → 显示
     *  - true：有记录        → 隐藏；具体垃圾桶/删除按钮由 applyHeaderActionVisibility 单独管理
     */
    private fun applyHistoryEmptyTip(hasHistory: Boolean) {
        // The flag is the reverse of what shows: tvHistory is visible only when there is no
        // history.
        binding.tvHistory.visibility = if (hasHistory) View.GONE else View.VISIBLE
    }

    /**
     * 控制「右上角按钮区域」显隐：
     *  - 历史为空：所有按钮都隐藏
     *  - 普通态（非编辑）：展示垃圾桶图标
     *  - 编辑态：展示「删除全部 + 完成」文字操作区
     */
    private fun applyHeaderActionVisibility(isEditMode: Boolean) {
        // Reads storage again instead of trusting the caller, so an empty history hides every
        // button whatever the mode.
        val hasHistory = SearchHistoryManager.getHistory(mContext).isNotEmpty()
        when {
            !hasHistory -> {
                binding.ivHistoryTrash.visibility = View.GONE
                binding.llHistoryEditActions.visibility = View.GONE
            }
            isEditMode -> {
                binding.ivHistoryTrash.visibility = View.GONE
                binding.llHistoryEditActions.visibility = View.VISIBLE
            }
            else -> {
                binding.ivHistoryTrash.visibility = View.VISIBLE
                binding.llHistoryEditActions.visibility = View.GONE
            }
        }
    }

    /**
     * 进入/退出编辑态时刷新已存在的 chip 内删除小图标的显隐（批量切换）。
     * 由 SearchActivity 的编辑态变化回调触发。
     */
    private fun applyEditModeToPills(editMode: Boolean) {
        // The same empty handling as loadHistoryIntoLayout, but chips are not rebuilt and edit
        // mode is not forced off.
        val hasHistory = SearchHistoryManager.getHistory(mContext).isNotEmpty()

        // 无历史：显示占位，隐藏垃圾桶与编辑操作区
        if (!hasHistory) {
            binding.tvHistoryEmpty.visibility = View.VISIBLE
            binding.ivHistoryTrash.visibility = View.GONE
            binding.llHistoryEditActions.visibility = View.GONE
            applyHistoryEmptyTip(false)
            return
        }
        binding.tvHistoryEmpty.visibility = View.GONE
        applyHistoryEmptyTip(true)

        applyHeaderActionVisibility(editMode)
        // Toggles the delete icon on the existing chips in place; children that are not
        // LinearLayout are skipped.
        for (i in 0 until binding.flHistory.childCount) {
            val chip = binding.flHistory.getChildAt(i) as? LinearLayout ?: continue
            chip.findViewById<View>(R.id.ivHistoryDelete)?.visibility =
                if (editMode) View.VISIBLE else View.GONE
        }
    }

    /**
     * 添加一条历史 chip：
     *  - 用 [R.layout.item_search_history] 单条布局
     *  - 点击 chip 整体：普通态 → 发起搜索；编辑态 → 单删除
     *  - 点右上角小图标（仅编辑态 visible）→ 单删除
     */
    private fun addHistoryChip(keyword: String, isEdit: Boolean) {
        // Inflated against flHistory for layout params but not attached, then added explicitly at
        // the end.
        val item = LayoutInflater.from(mContext)
            .inflate(R.layout.item_search_history, binding.flHistory, false) as LinearLayout

        // 填充关键词文字
        item.findViewById<TextView>(R.id.tvKeyword).text = keyword

        // 单删除：垃圾小图标（仅编辑态 visible）
        val ivDelete = item.findViewById<View>(R.id.ivHistoryDelete)
        ivDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        // Both click paths capture this chip's keyword and delete that one entry.
        ivDelete.setOnClickListener { onHistorySingleDelete(keyword) }

        // 点整条 chip：
        //  - 普通态   → 通知 Activity 用该关键词发起搜索
        //  - 编辑态   → 直接单删除
        item.setOnClickListener {
            // Edit mode is read at click time, so chips created before a mode change still behave
            // by the current mode.
            val isEditNow = (requireActivity() as? SearchActivity)?.isEditMode == true
            if (isEditNow) {
                onHistorySingleDelete(keyword)
            } else {
                (requireActivity() as? SearchActivity)?.requestSearch(keyword)
            }
        }

        binding.flHistory.addView(item)
    }

    /**
     * 单删除某条历史词条。
     * 删除后重新加载流式布局：若历史已空，自动让列表空态重新显示。
     */
    private fun onHistorySingleDelete(keyword: String) {
        // Removes the entry, then rebuilds. If that was the last entry, the rebuild shows the
        // placeholder and leaves edit mode.
        SearchHistoryManager.removeKeyword(mContext, keyword)
        loadHistoryIntoLayout()
        // Logged with the delete-all trigger, and the label carries the single deleted keyword.
        viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_HISTORY_DELETE_ALL.value, "other", "userClick", "搜索页",
            "删除单条历史-$keyword", "", "", "搜索页", "")
    }

    /** 加入后宫：走 AI_V5_HAREM_ENTER_PALACE_UNLOCK 解锁，成功后调用 haremJoin */
    private fun showAddHaremDialog(aiId: String) {
        // The id goes in twice: as Int?, which is null when the string is not numeric, and as the
        // string key.
        V5UnlockManager.unlock(
            requireActivity(),
            V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId.toIntOrNull(),
            aiId,
            AdTrigger.AI_ALL_ADD_HAREM_UNLOCK.value
        ) { grant: UnlockGrant ->
            val operationId = grant.operationId
            // A blank resourceId from the grant falls back to the AI id. For example, resourceId
            // "" with aiId "123" sends "123".
            val resourceId = grant.resourceId.ifBlank { aiId }
            viewModel.haremJoin(aiId, operationId, resourceId)
        }
    }

    /** 宫殿扩容：走 AI_V5_HAREM_EXPAND_UNLOCK 解锁，成功后调用 haremExpand */
    private fun showAddPalaceDialog() {
        // Expansion is not tied to one AI: the id argument is null, and the unlock point's own
        // code is the key.
        V5UnlockManager.unlock(
            requireActivity(),
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK,
            null,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            AdTrigger.AI_ALL_ADD_PALACE_UNLOCK.value
        ) { grant: UnlockGrant ->
            viewModel.haremExpand(grant.operationId, grant.resourceId)
        }
    }
}
