/*
 * Shows the user's own roles in a horizontal list, and opens role creation or a chat from it.
 * initData sets up the status-bar padding, builds the adapter and asks the view model for the
 * list. The myRoleListResult observer then fills the adapter, and it hides the title and list when
 * nothing comes back. Each time the fragment becomes visible, a role id handed over by
 * RoleCenterActivity is first removed from the adapter's current data, and then the list is
 * fetched again. Both the observer and that removal set the same two views' visibility from
 * whether the data is empty.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData
import com.pelvivio.islettale.databinding.FragmentCreateBinding
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.adapter.mine.MineAdapter
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.square.CreateViewModel

/**
 * 创建页 Fragment。
 *
 * @description 展示「我的角色」列表；点击创建按钮进入 [CreateRoleActivity]。
 */
class CreateFragment :
    BaseFragment<FragmentCreateBinding, CreateViewModel>() {

    /**
     * Null until initRoleList creates it, so any ?. call made on it before then has no effect.
     */
    private var mineAdapter: MineAdapter? = null

    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCreateBinding {
        return FragmentCreateBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // A null list is treated like an empty one. The title and list are hidden and the adapter
        // is given an empty list, so old items are cleared rather than left on screen.
        viewModel.myRoleListResult.observe(this) { list ->
            val isEmpty = list.isNullOrEmpty()
            binding.tvRoleListTitle.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
            mineAdapter?.setData(list ?: arrayListOf())
            mineAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        super.initData()
        setupImmersiveStatusBar()
        // The adapter is created before the list is requested. The observer skips its adapter
        // update while mineAdapter is null, so it needs an adapter to fill when the result
        // arrives.
        initRoleList()

        // 拉取「我的」角色列表
        viewModel.getMyRoleList()
    }

    private fun initRoleList() {
        mineAdapter = MineAdapter(mContext)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = mineAdapter
        }
    }

    /**
     * 沉浸式状态栏：监听系统 WindowInsets，把状态栏高度注入到 titleBar 的 paddingTop。
     */
    private fun setupImmersiveStatusBar() {
        // Only the top status-bar inset is used. For example, an inset of 72 px gives titleBar
        // padding (0, 72, 0, 0), which also resets any left, right or bottom padding to 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Skipping an unchanged value avoids setting padding again, and relaying out, on every
            // inset dispatch.
            if (binding.titleBar.paddingTop != statusInset) {
                binding.titleBar.setPadding(0, statusInset, 0, 0)
            }
            // 原样返回 insets，不消费
            insets
        }
        // Asks for insets to be dispatched again, so the listener runs even if the root already
        // received them before it was registered.
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun initClick() {
        super.initClick()

        binding.createBtn.setOnClickListener {
            val context = requireContext()
            context.startActivity(Intent(context, CreateRoleActivity::class.java))
        }

        // Only the tapped item's id is used; it is passed to the chat screen as the aiAdConfigId
        // extra.
        mineAdapter?.setOnItemClickListener(object : MineAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MyRoleListData?) {
                // context is null once the fragment is detached; the tap is then ignored.
                val context = this@CreateFragment.context ?: return
                context.startActivity(Intent(context, MainChatActivity::class.java).apply {
                    putExtra("aiAdConfigId", dataBean?.id.toString())
                })
            }
        })
    }

    /**
     * 可见时，根据删除标记移除列表项并刷新「我的角色列表」。
     */
    override fun onFragmentVisibilityChanged(isVisible: Boolean) {
        super.onFragmentVisibilityChanged(isVisible)
        if (isVisible) {
            // The local removal runs before the refetch, so a deleted role disappears at once
            // instead of waiting for the new list.
            removeDeletedRoleFromList()
            viewModel.getMyRoleList()
        }
    }

    /**
     * 消费「刚删除的角色 id」，并从本地 [MineAdapter] 列表中移除该项。
     * <p>
     * 依据 [MyRoleListData.id] 判定删除；移除后按列表是否为空更新标题与列表的可见性。
     * </p>
     */
    private fun removeDeletedRoleFromList() {
        // Null means there is no pending deleted id, and nothing is changed.
        val deletedId = RoleCenterActivity.consumeDeletedRoleId() ?: return
        val adapter = mineAdapter ?: return
        val updated = adapter.dataBean.toMutableList()
        // Ids are compared as strings, and an item with a null id never matches. Example: with ids
        // 3 and 7 and deletedId "7", only 3 remains and the title and list stay visible. If 7 was
        // the only item, the list becomes empty and both are hidden.
        val removed = updated.removeAll { it.id?.toString() == deletedId }
        // When nothing matched, the adapter and the visibility are left as they were.
        if (removed) {
            adapter.setData(updated)
            adapter.notifyDataSetChanged()
            val show = updated.isNotEmpty()
            binding.tvRoleListTitle.visibility = if (show) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
