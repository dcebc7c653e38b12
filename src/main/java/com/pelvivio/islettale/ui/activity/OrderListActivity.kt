/*
 * Shows the member's orders in a paged list with pull-to-refresh and load-more. Both gestures set
 * pageNum and call loadOrders, which marks isLoading and asks the view model for that page. The
 * observers of memberOrderPageResult and errorState then clear isLoading and stop the spinners.
 * Page 1 replaces the list and later pages append to it, so pageNum must only change while no
 * request is pending.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.data.model.remote.member.V5MemberOrderItemData
import com.pelvivio.islettale.databinding.ActivityOrderListBinding
import com.pelvivio.islettale.ui.adapter.OrderBean
import com.pelvivio.islettale.ui.adapter.OrderListAdapter
import com.pelvivio.islettale.viewmodel.OrderListViewModel
import java.util.Locale

class OrderListActivity : BaseActivity<ActivityOrderListBinding, OrderListViewModel>() {

    private var orderListAdapter: OrderListAdapter? = null
    /**
     * One-based page sent to the view model; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * True from loadOrders until a page result or an error arrives.
     */
    private var isLoading = false

    override fun getViewBinding(): ActivityOrderListBinding {
        return ActivityOrderListBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<OrderListViewModel> {
        return OrderListViewModel::class.java
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        initOrderList()
        initRefresh()
        loadOrders()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.memberOrderPageResult.observe(this) { data ->
            isLoading = false
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            val orders = data.records.map { it.toOrderBean() }
            // The empty view appears only when page 1 has no records, so an empty later page keeps
            // the rows already shown.
            if (pageNum == 1) {
                orderListAdapter?.setData(orders.toMutableList())
            } else {
                orderListAdapter?.addData(orders)
            }
            val showEmpty = pageNum == 1 && orders.isEmpty()
            binding.emptyLayout.visibility = if (showEmpty) View.VISIBLE else View.GONE
            binding.classicsFooter.setNoMoreData(!hasMore(data.current, data.pages, data.total, orders.size))
        }
        viewModel.errorState.observe(this) {
            // An error that arrives while no request is pending is ignored, so it cannot lower
            // pageNum.
            if (!isLoading) return@observe
            // Undoes the load-more increment so the next attempt asks for the same page; page 1 is
            // never lowered.
            if (pageNum > 1) pageNum--
            isLoading = false
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun initOrderList() {
        orderListAdapter = OrderListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = orderListAdapter
    }

    private fun initRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            // While busy the spinner is closed without resetting pageNum.
            if (isLoading) {
                binding.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            pageNum = 1
            // Clears the no-more-data state so load-more works again after the list had reached
            // its end.
            binding.classicsFooter.setNoMoreData(false)
            loadOrders()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            if (isLoading) {
                binding.refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            pageNum++
            loadOrders()
        }
    }

    private fun loadOrders() {
        // A second call while a request is pending only closes the spinners and sends nothing.
        if (isLoading) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            return
        }
        isLoading = true
        viewModel.memberOrderPage(pageNum, pageSize)
    }

    /**
     * Uses pages first, then total, then the page size: current 3 of pages 3 gives false; with no
     * pages, pageNum 2 and total 45 give 40 < 45, so true; with neither, 20 records give true and
     * 19 give false.
     */
    private fun hasMore(current: Long, pages: Long, total: Long, currentSize: Int): Boolean {
        return if (pages > 0) {
            current < pages
        } else if (total > 0) {
            pageNum.toLong() * pageSize < total
        } else {
            currentSize >= pageSize
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
    }

    private fun V5MemberOrderItemData.toOrderBean(): OrderBean {
        // The id repeats orderNo. The amount has two decimals, so 9.5 becomes "9.50". The time
        // uses payTime, or orderTime when payTime is null or blank.
        return OrderBean(
            orderNo = orderNo,
            productName = packageName,
            id = orderNo,
            time = formatTime(payTime.ifNullOrBlank { orderTime }),
            amount = String.format(Locale.CHINA, "%.2f", amount),
            status = statusName,
            comicRechargeUserId = comicRechargeUserId
        )
    }

    /**
     * Calls the fallback only for a null or blank receiver; the fallback may itself return null.
     */
    private fun String?.ifNullOrBlank(fallback: () -> String?): String? {
        return if (this.isNullOrBlank()) {
            fallback()
        } else {
            this
        }
    }

    private fun formatTime(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        // Blank input gives an empty string; if TimeUtil throws, the raw string is shown
        // unchanged.
        return runCatching { TimeUtil.formatToFullDateTime(raw) }
            .getOrElse { raw }
    }
}
