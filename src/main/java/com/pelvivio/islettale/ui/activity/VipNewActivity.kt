/*
 * Runs the membership purchase page, with a user header, a tab for regular packages and a tab for
 * joint packages, a benefit comparison list, and a pay button that sends the chosen package to
 * VipPayActivity. Data comes from VipViewModel's memberRechargeResult and bannerListResult. Each
 * memberRecharge emission passes through bindUserInfo, bindMembership, bindMemberPackages,
 * bindBuyGift and bindJointRecharge in that order, and these overwrite the header first drawn from
 * App.userInfo. memberRecharge is requested on every onResume and again after a successful payment
 * result. Shared state includes currentTab, unionSelectedIndex with jointPackages, benefitList, a
 * main-looper countdown, and the last package id and price kept for result tracking. Opening the
 * page with EXTRA_FROM_FORCE_GUIDE skips banners, adds tracking events, and can block exit behind
 * a retention dialog.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.member.V5JointMemberPackageData
import com.pelvivio.islettale.data.model.remote.member.V5JointRechargeData
import com.pelvivio.islettale.data.model.remote.member.V5MemberPackageData
import com.pelvivio.islettale.data.model.remote.member.V5MemberRechargeBuyGiftData
import com.pelvivio.islettale.data.model.remote.member.V5MemberRechargeData
import com.pelvivio.islettale.data.model.remote.member.V5MemberRechargeMembershipData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.databinding.ActivityVipNewBinding
import com.pelvivio.islettale.manage.AnnouncementJumpManage
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.VestGateManager
import com.pelvivio.islettale.ui.adapter.VipBenefitAdapter
import com.pelvivio.islettale.ui.adapter.VipPackageNewAdapter
import com.pelvivio.islettale.ui.adapter.VipUnionPackageAdapter
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import com.pelvivio.islettale.viewmodel.VipViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * VIP 会员页面。
 *
 * - 顶部用户信息（头像/称呼/UID/会员状态）
 * - Tab：加入会员 / 联合会员
 * - 套餐列表（横向滑动，选中高亮）
 * - 权益列表
 * - 会员协议 + 立即开通
 *
 * 数据对接VM 现有接口
 * [VipViewModel.memberRecharge] / [VipViewModel.bannerList]
 */
class VipNewActivity : BaseActivity<ActivityVipNewBinding, VipViewModel>() {

    /**
     * Tab identifiers compared against currentTab. switchTab treats any value other than
     * TAB_JOIN_MEMBER as the union tab.
     */
    companion object {
        private const val TAB_JOIN_MEMBER = 0
        private const val TAB_UNION_MEMBER = 1

        /**
         * Opened inside WebActivity through openUrl when the agreement text is tapped.
         */
        private const val AGREEMENT_URL = "https://docs.example/member-agreement/"

        // 到期时间超过当前时间 PERMANENT_MEMBER_YEARS 年视为「永久会员」。
        private const val PERMANENT_MEMBER_YEARS = 50L

        /**
         * isPermanentMember uses this pattern after replacing a 'T' separator with a space and
         * cutting the string to 19 characters, which is the exact length this pattern produces.
         */
        private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

        /**
         * 是否由付费引导图进入会员页。
         */
        const val EXTRA_FROM_FORCE_GUIDE = "vest_from_force_guide"

    }

    /**
     * Lazy, so the extra is read on first use. A missing extra counts as a normal entry, not the
     * forced-guide path.
     */
    private val fromForceGuide: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FROM_FORCE_GUIDE, false)
    }

    /**
     * The three lateinit adapters are created by the init calls in onCreate. The binders run by
     * observeData use them, so those init calls must come first.
     */
    private lateinit var packageAdapter: VipPackageNewAdapter
    private lateinit var benefitAdapter: VipBenefitAdapter
    private lateinit var unionPackageAdapter: VipUnionPackageAdapter

    /** 当前选中的联合会员套餐：0=顶部卡片(packages[0])；≥1=横向列表第 index-1 个(packages[index]) */
    private var unionSelectedIndex = 0

    /**
     * payBtn reads this field to choose the package source and the purchaseSource string.
     */
    private var currentTab = TAB_JOIN_MEMBER

    /**
     * The handler is bound to the main looper, so every countdown tick updates views on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var countdownRunnable: Runnable? = null
    /**
     * Remaining countdown seconds. Each tick decrements it by one.
     */
    private var countdownSeconds: Long = 0

    /** 支付结果埋点上报用 */
    private var lastPayPackageId: Long = 0L
    /**
     * Holds the same formatPrice output that startPay sends as "price", so success events report
     * the price string shown to the payment page.
     */
    private var lastPayPrice: String = ""

    override fun getViewBinding(): ActivityVipNewBinding {
        return ActivityVipNewBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass() = VipViewModel::class.java

    /**
     * Setup order matters here. Tracking runs first, then the views and adapters are built, then
     * the observers are registered, and the banner request comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowInsetsForTopBar()

        // 进入会员充值页埋点，携带来源页面名称
        val fromName = if (fromForceGuide) "强制付费引导" else intent.getStringExtra("from") ?: "我的页面"
        PageEventTrack.track(
            page = TrackPage.VIP_PAGE,
            trigger = BehaviorTrigger.PAGE_EVENT_VIP_PAGE_VIEW,
            behaviorType = "userInto",
            extra = "from=$fromName",
        )
        if (fromForceGuide) {
            BehaviorTracker.track(BehaviorTrigger.AI_FORCE_VIP_PAGE_SHOW, "userInto", "会员充值页", "", "付费引导图")
        }
        // These init calls must come before observeData, because the binders the observers call
        // use the adapters and the benefitList built here.
        initUserInfo()
        initTab()
        initPackageList()
        initBenefitList()
        initUnionCardClick()
        observeData()

        // 普通用户链路：拉取运营 banner；引导图链路不需要
        if (!fromForceGuide) {
            viewModel.bannerList("member_recharge")
        }

        // This is reported for every entry path through the view model, separately from the
        // PageEventTrack event above.
        reportBehavior("userInto", "点击vip")
    }

    override fun onResume() {
        // onResume also runs right after onCreate, so the first membership load comes from here.
        // Returning from the payment page or a browser loads it again.
        super.onResume()
        // 回到页面时刷新会员状态。
        viewModel.memberRecharge()
    }

    // ===== 用户信息 =====

    private fun initUserInfo() {
        // Draws the header from the cached App.userInfo so the page has content before
        // memberRecharge returns. bindUserInfo later replaces only the fields the server sends
        // non-empty.
        val userInfo = App.userInfo
        Glide.with(this)
            .load(userInfo.avatarUrl)
            .placeholder(R.drawable.shape_circle_transparent)
            .circleCrop()
            .into(binding.userAvatar)
        // Fallback chain for the name: nickname first, else "用户" followed by showUserId, else id.
        binding.userName.text = userInfo.nickname ?: "用户${userInfo.showUserId ?: userInfo.id}"
        binding.userId.text = "UID:" + (userInfo.showUserId ?: userInfo.id)

        val expireTime = userInfo.expireTime
        // The expiry row needs both a non-empty expireTime and App.isVIP(). INVISIBLE keeps the
        // row's space in the layout.
        if (!expireTime.isNullOrEmpty() && isVip()) {
            binding.vipExpireTime.visibility = View.VISIBLE
            binding.vipExpireTime.text = "会员到期：${formatExpireTime(expireTime)}"
        } else {
            binding.vipExpireTime.visibility = View.INVISIBLE
        }

        // Null or blank imageUrl entries are dropped, and a null badge list becomes empty, which
        // hides the badge row.
        renderIdentityBadges(userInfo.identityBadges?.mapNotNull { badge -> badge.imageUrl?.takeIf { it.isNotBlank() } }.orEmpty())
    }

    private fun isVip(): Boolean {
        return App.isVIP()
    }

    /**
     * Keeps the first 10 characters, so "yyyy-MM-dd HH:mm:ss" input becomes "yyyy-MM-dd". Strings
     * shorter than 10 characters are returned whole.
     */
    private fun formatDate(dateTime: String?): String {
        if (dateTime.isNullOrEmpty()) return ""
        return dateTime.substring(0, minOf(10, dateTime.length))
    }

    /**
     * 会员到期时间文案：常规会员显示具体到期日（yyyy-MM-dd），
     * 超长期显示为「永久会员」。
     */
    private fun formatExpireTime(dateTime: String?): String {
        if (dateTime.isNullOrEmpty()) return ""
        return if (isPermanentMember(dateTime)) "永久会员" else formatDate(dateTime)
    }

    /** 到期日是否处于远期（50 年以后），命中则视为永久会员。 */
    private fun isPermanentMember(expireTime: String): Boolean {
        return try {
            // take(19) drops fractional seconds or zone suffixes. Text that still does not match
            // the pattern throws, and the catch returns false, so the plain date is shown.
            val normalized = expireTime.replace('T', ' ').take(19)
            val parsed = LocalDateTime.parse(normalized, DateTimeFormatter.ofPattern(DATE_TIME_PATTERN))
            // The threshold is measured from the current clock on every call, not from a fixed
            // date.
            parsed.isAfter(LocalDateTime.now().plusYears(PERMANENT_MEMBER_YEARS))
        } catch (e: Exception) {
            false
        }
    }

    private fun formatPrice(price: Double): String {
        // Whole values lose their decimals and others keep two places. For example, 30.0 gives
        // "30" and 29.9 gives "29.90".
        return if (price % 1 == 0.0) price.toInt().toString() else String.format("%.2f", price)
    }

    // ===== Tab 切换 =====

    private fun initTab() {
        // 默认走「加入会员」
        switchTab(TAB_JOIN_MEMBER)

        // Both listeners ignore taps on the tab that is already active, so nothing re-renders and
        // no duplicate click is reported.
        binding.tabJoinMember.setOnClickListener {
            if (currentTab != TAB_JOIN_MEMBER) {
                switchTab(TAB_JOIN_MEMBER)
                reportBehavior("userClick", "点击加入会员Tab")
            }
        }
        binding.tabUnionMember.setOnClickListener {
            if (currentTab != TAB_UNION_MEMBER) {
                switchTab(TAB_UNION_MEMBER)
                reportBehavior("userClick", "点击联合会员Tab")
            }
        }
    }

    /**
     * Only backgrounds and content visibility change. Each tab's package selection stays as it was
     * across switches.
     */
    private fun switchTab(tab: Int) {
        currentTab = tab
        if (tab == TAB_JOIN_MEMBER) {
            binding.tabJoinMember.setBackgroundResource(R.drawable.shape_vip_tab_selected)
            binding.tabUnionMember.setBackgroundResource(android.R.color.transparent)
            binding.contentJoinMember.visibility = View.VISIBLE
            binding.contentUnionMember.visibility = View.GONE
        } else {
            binding.tabJoinMember.setBackgroundResource(android.R.color.transparent)
            binding.tabUnionMember.setBackgroundResource(R.drawable.shape_vip_tab_selected)
            binding.contentJoinMember.visibility = View.GONE
            binding.contentUnionMember.visibility = View.VISIBLE
        }
    }

    // ===== 套餐列表 =====

    private fun initPackageList() {
        packageAdapter = VipPackageNewAdapter(this)
        binding.packageListRv.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.packageListRv.adapter = packageAdapter
        // Every card except the one at adapter position 0 gets an 8dp left gap. At density 3.0
        // that is 24px. A view with no adapter position (-1) also gets no gap.
        binding.packageListRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 相邻套餐卡片之间留出间距
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = (8 * parent.resources.displayMetrics.density).toInt()
                }
            }
        })

        // This listener only tracks the click and updates the gift-coin row. payBtn later reads
        // the chosen package through packageAdapter.getSelectedIndex.
        packageAdapter.setOnItemClickListener(object : VipPackageNewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: V5MemberPackageData) {
                PageEventTrack.track(
                    TrackPage.VIP_PAGE,
                    BehaviorTrigger.PAGE_EVENT_VIP_PLAN_CLICK,
                    "other",
                    "sku_id=${dataBean?.packageId ?: ""}",
                )
                // Forced-guide entries also report the plan click to BehaviorTracker, in addition
                // to PageEventTrack.
                if (fromForceGuide) {
                    BehaviorTracker.track(BehaviorTrigger.AI_FORCE_PLAN_CLICK, "userClick", "会员充值页", "sku_id=${dataBean?.packageId ?: ""}", "付费引导图")
                }
                // Shows the clicked package's giftCoin in the 赠送心动币 benefit row.
                bindGiftCoin(dataBean?.giftCoin ?: 0)
                reportBehavior("userClick", "选中${dataBean?.packageName}")
            }
        })
    }

    // ===== 权益列表 =====

    /** 权益列表的数据源，更新「赠送心动币」后调用 notifyItemChanged 刷新。 */
    private var benefitList: MutableList<VipBenefitAdapter.BenefitItem> = mutableListOf()

    private fun initBenefitList() {
        benefitAdapter = VipBenefitAdapter(this)
        binding.benefitRv.layoutManager = LinearLayoutManager(this)
        binding.benefitRv.adapter = benefitAdapter
        binding.benefitRv.isNestedScrollingEnabled = false

        // The 赠送心动币 row must keep that exact name, because bindGiftCoin finds it by name. Its
        // vipValue starts empty and is filled once packages arrive or one is clicked.
        benefitList = mutableListOf(
            // 账户权益
            VipBenefitAdapter.BenefitItem(
                name = "赠送心动币",
                normalValue = "",
                vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
                vipValueStyle = VipBenefitAdapter.ValueStyle.GRADIENT_PINK,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "聊天对话", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "AI角色解锁",
                normalValue = "看广告/心动币",
                vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "对话模式切换",
                normalValue = "-",
                vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            // AI私聊权益
            VipBenefitAdapter.BenefitItem(
                name = "私密相册", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "惩罚游戏", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "赠送礼物", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "专属身份", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "聊天气泡", normalValue = "心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "解锁剧情故事", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "创建多人场景", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "角色合拍模版", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            // 自定义角色
            VipBenefitAdapter.BenefitItem(
                name = "自定义角色", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "角色删除", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "角色编辑", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "清除记忆", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            // 后宫管理
            VipBenefitAdapter.BenefitItem(
                name = "后宫", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "扩建", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "入宫", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "私语", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "打入冷宫", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "限时副本", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            // 朋友圈
            VipBenefitAdapter.BenefitItem(
                name = "朋友圈", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "邀请", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "发表", normalValue = "看广告/心动币", vipValue = "免费",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL_LIGHT,
            ),
            // 个人装扮
            VipBenefitAdapter.BenefitItem(
                name = "个人装扮", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "头像框", normalValue = "心动币", vipValue = "专属会员头像",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "会员标识", normalValue = "-", vipValue = "专属会员标识",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
            // 其他
            VipBenefitAdapter.BenefitItem(
                name = "其他", normalValue = "", vipValue = "",
                nameStyle = VipBenefitAdapter.NameStyle.NORMAL,
            ),
            VipBenefitAdapter.BenefitItem(
                name = "每日签到", normalValue = "基础心动币", vipValue = "双倍心动币",
                nameStyle = VipBenefitAdapter.NameStyle.GRADIENT_PINK,
            ),
        )
        // benefitList stays a field so bindGiftCoin can replace one entry by index and then notify
        // the adapter for that position only.
        benefitAdapter.setData(benefitList)
    }

    /**
     * 把 [giftCoin] 写入权益列表「赠送心动币」一项并刷新该行；
     * 列表中没有该项时直接 return。
     */
    private fun bindGiftCoin(giftCoin: Long) {
        // Searches by name on every call. If the row is missing, the method exits without touching
        // the adapter.
        val index = benefitList.indexOfFirst { it.name == "赠送心动币" }
        if (index < 0) return
        val newValue = giftCoin.toString()
        // The coin count goes into vipValue as a plain number. Example: 300 shows "300".
        benefitList[index] = benefitList[index].copy(vipValue = newValue)
        // Only the changed row is redrawn, not the whole list.
        benefitAdapter.notifyItemChanged(index)
    }

    // ===== 联合会员 =====

    /** 联合会员跳转链接（来自接口）；为空时不跳转。 */
    private var landingPageUrl: String? = null

    /**
     * 联合会员套餐列表（来自接口，排序后）。
     * packages[0] 作为顶部单卡展示，其余进入横向列表。
     */
    private var jointPackages: List<V5JointMemberPackageData> = emptyList()

    private fun initUnionCardClick() {
        // 立即查看：点击跳转接口返回的 landingPageUrl 所指页面。
        binding.clickLook.setOnClickListener { openLandingPage() }
        // 顶部引导语同样跳转同一链接。
        binding.unionTopTips.setOnClickListener { openLandingPage() }

        // 顶部卡片（packages[0]）：点击切换选中。
        binding.unionTopCard.setOnClickListener {
            // The top card is always selection index 0. If no package is loaded yet,
            // selectUnionCard ignores the tap.
            val name = jointPackageAt(0)?.packageName ?: "联合套餐"
            selectUnionCard(0, "选中$name")
        }

        // 横向列表（packages[1..]）：点击切换选中。
        unionPackageAdapter = VipUnionPackageAdapter(this)
        // Uses the same 8dp spacing rule as the regular package list.
        binding.unionPackageRv.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.unionPackageRv.adapter = unionPackageAdapter
        binding.unionPackageRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 相邻套餐卡片之间留出间距
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = (8 * parent.resources.displayMetrics.density).toInt()
                }
            }
        })
        // List positions are offset by one because this list holds packages[1..]. List position 0
        // becomes selection index 1, which is packages[1].
        unionPackageAdapter.setOnItemClickListener(object : VipUnionPackageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, dataBean: V5JointMemberPackageData?) {
                val name = dataBean?.packageName ?: "联合套餐"
                selectUnionCard(position + 1, "选中$name")
            }
        })
        // 横向列表中的引导语同样跳转同一链接。
        unionPackageAdapter.setOnLandingPageClickListener { openLandingPage() }

        // Initial render before any data arrives: the top card shows the selected background and
        // the list adapter receives -1.
        updateUnionCardSelection()
    }

    /** 用系统浏览器打开接口返回的 landingPageUrl；为空则不跳转。 */
    private fun openLandingPage() {
        // The field is read at click time, so the link from the most recent response is used. A
        // null or empty link does nothing.
        val url = landingPageUrl
        if (url.isNullOrEmpty()) return
        // startActivity throws when no app handles the VIEW intent. The catch turns that into a
        // toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // 无浏览器等异常时提示，避免崩溃。
            ToastUtil.showMessage("未安装浏览器或不支持该操作")
        }
    }

    /** 切换选中到 [index] 并上报点击行为。 */
    private fun selectUnionCard(index: Int, behaviorDetail: String) {
        // 目标套餐不存在或已选中时忽略。
        if (jointPackageAt(index) == null) return
        // Re-selecting the current card returns early, so no redraw happens and no click is
        // reported.
        if (unionSelectedIndex == index) return
        unionSelectedIndex = index
        updateUnionCardSelection()
        reportBehavior("userClick", behaviorDetail)
    }

    /**
     * 根据 [unionSelectedIndex] 刷新选中态：
     * - index=0 → 顶部卡片高亮（packages[0]）
     * - index≥1 → 横向列表第 index-1 个高亮（packages[index]）
     */
    private fun updateUnionCardSelection() {
        // Index 0 highlights the top card. Any other index gives the top card the plain
        // background.
        binding.unionTopCard.setBackgroundResource(
            if (unionSelectedIndex == 0) R.drawable.shape_union_package_selected
            else R.drawable.shape_union_package_bg,
        )
        // Shifts the index into list coordinates. Selection 2 highlights list position 1, and
        // selection 0 passes -1.
        unionPackageAdapter.setSelectedIndex(unionSelectedIndex - 1)
    }

    // ===== 点击事件 =====

    override fun initClick() {
        // The top back button and the system back callback both go through handleExit, so the
        // forced-guide check applies to both.
        binding.back.setOnClickListener { handleExit() }
        binding.customer.setOnClickListener {
            reportBehavior("userClick", "点击客服")
            CustomerUtils.onLineCustomer(this)
        }

        // 立即开通：按当前 Tab 取选中的套餐后进入支付页。
        binding.payBtn.setOnClickListener {
            // Reported before the package check, so taps with nothing selected are counted too.
            reportBehavior("userClick", "立即开通")
            if (currentTab == TAB_JOIN_MEMBER) {
                val list = packageAdapter.dataBean
                // getOrNull covers an empty list and a selected index past the end, for example
                // before memberRecharge has returned.
                val picked = list.getOrNull(packageAdapter.getSelectedIndex())
                if (picked == null) {
                    ToastUtil.showMessage("请选择会员套餐")
                    return@setOnClickListener
                }
                // Regular packages use purchaseSource "aiMember" and never send a target user.
                startPay(picked.packageId, picked.price, picked.packageName, "aiMember", jointTargetUserId = null)
            } else {
                // 联合会员：先填写目标用户 ID，确认后再进入支付页。
                val pick = currentJointPackage()
                if (pick == null) {
                    ToastUtil.showMessage("请选择会员套餐")
                    return@setOnClickListener
                }
                // Payment starts only from the dialog's confirm callback. Closing or cancelling
                // the dialog starts nothing.
                showJointTargetUserDialog(pick) { targetUserId ->
                    startPay(pick.packageId, pick.price, pick.packageName, "unionMember", targetUserId)
                }
            }
        }

        // 会员服务协议
        binding.tvAgreement.setOnClickListener {
            reportBehavior("userClick", "点击会员协议")
            // Opens inside the app's WebActivity, not an external browser.
            openUrl(AGREEMENT_URL, "会员订阅服务协议")
        }
    }

    /**
     * 进入支付页（结果在 [onActivityResult] 中以 requestCode 1001 处理）。
     *
     * @param purchaseSource 联合会员传 "unionMember"，加入会员传 "aiMember"
     * @param jointTargetUserId 联合会员的目标用户 ID；非联合会员传 null。
     */
    private fun startPay(
        packageId: Long,
        price: Double,
        title: String?,
        purchaseSource: String,
        jointTargetUserId: Long?,
    ) {
        // A non-positive id stops here, before any tracking, so lastPayPackageId and lastPayPrice
        // keep their previous values.
        if (packageId <= 0) {
            ToastUtil.showMessage("套餐信息异常，请稍后重试")
            return
        }
        // Stored because onActivityResult needs these values for its events after the payment page
        // returns.
        lastPayPackageId = packageId
        lastPayPrice = formatPrice(price)
        PageEventTrack.track(
            page = TrackPage.VIP_PAGE,
            trigger = BehaviorTrigger.PAGE_EVENT_VIP_PACKAGE_BUY,
            behaviorType = "userClick",
            extra = "package_id=$packageId;price=$lastPayPrice",
        )
        if (fromForceGuide) {
            BehaviorTracker.track(BehaviorTrigger.AI_FORCE_PAY_INVOKE, "userClick", "会员充值页", "package_id=$packageId;price=$lastPayPrice", "付费引导图")
        }
        val intent = Intent(this@VipNewActivity, VipPayActivity::class.java)
        // The id is sent as a string, and the price uses the same formatting as lastPayPrice.
        intent.putExtra("priceId", packageId.toString())
        intent.putExtra("price", formatPrice(price))
        intent.putExtra("title", title.orEmpty())
        intent.putExtra("purchaseSource", purchaseSource)
        // A null target becomes an empty string, so the extra is always present.
        intent.putExtra("jointTargetUserId", jointTargetUserId?.toString().orEmpty())
        // Request code 1001 is the value onActivityResult checks.
        startActivityForResult(intent, 1001)
    }

    /**
     * 联合会员充值前：填写「成为谁的联合会员」的目标用户 ID 并校验。
     * - 默认预填当前用户 ID；确认时若与当前用户一致则跳过校验直接通过。
     * - 校验中忽略重复点击；存在才回调 [onConfirm] 并关闭，不存在提示「该用户不存在，请检查用户ID」，请求失败透传接口 msg。
     */
    private fun showJointTargetUserDialog(
        packageData: V5JointMemberPackageData,
        onConfirm: (targetUserId: Long?) -> Unit,
    ) {
        // Inflated without a parent because the AlertDialog below hosts the view.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_joint_target_user, null)
        val tvDiscountTag = view.findViewById<TextView>(R.id.tv_discount_tag)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvPackageName = view.findViewById<TextView>(R.id.tv_package_name)
        val tvCurrentUid = view.findViewById<TextView>(R.id.tv_current_uid)
        val etUserId = view.findViewById<EditText>(R.id.et_user_id)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val tvOriginalPrice = view.findViewById<TextView>(R.id.tv_original_price)
        val btnConfirm = view.findViewById<TextView>(R.id.btn_confirm)

        // 套餐折扣标识：仅 description 有值时展示。
        val description = packageData.description
        if (!description.isNullOrEmpty()) {
            tvDiscountTag.text = description
            tvDiscountTag.visibility = View.VISIBLE
        } else {
            tvDiscountTag.visibility = View.GONE
        }
        tvPackageName.text = packageData.packageName ?: ""
        // 当前登录用户。
        val currentUserId = App.userInfo.id
        tvCurrentUid.text = "UID：${currentUserId}（当前登录）"
        // App.userInfo.id is text, so it fills the field directly. setSelection then puts the
        // cursor after the prefilled id.
        etUserId.setText(currentUserId)
        etUserId.setSelection(etUserId.text.length)
        tvPrice.text = formatPrice(packageData.price)
        val originalPrice = packageData.originalPrice
        // The struck-through original price appears only when it is strictly higher than the sale
        // price.
        if (originalPrice > packageData.price) {
            tvOriginalPrice.text = "￥" + formatPrice(originalPrice)
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.visibility = View.VISIBLE
        } else {
            tvOriginalPrice.visibility = View.GONE
        }

        // 弹窗宽度固定为 335dp，高度随内容自适应。
        val dialog = AlertDialog.Builder(this, R.style.JointTargetUserDialog)
            .setView(view)
            .setCancelable(true)
            .create()
        // 335dp converted to pixels, for example 1005px at density 3.0. The height wraps the
        // content.
        val dialogWidthPx = (335 * resources.displayMetrics.density).toInt()
        dialog.window?.setLayout(dialogWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
        ivClose.setOnClickListener { dialog.dismiss() }

        // Local to this dialog instance. The click listener and the validation callback both
        // capture it, so each dialog has its own in-flight guard.
        var verifying = false
        // Keeps the original button label so it can be restored after validation.
        val normalText = btnConfirm.text
        btnConfirm.setOnClickListener {
            if (verifying) return@setOnClickListener
            // Input is trimmed first. Non-empty text that is not a Long, such as "12a", shows a
            // toast and keeps the dialog open.
            val raw = etUserId.text.toString().trim()
            val typedId = raw.toLongOrNull()
            if (raw.isNotEmpty() && typedId == null) {
                ToastUtil.showMessage("请输入有效的用户ID")
                return@setOnClickListener
            }
            // 未填写 → 不附带目标用户 ID，直接走原流程，跳过校验。
            if (typedId == null) {
                dialog.dismiss()
                onConfirm(null)
                return@setOnClickListener
            }
            // Compares against the logged-in id parsed as a Long. If that id is not numeric,
            // selfId is null and the typed id goes to the server check.
            val selfId = App.userInfo.id.toLongOrNull()
            if (selfId != null && selfId == typedId) {
                dialog.dismiss()
                onConfirm(typedId)
                return@setOnClickListener
            }
            // Set before the request, so further taps are ignored until the callback runs.
            verifying = true
            btnConfirm.text = "校验中…"
            viewModel.validateJointAccount(typedId) { exists, msg ->
                if (!dialog.isShowing) return@validateJointAccount
                verifying = false
                btnConfirm.text = normalText
                // Branch order matters. A non-empty msg is shown even when exists is true, and
                // onConfirm runs only when exists is true and msg is empty.
                when {
                    !msg.isNullOrEmpty() -> ToastUtil.showMessage(msg)
                    exists -> {
                        dialog.dismiss()
                        onConfirm(typedId)
                    }
                    else -> ToastUtil.showMessage("该用户不存在，请检查用户ID")
                }
            }
        }

        // Shown last, after every view and listener is configured.
        dialog.show()
    }

    // ===== 数据对接（V5 memberRecharge） =====

    /**
     * 消费 `memberRecharge` 聚合接口（用户信息 / 会员到期 / packages / buyGift / jointMember）
     * 与 banner 接口。
     */
    private fun observeData() {
        // Each emission runs all five binders in this order. Each binder handles its own null
        // section and leaves the other parts of the page as they are.
        viewModel.memberRechargeResult.observe(this) {
            bindUserInfo(it)     // 用户信息：头像 / 称呼 / UID / 头像框
            bindMembership(it.membership)  // 会员状态 / 到期 / 按钮文案
            bindMemberPackages(it.memberPackages) // 加入会员套餐列表（默认选中第一个）
            bindBuyGift(it.buyGift)  // 倒计时 ← buyGift
            bindJointRecharge(it.jointMember) // 联合会员卡片 ← jointMember
        }

        // 加载 member_recharge 位置 banner 并展示；引导图链路不展示运营 banner。
        viewModel.bannerListResult.observe(this) { list ->
            if (fromForceGuide || list.isEmpty()) {
                binding.bannerView.visibility = View.GONE
                return@observe
            }
            binding.bannerView.visibility = View.VISIBLE
            binding.bannerView.setData(list)
            // The listener is set again on every emission. Clicks are forwarded to onBannerClick.
            binding.bannerView.setOnBannerClickListener { banner -> onBannerClick(banner) }
        }
    }

    /**
     * banner 点击跳转：外部链接走系统浏览器，其余交给 [AnnouncementJumpManage]。
     */
    private fun onBannerClick(banner: BannerConfigData) {
        // 付费引导图链路不响应 banner 点击。
        if(fromForceGuide){
            // Banners are already hidden on this path, and this return also blocks clicks that
            // still arrive.
            LogUtil.d("VipNewActivity", "banner click ignored: force guide not paid")
            return
        }
        val jumpUrl = banner.jumpUrl
        if (jumpUrl.isNullOrEmpty()) {
            return
        }
        // jumpType 为外部类型且链接走系统浏览器。
        val isExternal = banner.jumpType == "external" && jumpUrl.contains("http")
        if (isExternal) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)))
            } catch (e: Exception) {
                ToastUtil.showMessage("未安装浏览器或不支持该操作")
            }
            return
        }
        AnnouncementJumpManage.jump(this, jumpUrl)
    }

    /** 会员中心-用户信息：头像 + 称呼 + UID + 头像框 + 用户标识。 */
    private fun bindUserInfo(data: V5MemberRechargeData) {
        // A null user keeps the header from initUserInfo. Each field below is overwritten only
        // when the server value is non-empty.
        val user = data.user ?: return
        user.avatarUrl?.takeIf { it.isNotEmpty() }?.let {
            Glide.with(this).load(it).placeholder(R.drawable.shape_circle_transparent).circleCrop().into(binding.userAvatar)
        }
        user.nickname?.takeIf { it.isNotEmpty() }?.let { binding.userName.text = it }
        user.uid?.takeIf { it.isNotEmpty() }?.let { binding.userId.text = "UID:$it" }
        // 头像框：无配置时清空并隐藏。
        val frameUrl = user.equippedAvatarFrame?.iconUrl
        if (frameUrl.isNullOrEmpty()) {
            // Clearing the drawable stops a previously loaded frame from reappearing when the view
            // is shown again.
            binding.avatarFrame.setImageResource(0)
            binding.avatarFrame.visibility = View.GONE
        } else {
            binding.avatarFrame.visibility = View.VISIBLE
            Glide.with(this).load(frameUrl).into(binding.avatarFrame)
        }
        // 用户标识：遍历 user.identityBadges 拉取图标 URL 依次渲染（空则隐藏）。
        renderIdentityBadges(user.identityBadges?.mapNotNull { it.imageUrl?.takeIf { url -> url.isNotBlank() } }.orEmpty())
    }

    /**
     * 把用户标识（identityBadges）的图标按顺序横向渲染到标识行；空列表直接隐藏标识行。
     */
    private fun renderIdentityBadges(urls: List<String>) {
        // Removing old icons first stops repeated binds from piling up duplicate badges.
        binding.vipBadgeLayout.removeAllViews()
        if (urls.isEmpty()) {
            binding.vipBadgeLayout.visibility = View.GONE
            return
        }
        binding.vipBadgeLayout.visibility = View.VISIBLE
        // Each icon is 20dp tall with a 6dp gap before it, except the first. At density 2.0 that
        // is 40px tall with 12px gaps.
        val size = (20 * resources.displayMetrics.density).toInt()
        val spacing = (6 * resources.displayMetrics.density).toInt()
        urls.forEachIndexed { index, url ->
            val iv = ImageView(this).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                // 高度固定为 size，宽度按图标比例自适应。
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    size,
                ).apply {
                    if (index > 0) marginStart = spacing
                }
            }
            Glide.with(this).load(url).into(iv)
            binding.vipBadgeLayout.addView(iv)
        }
    }

    /** 会员状态额外信息：到期时间 + 续费/开通按钮文案。 */
    private fun bindMembership(membership: V5MemberRechargeMembershipData?) {
        // A null membership section leaves the expiry row and the button text as they were.
        if (membership == null) return
        val expiry = membership.memberExpiryTime
        // This uses the server's isMember flag, while initUserInfo uses App.isVIP(). The button
        // text below depends only on isRenew.
        if (membership.isMember && !expiry.isNullOrEmpty()) {
            binding.vipExpireTime.visibility = View.VISIBLE
            binding.vipExpireTime.text = "会员到期：${formatExpireTime(expiry)}"
        } else {
            binding.vipExpireTime.visibility = View.INVISIBLE
        }
        // 续费 / 开通按钮文案
        binding.payBtn.text = if (membership.isRenew) "续费" else "开通"
    }

    /** 加入会员套餐列表（默认选中第一个，并用其 giftCoin 写入权益列表）。 */
    private fun bindMemberPackages(packages: List<V5MemberPackageData>?) {
        // Ties in sort keep server order because the sort is stable.
        val list = packages.orEmpty().sortedBy { it.sort }
        // The selection is reset to the first package before the new data is set. Every refresh
        // therefore selects packages[0] again, and the gift row shows its giftCoin, or 0 when
        // there are no packages.
        packageAdapter.setSelectedIndex(0)
        packageAdapter.setData(list)
        bindGiftCoin(list.firstOrNull()?.giftCoin ?: 0)
    }

    /** 倒计时：active 时展示并以剩余秒数倒计时；否则隐藏。 */
    private fun bindBuyGift(gift: V5MemberRechargeBuyGiftData?) {
        // Missing or inactive gift data stops any running countdown and hides the countdown area.
        if (gift == null || !gift.isActive) {
            stopCountdown()
            binding.countdownLayout.visibility = View.GONE
            return
        }
        binding.countdownLayout.visibility = View.VISIBLE
        binding.tvCountdownDesc.text = "1小时内开通，额外送${gift.giftCoinAmount}心动币"
        // Each response restarts the countdown from the server's remaining seconds, replacing any
        // local countdown.
        startCountdown(gift.remainingSeconds)
    }

    /**
     * 联合会员取值（按 [V5JointRechargeData.effective] 取有效数据），
     * 套餐排序后首个作为顶部卡片，其余进入横向列表。
     */
    private fun bindJointRecharge(jointMember: V5JointRechargeData?) {
        if (jointMember == null) return
        // When effective() is null, the method returns early and keeps the previous
        // landingPageUrl, jointPackages and selection.
        val effective = jointMember.effective() ?: return
        // 跳转链接：优先用有效数据自身链接；为空则回退到顶层 jointMember 的链接。
        landingPageUrl = effective.landingPageUrl?.takeIf { it.isNotEmpty() }
            ?: jointMember.landingPageUrl?.takeIf { it.isNotEmpty() }
        // Sorted ascending by sort. jointPackages keeps this order, and the selection indexes
        // refer to it.
        val sorted = effective.packages.orEmpty().sortedBy { it.sort }
        jointPackages = sorted
        bindJointTopCard(sorted.firstOrNull())                // 顶部卡片 = 排序后首个
        // 横向列表展示余下；不足两个套餐时清空。
        unionPackageAdapter.setData(if (sorted.size > 1) sorted.drop(1) else emptyList())
        // 重新拉取后套餐集合会变化，旧的 unionSelectedIndex 可能越界；
        // 若当前选中已失效，重置回顶部卡片（packages[0]）。
        if (currentJointPackage() == null) {
            // For example, if index 2 was selected and only two packages come back, getOrNull(2)
            // is null and the selection returns to 0. An index still in range is kept even if a
            // different package now sits there.
            unionSelectedIndex = 0
        }
        // Redraws the highlight even when the index did not change, because the list adapter has
        // just received new data.
        updateUnionCardSelection()
    }

    /** 绑定顶部单套餐卡。无套餐时隐藏。 */
    private fun bindJointTopCard(packageData: V5JointMemberPackageData?) {
        if (packageData == null) {
            binding.unionTopCard.visibility = View.GONE
            return
        }
        binding.unionTopCard.visibility = View.VISIBLE
        // 折扣标识：仅 description 有值时展示。
        val tag = packageData.description?.takeIf { it.isNotEmpty() }
        if (tag != null) {
            binding.unionTopTag.visibility = View.VISIBLE
            binding.unionTopTag.text = tag
        } else {
            // INVISIBLE rather than GONE, so the card layout keeps its space.
            binding.unionTopTag.visibility = View.INVISIBLE
        }
        binding.unionTopName.text = packageData.packageName ?: ""
        binding.unionTopPrice.text = "${formatPrice(packageData.price)}"
        val original = packageData.originalPrice
        if (original > packageData.price) {
            binding.unionTopOriginal.visibility = View.VISIBLE
            binding.unionTopOriginal.text = "￥${formatPrice(original)}"
            binding.unionTopOriginal.paintFlags = binding.unionTopOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.unionTopSave.visibility = View.VISIBLE
            // The saving is original minus price. For example, 68.0 and 30.0 give "立省￥38".
            binding.unionTopSave.text = "立省￥${formatPrice(original - packageData.price)}"
        } else {
            binding.unionTopOriginal.visibility = View.INVISIBLE
            binding.unionTopSave.visibility = View.INVISIBLE
        }
    }

    /** 按 [unionSelectedIndex] 取联合会员当前选中套餐。 */
    private fun currentJointPackage(): V5JointMemberPackageData? {
        return jointPackageAt(unionSelectedIndex)
    }

    /** 按索引（0=顶部卡 packages[0]；i≥1 = 横向第 i-1 个 packages[i]）取联合会员套餐，越界返回 null。 */
    private fun jointPackageAt(index: Int): V5JointMemberPackageData? {
        // getOrNull returns null for a negative index, an index past the end, or an empty list.
        return jointPackages.getOrNull(index)
    }

    /**
     * Any earlier countdown is stopped first, so only one runnable chain is ever posted.
     */
    private fun startCountdown(seconds: Long) {
        stopCountdown()
        countdownSeconds = seconds
        countdownRunnable = object : Runnable {
            override fun run() {
                if (countdownSeconds <= 0) {
                    binding.countdownLayout.visibility = View.GONE
                    return
                }
                // Minutes are not capped at 59. 125 seconds shows "02:05", and 3600 seconds shows
                // "60:00".
                val m = countdownSeconds / 60
                val s = countdownSeconds % 60
                binding.tvCountdown.text = String.format("%02d:%02d", m, s)
                // The value is shown before it is decremented. When it reaches 0, the next tick
                // hides the countdown area and stops posting itself.
                countdownSeconds--
                handler.postDelayed(this, 1000)
            }
        }
        // The first tick is posted right away, so the time appears without waiting a second.
        handler.post(countdownRunnable!!)
    }

    private fun stopCountdown() {
        // The runnable re-posts itself as the same instance, so removing this stored reference
        // stops the whole chain.
        countdownRunnable?.let { handler.removeCallbacks(it) }
        countdownRunnable = null
    }

    private fun openUrl(url: String, title: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * Every report uses AI_VIP_EVENT with fixed fields. Only behaviorType and contentDetail change
     * between calls.
     */
    private fun reportBehavior(behaviorType: String, contentDetail: String) {
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_VIP_EVENT.value,
            "other",
            behaviorType,
            "会员页",
            BehaviorTrigger.AI_VIP_EVENT.desc,
            BehaviorTrigger.AI_VIP_EVENT.desc,
            contentDetail,
            "启动页",
            "",
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 支付页（[VipPayActivity]）回传 RESULT_OK 视为支付成功：上报成功埋点并刷新会员状态；
        // 其他结果上报「未完成支付」。
        if (requestCode == 1001) {
            // Any result other than RESULT_OK, including a cancelled payment page, is reported as
            // a failed purchase.
            val isSuccess = resultCode == Activity.RESULT_OK
            PageEventTrack.track(
                page = TrackPage.VIP_PAGE,
                trigger = if (isSuccess) BehaviorTrigger.PAGE_EVENT_VIP_BUY_SUCCESS else BehaviorTrigger.PAGE_EVENT_VIP_BUY_FAIL,
                behaviorType = "other",
                extra = if (isSuccess) {
                    "package_id=$lastPayPackageId;price=$lastPayPrice"
                } else {
                    "package_id=$lastPayPackageId;reason=未完成支付"
                },
            )
            // On success, the page shows a toast, returns RESULT_OK to its caller, marks the
            // forced guide done and reloads membership. The forced-guide path then closes the
            // page.
            if (isSuccess) {
                if (fromForceGuide) {
                    BehaviorTracker.track(BehaviorTrigger.AI_FORCE_PAY_SUCCESS, "other", "会员充值页", "package_id=$lastPayPackageId;price=$lastPayPrice", "付费引导图")
                }
                ToastUtil.showMessage("开通成功")
                setResult(Activity.RESULT_OK)
                VestGateManager.markForceGuideDone()
                viewModel.memberRecharge()
                if (fromForceGuide) finish()
            }
        }
    }

    /**
     * 退出会员页：强制付费引导用户未付费前拦截并弹出挽留弹窗（返回键与顶部返回钮都走这里），否则直接关闭。
     */
    private fun handleExit() {
        // Blocked exits only show the retention dialog. The page stays open.
        if (isForcePayBlocked()) {
            LogUtil.d("VipNewActivity", "exit blocked: force pay not finished")
            showForceGuideDialog()
            return
        }
        finish()
    }

    /** true = 强制付费引导用户未付费，需拦截退出；false = 放行。 */
    private fun isForcePayBlocked(): Boolean {
        // Only an explicit false returns early. Otherwise exit is blocked for forced-guide entries
        // or when VestGateManager reports a forced-guide user.
        if (VestGateManager.needForceGuide == false) return false
        return fromForceGuide || VestGateManager.isForceGuideUser()
    }

    private var forceGuideDialog: VestPromptDialog? = null

    /** 强制引导未付费时的挽留弹窗。 */
    private fun showForceGuideDialog() {
        // Returns early while a dialog is already showing, so repeated back presses do not stack
        // dialogs.
        if (forceGuideDialog?.isShowing == true) return
        val dialog = VestPromptDialog(
            this,
            "专属机会即将失效",
            "开通会员即可解锁\n无违禁无敏感词模型",
            "放弃",
            "把握机会",
        )
        forceGuideDialog = dialog
        // Both buttons only dismiss the dialog and the page stays open, so leaving still goes
        // through handleExit.
        dialog.tipListener = object : VestPromptDialog.TipListener {
            override fun leftClick() {
                dialog.dismiss()
            }

            override fun rightClick() {
                dialog.dismiss()
            }

            override fun close() {}
        }
        dialog.show()
    }

    override fun initData() {
        super.initData()

        // 系统返回键与页面顶部返回键走同一拦截逻辑。
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // The callback is created enabled, so every system back press goes through
                // handleExit instead of closing the activity directly.
                override fun handleOnBackPressed() {
                    handleExit()
                }
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending tick so the countdown does not update views after the activity is
        // destroyed.
        stopCountdown()
    }
}
