/*
 * Shows recommended characters in a two-column grid, loaded page by page through
 * HomeViewModel.recommendAll and refreshed by pull-down, load-more or the public refresh().
 * Results arrive through LiveData observers: page 1 replaces the adapter data and scrolls to the
 * top, and later pages append to it. A card tap logs a behavior event and then opens chat after a
 * V5UnlockManager grant, opens the role center, or starts the harem flow. That flow goes check,
 * then an optional palace expand, then unlock, then join. currentPosition and currentAiId carry
 * the tapped card across these async results, so addHarem must set them before haremCheckJoin
 * runs.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.user.RoleListData
import com.pelvivio.islettale.databinding.FragmentHomeAllBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGameListActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.adapter.home.HomeAllAdapter
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.HomeViewModel

class AllFragment : BaseFragment<FragmentHomeAllBinding, HomeViewModel>() {
    private val TAG = "AllFragment"
    /**
     * 1-based page index sent to recommendAll. The recommendAllResult observer also reads it to
     * choose between replacing and appending, so it must still hold the requested page when the
     * result arrives.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * -1 means no card has been chosen yet. getOrNull(-1) returns null, so the join and check
     * observers do nothing to the list until addHarem sets this.
     */
    private var currentPosition = -1
    /**
     * Null until addHarem runs. The check and expand observers skip the join dialog while it is
     * null.
     */
    private var currentAiId: String? = null
    private lateinit var homeAllAdapter: HomeAllAdapter
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeAllBinding {
        return FragmentHomeAllBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // An empty records list changes nothing, not even the exposure event. For example, pageNo
        // 1 with 10 records replaces the list, while pageNo 3 with 10 records appends them after
        // the earlier 20.
        viewModel.recommendAllResult.observe(this) { data ->
            LogUtil.d(TAG, "recommendAllResult: $data")
            if (data.records.isNotEmpty()) {
                if (pageNo == 1) {
                    homeAllAdapter.setData(data.records)
                    binding.recyclerView.scrollToPosition(0)
                } else {
                    homeAllAdapter.addData(data.records)
                }
                // Runs after both branches, so every card is rebound whether the page replaced or
                // extended the list.
                homeAllAdapter.notifyDataSetChanged()
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_EXPOSURE.value,
                    "other",
                    "other",
                    "精选页",
                    "首页图片曝光",
                    "",
                    "",
                    "启动页",
                    ""
                )
            }
        }

        // Marks the stored card as joined, rebinds only that card, then opens its game list. A
        // null aiId is passed as 0.
        viewModel.haremJoinResult.observe(this) {
            com.pelvivio.islettale.common.utils.ToastUtil.showMessage("加入后宫成功")
            // getOrNull yields null when the list no longer has this index, for example after a
            // refresh returned fewer items. In that case the toast is the only effect.
            val item = homeAllAdapter.dataBean.getOrNull(currentPosition)
            item?.let {
                it.inHarem = true
                homeAllAdapter.notifyItemChanged(currentPosition)
                // 跳转到 AI 剧集列表页
                HaremGameListActivity.start(
                    requireContext(),
                    it.aiId ?: 0,
                    it.aiName,
                    it.avatar,
                )
            }
        }

        // 检查加入后宫结果
        viewModel.haremCheckJoinResult.observe(this) { result ->
            if (result.alreadyJoined) {
                com.pelvivio.islettale.common.utils.ToastUtil.showMessage("已在后宫中")
                // 已加入 → 更新状态
                val item = homeAllAdapter.dataBean.getOrNull(currentPosition)
                item?.let {
                    it.inHarem = true
                    // 直接跳转到 AI 剧集列表页
                    HaremGameListActivity.start(
                        requireContext(),
                        it.aiId ?: 0,
                        it.aiName,
                        it.avatar,
                    )
                }
                // Returns early, so neither the palace dialog nor the join dialog opens for a card
                // that is already joined.
                return@observe
            }
            // A full harem goes through the palace purchase first. The haremExpandResult observer
            // then continues to the join dialog.
            if (result.needExpand) {
                showAddPalaceDialog()
            } else {
                // Uses the aiId saved by addHarem, so it targets the card the check was started
                // for.
                currentAiId?.let { showAddHaremDialog(it) }
            }
        }

        // 宫殿增加结果
        viewModel.haremExpandResult.observe(this) { result ->
            com.pelvivio.islettale.common.utils.ToastUtil.showMessage("宫殿增加成功")
            // Resumes the join step for the card saved by addHarem once the extra palace slot is
            // granted.
            currentAiId?.let { showAddHaremDialog(it) }
        }
    }

    override fun initData() {
        super.initData()
        // homeAllAdapter is lateinit and first assigned here. initClick and both observers touch
        // it, so they need initData to have run first, or access throws
        // UninitializedPropertyAccessException.
        homeAllAdapter = HomeAllAdapter(mContext)
        val gridLayoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = homeAllAdapter
        // Requests page 1. The gender filter comes from the "GENDER" preference and is 0 when
        // unset.
        viewModel.recommendAll(
            pageNo,
            pageSize,
            SpUtil.getInt(mContext, "GENDER", 0)
        )
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_All_SHOW.value,
            "other",
            "userInto",
            "精选页",
            BehaviorTrigger.AI_All_SHOW.desc,
            BehaviorTrigger.AI_All_SHOW.desc,
            "",
            "启动页",
            ""
        )
    }

    override fun initClick() {
        super.initClick()
        homeAllAdapter.setOnItemClickListener(object : HomeAllAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击卡片主体-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                // Recorded on every tap, before and regardless of whether the unlock succeeds.
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                // The trailing lambda runs only when the unlock is granted. The chat screen
                // receives the aiId as a string, so a null aiId becomes the text "null".
                V5UnlockManager.unlock(
                    activity = requireActivity(),
                    point = V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    aiId = dataBean.aiId,
                    resourceId = dataBean.aiId.toString(),
                    adTrigger = AdTrigger.AI_ALL_FIRST_UNLOCK.value
                ) { _ ->
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_RANK_ADS_DIALOG_UNLOCK.value,
                        "other",
                        "other",
                        "精选解锁弹窗",
                        "解锁成功",
                        "",
                        "",
                        "首页",
                        ""
                    )
                    // Called inside the async callback. requireActivity throws
                    // IllegalStateException if the fragment has been detached by then.
                    val activity = requireActivity()
                    val intent = Intent(activity, MainChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", dataBean.aiId.toString())
                    activity.startActivity(intent)
                }
            }

            override fun goInfo(view: View, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击头像进入详情页-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                val activity = requireActivity()
                val intent =
                    Intent(activity, RoleCenterActivity::class.java)
                // Uses the same "aiAdConfigId" extra key as the chat launch, holding the aiId
                // string.
                intent.putExtra("aiAdConfigId", dataBean.aiId.toString())
                activity.startActivity(intent)
            }

            override fun addHarem(view: View, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击加入后宫-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                // Remembered so the check, expand and join observers can find this card again once
                // their async results arrive; they read currentPosition and currentAiId, not the
                // tapped item.
                currentPosition = position
                // Kept as a string because haremCheckJoin and showAddHaremDialog both take the id
                // in that form.
                currentAiId = dataBean.aiId.toString()
                // The locally cached inHarem flag decides the path. Only cards not yet marked
                // joined trigger a server check.
                if (!dataBean.inHarem) {
                    // 先检查是否已加入后宫，再决定是否需要增加宫殿
                    viewModel.haremCheckJoin(dataBean.aiId.toString())
                } else {
                    com.pelvivio.islettale.common.utils.ToastUtil.showMessage("已在后宫中")
                    // 自动跳转到 AI 剧集列表页
                    HaremGameListActivity.start(
                        requireContext(),
                        dataBean.aiId ?: 0,
                        dataBean.aiName,
                        dataBean.avatar,
                    )
                }
            }

            override fun friend(view: View, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击朋友圈-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                val activity = requireActivity()
                val intent =
                    Intent(activity, RoleCenterActivity::class.java)
                intent.putExtra("aiAdConfigId", dataBean.aiId.toString())
                // Opens the role center directly on the tab at index 3 rather than its default
                // tab.
                intent.putExtra("extra_tab_position", 3)
                activity.startActivity(intent)
            }

        })

        // Resets to page 1 so the observer replaces the list. finishRefresh runs immediately, not
        // when the data arrives.
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            viewModel.recommendAll(
                pageNo,
                pageSize,
                SpUtil.getInt(mContext, "GENDER", 0)
            )
            binding.refreshLayout.finishRefresh()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Advanced before the request so the observer sees a page above 1 and appends.
            pageNo++
            viewModel.recommendAll(
                pageNo,
                pageSize,
                SpUtil.getInt(mContext, "GENDER", 0)
            )
            // Like finishRefresh, this ends the indicator without waiting for the response.
            binding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * 刷新数据（供外部调用）
     */
    fun refresh() {
        // Same request as pull-down, but it leaves the refresh indicator untouched.
        pageNo = 1
        viewModel.recommendAll(
            pageNo,
            pageSize,
            SpUtil.getInt(mContext, "GENDER", 0)
        )
    }

    // 加入后宫解锁弹窗
    private fun showAddHaremDialog(aiId: String) {
        // aiId.toIntOrNull turns a non-numeric id such as "null" into a null aiId, while
        // resourceId keeps the original string. In the grant callback, a blank grant.resourceId
        // falls back to that aiId.
        V5UnlockManager.unlock(
            activity = requireActivity(),
            point = V5UnlockPoint.AI_V5_HAREM_ENTER_PALACE_UNLOCK,
            aiId = aiId.toIntOrNull(),
            resourceId = aiId,
            adTrigger = AdTrigger.AI_ALL_ADD_HAREM_UNLOCK.value
        ) { grant ->
            viewModel.haremJoin(
                aiId,
                grant.operationId,
                grant.resourceId.ifBlank { aiId },
            )
        }
    }

    /**
     * 添加宫殿（购买宫位）弹窗
     */
    private fun showAddPalaceDialog() {
        // The expansion is not tied to a character, so aiId is null and the resource id is the
        // unlock point's own code.
        V5UnlockManager.unlock(
            activity = requireActivity(),
            point = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK,
            aiId = null,
            resourceId = V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.getCode(),
            adTrigger = AdTrigger.AI_ALL_ADD_PALACE_UNLOCK.value
        ) { grant ->
            viewModel.haremExpand(
                grant.operationId,
                grant.resourceId,
            )
        }
    }

}
