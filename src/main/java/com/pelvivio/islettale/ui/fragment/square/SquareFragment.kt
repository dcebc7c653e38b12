/*
 * Shows a square screen that lists content in three categories (a popularity ranking, multi-person
 * scenes and story plots) in one shared grid, filtered by a tag chosen from two tag strips that
 * are kept in sync. Picking a category swaps the grid adapter and asks the view model for that
 * category's tags. The tag result then selects the first tag, resets paging and requests the list,
 * and LiveData observers fill the adapters when the data arrives. Shared mutable fields
 * (tabPosition, currentTagId, page) carry the selection between click listeners, observers and
 * onResume, and every reload path reads them. Chats, harem joins and scene rooms open only after
 * V5UnlockManager or a reward or interstitial ad allows it, and a create-role gate counts rewarded
 * ads against a configured target.
 */
package com.pelvivio.islettale.ui.fragment.square

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.FragmentSquareBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.ChatRecordActivity
import com.pelvivio.islettale.ui.activity.chat.GroupChatActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.FriendActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreatePlotChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.activity.square.CreateSceneActivity
import com.pelvivio.islettale.ui.adapter.square.SquareClassTabAdapter
import com.pelvivio.islettale.ui.adapter.square.SquarePlotAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRightLabelAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareSceneRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SquareTopRecommendAdapter
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.dialog.square.SelectRoleDialog
import com.pelvivio.islettale.viewmodel.square.SquareViewModel

class SquareFragment : BaseFragment<FragmentSquareBinding, SquareViewModel>() {
    // Tab 相关
    private var tabPosition: Int = 0
    /**
     * Set from outside through setOnTabSelectedListener and invoked only by the two header taps,
     * with 0 or 1. It is separate from tabPosition, which tracks the content category shown in the
     * grid.
     */
    private var onTabSelectedListener: ((Int) -> Unit)? = null
    /**
     * Page number for paged list requests. Page 1 means the shown data is replaced and higher
     * values mean it is appended. Tag changes, refresh and onResume reset it to 1, and load-more
     * increments it: after two load-mores the popularity request asks for page 3 with size 10.
     */
    private var page = 1
    private var size = 10

    private var currentAiId: String? = null
    /**
     * Tag id sent with every list request. It stays 0 until the first tag options arrive, and it
     * keeps its previous value if a tag result comes back empty.
     */
    private var currentTagId: Int = 0
    /**
     * Rewarded ads watched toward unlocking role creation in this fragment instance. It is
     * compared with createRoleNum and reset to 0 once the server confirms the unlock.
     */
    private var roleAdsNum: Int = 0

    /**
     * The adapters are nullable because they are built only in initData. The listeners in
     * initClick are attached with ?., so they take effect only if initData has already created the
     * adapters.
     */
    private var topRecommendAdapter: SquareTopRecommendAdapter? = null
    private var classTabAdapter: SquareClassTabAdapter? = null
    private var squareRoleAdapter: SquareRoleAdapter? = null
    private var squarePlotAdapter: SquarePlotAdapter? = null
    private var squareSceneAdapter: SquareSceneAdapter? = null
    private var squareSceneRoleAdapter: SquareSceneRoleAdapter? = null
    private var rightLabelAdapter: SquareRightLabelAdapter? = null

    // 直接使用 App 中共享的ViewModel
    private val adsViewModel by lazy { App.getAdsViewModel() }

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned root view itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSquareBinding {
        return FragmentSquareBinding.inflate(inflater, container, false)
    }

    /**
     * Tells the base fragment which view model to create, so viewModel in this class is a
     * SquareViewModel.
     */
    override fun getViewModelClass(): Class<SquareViewModel> {
        return SquareViewModel::class.java
    }

    /**
     * Registers observers with the fragment as lifecycle owner, so each callback runs only while
     * the fragment is at least started. These observers are where request results become adapter
     * data and visibility changes.
     */
    override fun initObserver() {
        super.initObserver()

        // The list request is issued here rather than where the category is chosen, so a category
        // switch loads data only after its tags return. It reads tabPosition when the result
        // arrives, and the category click has already updated it by then.
        viewModel.plazaTagOptionsResult.observe(this) {
            LogUtil.d("plazaTagOptionsResult", it.toString())
            // Kept so that a click in the expanded strip can map a label position back to a tag
            // id.
            tagOptionsList = it.toMutableList()
            // Labels are set in the same order as tagOptionsList, so a position in the strip
            // equals an index into that list.
            binding.downLabelRecyclerView.setLabels(it.map { data -> data.tagName })
            FontManager.applyFont(binding.downLabelRecyclerView, 0)
            rightLabelAdapter?.setData(it)
            rightLabelAdapter?.notifyDataSetChanged()
            // On an empty result both strips show no tags and currentTagId keeps its old value,
            // which the reload below still uses.
            if (it.isNotEmpty()) {
                currentTagId = it[0].id

                // 关键：初始化选中状态（第一个标签）
                binding.downLabelRecyclerView.setSelects(listOf(0))
                // Both strips are set to the first tag so that they match currentTagId.
                rightLabelAdapter?.selectedPosition = 0
                rightLabelAdapter?.notifyItemChanged(0)
            }
            // Resetting page here makes the popularity and scene observers replace their data
            // instead of appending to it.
            page = 1
            if (tabPosition == 0) {
                viewModel.plazaPopularity(currentTagId, page, size)
            } else if (tabPosition == 1) {
                viewModel.multiSceneList(currentTagId, page, size)
            } else if (tabPosition == 2) {
                // Story requests carry no page or size, so the story list is always loaded whole.
                viewModel.storyList(currentTagId)
            }

        }

        viewModel.plazaGuessYouLikeResult.observe(this) {
            LogUtil.d("plazaGuessYouLikeResult", it.toString())
            topRecommendAdapter?.setData(it)
            topRecommendAdapter?.notifyDataSetChanged()
        }

        // Whether this result replaces or appends depends on page when it arrives. For example,
        // load-more sets page to 2, so the next ten items are added after the first ten.
        viewModel.plazaPopularityResult.observe(this) {
            // 设置数据
            if (page == 1) {
                squareRoleAdapter?.setData(it.toMutableList())
            } else {
                squareRoleAdapter?.addData(it.toMutableList())
            }
            squareRoleAdapter?.notifyDataSetChanged()
        }

        // 加入后宫结果后处理
        viewModel.haremJoinResult.observe(this) {
            // Uses currentPosition, saved by addHarem, to find the joined card. With the default
            // -1, or an index past the end after a reload, getOrNull yields null and only the
            // toast is shown.
            ToastUtil.showMessage("加入后宫成功")
            val target = squareRoleAdapter?.dataBean?.getOrNull(currentPosition)
            if (target != null) {
                // 标记当前点击项为已加入
                target.joinedHarem = true

                // 立即刷新该 item 的 UI
                squareRoleAdapter?.notifyItemChanged(currentPosition)

                // 进入后宫
                HaremGameListActivity.start(
                    requireContext(),
                    target.aiId,
                    target.aiName,
                    target.avatar
                )
            }
        }

        // Scene pages build up in sceneRecords, which is cleared only when page is 1. The adapter
        // receives a copy, so later changes to sceneRecords reach it only through the next
        // setData.
        viewModel.multiSceneListResult.observe(this) {
            LogUtil.d("storyListResult", it.toString())
            if (page == 1) {
                sceneRecords.clear()
            }
            sceneRecords.addAll(it.records)
            squareSceneAdapter?.setData(sceneRecords.toMutableList())
            squareSceneAdapter?.notifyDataSetChanged()
        }

        // Story results always replace the adapter data, matching the unpaged storyList request.
        viewModel.storyListResult.observe(this) {
            LogUtil.d("storyListResult", it.toString())
            squarePlotAdapter?.setData(it.toMutableList())
            squarePlotAdapter?.notifyDataSetChanged()
        }

        // A true result ends the ad task: the counter is reset, the tip is hidden and the role
        // editor opens.
        viewModel.customRoleUnlockResult.observe(this) {
            if (it) {
                roleAdsNum = 0
                // With createRoleNum 2, the text reads 0/2 here just before the tip is hidden.
                binding.createRoleTip.text = "${roleAdsNum}/${createRoleNum}  完成$createRoleNum 个视频任务，则解锁新增"
                binding.createRoleTip.visibility = View.INVISIBLE
                startActivity(Intent(requireContext(), CreateRoleActivity::class.java))
            }
        }

        // The visibility of createRoleTip is the gate that topCreate clicks test, so this result
        // decides whether creating a role needs rewarded ads.
        viewModel.customCreatePermissionResult.observe(this) {
            if (it.needUnlock) {
                binding.createRoleTip.visibility = View.VISIBLE
            } else {
                binding.createRoleTip.visibility = View.INVISIBLE
            }
        }

        // Switches the custom-scene area between a create button and the user's existing scene.
        // The existing scene is fetched only when one has been created.
        viewModel.multiSceneCreatePermissionResult.observe(this) {
            LogUtil.d("multiSceneCreatePermissionResult", it.toString())
            if (it.created) {
                binding.createCustomScene.visibility = View.GONE
                binding.showCustomScene.visibility = View.VISIBLE
                viewModel.multiSceneMyCustom()
            } else {
                binding.createCustomScene.visibility = View.VISIBLE
                binding.showCustomScene.visibility = View.GONE
            }
        }

        // Stores the room and scene ids in companion fields, so every instance of this fragment
        // shares them. sceneStartChat opens the group chat with RoomId, which stays 0 until this
        // result arrives.
        viewModel.multiSceneMyCustomResult.observe(this) {
            squareSceneRoleAdapter?.setData(it.characterList)
            squareSceneRoleAdapter?.notifyDataSetChanged()
            RoomId = it.roomId
            SceneId = it.sceneId
        }

        // Keeps the latest role list for new dialogs and pushes it into any dialog that is
        // showing. This is how the dialog's own reload request gets its answer.
        viewModel.intimacyListResult.observe(this) {
            LogUtil.d("intimacyListResult", it.toString())
            aIDetailsDatas = it
            currentSelectRoleDialog?.onRoleListUpdated(aIDetailsDatas)
        }
    }

    /**
     * Points to the scene role dialog while it is shown. It is cleared on dismiss so that role
     * list updates go only to an open dialog.
     */
    private var currentSelectRoleDialog: SelectRoleDialog? = null

    private var aIDetailsDatas: List<AIDetailsData> = ArrayList()

    /**
     * True while the expanded tag strip is shown instead of the single-row strip.
     */
    private var isPull = false

    private var tagOptionsList: MutableList<PlazaTagOptionsData> = mutableListOf()

    /**
     * Scene records gathered across the loaded pages of the multi-scene category.
     */
    private var sceneRecords: MutableList<MultiSceneData> = mutableListOf()


    /**
     * Only restyles the two header tabs and swaps the header content between the recommendation
     * row and the create-role card. It does not touch tabPosition or load data, and positions
     * other than 0 and 1 change nothing.
     */
    fun selectTab(position: Int) {
        when (position) {
            0 -> {
                binding.tvTabLike.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
                FontManager.applyFont(binding.tvTabLike, 2)
                binding.indicatorLike.visibility = View.VISIBLE

                binding.tvTabCreate.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color_bab9be
                    )
                )
                FontManager.applyFont(binding.tvTabCreate, 0)
                binding.indicatorCreate.visibility = View.INVISIBLE

                binding.topRecommend.visibility = View.VISIBLE
                binding.topCreate.visibility = View.GONE
            }

            1 -> {
                binding.tvTabCreate.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
                FontManager.applyFont(binding.tvTabCreate, 2)
                binding.indicatorCreate.visibility = View.VISIBLE

                binding.tvTabLike.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color_bab9be
                    )
                )
                FontManager.applyFont(binding.tvTabLike, 0)
                binding.indicatorLike.visibility = View.INVISIBLE

                binding.topRecommend.visibility = View.GONE
                binding.topCreate.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the adapters and layout managers, then sends the first requests. Because tabPosition
     * is 0 at this point, the popularity tag request starts the first list load through the tag
     * observer.
     */
    override fun initData() {
        super.initData()

        // 初始化默认选中状态：猜你喜欢 (Tab 0)
        selectTab(0)

        // The order of these items fixes the mapping used everywhere in this class: 0 is
        // popularity, 1 is multi-scene and 2 is story.
        classTabAdapter =
            SquareClassTabAdapter(mContext).apply { updateData(mutableListOf("人气榜", "多人场景", "剧情故事")) }
        binding.classTab.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.classTab.adapter = classTabAdapter

        // 初始化配置
        topRecommendAdapter = SquareTopRecommendAdapter(mContext)
        binding.topRecommend.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.topRecommend.adapter = topRecommendAdapter

        squareRoleAdapter = SquareRoleAdapter(mContext)
        squareSceneAdapter = SquareSceneAdapter(mContext)
        squarePlotAdapter = SquarePlotAdapter(mContext)

        // One two-column grid serves all three categories. Category clicks swap only its adapter.
        binding.recyclerView.layoutManager = GridLayoutManager(
            mContext, 2, GridLayoutManager.VERTICAL, false
        )

        binding.recyclerView.adapter = squareRoleAdapter

        rightLabelAdapter = SquareRightLabelAdapter(mContext)
        binding.rightLabelRecyclerView.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.rightLabelRecyclerView.adapter = rightLabelAdapter


        // 初始化配置
        squareSceneRoleAdapter = SquareSceneRoleAdapter(mContext)
        binding.sceneRoleRecyclerView.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.sceneRoleRecyclerView.adapter = squareSceneRoleAdapter

        // 关键代码：添加间距装饰器
        val spacingLeft =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0f,
                mContext.resources.displayMetrics
            ).toInt()
        // Converts dp to pixels using the screen density. For example, 8dp at density 2.0 gives
        // 16px, and the left value is 0 at any density.
        val spacingRight =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                mContext.resources.displayMetrics
            ).toInt() // 8dp

        // Adds only a right-hand gap between scene role items.
        binding.sceneRoleRecyclerView?.addItemDecoration(
            SpacesItemDecoration(
                spacingLeft, spacingRight
            )
        )

        // createRoleNum 已在构造时初始化，确保 createRoleTip 使用它
        binding.createRoleTip.text = "0/${createRoleNum}  完成$createRoleNum 个视频任务，则解锁新增"

        // 隐藏 sceneTip
        binding.sceneTip.visibility = View.GONE

        /** 数据初始化 */
        viewModel.plazaTagOptions("popularity")
        // These requests run independently, and each result is handled by its own observer.
        // intimacyList preloads the role list that scene dialogs receive.
        viewModel.plazaGuessYouLike()
        viewModel.customCreatePermission()
        viewModel.multiSceneCreatePermission()
        viewModel.intimacyList("", null)

        // Records the page view event each time initData runs.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SQUARE_EVENT.value,
            "other",
            "userInto",
            "广场页面",
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            "广场页面展示",
            "首页",
            ""
        )

        FontManager.applyFont(binding.labelTitleText)
        FontManager.applyFont(binding.createCustomSceneTip)
        FontManager.applyFont(binding.sceneTip)
    }

    /**
     * Wires every click path. Each adapter listener is set once and captures this fragment, so it
     * reads the current values of the shared fields when it fires.
     */
    override fun initClick() {
        super.initClick()

        // The header tabs only restyle the header and notify the host. They do not reload any
        // list.
        binding.tabLike.setOnClickListener {
            selectTab(0)
            onTabSelectedListener?.invoke(0)
        }
        binding.tabCreate.setOnClickListener {
            selectTab(1)
            onTabSelectedListener?.invoke(1)
        }

        // Toggles between the expanded tag strip and the single-row strip and flips the arrow by
        // 180 degrees. Both strips stay bound to the same tags.
        binding.pull.setOnClickListener {
            if (isPull) {
                isPull = false
                binding.pull.rotation = 0f
                binding.downLabelRecyclerView.setVisibility(View.GONE)
                binding.rightLabel.setVisibility(View.VISIBLE)
            } else {
                isPull = true
                binding.pull.rotation = 180f
                binding.downLabelRecyclerView.setVisibility(View.VISIBLE)
                binding.rightLabel.setVisibility(View.GONE)
            }
        }

        // A featured card tap records a click stat and then lets V5UnlockManager decide whether
        // the chat needs an unlock. The lambda that opens MainChatActivity runs only when the
        // manager calls it back.
        topRecommendAdapter?.setOnItemClickListener(object :
            SquareTopRecommendAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData) {
                currentAiId = dataBean.aiId.toString()
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                V5UnlockManager.unlock(
                    activity = requireActivity(),
                    point = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    aiId = dataBean.aiId,
                    resourceId = dataBean.aiId.toString(),
                    adTrigger = AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    // The chat screen receives the character id as a string under aiAdConfigId.
                    bundleOf("aiAdConfigId" to dataBean.aiId.toString()).run {
                        startActivity(
                            Intent(
                                requireActivity(), MainChatActivity::class.java
                            ).apply {
                                putExtras(this@run)
                            })
                    }
                }
            }
        })

        // tabPosition is set before the tag request so that the tag observer loads the matching
        // category. Only the multi-scene category shows the custom scene area.
        classTabAdapter?.setOnItemClickListener(object : SquareClassTabAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, text: String) {
                tabPosition = position
                when (position) {
                    0 -> {
                        binding.recyclerView.adapter = squareRoleAdapter
                        binding.customScene.visibility = View.GONE
                        viewModel.plazaTagOptions("popularity")
                    }

                    1 -> {
                        binding.recyclerView.adapter = squareSceneAdapter
                        binding.customScene.visibility = View.VISIBLE
                        viewModel.plazaTagOptions("multi_scene")
                    }

                    2 -> {
                        binding.recyclerView.adapter = squarePlotAdapter
                        binding.customScene.visibility = View.GONE
                        viewModel.plazaTagOptions("story")
                    }
                }

            }
        })

        // Grid items in the popularity category use the same record, unlock and open-chat flow as
        // the featured row.
        squareRoleAdapter?.setOnItemClickListener(object :
            SquareRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData) {
                currentAiId = dataBean.aiId.toString()
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                V5UnlockManager.unlock(
                    activity = requireActivity(),
                    point = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    aiId = dataBean.aiId,
                    resourceId = dataBean.aiId.toString(),
                    adTrigger = AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) {
                    bundleOf("aiAdConfigId" to dataBean.aiId.toString()).run {
                        startActivity(
                            Intent(
                                requireActivity(), MainChatActivity::class.java
                            ).apply {
                                putExtras(this@run)
                            })
                    }
                }
            }

            // currentPosition is saved before the join request so that haremJoinResult can mark
            // and redraw the right card.
            override fun addHarem(view: View?, position: Int, dataBean: PlazaPopularityData) {
                // 记录 pending 位置，用于加入成功后刷新
                currentPosition = position
                if (!dataBean.joinedHarem) {
                    showAddHaremDialog(dataBean.aiId.toString())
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

            // Opens the role center for this character at a fixed tab index.
            override fun friend(view: View?, position: Int, dataBean: PlazaPopularityData) {
                bundleOf(
                    "aiAdConfigId" to dataBean.aiId.toString(),
                    "extra_tab_position" to 3        // ← 要 Int，不是 Long
                ).run {
                    val i = Intent(requireActivity(), RoleCenterActivity::class.java)
                    i.putExtras(this)
                    startActivity(i)
                }
            }
        })

        squareSceneAdapter?.setOnItemClickListener(object :
            SquareSceneAdapter.OnItemClickListener {
            // The last character of sceneType picks the dialog mode: an ending of 2 gives type 0
            // and an ending of 3 gives type 1. A null type or any other ending shows no dialog,
            // and the ?. calls below then do nothing.
            override fun onItemClick(view: View?, position: Int, dataBean: MultiSceneData) {
                val dialog: SelectRoleDialog? = when {
                    dataBean.sceneType?.takeLast(1) == "2" -> SelectRoleDialog(
                        context = requireActivity(), dataBean = dataBean,
                        aIListData = aIDetailsDatas, // 传入引用
                        type = 0, onRequestRoleList = { viewModel.intimacyList("", null) }
                    )

                    dataBean.sceneType?.takeLast(1) == "3" -> SelectRoleDialog(
                        context = requireActivity(), dataBean = dataBean,
                        aIListData = aIDetailsDatas, // 传入引用
                        type = 1, onRequestRoleList = { viewModel.intimacyList("", null) }
                    )

                    else -> null
                }
                dialog?.setTipListener(object : SelectRoleDialog.TipListener {
                    override fun close() {
                        // Closing the dialog asks AdShowManager for an interstitial ad and passes
                        // it the VIP flag.
                        AdShowManager.showIntersAd(requireActivity(), object : IntersAdStateDelegate(
                            adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData = true
                        ) {
                            // 无需重写任何方法
                        }, App.isVIP())
                    }

                    override fun sure(dataBean: MultiSceneData) {
                        // A non-positive scene id is sent as a null resourceId. After the unlock,
                        // the same sceneType ending chooses the two-person or three-person chat
                        // screen.
                        V5UnlockManager.unlock(
                            activity = requireActivity(),
                            point = V5UnlockPoint.AI_V5_MULTI_SCENE_ENTER,
                            resourceId = dataBean.id.takeIf { it > 0 }?.toString(),
                            adTrigger = AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value
                        ) {
                            when {
                                dataBean.sceneType?.takeLast(1) == "2" -> {
                                    startActivity(
                                        Intent(
                                            requireActivity(), TwoChatActivity::class.java
                                        ).apply { putExtra("SceneData", dataBean) })
                                }

                                dataBean.sceneType?.takeLast(1) == "3" -> {
                                    startActivity(
                                        Intent(
                                            requireActivity(), ThereChatActivity::class.java
                                        ).apply { putExtra("SceneData", dataBean) })
                                }
                            }
                        }

                    }

                    override fun lookAds(dataBean: AIDetailsData?, position: Int) {
                        // 如果已是VIP直接成功
                        if (App.isVIP()) {
                            dialog.lookAds(dataBean, position)
                            return
                        }
                        // Each non-VIP role unlock uses a fresh ad group id. The host activity
                        // must be a BaseActivity, because its loading dialog is passed to the ad
                        // delegate, and the dialog is told about the unlock when the reward
                        // callback fires.
                        val groupId = AdIdGenerator.generateIdForAdGroupId()
                        AdShowManager.showRewardAd(
                            activity = requireActivity(),
                            delegate = object : RewardAdStateDelegate(
                                adsViewModel,
                                AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                                groupId,
                                false,
                                0,
                                (activity as BaseActivity<*, *>).loadingDialog,
                                { success ->
                                    dialog.lookAds(dataBean, position)
                                }
                            ) {},
                            isVip = false
                        )
                    }

                    override fun role(dataBean: AIDetailsData?, position: Int) {

                    }

                    // nativeAdView must be non-null, because a null container throws at the !!
                    // before any ad is requested.
                    override fun showNativeAdView(nativeAdView: FrameLayout?) {
                        // 让广告管理器处理 View 相关操作
                        AdShowManager.showNativeAd(
                            activity = requireActivity(),
                            container = nativeAdView!!,
                            delegate = object : NativeAdStateDelegate(
                                adsViewModel = adsViewModel,
                                trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                            ) {},
                            isVip = App.isVIP()
                        )
                    }

                })
                // The dismiss listener compares by identity, so dismissing an older dialog cannot
                // clear the reference to a newer one.
                dialog?.apply {
                    currentSelectRoleDialog = this
                    setOnDismissListener { if (currentSelectRoleDialog === this) currentSelectRoleDialog = null }
                    show()
                }
            }

        })
        squarePlotAdapter?.setOnItemClickListener(object :
            SquarePlotAdapter.OnItemClickListener {
            // A nonzero roomId means a plot chat already exists and is reopened. A roomId of 0
            // sends the user to set up a new plot from storyId.
            override fun onItemClick(view: View?, position: Int, dataBean: StoryListData) {
                if (dataBean.roomId != 0) {
                    bundleOf("roomId" to dataBean.roomId.toString()).run {
                        startActivity(
                            Intent(
                                requireActivity(), PlotChatActivity::class.java
                            ).apply { putExtras(this@run) })
                    }
                } else {
                    bundleOf("storyId" to dataBean.storyId.toString()).run {
                        startActivity(
                            Intent(
                                requireActivity(), CreatePlotChatActivity::class.java
                            ).apply { putExtras(this@run) })
                    }
                }

            }
        })

        // Selecting a tag reports the click, restarts paging at 1 and reloads the current
        // category. It then marks the same tag in the expanded strip.
        rightLabelAdapter?.setOnItemClickListener(object :
            SquareRightLabelAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?, position: Int, dataBean: PlazaTagOptionsData
            ) {
                currentTagId = dataBean.id
                viewModel.tagReportClick(dataBean.id.toString())
                page = 1
                if (tabPosition == 0) {
                    viewModel.plazaPopularity(currentTagId, page, size)
                } else if (tabPosition == 1) {
                    viewModel.multiSceneList(currentTagId, page, size)
                } else if (tabPosition == 2) {
                    viewModel.storyList(currentTagId)
                }

                binding.downLabelRecyclerView.setSelects(listOf(position))
            }

        })

        // 同步标签点击到rightLabel
        binding.downLabelRecyclerView.setOnLabelClickListener { label, data, position ->
            if (position in tagOptionsList.indices) {
                // Positions outside tagOptionsList are ignored. Inside it, this path matches the
                // right-strip click and then marks the same index in the right strip.
                currentTagId = tagOptionsList[position].id
                viewModel.tagReportClick(tagOptionsList[position].id.toString())
                page = 1
                if (tabPosition == 0) {
                    viewModel.plazaPopularity(currentTagId, page, size)
                } else if (tabPosition == 1) {
                    viewModel.multiSceneList(currentTagId, page, size)
                } else if (tabPosition == 2) {
                    viewModel.storyList(currentTagId)
                }

                // 更新 rightLabel 的选中状态（打勾）
                rightLabelAdapter?.selectedPosition = position
                // A full notify redraws both the previously checked row and the newly checked one.
                rightLabelAdapter?.notifyDataSetChanged()

            }

        }


        // Pull-to-refresh reloads page 1 of the current category. It ends the indicator right
        // after sending the request, not when the data arrives.
        binding.refreshLayout.setOnRefreshListener {
            page = 1 // 刷新时重置页码
            if (tabPosition == 0) {
                viewModel.plazaPopularity(currentTagId, page, size)
            } else if (tabPosition == 1) {
                viewModel.multiSceneList(currentTagId, page, size)
            } else if (tabPosition == 2) {
                viewModel.storyList(currentTagId)
            }
            binding.refreshLayout.finishRefresh()
        }

        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            // Page is advanced before the request, so the observer sees a page above 1 and
            // appends. In the story category the request ignores page and reloads the list whole.
            page++ // 页码+1

            if (tabPosition == 0) {
                viewModel.plazaPopularity(currentTagId, page, size)
            } else if (tabPosition == 1) {
                viewModel.multiSceneList(currentTagId, page, size)
            } else if (tabPosition == 2) {
                viewModel.storyList(currentTagId)
            }
            binding.refreshLayout.finishLoadMore()
        }

        // Ads are needed only while createRoleTip is visible, fewer than createRoleNum ads have
        // been watched and the user is not VIP. Otherwise the role editor opens directly.
        binding.topCreate.setOnClickListener {

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "userClick",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "点击创建无限制角色",
                "首页",
                ""
            )
            // For example, with createRoleNum 2, the first reward sets roleAdsNum to 1 and the tip
            // to 1/2. The second sets it to 2, logs success and asks the server to unlock with
            // roleGroupId, and customRoleUnlockResult then opens the editor.
            if (binding.createRoleTip.visibility == View.VISIBLE && roleAdsNum < createRoleNum && !App.isVIP()) {
                AdShowManager.showRewardAd(
                    activity = requireActivity(),
                    delegate = object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                        roleGroupId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        { success ->

                            roleAdsNum++
                            binding.createRoleTip.text = "${roleAdsNum}/${createRoleNum}  完成$createRoleNum 个视频任务，则解锁新增"
                            if (roleAdsNum >= createRoleNum) {

                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_SQUARE_EVENT.value,
                                    "other",
                                    "other",
                                    "广场页面",
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    "自创角色解锁成功",
                                    "首页",
                                    ""
                                )
                                viewModel.customRoleUnlock(roleGroupId)
                            }
                        }
                    ) {
                        // 重写关闭回调
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            // The base handling runs first, and the failure event is logged only
                            // when the ad closes before its reward has arrived.
                            super.onAdClose(adEcpmInfo, transId)
                            if (!isRewardArrived()) {

                                this@SquareFragment.viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_SQUARE_EVENT.value,
                                    "other",
                                    "other",
                                    "广场页面",
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    "自创角色解锁失败",
                                    "首页",
                                    ""
                                )
                            }
                        }
                    },
                    isVip = false
                )
            } else {
                startActivity(Intent(requireContext(), CreateRoleActivity::class.java))
            }
        }

        // Logs the click before opening the scene editor.
        binding.createCustomScene.setOnClickListener {

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "userClick",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "点击创建自定义场景",
                "首页",
                ""
            )
            startActivity(Intent(requireContext(), CreateSceneActivity::class.java))
        }

        // Opens the same scene editor as createCustomScene, without logging an event.
        binding.createScene.setOnClickListener {
            startActivity(Intent(requireContext(), CreateSceneActivity::class.java))
        }


        binding.sceneStartChat.setOnClickListener {
            bundleOf("roomId" to RoomId.toString()).run {
                startActivity(
                    Intent(
                        requireActivity(), GroupChatActivity::class.java
                    ).apply { putExtras(this@run) })
            }
        }

        binding.goMessage.setOnClickListener {
            startActivity(Intent(requireContext(), ChatRecordActivity::class.java))
        }

        binding.goCustomer.setOnClickListener {
            CustomerUtils.onLineCustomer(requireActivity())
        }

        binding.goFriend.setOnClickListener {
            startActivity(Intent(requireContext(), FriendActivity::class.java))
        }
    }

    /**
     * Sends harem joining through the unlock flow. The join request carries the grant's operation
     * id, and its outcome is handled by the haremJoinResult observer.
     */
    private fun showAddHaremDialog(aiId: String) {
        // 统一：弹窗确认 → 领奖发放（使用者权益） → 业务动作
        V5UnlockManager.unlock(
            activity = requireActivity(),
            point = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId = aiId.toIntOrNull(), // 若 ai id 非数字则为 null
            resourceId = aiId, // ai 上下文
            adTrigger = AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value
        ) { grant ->
            viewModel.haremJoin(
                aiId = aiId,
                operationId = grant.operationId,
                // resourceId 优先用 grant 的 resourceId；为空时 fallback 到 aiId
                resourceId = grant.resourceId.ifBlank { aiId },
            )

        }
    }

    /**
     * Index of the card whose harem button was tapped last, or -1 before any such tap.
     */
    private var currentPosition: Int = -1

    /**
     * Generated once per fragment instance and reused for every create-role reward ad and for the
     * final unlock request, so all ads of one task share the same group id.
     */
    val roleGroupId: String = AdIdGenerator.generateIdForAdGroupId()

    // 广告任务所需的完成数量，读取 CUSTOM_ROLE_CREATE 解锁配置，缺省为 1
    private var createRoleNum: Int = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")?.adCount ?: 1

    companion object {
        var RoomId = 0
        var SceneId = 0

        private const val TAB_LIKE = 0
        private const val TAB_CREATE = 1

        val MINEREQUEST_CODE = 90
    }

    /**
     * The callback receives only 0 or 1, from the header taps.
     */
    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        onTabSelectedListener = listener
    }

    /**
     * Reloads the current category from page 1 each time the fragment resumes and checks both
     * create permissions again. It uses whatever currentTagId holds, which is 0 before the first
     * tag result, and for multi-scene it also refreshes the user's custom scene.
     */
    override fun onResume() {
        super.onResume()
        page = 1 // 刷新时重置页码
        if (tabPosition == 0) {
            viewModel.plazaPopularity(currentTagId, page, size)
        } else if (tabPosition == 1) {
            viewModel.multiSceneMyCustom()
            viewModel.multiSceneList(currentTagId, page, size)
        } else if (tabPosition == 2) {
            viewModel.storyList(currentTagId)
        }
        viewModel.customCreatePermission()
        viewModel.multiSceneCreatePermission()
    }

    /**
     * Fragment show and hide do not call onResume, so when the fragment becomes visible again only
     * the two permission checks run. The lists are not reloaded here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.customCreatePermission()
            viewModel.multiSceneCreatePermission()
        }
    }
}
