/*
 * Shows the user's message records in a paged pull-to-refresh list, fetching pages through
 * MessageViewModel and replacing or appending adapter data as results arrive. Pull-to-refresh,
 * load-more, onResume and intimacy results all start messageList requests guarded by the shared
 * isRequesting flag, which the result and error observers clear. The pageNo and hasMore fields are
 * likewise shared between those listeners and observers. Tapping a record opens the chat screen.
 * Watching a reward ad for a record calls aiIntimacyAdd, and that result reloads page one and
 * opens a dialog wired to interstitial, reward and native ads.
 */
package com.pelvivio.islettale.ui.fragment.message

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.message.MessageRecordData
import com.pelvivio.islettale.databinding.FragmentMessageBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.role.FriendActivity
import com.pelvivio.islettale.ui.adapter.MessageAdapter
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.fragment.IntimacyRankingFragment
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.message.MessageViewModel

class MessageFragment : BaseFragment<FragmentMessageBinding, MessageViewModel>() {
    private val TAG = "MessageFragment"
    /**
     * One-based page of the latest request; observers read it to choose between replacing and
     * appending, so it is set before each request is made.
     */
    private var pageNo = 1
    private val pageSize = 10
    private lateinit var messageAdapter: MessageAdapter
    private var hasMore = true
    /**
     * True from a messageList call until an observer clears it; while true, refresh, load-more and
     * refreshList make no new request, so at most one page load runs at a time.
     */
    private var isRequesting = false
    /**
     * Empty until lookAds stores the tapped record's aiId; read by the reward callbacks in lookAds
     * and in the dialog.
     */
    var currentAiId: String = ""
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMessageBinding {
        return FragmentMessageBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<MessageViewModel> {
        return MessageViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.messageListResult.observe(this) { response ->
            isRequesting = false
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()

            // The moment red dot is updated only from first-page responses.
            if (pageNo == 1) {
                binding.momentRedPoint.visibility = if (response.hasMomentUnread) View.VISIBLE else View.GONE
            }

            val list: List<MessageRecordData> = response.records
            if (pageNo == 1) {
                messageAdapter.setData(list)
                messageAdapter.notifyDataSetChanged()
            } else {
                // Captured before addData so the inserted range starts at the old end, e.g. 10
                // items plus 10 new notifies positions 10 to 19.
                val start = messageAdapter.itemCount
                messageAdapter.addData(list)
                if (list.isNotEmpty()) {
                    messageAdapter.notifyItemRangeInserted(start, list.size)
                }
            }

            val total = response.total
            // With a positive total, counts decide: total 23 and 23 items loaded gives false.
            // Otherwise a full page (10 of 10) assumes more exist, while 7 items ends paging.
            hasMore = if (total > 0) messageAdapter.itemCount < total else list.size >= pageSize
            binding.classicsFooter.setNoMoreData(!hasMore)

            // Only an empty first page shows the empty layout; an empty later page hides it.
            binding.emptyLayout.visibility = if (pageNo == 1 && list.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.errorState.observe(this) { error ->
            if (!isRequesting) return@observe
            isRequesting = false
            // Undoes the load-more increment so the next load-more asks for the same page again;
            // page one is never decremented.
            if (pageNo > 1) {
                pageNo--
            }
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        viewModel.submitUserFeedbackResult.observe(this) { result ->
            if (result) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        // After intimacy is added, page one reloads and the dialog shows the added amount as text.
        viewModel.aiIntimacyAddResult.observe(this) {
            refreshList()
            showAginUnlockDialog(it.intimacyAdd.toString())
        }
    }

    override fun initData() {
        super.initData()
        setupImmersiveStatusBar()
        // initClick registers a listener on this adapter, so it relies on this having run first,
        // or the lateinit access throws.
        messageAdapter = MessageAdapter(requireActivity())
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = messageAdapter
        binding.recyclerView.layoutManager = layoutManager
    }

    private fun setupImmersiveStatusBar() {
        // Pads the title bar by the status-bar height; the comparison skips setPadding when
        // nothing changed, and returning insets lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val statusBarHeight = statusBarInsets.top
            if (binding.titleBar.paddingTop != statusBarHeight) {
                binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
            }
            insets
        }
        // Asks for a fresh inset dispatch so the padding is applied even if insets were already
        // delivered.
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun initClick() {
        super.initClick()
        binding.refreshLayout.setOnRefreshListener {
            // A pull during an active request is ended at once without a second request.
            if (isRequesting) {
                binding.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            pageNo = 1
            isRequesting = true
            viewModel.messageList(pageNo, pageSize)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            if (isRequesting) {
                binding.refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // Once hasMore is false, load-more only keeps the footer in its no-more state.
            if (!hasMore) {
                binding.classicsFooter.setNoMoreData(true)
                binding.refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // Incremented before the request; the error observer rolls it back on failure.
            pageNo++
            isRequesting = true
            viewModel.messageList(pageNo, pageSize)
        }
        messageAdapter.setOnItemClickListener(object : MessageAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MessageRecordData) {
                dataBean?.let {
                    val aiAdConfigId = it.aiId
                    val hostActivity = requireActivity()
                    val intent = Intent(hostActivity, MainChatActivity::class.java)
                    // The chat screen receives the record's aiId as a string under the key
                    // "aiAdConfigId".
                    intent.putExtra("aiAdConfigId", aiAdConfigId.toString() )
                    hostActivity.startActivity(intent)
                }
            }

            override fun lookAds(dataBean: MessageRecordData) {
                // Stored so the reward callback and a later dialog reward can use this record's
                // id.
                currentAiId = dataBean?.aiId?.toString() ?: ""
                val adGroupId = AdIdGenerator.generateIdForAdGroupId()
                // The lambda passed to the delegate calls aiIntimacyAdd for currentAiId. Its
                // result reaches the aiIntimacyAddResult observer, which refreshes the list and
                // opens the dialog.
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_CHAT_RECORD_INTIMACY_UP.value,
                        adGroupId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        { _ ->
                            viewModel.aiIntimacyAdd(currentAiId, "reward_video")
                        }
                    ) {
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                            isRewardArrived()
                        }
                    },
                    false
                )
            }
        })
        binding.moment.setOnClickListener {
            val hostActivity = requireActivity()
            hostActivity.startActivity(Intent(hostActivity, FriendActivity::class.java))
        }
        binding.customer.setOnClickListener {
            CustomerUtils.onLineCustomer(requireActivity())
        }
        // Switches to the home tab only when the host is MainActivity; otherwise the click does
        // nothing.
        binding.btnFindChat.setOnClickListener {
            (activity as? MainActivity)?.switchToHomeFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page one on every resume unless a request is still running.
        refreshList()
    }

    private fun refreshList() {
        // Unlike the refresh listener, this does not call finishRefresh; the observers end any
        // refresh animation when the response or error arrives.
        if (isRequesting) return
        pageNo = 1
        isRequesting = true
        viewModel.messageList(pageNo, pageSize)
    }

    fun showAginUnlockDialog(num:String){
        // One ad group id per dialog, used by the dialog's reward ad.
        val adGroupId_tip = AdIdGenerator.generateIdForAdGroupId()
        val tipDialog = AginUnlockDialog(requireActivity(), num)
        tipDialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun close() {
                // Closing the dialog shows an interstitial, and App.isVIP() is passed so the ad call
                // can take VIP status into account.
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        false,
                        0,
                        null,
                        true
                    ) {},
                    App.isVIP()
                )
            }

            override fun lookAds() {
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_AGAIN_LOOK.value,
                        adGroupId_tip,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        { _ -> }
                    ) {
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                            // Nothing happens unless the reward arrived; a successful add triggers
                            // the observer again, which refreshes the list and opens a new dialog.
                            if (isRewardArrived()) {
                                // Fall back to the AI id kept by other screens when none was chosen here
                                val aiId = currentAiId.ifBlank {
                                    IntimacyRankingFragment.aiId ?: MainActivity.aiId ?: ""
                                }
                                // When neither this screen nor the fallbacks supply an id, no
                                // intimacy request is sent.
                                if (aiId.isNotBlank()) {
                                    this@MessageFragment.viewModel.aiIntimacyAdd(aiId, "reward_video")
                                }
                            }
                        }
                    },
                    false
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // The dialog must pass a non-null container, because the !! below throws on null.
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_INTIMACY_UP_DIALOG_NATIVE.value
                    ) {},
                    App.isVIP()
                )
            }
        }
        // The listener is set before show so every dialog callback is already wired.
        tipDialog.show()
    }
}
