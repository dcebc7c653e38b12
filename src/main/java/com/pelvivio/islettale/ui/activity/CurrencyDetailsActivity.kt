/*
 * Shows a paged list of coin flow records: initData sets up the list and the refresh handlers,
 * then asks the view model for page 1, and the coinFlowPageResult observer turns each response
 * into adapter rows. pageNum is the state everything shares: pull-to-refresh resets it to 1,
 * load-more raises it before the request, and every failure path lowers it again so the next
 * load-more asks for the same page. A page shorter than pageSize marks the footer as having no
 * more data.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.data.model.remote.coin.CoinFlowRecordData
import com.pelvivio.islettale.databinding.ActivityCurrencyDetailsBinding
import com.pelvivio.islettale.ui.adapter.CurrencyDetailsAdapter
import com.pelvivio.islettale.ui.adapter.CurrencyDetailsBean
import com.pelvivio.islettale.viewmodel.CurrencyDetailsViewModel

class CurrencyDetailsActivity : BaseActivity<ActivityCurrencyDetailsBinding, CurrencyDetailsViewModel>() {

    private var currencyDetailsAdapter: CurrencyDetailsAdapter? = null
    /**
     * Page that is being requested or was last loaded, starting at 1; only the load-more listener
     * raises it, refresh resets it, and only onRequestFailed lowers it.
     */
    private var pageNum = 1
    private val pageSize = 20

    override fun getViewBinding(): ActivityCurrencyDetailsBinding {
        return ActivityCurrencyDetailsBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CurrencyDetailsViewModel> {
        return CurrencyDetailsViewModel::class.java
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        FontManager.applyFont(binding.title, 2)
        initDetailsList()
        initRefresh()
        loadDetails()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.coinFlowPageResult.observe(this) { pageResp ->
            if (pageResp == null) {
                onRequestFailed()
                return@observe
            }
            // A response whose records are null is treated as a failure, the same as a null
            // response.
            val records = pageResp.records ?: run {
                onRequestFailed()
                return@observe
            }
            val allDetails = buildDetailsList(records)
            // Page 1 replaces the adapter contents and later pages are appended, so the check must
            // use pageNum as it was when the request was made.
            if (pageNum == 1) {
                currencyDetailsAdapter?.setData(allDetails)
            } else {
                currencyDetailsAdapter?.addData(allDetails)
            }
            // The empty view appears only when the first page has no rows; an empty later page
            // leaves the rows already shown in place.
            val isEmpty = pageNum == 1 && allDetails.isEmpty()
            binding.emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
            // For example, 12 records with pageSize 20 means the last page was reached, while
            // exactly 20 keeps load-more enabled even if the next page turns out empty.
            if (records.size < pageSize) {
                binding.classicsFooter.setNoMoreData(true)
            }
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        viewModel.apiException.observe(this) {
            onRequestFailed()
        }
        viewModel.errorState.observe(this) {
            onRequestFailed()
        }
    }

    private fun initDetailsList() {
        currencyDetailsAdapter = CurrencyDetailsAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = currencyDetailsAdapter
    }

    private fun initRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            pageNum = 1
            // Re-enables load-more, which an earlier short page may have turned off.
            binding.classicsFooter.setNoMoreData(false)
            loadDetails()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            pageNum++
            loadDetails()
        }
    }

    private fun loadDetails() {
        viewModel.coinFlowPage(pageNum, pageSize)
    }

    private fun onRequestFailed() {
        // Undoes the increment made by load-more so that a retry asks for the same page; page 1 is
        // never lowered to 0. Both finish calls run so that whichever spinner is active stops.
        if (pageNum > 1) {
            pageNum--
        }
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * Each record becomes one row, and the title falls back from sceneDesc to bizTypeDesc and then
     * to an empty string.
     */
    private fun buildDetailsList(records: List<CoinFlowRecordData>): List<CurrencyDetailsBean> {
        val result = ArrayList<CurrencyDetailsBean>()
        for (item in records) {
            result.add(
                CurrencyDetailsBean(
                    id = item.flowId.toString(),
                    title = item.sceneDesc ?: item.bizTypeDesc ?: "",
                    time = formatCreateTime(item.createTime),
                    amount = item.changeAmount,
                    coinType = item.coinType.toString()
                )
            )
        }
        return result
    }

    /**
     * If formatting throws, the raw createTime string is shown instead, or an empty string when it
     * is null.
     */
    private fun formatCreateTime(createTime: String?): String {
        return try {
            TimeUtil.formatToFullDateTime(createTime)
        } catch (e: Exception) {
            createTime ?: ""
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
    }
}
