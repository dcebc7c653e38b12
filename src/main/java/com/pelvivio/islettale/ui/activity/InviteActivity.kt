/*
 * Runs the invite page, showing the user's profile header, invite code, invite count, coins
 * earned, a horizontal list of reward tiers and an optional banner. initData sets up the tier list
 * and fires the view-model requests, and the LiveData observers registered in initObserver fill
 * the views as results arrive. Those observers also cache sharePanel and currentInviteCount, which
 * the click handlers and the adapter read later. Claiming a tier calls inviteClaimTier, and the
 * claim observer shows a toast and then reloads the invite activity so the tiers redraw with fresh
 * statuses. Until the share panel result arrives, sharePanel is null, so copy and share fall back
 * or ask the user to retry.
 */
package com.pelvivio.islettale.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.activity.InviteSharePanelData
import com.pelvivio.islettale.data.model.remote.activity.InviteTierData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.databinding.ActivityInviteBinding
import com.pelvivio.islettale.manage.AnnouncementJumpManage
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.adapter.InviteRewardAdapter
import com.pelvivio.islettale.ui.adapter.InviteRewardBean
import com.pelvivio.islettale.ui.dialog.InviteDialog
import com.pelvivio.islettale.viewmodel.TaskViewModel

class InviteActivity : BaseActivity<ActivityInviteBinding, TaskViewModel>() {
    private val rewardAdapter = InviteRewardAdapter()
    /**
     * Backing list owned by the activity and handed to the adapter; it is cleared and refilled on
     * every invite-activity result.
     */
    private val rewardList = mutableListOf<InviteRewardBean>()
    /**
     * Set from each invite-activity result before submitRewardList runs, so the adapter always
     * gets the count that matches the tiers it draws.
     */
    private var currentInviteCount: Int = 0
    /**
     * Null until the first share-panel result arrives; doShare and the copy handler both check it.
     */
    private var sharePanel: InviteSharePanelData? = null

    override fun getViewBinding(): ActivityInviteBinding {
        return ActivityInviteBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<TaskViewModel> = TaskViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this) { userInfo ->
            GlideUtil.loadCircleImage(this, userInfo.avatarUrl, binding.avatar)
            binding.nickName.text = userInfo.nickname
            binding.uid.text = "UID：${userInfo.id}"
            GlideUtil.loadAvatarFrame(
                this,
                userInfo.avatarFrameUrl,
                userInfo.hasExclusiveAvatarFrame == true,
                binding.avatarFrame
            )
        }

        viewModel.inviteSharePanelResult.observe(this) { data ->
            sharePanel = data
            binding.inviteCode.text = "邀请码：${data.inviteCode.orEmpty()}"
        }

        viewModel.inviteActivityResult.observe(this) { data ->
            currentInviteCount = data.invitedCount
            binding.inviteCount.text = data.invitedCount.toString()
            binding.coinCount.text = data.earnedCoin.toString()
            // The rule text is replaced only when the description is non-blank; a null or blank
            // one leaves whatever text the view already shows.
            data.inviteDesc.orEmpty().takeIf { it.isNotBlank() }?.let {
                binding.ruleContent.text = it
            }
            val list = data.tiers.map { it.toRewardBean() }
            submitRewardList(list)
        }

        viewModel.inviteClaimTierResult.observe(this) { data ->
            if (data.alreadyClaimed) {
                ToastUtil.showMessage("该档位奖励已领取")
            } else {
                ToastUtil.showMessage("领取成功，获得${data.rewardCoin}心动币")
            }
            // The reload runs on both branches, so tier statuses always come back from the server
            // rather than being patched locally.
            viewModel.inviteActivity()
        }

        viewModel.bannerListResult.observe(this) { banners ->
            if (banners.isNotEmpty()) {
                binding.bannerView.visibility = View.VISIBLE
                binding.bannerView.setData(banners)
                binding.bannerView.setOnBannerClickListener { banner ->
                    onBannerClick(banner)
                }
            } else {
                binding.bannerView.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // The requests below are answered through the observers set in initObserver.
        super.initData()
        setupWindowInsetsForTopBar()
        initRewardList()
        viewModel.findUserInfo()
        loadInviteData()
        viewModel.bannerList("invite")
    }

    private fun onBannerClick(banner: BannerConfigData) {
        // A null or empty jump URL makes the banner click do nothing.
        val jumpUrl = banner.jumpUrl ?: return
        if (jumpUrl.isEmpty()) return
        if (banner.jumpType == "external" && jumpUrl.contains("http")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)))
            } catch (e: Exception) {
                ToastUtil.showMessage("未安装浏览器或不支持该操作")
            }
        } else {
            AnnouncementJumpManage.jump(this, jumpUrl)
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.customerService.setOnClickListener { CustomerUtils.onLineCustomer(this) }
        binding.share.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }
        binding.shareBtn.setOnClickListener { doShare() }
        binding.copyInviteCode.setOnClickListener {
            // If sharePanel or its code is null, the code is taken from the shown label with the
            // prefix removed; a blank result stops with a retry toast and nothing is copied.
            val inviteCode = sharePanel?.inviteCode
                ?: binding.inviteCode.text.toString().replace("邀请码：", "")
            if (inviteCode.isBlank()) {
                ToastUtil.showMessage("邀请码加载中，请稍后重试")
                return@setOnClickListener
            }
            PageEventTrack.track(
                page = TrackPage.INVITE,
                trigger = BehaviorTrigger.PAGE_EVENT_INVITE_COPY_CODE,
                behaviorType = "userClick",
                extra = "invite_code=$inviteCode"
            )
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode))
            ToastUtil.showMessage("邀请码已复制")
        }
    }

    private fun initRewardList() {
        rewardAdapter.setOnRewardActionListener(object : InviteRewardAdapter.OnRewardActionListener {
            override fun onClaimClick(position: Int, bean: InviteRewardBean) {
                claimReward(position, bean)
            }
        })
        binding.rvReward.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvReward.adapter = rewardAdapter
        // Item change animations are turned off for the tier list, which is fully resubmitted
        // after every load and claim.
        binding.rvReward.itemAnimator = null
    }

    private fun loadInviteData() {
        viewModel.inviteSharePanel()
        viewModel.inviteActivity()
    }

    private fun submitRewardList(newList: List<InviteRewardBean>) {
        rewardList.clear()
        rewardList.addAll(newList)
        // The adapter gets the invite count alongside the tiers.
        rewardAdapter.setData(rewardList, currentInviteCount)
    }

    private fun claimReward(position: Int, item: InviteRewardBean) {
        // Only claimable tiers (status 1) can be claimed
        if (item.status != 1) return
        PageEventTrack.track(
            page = TrackPage.INVITE,
            trigger = BehaviorTrigger.PAGE_EVENT_INVITE_CLAIM_REWARD,
            behaviorType = "userClick",
            extra = "tier_id=${item.tierId};amount=${item.coin}"
        )
        // The response is handled by the inviteClaimTierResult observer, which toasts and reloads.
        viewModel.inviteClaimTier(item.tierId)
    }

    private fun doShare() {
        // A local copy lets the nullable var be smart-cast after the null check.
        val sharePanel = this.sharePanel
        if (sharePanel == null) {
            ToastUtil.showMessage("分享数据加载中，请稍后重试")
            // The panel is re-requested so that a later tap can find it loaded.
            viewModel.inviteSharePanel()
            return
        }

        val inviteCode = sharePanel.inviteCode.orEmpty()
        // The landing URL falls back to the invite code when it is null or blank; for example, a
        // landing URL of "" with code "AB12" passes "AB12" as both arguments.
        val landingUrl = sharePanel.landingUrl?.takeIf { it.isNotBlank() } ?: inviteCode

        PageEventTrack.track(
            page = TrackPage.INVITE,
            trigger = BehaviorTrigger.PAGE_EVENT_INVITE_ENTER_SHARE_DETAIL,
            behaviorType = "userInto",
            extra = "target=分享面板"
        )

        InviteDialog(this, inviteCode, landingUrl).apply {
            setTipListener(object : InviteDialog.TipListener {
                // Both callbacks are left empty, so closing or completing the dialog changes
                // nothing on this page.
                override fun close() {}
                override fun complete() {}
            })
            show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A Dialog gets no permission callback of its own, so the activity forwards the result to
        // InviteDialog's static handler.
        InviteDialog.onStoragePermissionResult(requestCode, grantResults)
    }

    // Maps tier status to adapter status: 1 claimable, 2 claimed, 0 otherwise
    private fun InviteTierData.toRewardBean(): InviteRewardBean {
        // The match is an exact, case-sensitive string compare, so "claimable" or any unknown
        // status maps to 0.
        val mappedStatus = when (status) {
            TIER_STATUS_CLAIMABLE -> 1
            TIER_STATUS_CLAIMED -> 2
            else -> 0
        }
        return InviteRewardBean(
            coin = rewardCoin,
            inviteCount = needCount,
            status = mappedStatus,
            tierId = tierId
        )
    }

    companion object {
        private const val TIER_STATUS_CLAIMABLE = "CLAIMABLE"
        private const val TIER_STATUS_CLAIMED = "CLAIMED"
    }
}
