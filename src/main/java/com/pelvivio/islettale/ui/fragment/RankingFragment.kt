/*
 * Shows a two-column, paged list of ranking records from HomeViewModel, where the page number
 * decides whether each result replaces the list or extends it. First setup, pull-to-refresh and
 * showing the fragment again all reset to page 1, while load-more moves to the next page. The
 * observer reads pageNo when a result arrives. Tapping an item logs stats, then goes through an
 * unlock step before a chat screen opens.
 */
package com.pelvivio.islettale.ui.fragment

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
import com.pelvivio.islettale.data.model.remote.user.RecordsData
import com.pelvivio.islettale.databinding.FragmentRankingBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.ChatActivity
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.adapter.RankingAdapter
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.HomeViewModel

class RankingFragment() : BaseFragment<FragmentRankingBinding, HomeViewModel>() {
    private val TAG = "RankingFragment"
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    private var rnkingAdapter: RankingAdapter? = null
    /**
     * Starts at 1. Page 1 means the next result replaces the list, and any higher page appends to
     * it.
     */
    private var pageNo = 1
    private val pageSize = 10


    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRankingBinding {
        return FragmentRankingBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.contentAiAdConfigPageResult.observe(this) {
            LogUtil.d(TAG, "contentAiAdConfigPageResult: $it")
            if (pageNo == 1) {
                rnkingAdapter?.setData(it.records)
                rnkingAdapter?.notifyDataSetChanged()
            } else {
                // For example, with 20 rows shown and a 10-record page, rows 20 to 29 are reported
                // as inserted.
                val s = rnkingAdapter?.dataBean?.size ?: 0
                rnkingAdapter?.addData(it.records)
                // The appended page's rows start at the old size.
                rnkingAdapter?.notifyItemRangeInserted(s, it.records.size)
            }
        }
    }


    override fun initData() {
        super.initData()

        // 设置RecyclerView的适配器
        rnkingAdapter = RankingAdapter(mContext)
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = rnkingAdapter

        rnkingAdapter?.setOnItemClickListener(object : RankingAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int, bean: RecordsData?) {
                // The click stat and the behavior event are sent before the unlock, so they are
                // recorded even if the chat never opens.
                viewModel.contentAiAdClickStatAdd(bean?.id.toString(),"ranking")
                viewModel.behaviorAdd(BehaviorTrigger.AI_RANKING_ITEM_CLICK.value,"other","userClick","排行榜","排行榜点击","","","启动页","")
                // The chat screen opens only from the unlock callback. context?.let skips it if
                // the fragment is no longer attached by then.
                V5UnlockManager.unlock(requireActivity(),
                    V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
                    bean?.id,
                    bean?.id.toString(),
                    AdTrigger.AI_RANKING_FIRST_UNLOCK.value
                ) {
                    context?.let { ctx ->
                        val intent = Intent(ctx, ChatActivity::class.java)
                        // ChatActivity receives the record id as a string under the key
                        // aiAdConfigId.
                        intent.putExtra("aiAdConfigId", bean?.id.toString())
                        ctx.startActivity(intent)
                    }

                }
            }

        })

        binding.refreshLayout.setOnRefreshListener {
            viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_REFRESH.value,"other","userClick","排行榜","下拉刷新","","","启动页","")
            pageNo = 1
            // Every page request takes gender from the stored GENDER preference, which defaults to
            // 0.
            viewModel.contentAiAdConfigPage(pageNo, pageSize, SpUtil.getInt(mContext, "GENDER", 0), "")
            // The refresh indicator closes right after the request is sent, not when the data
            // arrives.
            it.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener() {
            pageNo++
            showFeedback++
            viewModel.contentAiAdConfigPage(pageNo, pageSize, SpUtil.getInt(mContext, "GENDER", 0), "")
            it.finishLoadMore()
            // showFeedback is never reset in this class, so the feedback dialog appears only on
            // the fourth load-more of this fragment instance.
            if (showFeedback == 4) {
                (context as MainActivity).showFeedbackDialog()
            }
        }

        viewModel.contentAiAdConfigPage(pageNo, pageSize, SpUtil.getInt(mContext, "GENDER", 0), "")
        viewModel.behaviorAdd(BehaviorTrigger.AI_RANKING_SHOW.value,"other","userInto","排行榜","排行榜展示","","","启动页","")
    }

    /**
     * Counts load-more requests for the feedback dialog trigger.
     */
    private var showFeedback = 0
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, page 1 is reloaded and replaces all pages
        // loaded so far.
        if (!hidden) {
            refresh()
        }
    }

    fun refresh() {
        // pageNo is reset first so the observer replaces the list instead of appending to it.
        pageNo = 1
        viewModel.contentAiAdConfigPage(pageNo, pageSize, SpUtil.getInt(mContext, "GENDER", 0), "")
    }

}
