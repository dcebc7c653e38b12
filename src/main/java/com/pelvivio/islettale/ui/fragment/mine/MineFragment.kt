/*
 * Shows the signed-in user's profile page, including avatar, nickname, UID, membership expiry,
 * identity badges, coin balance, role list, a banner, an invite-code box and shortcut entries with
 * red dots. initData first renders the cached App.userInfo and asks MineViewModel for fresh data,
 * and the observers registered in initObserver render each result as it arrives. A nickname or
 * avatar change is stored in pendingProfileEdit while its edit options are fetched. The options
 * observer then submits it directly or runs V5UnlockFlow first, and the submit result or a shared
 * error clears it. Invite binding follows the same in-flight pattern through waitingInviteBind,
 * and the keyboard-inset handling pads the root and scrolls the focused EditText into view.
 */
package com.pelvivio.islettale.ui.fragment.mine

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.model.remote.user.V5MyIdentityBadgeData
import com.pelvivio.islettale.databinding.FragmentMineBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.activity.BackpackActivity
import com.pelvivio.islettale.ui.activity.ChatRecordActivity
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.activity.CurrencyDetailsActivity
import com.pelvivio.islettale.ui.activity.FeedbackActivity
import com.pelvivio.islettale.ui.activity.InviteActivity
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.OrderListActivity
import com.pelvivio.islettale.ui.activity.PostActivity
import com.pelvivio.islettale.ui.activity.SettingActivity
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.activity.VideoActivity
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.role.RoleCenterActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.adapter.mine.MineAdapter
import com.pelvivio.islettale.ui.dialog.LoadingDialog
import com.pelvivio.islettale.ui.dialog.TipDialog2
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.viewmodel.mine.MineViewModel
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {

    private val TAG = "MineFragment"

    private var mineAdapter:MineAdapter?=null
    /**
     * Set from the invite relation query and set to true after a successful bind. Together with
     * accountCreatedOver24Hours it decides whether the invite-code box is shown.
     */
    private var inviteBound = false
    /**
     * Recomputed on every renderUserInfo from createTime. It stays false when createTime is empty
     * or cannot be parsed.
     */
    private var accountCreatedOver24Hours = false
    /**
     * True from the moment an invite bind is sent until its result or an error arrives. It blocks
     * repeated submits and tells the shared error observers that the error belongs to the bind.
     */
    private var waitingInviteBind = false
    /**
     * Holds the submitted code only so reportInviteBindSubmit can put it in the tracking event,
     * which then clears it.
     */
    private var pendingInviteCode = ""

    /**
     * Lazy because requireActivity needs an attached fragment. The cast assumes the host is a
     * BaseActivity, and lastOperationId is read after an unlock to submit the edit.
     */
    private val unlockFlow by lazy { V5UnlockFlow(requireActivity() as BaseActivity<*,*>, viewModel, this) }

    // ===== 头像/昵称修改：提交前先查询修改选项 =====
    private var pendingProfileEdit: PendingProfileEdit? = null

    /**
     * One queued profile change. requestId is a fresh UUID per request and is the submit id unless
     * the options response asks for a retry id.
     */
    private class PendingProfileEdit(
        val fieldCode: String,          // NICKNAME / AVATAR
        val value: String,              // 要保存的新值：昵称文本或图片 URL
        val requestId: String
    )

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * All observers use the fragment as lifecycle owner. Several of them act only when
     * pendingProfileEdit or waitingInviteBind shows that a request of theirs is in flight.
     */
    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this, Observer {
            renderUserInfo(it)
        })
        viewModel.myRoleListResult.observe(this, Observer {
            // The adapter's whole list is replaced and fully redrawn on each emission.
            mineAdapter?.setData(it)
            mineAdapter?.notifyDataSetChanged()
        })
        viewModel.bannerListResult.observe(this, Observer {
            // Only the first banner is used. A null or empty list returns early, so the card keeps
            // the GONE state set in initData, and each emission replaces the click handler with
            // one bound to the new first item.
            val firstData = it?.firstOrNull() ?: return@Observer
            binding.bannerCard.visibility = View.VISIBLE
            GlideUtil.loadImage(mContext, firstData.imageUrl, binding.banner)
            binding.banner.setOnClickListener { onBannerClick(firstData) }
        })
        viewModel.coinBalanceResult.observe(this, Observer {
            binding.currencyCoin.text = it.totalCoin.toString()
        })
        viewModel.userInfoUpdateResult.observe(this, Observer {
            LogUtil.d(TAG, "userInfoUpdateResult: $it")
            // A false update result is only logged and shows no message.
            if (it) {
                ToastUtil.showMessage("更改成功")
            }
        })
        // 图片上传成功后发起头像修改
        viewModel.uploadImageResult.observe(this, Observer {
            // A null or blank URL is ignored, so no avatar edit starts from a failed upload.
            if (!it.isNullOrBlank()) {
                requestProfileEdit("AVATAR", it)
            }
        })
        viewModel.uploadImageError.observe(this, Observer {
            ToastUtil.showMessage(it ?: "头像上传失败，请稍后重试")
        })
        // Emissions with no pending edit are ignored, for example after an error has already
        // cleared it. The checks run in order: first edit free, then already unlocked, then no
        // businessCode (abandon), and otherwise the unlock flow.
        viewModel.profileEditOptionsResult.observe(this, Observer { data ->
            val pending = pendingProfileEdit ?: return@Observer
            // The server's retry id replaces the local UUID only when retryRequired is true and
            // the id is not blank. For example, retryRequired=true with retryRequestId="r1"
            // submits "r1", while retryRequired=false keeps the pending UUID.
            val effectiveRequestId = if (data.retryRequired && !data.retryRequestId.isNullOrBlank()) {
                data.retryRequestId
            } else {
                pending.requestId
            }
            LogUtil.d(
                TAG,
                "profileEditOptions: field=${pending.fieldCode}, firstFree=${data.firstEditFree}, retry=${data.retryRequired}, " +
                    "businessCode=${data.businessCode}, resourceId=${data.resourceId}, unlocked=${data.unlock?.unlocked}, operationId=${data.unlock?.operationId}"
            )
            // A free first edit is submitted with an empty operationId.
            if (data.firstEditFree) {
                submitProfileEdit(pending, effectiveRequestId, "")
                return@Observer
            }
            val unlocked = data.unlock
            if (unlocked?.unlocked == true) {
                // An already-unlocked edit reuses the unlock's operationId and falls back to
                // retryOperationId when that is null.
                submitProfileEdit(pending, effectiveRequestId, unlocked.operationId ?: data.retryOperationId)
                return@Observer
            }
            val businessCode = data.businessCode
            // Without a businessCode there is nothing to unlock against, so the pending edit is
            // dropped and the user must start over.
            if (businessCode.isNullOrBlank()) {
                pendingProfileEdit = null
                ToastUtil.showMessage("解锁信息获取失败，请重试")
                return@Observer
            }
            // The resource id falls back to the field code. effectiveRequestId is captured by the
            // callback, so the submit after unlocking uses the same id chosen above.
            unlockFlow.unlock(
                businessCode,
                null,
                data.resourceId ?: pending.fieldCode,
                profileEditTitle(),
                "换新昵称和头像，让 TA 眼前一亮、再心动一次。",
                AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
                onUnlocked = { _ ->
                    submitProfileEdit(pending, effectiveRequestId, unlockFlow.lastOperationId)
                }
            )
        })
        viewModel.profileEditSubmitResult.observe(this, Observer {
            // The pending edit is read before it is cleared because its field and value are still
            // needed to update the header below. The loading dialog shown by submitProfileEdit is
            // closed here.
            val pending = pendingProfileEdit
            hostLoadingDialog()?.dismiss()
            pendingProfileEdit = null
            LogUtil.d(TAG, "profileEditSubmit: status=${it.status}, firstFree=${it.firstFree}")
            // Any result that is not isSucceeded is reported to the user as submitted and waiting
            // for review, and the header is left unchanged.
            if (!it.isSucceeded) {
                ToastUtil.showMessage("提交成功，正在等待审核")
                return@Observer
            }
            ToastUtil.showMessage("修改成功")
            if (pending != null) {
                // On success the new nickname or avatar is shown from the locally held value
                // without fetching the user info again.
                if (pending.fieldCode == "NICKNAME") {
                    binding.name.text = pending.value
                } else if (pending.fieldCode == "AVATAR") {
                    GlideUtil.loadCircleImage(mContext, pending.value, binding.headImg)
                }
            }
        })
        viewModel.customCreatePermissionResult.observe(this, Observer {
            LogUtil.d(TAG, "customCreatePermissionResult: $it")
            // needUnlock leads to the watch-ads dialog. Otherwise the create-role screen opens
            // directly.
            if (it.needUnlock){
                showCreateRoleDialog()
            }else{
                requireActivity().startActivity(Intent(requireActivity(), CreateRoleActivity::class.java))
            }
        })
        viewModel.customRoleUnlockResult.observe(this, Observer {
            // Reached after the reward-ad unlock in showCreateRoleDialog. A false result does
            // nothing.
            if (it){
                requireActivity().startActivity(Intent(requireActivity(), CreateRoleActivity::class.java))
            }
        })
        viewModel.inviteRelationResult.observe(this, Observer {
            inviteBound = it.bound
            updateInviteEntryVisibility()
        })
        viewModel.inviteBindResult.observe(this, Observer {
            // The in-flight flag is cleared before reporting, so a later shared error is no longer
            // attributed to this bind. The user info is then fetched again after a successful
            // bind.
            waitingInviteBind = false
            reportInviteBindSubmit(success = true)
            ToastUtil.showMessage("绑定成功")
            binding.inviteCode.setText("")
            inviteBound = true
            updateInviteEntryVisibility()
            viewModel.findUserInfo()
        })
        // apiException is shared by every viewModel call, so it only acts for an edit or bind that
        // is in flight. The two checks are independent, and one error ends both when both are
        // pending.
        viewModel.apiException.observe(this, Observer {
            if (pendingProfileEdit != null) {
                pendingProfileEdit = null
                hostLoadingDialog()?.dismiss()
                LogUtil.d(TAG, "profile edit exception: ${it?.code} ${it?.msg}")
                ToastUtil.showMessage(it?.msg ?: "修改失败，请稍后重试")
            }
            if (waitingInviteBind) {
                waitingInviteBind = false
                reportInviteBindSubmit(success = false)
                ToastUtil.showMessage(it?.msg ?: "绑定失败，请稍后重试")
            }
        })
        // Same routing as apiException, but the error value is used directly as the message text.
        viewModel.errorState.observe(this, Observer {
            if (pendingProfileEdit != null) {
                pendingProfileEdit = null
                hostLoadingDialog()?.dismiss()
                LogUtil.d(TAG, "profile edit error: $it")
                ToastUtil.showMessage(it ?: "修改失败，请稍后重试")
            }
            if (waitingInviteBind) {
                waitingInviteBind = false
                reportInviteBindSubmit(success = false)
                ToastUtil.showMessage(it ?: "绑定失败，请稍后重试")
            }
        })
    }

    /**
     * Called with the cached App.userInfo from initData and again for each fetched result. A blank
     * nickname or id leaves the text already shown, while the avatar is always reloaded.
     */
    private fun renderUserInfo(userInfo: UserInfoData) {
        GlideUtil.loadCircleImage(mContext, userInfo.avatarUrl, binding.headImg)
        if (!userInfo.nickname.isNullOrBlank()) {
            binding.name.text = userInfo.nickname
        }
        // A non-blank uid wins. A null or blank uid falls back to id, and if both are blank the
        // UID line keeps its old text.
        val displayUserId = userInfo.uid?.takeIf { it.isNotBlank() } ?: userInfo.id
        if (!displayUserId.isNullOrBlank()) {
            binding.userId.text = "UID：$displayUserId"
        }
        // With a frame URL the frame is loaded and shown. Without one the old image is cleared and
        // the empty frame view stays visible only when hasExclusiveAvatarFrame is true.
        if (!userInfo.avatarFrameUrl.isNullOrEmpty()) {
            GlideUtil.loadImage(mContext, userInfo.avatarFrameUrl, binding.headImgBorder)
            binding.headImgBorder.visibility = View.VISIBLE
        } else {
            binding.headImgBorder.setImageResource(0)
            binding.headImgBorder.visibility = if (userInfo.hasExclusiveAvatarFrame == true) View.VISIBLE else View.GONE
        }
        binding.vipIcon.visibility = if (userInfo.hasPermanentDiamondMember == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A blank expiry hides the line. Otherwise take(10) keeps only the date part of a
        // "yyyy-MM-dd HH:mm:ss" value, unless the date lies far enough ahead to count as
        // permanent.
        val expireTime = userInfo.expireTime
        if (!expireTime.isNullOrBlank()) {
            binding.vipTime.visibility = View.VISIBLE
            binding.vipTime.text = if (isPermanentMember(expireTime)) {
                "会员到期：永久会员"
            } else {
                "会员到期：${expireTime.take(10)}"
            }
        } else {
            binding.vipTime.visibility = View.GONE
        }
        renderIdentityBadges(userInfo.identityBadges)
        // The invite box depends on account age, so visibility is refreshed every time user info
        // is rendered.
        accountCreatedOver24Hours = isAccountCreatedOver24Hours(userInfo.createTime)
        updateInviteEntryVisibility()
    }

    /**
     * Old badge views are removed first so repeated renders do not stack duplicates, and null or
     * blank URLs are dropped. Each badge is 27dp tall with its width taken from the image through
     * adjustViewBounds, and every badge except the first gets a 6dp start margin.
     */
    private fun renderIdentityBadges(identityBadges: List<V5MyIdentityBadgeData>?) {
        binding.vipBadgeLayout.removeAllViews()
        val imageUrls = identityBadges.orEmpty().mapNotNull { it.imageUrl?.takeIf { url -> url.isNotBlank() } }
        if (imageUrls.isEmpty()) {
            binding.vipBadgeLayout.visibility = View.GONE
            return
        }
        binding.vipBadgeLayout.visibility = View.VISIBLE
        val badgeHeight = dpToPx(27)
        val margin = dpToPx(6)
        imageUrls.forEachIndexed { index, imageUrl ->
            ImageView(mContext).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    badgeHeight
                ).apply {
                    if (index > 0) {
                        marginStart = margin
                    }
                }
                GlideUtil.loadImage(mContext, imageUrl, this)
                binding.vipBadgeLayout.addView(this)
            }
        }
    }

    /**
     * The invite box is visible only when no inviter is bound and the account is not known to be
     * older than 24 hours. An unparseable createTime counts as not older, so the box stays
     * visible.
     */
    private fun updateInviteEntryVisibility() {
        binding.inviteCodeLayout.visibility = if (!inviteBound && !accountCreatedOver24Hours) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * All-digit text is treated as an epoch value: up to 10 digits means seconds, so it is
     * multiplied by 1000, and longer text means milliseconds. Other text has 'T' replaced by a
     * space and is cut to 19 characters, so ISO text with fractions or a zone suffix fits
     * DATE_TIME_PATTERN. toHours truncates, so an age of 23h59m gives 23 and returns false, and
     * empty or unparseable input also returns false.
     */
    private fun isAccountCreatedOver24Hours(createTime: String?): Boolean {
        val text = createTime?.trim().orEmpty()
        if (text.isEmpty()) return false
        val created = try {
            if (text.all { it.isDigit() }) {
                val raw = text.toLong()
                val millis = if (text.length <= 10) raw * 1000 else raw
                Instant.ofEpochMilli(millis)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime()
            } else {
                LocalDateTime.parse(
                    text.replace('T', ' ').take(19),
                    DateTimeFormatter.ofPattern(DATE_TIME_PATTERN)
                )
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "parse createTime failed: $createTime")
            return false
        }
        return Duration.between(created, LocalDateTime.now()).toHours() >= 24
    }

    /**
     * Parses the expiry the same way as createTime. It returns true only when the expiry lies more
     * than PERMANENT_MEMBER_YEARS after now, and returns false on a parse failure.
     */
    private fun isPermanentMember(expireTime: String): Boolean {
        return try {
            val expireDateTime = LocalDateTime.parse(
                expireTime.replace('T', ' ').take(19),
                DateTimeFormatter.ofPattern(DATE_TIME_PATTERN)
            )
            expireDateTime.isAfter(LocalDateTime.now().plusYears(PERMANENT_MEMBER_YEARS))
        } catch (e: Exception) {
            LogUtil.d(TAG, "parse expireTime failed: $expireTime")
            false
        }
    }

    /**
     * The cached user is rendered first so the header is filled before the network replies, then
     * five requests start. The banner stays hidden until bannerListResult delivers a non-empty
     * list.
     */
    override fun initData() {
        super.initData()
        renderUserInfo(App.userInfo)
        viewModel.findUserInfo()
        viewModel.getMyRoleList()
        viewModel.bannerList()
        viewModel.coinBalance()
        viewModel.inviteRelation()
        binding.bannerCard.visibility = View.GONE
        mineAdapter = MineAdapter(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = mineAdapter
        // Records that the profile page was shown, using fixed labels.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MINE_EVENT.value,
            "other",
            "userInto",
            "我的页面",
            BehaviorTrigger.AI_MINE_EVENT.desc,
            BehaviorTrigger.AI_MINE_EVENT.desc,
            "我的页面展示",
            "启动页",
            ""
        )
        FontManager.applyFont(binding.vipTitle)
        FontManager.applyFont(binding.content)
        FontManager.applyFont(binding.messageContent)
        FontManager.applyFont(binding.creatorContent)
        FontManager.applyFont(binding.name, 2)
        setupKeyboardInsets()
        setupEntryDots()
    }

    /**
     * Each entry's red dot stays visible until that entry is tapped once. The tap is remembered
     * under its own preference key, so the dot stays hidden afterwards.
     */
    private fun setupEntryDots() {
        binding.dotMineTask.visibility = entryDotVisibility("mine_task_dot_clicked")
        binding.dotMinePost.visibility = entryDotVisibility("mine_post_dot_clicked")
        binding.dotMineInvite.visibility = entryDotVisibility("mine_invite_dot_clicked")
        binding.dotMineTeach.visibility = entryDotVisibility("mine_teach_dot_clicked")
        binding.dotMineRole.visibility = entryDotVisibility("mine_role_dot_clicked")
        binding.dotMineBackpack.visibility = entryDotVisibility("mine_backpack_dot_clicked")
        binding.dotMineOrder.visibility = entryDotVisibility("mine_order_dot_clicked")
        binding.dotMineFeedback.visibility = entryDotVisibility("mine_feedback_dot_clicked")
    }

    private fun entryDotVisibility(spKey: String): Int {
        // With the default false, a key that was never written shows the dot.
        return if (SpUtil.getBoolean(mContext, spKey, false)) View.GONE else View.VISIBLE
    }

    /**
     * The flag is persisted before the view is hidden, so the dot stays gone on later visits.
     */
    private fun markEntryDotClicked(spKey: String, dotView: View) {
        SpUtil.putBoolean(mContext, spKey, true)
        dotView.visibility = View.GONE
    }

    /**
     * The bottom padding equals the keyboard height minus the system-bar inset, so the navigation
     * bar is not counted twice. For example, an ime bottom of 900 and a bar bottom of 120 give 780
     * padding, and a hidden keyboard gives 0. The insets are returned unconsumed so child views
     * still receive them.
     */
    private fun setupKeyboardInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val keyboardHeight = if (ime.bottom > systemBars.bottom) {
                ime.bottom - systemBars.bottom
            } else {
                0
            }
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, keyboardHeight)
            if (keyboardHeight > 0) {
                // Scrolling is postponed because the new padding only takes effect at the next
                // layout, when the scroll view's height is correct.
                pendingScrollInput = true
            }
            insets
        }
        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (pendingScrollInput) {
                pendingScrollInput = false
                scrollFocusedInputIntoView()
            }
        }
    }

    /**
     * Only a focused EditText inside the page is handled, and nothing runs before the scroll view
     * has a height.
     */
    private fun scrollFocusedInputIntoView() {
        val input = binding.root.findFocus() as? EditText ?: return
        val scrollView = binding.scrollView
        if (!input.hasFocus() || scrollView.height <= 0) {
            return
        }
        val inputRect = Rect()
        input.getDrawingRect(inputRect)
        // This turns the input's own rectangle into the scroll view's content coordinates, which
        // is what smoothScrollTo expects.
        scrollView.offsetDescendantRectToMyCoords(input, inputRect)
        val extraPadding = (12 * resources.displayMetrics.density).toInt()
        // Scrolls so the input's bottom plus a 12dp gap sits at the visible bottom. For example,
        // bottom 1500, gap 36 at density 3 and height 1000 give 536, and a negative result is
        // raised to 0.
        val targetY = (inputRect.bottom + extraPadding - scrollView.height).coerceAtLeast(0)
        scrollView.smoothScrollTo(0, targetY)
    }

    private fun onBannerClick(bannerData: BannerConfigData) {
        val redirectUrl = bannerData.jumpUrl
        // Only the "external" jump type is handled, and any other type does nothing.
        when (bannerData.jumpType) {
            "external" -> {
                // 外部链接，用浏览器打开
                if (!redirectUrl.isNullOrEmpty() && redirectUrl.contains("http")) {
                    // The URL must contain "http". NEW_TASK lets the browser start from this
                    // context, and a failure such as having no app to handle the link shows a
                    // toast instead of crashing.
                    try {
                        val uri = Uri.parse(redirectUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                        mContext.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtil.showMessage("未安装浏览器或不支持该操作")
                    }
                }
            }
        }
    }

    override fun initClick() {
        super.initClick()
        binding.setting.setOnClickListener {
            mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
        binding.customer.setOnClickListener {
            CustomerUtils.onLineCustomer(requireActivity())
        }
        // Opens the chat for a tapped role, passing its id as text under aiAdConfigId.
        mineAdapter?.setOnItemClickListener(object : MineAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: MyRoleListData?) {
                context?.let {
                    val intent = Intent(it, MainChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", dataBean?.id.toString())
                    it.startActivity(intent)
                }
            }
        })
        binding.vipLayout.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MINE_EVENT.value,
                "other",
                "userClick",
                "我的页面",
                BehaviorTrigger.AI_MINE_EVENT.desc,
                BehaviorTrigger.AI_MINE_EVENT.desc,
                "点击vip",
                "启动页",
                ""
            )
            mContext.startActivity(Intent(mContext, VipNewActivity::class.java))
        }
        // The refresh spinner is stopped right away and does not wait for the three requests to
        // return.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getMyRoleList()
            viewModel.findUserInfo()
            viewModel.coinBalance()
            it.finishRefresh()
        }
        binding.changeName.setOnClickListener {
            showChangeNicknameDialog()
        }
        binding.messageLayout.setOnClickListener {
            requireActivity().startActivity(Intent(requireActivity(), ChatRecordActivity::class.java))
        }
        binding.creatorLayout.setOnClickListener {
            // VIP users go straight to role creation, and everyone else is checked by the server
            // first (see customCreatePermissionResult).
            if (App.isVIP()){
                requireActivity().startActivity(Intent(requireActivity(), CreateRoleActivity::class.java))
            }else{
                viewModel.customCreatePermission()
            }
        }
        binding.headImg.setOnClickListener {
            try {
                // The picked image flows through pickImageLauncher, the upload and
                // uploadImageResult before it becomes an avatar edit.
                pickImageLauncher.launch("image/*")
            } catch (e: Exception) {
                ToastUtil.showMessage("打开相册失败，请稍后再试")
            }
        }
        binding.goCurrency.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_GO_CURRENCY, "userClick")
            mContext.startActivity(Intent(mContext, CurrencyActivity::class.java))
        }
        binding.mineTask.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_TASK, "userClick")
            markEntryDotClicked("mine_task_dot_clicked", binding.dotMineTask)
            requireActivity().startActivity(Intent(requireActivity(), TaskActivity::class.java))
        }
        binding.mineInvite.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_INVITE, "userClick")
            markEntryDotClicked("mine_invite_dot_clicked", binding.dotMineInvite)
            requireActivity().startActivity(Intent(requireActivity(), InviteActivity::class.java))
        }
        binding.mineTeach.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_TEACH, "userClick")
            markEntryDotClicked("mine_teach_dot_clicked", binding.dotMineTeach)
            requireActivity().startActivity(Intent(requireActivity(), VideoActivity::class.java))
        }
        binding.mineRole.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_ROLE, "userClick")
            // The role entry switches tabs only when the host is MainActivity. Otherwise it just
            // clears the dot.
            markEntryDotClicked("mine_role_dot_clicked", binding.dotMineRole)
            (activity as? MainActivity)?.switchToCreateFragment()
        }
        binding.mineBackpack.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_BACKPACK, "userClick")
            markEntryDotClicked("mine_backpack_dot_clicked", binding.dotMineBackpack)
            requireActivity().startActivity(Intent(requireActivity(), BackpackActivity::class.java))
        }
        binding.minePost.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_POST, "userClick")
            markEntryDotClicked("mine_post_dot_clicked", binding.dotMinePost)
            requireActivity().startActivity(Intent(requireActivity(), PostActivity::class.java))
        }
        binding.inviteSubmit.setOnClickListener {
            doInviteBind()
        }
        binding.mineOrder.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_ORDER, "userClick")
            markEntryDotClicked("mine_order_dot_clicked", binding.dotMineOrder)
            requireActivity().startActivity(Intent(requireActivity(), OrderListActivity::class.java))
        }
        binding.mineFeedback.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_FEEDBACK, "userClick")
            markEntryDotClicked("mine_feedback_dot_clicked", binding.dotMineFeedback)
            requireActivity().startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
        }
        binding.currencyDetail.setOnClickListener {
            PageEventTrack.track(TrackPage.MINE_PAGE, BehaviorTrigger.PAGE_EVENT_MINE_CLICK_CURRENCY_DETAIL, "userClick")
            requireActivity().startActivity(Intent(requireActivity(), CurrencyDetailsActivity::class.java))
        }
    }

    /**
     * Taps are ignored while a bind is in flight, and blank input is rejected before any request.
     * The code is kept so the tracking event can include it.
     */
    private fun doInviteBind() {
        if (waitingInviteBind) return
        val inviteCode = binding.inviteCode.text.toString().trim()
        if (inviteCode.isEmpty()) {
            ToastUtil.showMessage("请输入邀请码")
            return
        }
        pendingInviteCode = inviteCode
        waitingInviteBind = true
        viewModel.inviteBind(inviteCode)
    }

    /**
     * The event extra has the form "invite_code=<code>;bind_result=success|fail".
     */
    private fun reportInviteBindSubmit(success: Boolean) {
        PageEventTrack.track(
            TrackPage.MINE_PAGE,
            BehaviorTrigger.PAGE_EVENT_MINE_INVITE_CODE_SUBMIT,
            "userClick",
            extra = "invite_code=$pendingInviteCode;bind_result=${if (success) "success" else "fail"}"
        )
        pendingInviteCode = ""
    }

    /**
     * 修改昵称弹窗
     */
    private fun showChangeNicknameDialog() {
        // Blank or whitespace-only input keeps the dialog open with a prompt. Only a valid
        // nickname closes it and starts the edit.
        val changeDialog = ChangeAppellationDialog(mContext)
        changeDialog.tipListener = object : ChangeAppellationDialog.TipListener {
            override fun sure(nicknameStr: String) {
                val value = nicknameStr?.trim().orEmpty()
                if (value.isEmpty()) {
                    ToastUtil.showMessage("请输入昵称")
                    return
                }
                changeDialog.dismiss()
                requestProfileEdit("NICKNAME", value)
            }

            override fun close() {

            }

            // Fills the dialog's ad slot when it exists. A null container is skipped.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                nativeAdView?:return
                AdShowManager.showNativeAd(requireActivity(), nativeAdView,
                    object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value){},
                    App.isVIP())
            }
        }
        changeDialog.show()
    }

    /**
     * Lazy so the shared ads view model is looked up only when an ad is first shown.
     */
    internal val adsViewModel by lazy { App.getAdsViewModel() }

    /** 记录待提交的修改，并先查询该字段的修改选项 */
    internal fun requestProfileEdit(fieldCode: String, value: String) {
        // Resets the unlock flow so a lastOperationId left from an earlier unlock cannot be sent
        // with this edit. A new pending edit replaces any older one, so a late options result
        // applies to the newest request.
        unlockFlow.reset()
        val requestId = UUID.randomUUID().toString()
        pendingProfileEdit = PendingProfileEdit(
            fieldCode = fieldCode,
            value = value,
            requestId = requestId
        )
        viewModel.profileEditOptions(fieldCode)
    }

    private fun submitProfileEdit(pending: PendingProfileEdit, requestId: String, operationId: String?) {
        // The loading dialog shown here is closed by the submit-result observer or by either error
        // observer.
        hostLoadingDialog()?.show()
        viewModel.submitProfileEdit(requestId, pending.fieldCode, pending.value, operationId)
    }

    private fun profileEditTitle(): String {
        return "焕新形象，让 TA 眼前一亮"
    }

    /** 宿主 Activity 的 loading 弹窗 */
    private fun hostLoadingDialog(): LoadingDialog? {
        // Returns null when the host is not a BaseActivity, which makes every show and dismiss
        // call on it do nothing.
        return (activity as? BaseActivity<*, *>)?.loadingDialog
    }

    /**
     * A fragment that is shown again after being hidden gets no onResume, so the same refresh runs
     * here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            removeDeletedRoleFromList()
            viewModel.findUserInfo()
            viewModel.getMyRoleList()
            viewModel.coinBalance()
        }
    }

    override fun onResume() {
        super.onResume()
        removeDeletedRoleFromList()
        viewModel.findUserInfo()
        viewModel.getMyRoleList()
        viewModel.coinBalance()
    }
    /**
     * 从列表中移除已删除的角色
     */
    private fun removeDeletedRoleFromList() {
        // Consumes a role id deleted elsewhere and removes it from the current list before the
        // refreshed list arrives. Ids are compared as text, and the list is redrawn only if
        // something was removed.
        val deletedRoleId = RoleCenterActivity.consumeDeletedRoleId() ?: return
        mineAdapter?.let { adapter ->
            val updatedList = adapter.dataBean.toMutableList()
            if (updatedList.removeAll { it.id?.toString() == deletedRoleId }) {
                adapter.setData(updatedList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 创建角色
     */
    private fun showCreateRoleDialog(){
        // The number of ads to watch comes from the CUSTOM_ROLE_CREATE unlock config and defaults
        // to 1 when none is found.
        val adCount = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")?.adCount ?: 1
        val tipDialog = TipDialog2(
            mContext,
            "是否创建角色",
            "完成观看任务，即可创建角色",
            adCount
        )

        tipDialog.tipListener = object : TipDialog2.TipListener {
            override fun close() {
                // Closing the dialog shows an interstitial ad.
                AdShowManager.showIntersAd(requireActivity(),
                    object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value){},
                    App.isVIP())
            }
            override fun lookAds(groupId: String) {
                // Each finished reward ad calls lookAdsAdd so the dialog can count progress toward
                // adCount.
                AdShowManager.showRewardAd(requireActivity(),
                    object : RewardAdStateDelegate(adsViewModel, AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value,
                        groupId, false, 0, (activity as BaseActivity<*,*>).loadingDialog,
                        { _ -> tipDialog.lookAdsAdd() } ){},
                    false)
            }
            override fun completeLookAds(groupId: String) {
                // Once enough ads are watched, the server unlock result reaches
                // customRoleUnlockResult, which opens role creation.
                viewModel.customRoleUnlock(groupId)
            }
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(requireActivity(), nativeAdView ?: return,
                    object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value){},
                    App.isVIP())
            }
        }
        tipDialog.show()
    }

    // 注册图片选择结果监听器
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // A cancelled pick gives a null uri, so nothing runs. An image that fails the size
            // check or cannot be prepared stops here with a toast, and otherwise the upload result
            // comes back through uploadImageResult.
            if (!QiniuUploader.isImageSizeValid(requireContext(), it)) {
                ToastUtil.showMessage("单张图片不能超过5MB")
                return@let
            }
            val action = QiniuUploader.prepareUploadFile(requireContext(), it)
            if (action == null) {
                ToastUtil.showMessage("图片处理失败")
                return@let
            }
            viewModel.uploadImage(action)
        }
    }

    /**
     * Set by the insets listener while the keyboard is visible and cleared by the next layout of
     * the scroll view.
     */
    private var pendingScrollInput = false

    private companion object {
        /**
         * An expiry more than this many years from now is shown as a permanent membership.
         */
        private const val PERMANENT_MEMBER_YEARS = 50L
        /**
         * Both date parsers use this pattern, and its 19 characters match the take(19) truncation.
         */
        private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
