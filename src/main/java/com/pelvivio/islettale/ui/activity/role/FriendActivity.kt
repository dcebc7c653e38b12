/*
 * Drives a character's moments feed screen. It pages the feed through MessageViewModel and keeps
 * each loaded record's id in postIds at the same position the adapter uses, so likes, comments and
 * blurred-image unlocks are sent for the right post. Inviting a character is a chain of LiveData
 * callbacks: role list, invitation-status check, unlock query, an ad or coin unlock dialog, unlock
 * completion, then the invite call. One InviteUnlockSession carries state between those steps.
 * Busy flags and pending fields block duplicate requests, and the matching observer clears each
 * one; feed results replace the list on page 1 and append on later pages.
 */
package com.pelvivio.islettale.ui.activity.role

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.message.MomentCommentItemData
import com.pelvivio.islettale.data.model.remote.message.MomentItemData
import com.pelvivio.islettale.data.model.remote.message.replyToDisplayName
import com.pelvivio.islettale.data.model.remote.role.MomentComment
import com.pelvivio.islettale.data.model.remote.role.Moments
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.databinding.ActivityFriendBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.adapter.role.MomentsAdapter
import com.pelvivio.islettale.ui.dialog.CoinShortRechargeFlow
import com.pelvivio.islettale.ui.dialog.MomentCommentDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteDialog
import com.pelvivio.islettale.ui.dialog.MomentInviteListDialog
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.viewmodel.message.MessageViewModel
import java.util.UUID

/**
 * 角色朋友圈页
 * 展示好友动态，支持图片解锁、点赞、评论
 */
class FriendActivity : BaseActivity<ActivityFriendBinding, MessageViewModel>() {

    // 日志标签
    private val TAG = "FriendActivity"

    // 场景广告组编号
    val sceneGroupId = AdIdGenerator.generateIdForAdGroupId()

    // AI编号
    private var aiId = ""

    // 本次朋友圈邀请对应的AI编号，用于邀请结果埋点
    private var inviteAiId = ""

    // AI名称
    private var aiName = ""

    // 头像URL
    private var avatarUrl = ""

    // 当前分页页码
    private var pageNum = 1

    // 最近一次发出的朋友圈列表请求页码
    private var requestedPage = 1

    // 是否正在加载
    private var isLoading = false

    // 是否加载更多操作
    private var isLoadMore = false

    // 是否还有更多数据可以加载
    private var hasMore = true

    // 朋友圈列表适配器
    private var momentsAdapter: MomentsAdapter? = null

    // 朋友圈编号列表，用于关联点赞/评论/图片解锁请求
    private val postIds = mutableListOf<Long>()

    // 当前待解锁的朋友圈位置，用于接口成功后刷新局部列表项
    private var pendingUnlockPosition = -1

    // 当前待解锁的图片位置，用于模糊图单独解锁后回填
    private var pendingUnlockImageIndex = -1

    // 邀请成功后用于页面提示的角色昵称
    private var pendingInviteName = ""

    // 点赞进行中的朋友圈编号，避免重复请求
    private val likingPostIds = mutableSetOf<Long>()

    // 是否正在加载可邀请的AI角色列表
    private var isLoadingInviteRoles = false

    // 当前选中AI时等待校验的角色信息
    private var pendingStatusCheckRole: AIDetailsData? = null

    // 当前用户昵称，用于点赞名单
    private var userNickname = ""

    // 当前打开的评论弹窗，避免重复添加底部评论面板
    private var commentDialog: MomentCommentDialog? = null

    // 邀请列表弹窗
    private var inviteListDialog: MomentInviteListDialog? = null

    // 邀请解锁弹窗
    private var inviteUnlockDialog: MomentInviteDialog? = null

    // 当前邀请解锁会话
    private var inviteUnlockSession: InviteUnlockSession? = null

    /**
     * Recharge prompt shown when the coin method fails for lack of balance. Every path that ends
     * an invite session dismisses it and drops the reference, and its callback restarts the unlock
     * query.
     */
    private var coinShortFlow: CoinShortRechargeFlow? = null

    // 避免重复提交邀请
    private var isInviting = false

    private var adsNum = 0

    /**
     * Resolved on first use, when a reward or native ad is shown from the invite dialog.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityFriendBinding {
        return ActivityFriendBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<MessageViewModel> {
        return MessageViewModel::class.java
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. Only
     * RESULT_OK reloads page 1, and the isFirstMoment extra also opens the invite guide once that
     * reload has been requested.
     */
    private val postUpdateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            loadMomentData()
            if (result.data?.getBooleanExtra("isFirstMoment", false) == true) {
                showFirstMomentInviteGuide()
            }
        }

    override fun initObserver() {
        super.initObserver()
        // 获取用户信息
        viewModel.apply {
            // Fills the header from the user profile and keeps the nickname for local like
            // updates. The avatar is loaded only when a URL is present, while the frame loader is
            // called on every result.
            userInfoResult.observe(this@FriendActivity) {
                LogUtil.d(TAG, "userInfoResult: ${it.nickname}")
                userNickname = it.nickname ?: ""
                binding.nickName.text = it.nickname ?: ""
                if (!it.avatarUrl.isNullOrEmpty()) {
                    GlideUtil.loadCircleImage(
                        this@FriendActivity,
                        it.avatarUrl,
                        binding.headImg
                    )
                }
                //个人中心头像挂件
                GlideUtil.loadAvatarFrame(
                    this@FriendActivity,
                    it.avatarFrameUrl,
                    it.hasExclusiveAvatarFrame == true,
                    binding.headImgK
                )
            }

            // 获取朋友圈动态列表结果
            momentsFeedResult.observe(this@FriendActivity) { feed ->
                LogUtil.d(
                    TAG,
                    "momentsFeedResult: size=${feed.records.size}, current=${feed.current}, pages=${feed.pages}, total=${feed.total}"
                )
                // Clears the busy flag and stops both the refresh and the load-more spinner,
                // whichever one started this request.
                isLoading = false
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()

                // Each record becomes exactly one row through toMoments, which keeps rows and ids
                // one to one.
                val items = feed.records.map { it.toMoments() }
                // The page number is committed only when data arrives, so pageNum reflects the
                // last page actually shown.
                pageNum = requestedPage
                // Page 1 replaces the list and resets postIds; later pages append. This keeps
                // postIds index-aligned with adapter positions, which toggleMomentLike,
                // showCommentDialog and showUnlockDialog rely on.
                if (requestedPage > 1) {
                    momentsAdapter?.addData(items)
                } else {
                    postIds.clear()
                    momentsAdapter?.setData(items)
                }
                postIds.addAll(feed.records.map { it.id })

                // Prefers the page count, then the total, then how full the page is. Example:
                // current 2 of pages 3 gives true; pages 0 and total 45 with 40 ids loaded gives
                // true; with neither, 20 records against PAGE_SIZE 20 gives true and 12 gives
                // false.
                hasMore = if (feed.pages > 0) {
                    feed.current < feed.pages
                } else if (feed.total > 0) {
                    postIds.size < feed.total
                } else {
                    feed.records.size >= PAGE_SIZE
                }
                binding.classicsFooter.setNoMoreData(!hasMore)
                // The empty view is recomputed after every feed result, including an empty first
                // page.
                isLoadMore = false
                updateEmptyState()
            }

            // 模糊图片解锁结果
            momentsUnlockImageResult.observe(this@FriendActivity) { unlocked ->
                LogUtil.d(TAG, "momentsUnlockImageResult: $unlocked")
                // Success marks only the single image recorded before the request; failure shows a
                // toast and leaves the item locked.
                if (unlocked) {
                    if (pendingUnlockPosition >= 0 && pendingUnlockImageIndex >= 0) {
                        momentsAdapter?.markImageUnlocked(pendingUnlockPosition, pendingUnlockImageIndex)
                    }
                } else {
                    ToastUtil.showMessage("解锁失败，请稍后重试")
                }
                // Both pending indexes are reset after any result, so a later response cannot mark
                // a stale item.
                pendingUnlockPosition = -1
                pendingUnlockImageIndex = -1
            }

            // The in-flight guard for this post is released first, so the user can retry even
            // after a failure.
            momentLikeResult.observe(this@FriendActivity) { result ->
                likingPostIds.remove(result.postId)
                if (!result.success) {
                    // The toast wording follows the state that was requested, not the one the row
                    // shows.
                    ToastUtil.showMessage(if (result.liked) "点赞失败，请稍后再试" else "取消点赞失败，请稍后再试")
                    return@observe
                }
                // The row is found by post id rather than by tapped position. After a reload the
                // update still lands on the right row, and it is skipped when the post is no
                // longer listed.
                postIds.indexOf(result.postId).takeIf { it >= 0 }?.let { position ->
                    momentsAdapter?.updateItemLike(position, result.liked, userNickname)
                }
            }

            // A successful comment reloads from page 1, which replaces the whole list with only
            // the first page.
            momentCommentResult.observe(this@FriendActivity) { success ->
                if (!success) {
                    ToastUtil.showMessage("评论失败，请稍后再试")
                    return@observe
                }
                PageEventTrack.track(TrackPage.MOMENTS, BehaviorTrigger.PAGE_EVENT_MOMENTS_COMMENT, behaviorType = "other")
                ToastUtil.showMessage("评论成功")
                loadMomentData()
            }

            // 可邀请AI角色列表结果
            singleUnlockedRolesResult.observe(this@FriendActivity) { roles ->
                failInviteRolesLoading()
                // The loading dialog is closed by failInviteRolesLoading before the list opens;
                // the list is shown even when roles is empty.
                showInviteListDialog(roles)
            }

            // AI角色朋友圈邀请状态结果
            momentInvitationStatusResult.observe(this@FriendActivity) { (aiId, invited) ->
                val role = pendingStatusCheckRole ?: return@observe
                // The destructured aiId shadows the field. A response for any role other than the
                // one awaiting a check is ignored and leaves the loading dialog open.
                if (role.id.toLong() != aiId) {
                    return@observe
                }
                // Clearing the pending role lets clickBtn start another check.
                pendingStatusCheckRole = null
                dismissLoadingDialog()
                if (invited) {
                    ToastUtil.showMessage("该角色已在朋友圈")
                    return@observe
                }

                // The role list closes only when the role is not yet invited; the unlock flow then
                // starts for that role.
                inviteListDialog?.dismiss()
                startInviteUnlock(role.id.toLong(), role.aiName.orEmpty(), role.avatar)
            }

            // 邀请角色到朋友圈结果
            inviteMomentResult.observe(this@FriendActivity) { success ->
                finishInviting()
                // The invite event is tracked for both outcomes, tagged with the id that
                // inviteMoment stored in inviteAiId.
                PageEventTrack.track(
                    TrackPage.MOMENTS,
                    BehaviorTrigger.PAGE_EVENT_MOMENTS_INVITE_AI,
                    behaviorType = "other",
                    extra = "role_id=${inviteAiId};target=invite_ai"
                )
                if (!success) {
                    ToastUtil.showMessage("邀请失败，请稍后再试")
                    return@observe
                }
                // The name is read and cleared before it is shown, so a later invite cannot reuse
                // it.
                val inviteName = pendingInviteName
                pendingInviteName = ""
                ToastUtil.showMessage("已邀请「$inviteName」入驻朋友圈")
                loadMomentData()
            }

            // 查询动态入驻权限结果
            unlockQueryResult.observe(this@FriendActivity) { result ->
                if (result.businessCode != V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode()) {
                    return@observe
                }
                val session = inviteUnlockSession ?: return@observe
                dismissLoadingDialog()
                val unlock = result.data
                if (unlock == null) {
                    finishInviteUnlock(session)
                    ToastUtil.showMessage("解锁信息获取失败，请重试")
                    return@observe
                }

                // The query is kept so its operationId is available to completeInviteUnlock and to
                // the final invite.
                session.query = unlock
                // Already unlocked: the dialog is skipped and the invite is sent with no unlock
                // group.
                if (unlock.unlocked) {
                    finishInviteUnlock(session)
                    inviteMoment(session.aiId, session.aiName, unlock.operationId.orEmpty(), null)
                    return@observe
                }

                // Only the first option for each method code counts. With neither an AD nor a COIN
                // option, the session ends.
                session.adOption = unlock.options.firstOrNull { it.methodCode == "AD" }
                session.coinOption = unlock.options.firstOrNull { it.methodCode == "COIN" }
                if (session.adOption == null && session.coinOption == null) {
                    finishInviteUnlock(session)
                    ToastUtil.showMessage("暂无可用的解锁方式，请稍后重试")
                    return@observe
                }

                // 直接使用接口内容构建并展示解锁弹窗
                session.groupId = unlock.groupId?.takeIf { it.isNotBlank() }
                    ?: AdIdGenerator.generateIdForAdGroupId()
                // The dialog opens with both buttons hidden; setUnlockInfo then shows only the
                // methods that were found and sets the counts. Ad count falls back from the option
                // to the query's requiredAdCount and then to 1: option 0 with query 3 gives 3.
                // Coin cost falls back to DEFAULT_COIN_COST when it is missing or not positive.
                showInviteUnlockDialog(session)
                session.dialog?.setUnlockInfo(
                    adCount = (session.adOption?.adRequiredCount?.takeIf { it > 0 }
                        ?: unlock.requiredAdCount?.takeIf { it > 0 } ?: 1),
                    coinCount = session.coinOption?.coinCost?.toInt()?.takeIf { it > 0 } ?: DEFAULT_COIN_COST,
                    showLookAds = session.adOption != null,
                    showPayCoin = session.coinOption != null
                )
            }

            // 动态入驻完成结果
            unlockCompleteResult.observe(this@FriendActivity) { result ->
                if (result.businessCode != V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode()) {
                    return@observe
                }
                val session = inviteUnlockSession ?: return@observe
                dismissLoadingDialog()
                // The guard is cleared before the outcome is inspected, so the user can retry or
                // switch method.
                session.isCompleting = false
                val complete = result.data
                // Unlocked: the session closes and the invite carries the query's operationId
                // together with the session's ad group.
                if (complete?.unlocked == true) {
                    finishInviteUnlock(session)
                    inviteMoment(
                        session.aiId,
                        session.aiName,
                        session.query?.operationId.orEmpty(),
                        session.groupId
                    )
                    return@observe
                }

                // A missing payload leaves the dialog and session open for a retry.
                if (complete == null) {
                    ToastUtil.showMessage("解锁失败，请稍后重试")
                    return@observe
                }

                // A failure whose code looks balance-related opens the recharge flow; any other
                // code is mapped to a toast.
                if (complete.status == "FAILED" || !complete.errorCode.isNullOrBlank()) {
                    if (isCoinShortReason(complete.errorCode)) {
                        showInviteCoinShort(session)
                    } else {
                        ToastUtil.showMessage(inviteUnlockErrorText(complete.errorCode))
                    }
                    return@observe
                }

                // Partial ad progress. The dialog shows completed over required, and the remaining
                // count falls back to their difference, floored at 0. Example: completed 1,
                // required 3 and no remainingAdCount gives 2 and a toast asking for 2 more ads; a
                // remaining count of 0 gives a generic retry toast.
                val completedAdCount = complete.completedAdCount ?: 0
                val requiredAdCount = complete.requiredAdCount ?: 0
                session.dialog?.setAdProgress(completedAdCount, requiredAdCount)
                val remainingAdCount = complete.remainingAdCount
                    ?: (requiredAdCount - completedAdCount).coerceAtLeast(0)
                if (remainingAdCount > 0) {
                    ToastUtil.showMessage("本次已记录，还需观看 ${remainingAdCount} 次广告才能解锁")
                } else {
                    ToastUtil.showMessage("解锁未完成，请重试")
                }
            }

            // 接口异常结果
            apiException.observe(this@FriendActivity) {
                // Any API exception also ends a pending role-list load; the flag check inside
                // makes repeated calls do nothing.
                failInviteRolesLoading()
            }

            // 接口加载错误结果
            errorState.observe(this@FriendActivity) {
                // Only an outstanding feed request is rolled back. Load-more has already
                // incremented pageNum, so it is decremented to retry the same page. Example: page
                // 2 is shown, load-more asks for 3, and the error returns pageNum to 2.
                failInviteRolesLoading()
                if (!isLoading) return@observe
                if (isLoadMore && pageNum > 1) {
                    pageNum--
                }
                isLoading = false
                isLoadMore = false
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    private fun updateEmptyState() {
        // A missing adapter counts as empty.
        val isEmpty = (momentsAdapter?.itemCount ?: 0) == 0
        binding.emptyLl.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // 适配顶部栏区域，避免系统状态栏遮挡
        setupWindowInsetsForTopBar()

        // Extras are read before setupMomentList because the adapter copies aiName and avatarUrl
        // once, when it is created.
        aiId = intent.getStringExtra(EXTRA_AI_ID).orEmpty()
        aiName = intent.getStringExtra(EXTRA_AI_NAME).orEmpty()
        avatarUrl = intent.getStringExtra(EXTRA_AVATAR_URL).orEmpty()

        setupMomentList()
        viewModel.findUserInfo()
        loadMomentData()
    }

    /**
     * 初始化事件
     */
    override fun initClick() {
        super.initClick()
        // 返回按钮
        binding.back.setOnClickListener { finish() }

        // 刷新列表
        binding.refreshLayout.setOnRefreshListener {
            loadMomentData()
        }

        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            // While a request runs or every page is loaded, the spinner is stopped and the
            // footer's no-more state is refreshed instead of sending a request.
            if (isLoading || !hasMore) {
                binding.refreshLayout.finishLoadMore()
                binding.classicsFooter.setNoMoreData(!hasMore)
                return@setOnLoadMoreListener
            }
            // pageNum is advanced here, before the request; loadMomentData keeps the value for
            // load-more, and errorState undoes it on failure.
            pageNum++
            loadMomentData(isLoadMore = true)
        }

        // 发布动态
        binding.postMoments.setOnClickListener {
            // The outcome returns through postUpdateLauncher, which reloads the feed on RESULT_OK.
            postUpdateLauncher.launch(
                Intent(this, PostUpdateActivity::class.java)
                    .putExtra(EXTRA_AI_ID, aiId)
            )
        }

        // 邀请AI
        val inviteClick = View.OnClickListener { loadInviteRoles() }
        // One handler serves the invite button and both empty-state views.
        binding.invitation.setOnClickListener(inviteClick)
        binding.emptyBtn.setOnClickListener(inviteClick)
        binding.emptyImg.setOnClickListener(inviteClick)

        // 空界面阻止穿透
        binding.emptyScroll.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * 请求朋友圈列表数据
     */
    private fun loadMomentData(isLoadMore: Boolean = false) {
        // A request made while another is pending is dropped and its spinner stopped; the pending
        // request's result updates the list.
        if (isLoading) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            return
        }

        isLoading = true
        this.isLoadMore = isLoadMore
        if (!isLoadMore) {
            // Refresh always restarts from page 1.
            pageNum = 1
        }

        // 调用朋友圈动态列表接口
        requestedPage = pageNum
        // requestedPage records the page asked for, so the result observer can choose between
        // replacing and appending.
        viewModel.momentsFeed(pageNum, PAGE_SIZE)
    }

    private fun loadInviteRoles() {
        // Blocks repeated taps until the role list, an API exception or an error arrives and
        // failInviteRolesLoading clears the flag.
        if (isLoadingInviteRoles) return
        isLoadingInviteRoles = true
        showLoadingDialog()
        viewModel.singleUnlockedRoles()
    }

    private fun failInviteRolesLoading() {
        // Acts only while a role-list load is pending, so the loading dialog is dismissed once per
        // load.
        if (!isLoadingInviteRoles) return
        isLoadingInviteRoles = false
        dismissLoadingDialog()
    }

    private fun showInviteListDialog(roles: List<AIDetailsData>) {
        // A new dialog is built for each load; inviteListDialog tracks it so the status observer
        // can close it.
        MomentInviteListDialog(this).also { dialog ->
            inviteListDialog = dialog
            dialog.setData(roles)
            dialog.tipListener = object : MomentInviteListDialog.TipListener {
                override fun close() {
                    // Only the dialog that is still current clears the field, so closing an older
                    // dialog does not drop a newer one.
                    if (inviteListDialog === dialog) {
                        inviteListDialog = null
                    }
                    // Closing also abandons any status check; the observer then ignores the late
                    // response.
                    pendingStatusCheckRole = null
                }

                override fun clickBtn() {
                    val selectedRole = dialog.getSelectedRole()
                    if (selectedRole == null) {
                        ToastUtil.showMessage("请先选择要邀请的AI角色")
                        return
                    }
                    // One status check at a time; the observer clears pendingStatusCheckRole when
                    // the matching response arrives.
                    if (pendingStatusCheckRole != null) return
                    pendingStatusCheckRole = selectedRole
                    showLoadingDialog()
                    viewModel.momentInvitationStatus(selectedRole.id.toLong())
                }
            }
            dialog.show()
        }
    }

    private fun showFirstMomentInviteGuide() {
        // Skipped when the launcher result arrives while the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return

        // 引导弹窗
        lateinit var guideDialog: TipDialog3
        // lateinit lets the listener below refer to the dialog it belongs to.
        guideDialog = TipDialog3(
            context = this,
            mContent = FIRST_MOMENT_INVITE_CONTENT,
            btnText = "去邀请AI好友",
            mTitle = FIRST_MOMENT_INVITE_TITLE,
            cancelText = "暂不邀请"
        )
        guideDialog.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                // The listener is detached before dismiss, so no callback raised by dismiss
                // reaches it; the role list is then loaded.
                guideDialog.tipListener = null
                guideDialog.dismiss()
                loadInviteRoles()
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) = Unit
        }
        guideDialog.show()
    }

    private fun startInviteUnlock(aiId: Long, aiName: String, avatar: String?) {
        // Non-positive ids are rejected with a toast, including the 0 fallback from onInviteClick.
        if (aiId <= 0) {
            ToastUtil.showMessage("角色信息异常，请稍后再试")
            return
        }
        // Only one invite unlock runs at a time; the session is cleared by finishInviteUnlock or
        // by the dialog's close.
        if (inviteUnlockSession != null) return

        inviteUnlockSession = InviteUnlockSession(
            aiId = aiId,
            aiName = aiName,
            avatar = avatar
        )
        // Stored early so the success toast can name the role.
        pendingInviteName = aiName
        showLoadingDialog()
        // Each query gets a random UUID; aiId is passed both as an Int and as the resource id
        // string.
        viewModel.unlockQuery(
            UUID.randomUUID().toString(),
            V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode(),
            aiId.toInt(),
            aiId.toString(),
        )
    }

    private fun showInviteUnlockDialog(session: InviteUnlockSession) {
        // The constructor counts use the option value or 1, and DEFAULT_COIN_COST. The query
        // observer overwrites them through setUnlockInfo right after show.
        val dialog = MomentInviteDialog(
            context = this,
            mTitle = MOMENT_INVITE_TITLE,
            mContent = MOMENT_INVITE_CONTENT,
            adCount = (session.adOption?.adRequiredCount?.takeIf { it > 0 } ?: 1),
            coinCount = (session.coinOption?.coinCost?.toInt()?.takeIf { it > 0 } ?: DEFAULT_COIN_COST),
            avatarUrl = session.avatar
        )
        // 默认隐藏看广告与金币解锁按钮
        dialog.showLookAds = false
        dialog.showPayCoin = false
        // The session holds the dialog so finishInviteUnlock can close it; inviteUnlockDialog
        // mirrors it at activity level.
        session.dialog = dialog
        inviteUnlockDialog = dialog
        dialog.tipListener = object : MomentInviteDialog.TipListener {

            override fun close() {
                // A user close ends the session only if it is still this one, and it drops any
                // recharge flow.
                inviteUnlockDialog = null
                if (inviteUnlockSession === session) {
                    inviteUnlockSession = null
                }
                coinShortFlow?.dismiss()
                coinShortFlow = null
            }

            override fun lookAds(groupId: String) {
                // When there is no AD option, a direct invite is used if the session allows one;
                // otherwise a toast is shown.
                val adOption = session.adOption
                if (adOption == null) {
                    if (session.directInvite) {
                        confirmInviteDirectly(session)
                    } else {
                        ToastUtil.showMessage("当前解锁方式暂不可用")
                    }
                    return
                }
                // Ignored while a completion request is pending.
                if (session.isCompleting) return
                if (!adOption.enabled) {
                    ToastUtil.showMessage(inviteUnlockDisabledText(adOption.disabledReasonCode))
                    return
                }

                // The unlock is completed only when the ad reports a reward, using the session's
                // groupId rather than the callback argument.
                AdShowManager.showRewardAd(
                    this@FriendActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value,
                        session.groupId,
                        dialog = loadingDialog,
                        hasReward = { unlocked ->
                            if (unlocked) {
                                completeInviteUnlock(session, adOption)
                            }
                        }
                    ) {},
                    false
                )
            }

            override fun completeLookAds(groupId: String) {
            }

            override fun payCoin() {
                val coinOption = session.coinOption
                if (coinOption == null) {
                    if (session.directInvite) {
                        confirmInviteDirectly(session)
                    } else {
                        ToastUtil.showMessage("当前解锁方式暂不可用")
                    }
                    return
                }
                if (session.isCompleting) return
                // A disabled coin option with a balance-related reason opens the recharge flow
                // rather than showing a toast.
                if (!coinOption.enabled) {
                    if (isCoinShortReason(coinOption.disabledReasonCode)) {
                        showInviteCoinShort(session)
                    } else {
                        ToastUtil.showMessage(inviteUnlockDisabledText(coinOption.disabledReasonCode))
                    }
                    return
                }
                // The coin method needs no ad, so completion is requested at once.
                completeInviteUnlock(session, coinOption)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // Fills the dialog's ad slot only when a container is given; App.isVIP() is passed
                // along to the native ad call.
                val container = nativeAdView ?: return
                AdShowManager.showNativeAd(this@FriendActivity, container, object : NativeAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                ) {}, App.isVIP())
            }
        }
        dialog.show()
    }

    private fun completeInviteUnlock(session: InviteUnlockSession, option: V5UnlockOptionData) {
        val operationId = session.query?.operationId.orEmpty()
        // Without the query's operationId there is nothing to complete.
        if (operationId.isBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请稍后重试")
            return
        }
        if (session.isCompleting) return
        // Set before the request and cleared by the complete observer; this blocks double taps and
        // a second reward.
        session.isCompleting = true
        showLoadingDialog()
        // The ad groupId is sent only for the AD method; coin completion passes null.
        viewModel.unlockComplete(
            UUID.randomUUID().toString(),
            operationId,
            V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getCode(),
            session.aiId.toInt(),
            session.aiId.toString(),
            option.methodCode.orEmpty(),
            option.optionCode.orEmpty(),
            session.groupId.takeIf { option.methodCode == "AD" }
        )
    }

    private fun finishInviteUnlock(session: InviteUnlockSession) {
        // The session is cleared only if it is still current; the recharge flow and the dialog are
        // then closed.
        if (inviteUnlockSession === session) {
            inviteUnlockSession = null
        }
        coinShortFlow?.dismiss()
        coinShortFlow = null
        val dialog = session.dialog
        session.dialog = null
        inviteUnlockDialog = null
        if (dialog == null) return
        // The listener is detached before dismiss, so a close callback raised by dismiss cannot
        // clear state again.
        dialog.tipListener = null
        dialog.dismiss()
    }

    /**
     * Maps a disabled option's reason. Null or blank gives the generic text; a code containing
     * COIN, BALANCE or WALLET, in any case, gives the recharge text.
     */
    private fun inviteUnlockDisabledText(reasonCode: String?): String {
        LogUtil.d(TAG, "invite unlock option disabled: $reasonCode")
        if (reasonCode.isNullOrBlank()) return "当前无法使用该方式解锁"
        return if (
            reasonCode.contains("COIN", ignoreCase = true) ||
            reasonCode.contains("BALANCE", ignoreCase = true) ||
            reasonCode.contains("WALLET", ignoreCase = true)
        ) {
            "心动币不足，请先充值"
        } else {
            "当前无法使用该方式解锁"
        }
    }

    private fun inviteUnlockErrorText(errorCode: String?): String {
        LogUtil.d(TAG, "invite unlock complete failed: $errorCode")
        // Only the exact code WALLET_CHARGE_FAILED gets the recharge text; any other code, null
        // included, gets the generic failure.
        return if (errorCode == "WALLET_CHARGE_FAILED") {
            "心动币不足，请先充值"
        } else {
            "解锁失败，请稍后重试"
        }
    }

    private fun isCoinShortReason(reasonCode: String?): Boolean {
        if (reasonCode.isNullOrBlank()) return false
        // Same substring test as inviteUnlockDisabledText. Example: wallet_low matches through
        // WALLET; null or blank returns false.
        return reasonCode.contains("COIN", ignoreCase = true) ||
            reasonCode.contains("BALANCE", ignoreCase = true) ||
            reasonCode.contains("WALLET", ignoreCase = true)
    }

    private fun showInviteCoinShort(session: InviteUnlockSession) {
        // Does nothing while a recharge flow is showing. The cost shown is the coin option's, or 0
        // when there is none.
        if (coinShortFlow?.isShowing == true) return
        coinShortFlow = CoinShortRechargeFlow(this) {
            restartInviteUnlockAfterRecharge(session)
        }
        coinShortFlow?.show(coinCost = session.coinOption?.coinCost ?: 0L)
    }

    private fun restartInviteUnlockAfterRecharge(session: InviteUnlockSession) {
        // 只有当前解锁会话仍然有效时，才重新获取解锁方式，避免在弹窗已被关闭后错误打开新的入驻朋友圈弹窗。
        if (inviteUnlockSession !== session) return
        // The reference is dropped before finishInviteUnlock, so the flow that invoked this
        // callback is not dismissed from inside it. A new session and unlock query then start for
        // the same role.
        coinShortFlow = null
        finishInviteUnlock(session)
        startInviteUnlock(session.aiId, session.aiName, session.avatar)
    }

    private fun confirmInviteDirectly(session: InviteUnlockSession) {
        // Runs at most once per session: directInvite is cleared, the session is closed, and the
        // invite is sent with no unlock group.
        if (isInviting || !session.directInvite) return
        session.directInvite = false
        finishInviteUnlock(session)
        inviteMoment(session.aiId, session.aiName, session.query?.operationId.orEmpty(), null)
    }

    private fun inviteMoment(aiId: Long, aiName: String, operationId: String, unlockGroupId: String?) {
        // One invite in flight at a time; finishInviting, called from the result observer, clears
        // the flag.
        if (isInviting) return
        if (aiId <= 0) {
            ToastUtil.showMessage("角色信息异常，请稍后再试")
            return
        }
        isInviting = true
        pendingInviteName = aiName
        showLoadingDialog()
        // Kept for the tracking event in the inviteMomentResult observer.
        inviteAiId = aiId.toString()
        // aiId is passed both as the id and as its string resource id.
        viewModel.inviteMoment(aiId, operationId, aiId.toString(), unlockGroupId)
    }

    private fun finishInviting() {
        if (!isInviting) return
        isInviting = false
        dismissLoadingDialog()
    }

    private fun setupMomentList() {
        // aiName and avatarUrl are copied into the adapter once, at creation.
        momentsAdapter = MomentsAdapter(this).apply {
            aiName = this@FriendActivity.aiName
            avatarUrl = this@FriendActivity.avatarUrl
            setOnMomentClickListener(object : MomentsAdapter.OnMomentClickListener {
                override fun onUnlockClick(view: View?, position: Int, data: Moments) {
                    // The whole-moment unlock uses image index 0.
                    showUnlockDialog(position, 0)
                }

                override fun onImageUnlockClick(
                    view: View?,
                    position: Int,
                    data: Moments,
                    imageIndex: Int
                ) {
                    showUnlockDialog(position, imageIndex)
                }

                override fun onImageClick(view: View?, index: Int, url: String) {
                    startActivity(Intent(this@FriendActivity, ImageActivity::class.java).apply {
                        putExtra("url", url)
                    })
                }

                override fun onInviteClick(view: View?, position: Int, data: Moments) {
                    // Falls back from the row's aiId to this screen's aiId parsed as a Long, then
                    // to 0, which startInviteUnlock rejects.
                    startInviteUnlock(
                        data.aiId ?: aiId.toLongOrNull() ?: 0L,
                        data.aiName ?: aiName,
                        data.avatar ?: avatarUrl
                    )
                }

                override fun onEditClick(view: View?, position: Int, data: Moments) {
                    ToastUtil.showMessage("编辑动态")
                }


                override fun onCommentBtnClick(view: View?, position: Int, data: Moments) {
                    // Commenting and liking both require the moment's character to have been
                    // invited.
                    if (data.invited) {
                        showCommentDialog(position)
                        return
                    }
                    ToastUtil.showMessage("请先邀请到朋友圈")
                }

                override fun onLikeClick(view: View?, position: Int, data: Moments) {
                    if (data.invited) {
                        toggleMomentLike(position, data)
                        return
                    }
                    ToastUtil.showMessage("请先邀请到朋友圈")
                }

                override fun onCommentClick(
                    view: View?,
                    position: Int,
                    data: Moments,
                    comment: MomentComment
                ) {
                    // A reply uses the comment's id as parent only when it is positive, and the
                    // comment's nickname as the reply label.
                    showCommentDialog(
                        position = position,
                        parentId = comment.id.takeIf { it > 0 },
                        replyTo = comment.nickname
                    )
                }

                override fun onMoreCommentClick(view: View?, position: Int, data: Moments) {
                    momentsAdapter?.expandComments(position)
                }

                override fun onItemClick(view: View?, position: Int, data: Moments) {
                }

                override fun onLikeAreaClick(view: View?, position: Int, data: Moments) {
                }

                override fun onAvatarClick(view: View?, position: Int, data: Moments) {
                    super.onAvatarClick(view, position, data)
                }
            })
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FriendActivity)
            adapter = momentsAdapter
            itemAnimator = null
        }
    }

    private fun toggleMomentLike(position: Int, data: Moments) {
        // The id comes from postIds at the same position. An out-of-range or non-positive id, or a
        // like already in flight for that post, stops here; otherwise the request asks for the
        // opposite of the row's current liked state.
        val postId = postIds.getOrNull(position) ?: return
        if (postId <= 0L || !likingPostIds.add(postId)) return
        viewModel.setMomentLike(postId, !data.liked)
    }

    private fun showCommentDialog(position: Int, parentId: Long? = null, replyTo: String? = null) {
        // Only one comment dialog at a time; its close() clears the field.
        if (commentDialog != null) return

        val postId = postIds.getOrNull(position) ?: return
        if (postId <= 0L) return

        val dialog = MomentCommentDialog(this)
        commentDialog = dialog
        dialog.tipListener = object : MomentCommentDialog.TipListener {
            override fun close() {
                commentDialog = null
            }

            override fun send(content: String) {
                // The dialog is dismissed before submitting; postId and parentId are the ones
                // captured when it opened.
                dialog.dismiss()
                submitComment(postId, content, parentId)
            }
        }
        dialog.show()
        // The reply label is set after show.
        dialog.setReplyTo(replyTo)
    }

    private fun submitComment(postId: Long, content: String, parentId: Long? = null) {
        // The post id as a string is the resource id for both the unlock and the comment call.
        val resourceId = postId.toString()
        // 动态评论点位使用解锁码为 AI_V5_MOMENTS_COMMENT，成功后继续调用原评论接口。
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_MOMENTS_COMMENT,
            resourceId = resourceId,
            adTrigger = AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value
        ) {
            // Runs only from the unlock success callback and reads V5UnlockManager.lastOperationId
            // at that moment.
            viewModel.commentMoment(
                postId = postId,
                content = content,
                operationId = V5UnlockManager.lastOperationId,
                resourceId = resourceId,
                parentId = parentId
            )
        }
    }

    private fun showUnlockDialog(position: Int, imageIndex: Int) {
        // Positions outside postIds, or posts without a positive id, open no unlock.
        val postId = postIds.getOrNull(position) ?: return
        if (postId <= 0L) return
        val resourceId = postId.toString()

        // 模糊图片解锁接入统一解锁管理器。
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.MOMENTS_BLUR_IMAGE,
            resourceId = resourceId,
            adTrigger = AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value
        ) {
            // 解锁成功后上报统一事件，再继续原模糊图片展示接口。
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_FRIEND_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "朋友圈",
                behaviorTargetType = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentName = BehaviorTrigger.AI_FRIEND_EVENT.desc,
                contentDetail = "朋友圈解锁成功-${aiId}-${aiName}",
                referer = "朋友圈页面",
                behaviorDetail = "",
            )
            // Uses the operation id left by this unlock.
            unlockMomentImage(position, imageIndex, postId, resourceId, V5UnlockManager.lastOperationId)
        }
    }

    private fun unlockMomentImage(position: Int, imageIndex: Int, postId: Long, resourceId: String, operationId: String) {
        // Stored so the result observer can mark this one image; a second unlock before the result
        // overwrites them.
        pendingUnlockPosition = position
        pendingUnlockImageIndex = imageIndex
        viewModel.momentsUnlockImage(postId, operationId, resourceId)
    }

    private fun MomentItemData.toMoments(): Moments {
        // Maps a feed record to a row. A missing author name or avatar falls back to the record's
        // aiName and avatar, and the publish time is formatted.
        return Moments(
            id.toInt(),
            aiId,
            authorName ?: aiName,
            authorAvatar ?: avatar,
            content,
            imageUrl,
            formatPublishTime(publishTime),
            true,
            invited = invited,
            maskContent = contentBlurred,
            imageLockStatus = if (!imageUrl.isNullOrBlank()) {
                // The lock status is "1" or "0" only when an image URL exists, and null otherwise.
                if (imageLocked) "1" else "0"
            } else {
                null
            },
            liked = liked,
            likeCount = likeCount,
            likeNames = likeNames,
            comments = comments.toMomentComments()
        )
    }

    private fun List<MomentCommentItemData>.toMomentComments(): List<MomentComment> {
        // Indexes the nickname of every comment in this list by id; a later duplicate id
        // overwrites an earlier one.
        val nicknameById = buildMap {
            this@toMomentComments.forEach { comment ->
                put(comment.id, comment.nickname.orEmpty())
            }
        }
        // The reply target comes from replyToDisplayName, or else from the parent's nickname when
        // the parent is in this list and that name is not blank. Example: comment 7 with parentId
        // 3 and no display name, where comment 3 is named Ann, gets Ann; a blank name gives null.
        return this@toMomentComments.map { comment ->
            MomentComment(
                id = comment.id,
                parentId = comment.parentId,
                replyToName = comment.replyToDisplayName()
                    ?: comment.parentId?.let { nicknameById[it]?.takeIf { name -> name.isNotBlank() } },
                nickname = comment.nickname,
                avatarUrl = comment.avatarUrl,
                content = comment.content,
                publishTime = comment.publishTime
            )
        }
    }

    private fun formatPublishTime(raw: String?): String {
        // Blank input yields an empty string, and a value the formatter throws on is shown
        // unchanged.
        if (raw.isNullOrBlank()) {
            return ""
        }
        return runCatching {
            TimeUtil.formatToFullDateTime(raw)
        }.getOrElse {
            raw
        }
    }

    companion object {
        /**
         * Intent extra keys; EXTRA_AI_ID is also forwarded to PostUpdateActivity.
         */
        const val EXTRA_AI_ID = "aiId"
        const val EXTRA_AI_NAME = "aiName"
        const val EXTRA_AVATAR_URL = "avatarUrl"

        // 每页加载条数
        private const val PAGE_SIZE = 20
        /**
         * The invite dialog's title and description come from the unlock point.
         */
        private val MOMENT_INVITE_TITLE = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getTitle()
        private val MOMENT_INVITE_CONTENT = V5UnlockPoint.AI_V5_MOMENTS_INVITE_AI.getDesc()
        private const val FIRST_MOMENT_INVITE_TITLE = "邀请AI好友，解锁朋友圈新动态"
        private const val FIRST_MOMENT_INVITE_CONTENT =
            "现在你的朋友圈里只有自己的动态~邀请AI人物进来，解锁聊天互动，就能随时看到好友们分享的最新动态啦。"

        /**
         * Coin cost shown when the coin option has no positive cost.
         */
        private const val DEFAULT_COIN_COST = 50
    }

    /**
     * State of one invite unlock, from query to completion. The activity holds at most one, in
     * inviteUnlockSession, and compares by identity to drop stale callbacks.
     */
    private class InviteUnlockSession(
        val aiId: Long,
        val aiName: String,
        val avatar: String?,
    ) {
        /**
         * Taken from the query's groupId, or generated when that is blank; sent with ad completion
         * and with the final invite.
         */
        var groupId: String = ""
        var query: V5UnlockQueryData? = null
        var adOption: V5UnlockOptionData? = null
        var coinOption: V5UnlockOptionData? = null
        /**
         * Lets lookAds or payCoin invite without unlocking when their option is missing;
         * confirmInviteDirectly clears it.
         */
        var directInvite = false
        var dialog: MomentInviteDialog? = null
        /**
         * True while an unlockComplete request is pending.
         */
        var isCompleting = false
    }
}
