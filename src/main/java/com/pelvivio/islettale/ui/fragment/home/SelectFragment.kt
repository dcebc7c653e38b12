/*
 * Runs a featured-roles carousel: a ViewPager2 of cards over a virtual position range that maps
 * back to a shorter real list, kept in step with an arc indicator of avatars. initData creates the
 * adapter, sets padding and the "all" button anchor, and wires the page callbacks and arc
 * callbacks, then requests data; initObserver receives the list, fills the adapter and resets
 * pager and arc to the first real item. The pager reports scroll and selection to the arc, while
 * the arc drives the pager back through setCurrentItem or fake drags. The fields recordsData,
 * lastRealIndex and isProgrammaticSeek are shared across these paths. cardAdapter is lateinit and
 * set in initData, so initData must run before initClick and before any observer delivery.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.user.RoleListData
import com.pelvivio.islettale.databinding.FragmentHomeSelectBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.adapter.home.HomeCardAdapter
import com.pelvivio.islettale.ui.widget.ArcRole
import com.pelvivio.islettale.viewmodel.home.HomeViewModel
import kotlin.math.abs

/**
 * 精选Fragment
 */
class SelectFragment : BaseFragment<FragmentHomeSelectBinding, HomeViewModel>() {
    
    private val TAG = "HomeFragment"
    
    private lateinit var cardAdapter: HomeCardAdapter
    private val pageNo = 1
    private val pageSize = 10

    /**
     * The role currently in focus, updated on data arrival, page selection, card click and card
     * button click.
     */
    private var recordsData: RoleListData? = null
    private var showFeedback: Int = 0

    // 追踪上次选中的真实位置，用于判断切换方向
    private var lastRealIndex: Int = 0
    // 程序化 seek 标志，避免与拖拽 fakeDrag 互相触发
    private var isProgrammaticSeek = false

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeSelectBinding {
        return FragmentHomeSelectBinding.inflate(inflater, container, false)
    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun initObserver() {
        super.initObserver()

        viewModel.recommendFeaturedResult.observe(this) { list ->
            LogUtil.d(TAG, "recommendFeaturedResult: $list")
            // On an empty list only the arrow, indicator and "all" views are hidden; the adapter
            // is not cleared and keeps whatever it held before.
            val isEmpty = list.isEmpty()
            binding.cardArror.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.indicatorDecoration.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.tvAll.visibility = if (isEmpty) View.GONE else View.VISIBLE
            // tvAllWord is looked up from the root view and mirrors tvAll's visibility.
            binding.root.findViewById<View>(R.id.tvAllWord).visibility = binding.tvAll.visibility

             if (!isEmpty){
                recordsData = list[0]
                cardAdapter.setData(list)
                applyDataToPager()
               // The exposure event is sent on every non-empty delivery, so each refresh reports
               // again.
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


    }

    /**
     * 数据已存到 Adapter 后，把真实条数与索引映射到 ViewPager2 / 月牙 / 虚拟位置。
     */
    private fun applyDataToPager() {
        // The real count is read from the adapter after setData, so this must run after setData.
        val realSize = cardAdapter.realItemCount()
        if (realSize <= 0) return

        // 1. 基础信息
        val roles = (0 until realSize).map { i ->
            val m = cardAdapter.realItem(i)
            // A null item yields an empty name and a null avatar, so the arc still gets one slot
            // per real item.
            ArcRole(m?.aiName ?: "", m?.avatar)
        }


        // 2. 月牙：一开始就是 realSize 张
        binding.arcIndicator.setRoles(roles)

        // 3. ViewPager：跳回 middlePosition 附近第一条的位置（虚拟位置 % realSize == 0），与下面选中的第一条一致
        val first = HomeCardAdapter.middlePosition() - HomeCardAdapter.middlePosition() % realSize
        // The seek goes through seekViewPagerTo, which raises isProgrammaticSeek so the resulting
        // selection is not tracked as a user switch.
        if (binding.cardViewPager.currentItem != first) {
            seekViewPagerTo(first, smoothScroll = false)
        }
        // 4. 让月牙选中第一条
        binding.arcIndicator.setSelected(0, animate = false)
        recordsData = cardAdapter.realItem(0)
        cardAdapter.setCurrentPlaying(0)


    }

    /**
     * 独立处理卡片 padding — 布局完成后测量 ViewPager 宽度，
     * 左右留出相同 padding，使 271.32dp 宽的卡片居中。
     */
    private fun applyCardSpacing() {
        val vp = binding.cardViewPager
        // Padding needs the measured width, so it is applied now only if layout is complete,
        // otherwise after the next layout pass.
        if (vp.isLaidOut && !vp.isLayoutRequested) {
            val density = resources.displayMetrics.density
            val cardW = 271.32f * density
            // E.g. width 1080px at density 3: cardW = 813.96, pad = 133; a pager narrower than the
            // card gets 0 instead of a negative pad.
            val pad = ((vp.width - cardW) / 2f).toInt().coerceAtLeast(0)
            vp.setPadding(pad, 0, pad, 0)
        } else {
            vp.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, l: Int, t: Int, r: Int, b: Int,
                    ol: Int, ot: Int, or: Int, ob: Int
                ) {
                    // Removing itself first makes the padding apply once, not on every later
                    // layout change.
                    v.removeOnLayoutChangeListener(this)
                    val density = resources.displayMetrics.density
                    val cardW = 271.32f * density
                    val pad = ((v.width - cardW) / 2f).toInt().coerceAtLeast(0)
                    v.setPadding(pad, 0, pad, 0)
                }
            })
        }
    }

    /**
     * "全部"按钮跟随月牙最右格。在布局完成后定位一次。
     */
    private fun applyAllButtonAnchor() {
        val container = binding.root
        fun align() {
            val arc = binding.arcIndicator
            // An unmeasured arc makes this return without positioning; since the listener removes
            // itself, that one attempt is the only one.
            if (arc.width == 0 || arc.height == 0) return
            val right = arc.rightmostSlotCenter()
            val halfBtn = resources.displayMetrics.density * 32f
            // 用 end 锁定右边距到月牙最右格右侧，避免随 ViewPager 中心产生漂移
            val rParams = binding.tvAll.layoutParams as? RelativeLayout.LayoutParams ?: return
            // E.g. arc width 1000px, right.x 900, density 3 (halfBtn 96): marginEnd = 4; right.y
            // is offset by arc.top to get the top margin.
            rParams.marginEnd = (arc.width - right.x - halfBtn).toInt()
            rParams.topMargin = (arc.top + right.y - halfBtn).toInt()
            // Assigning the params back is what makes the view pick up the new margins.
            binding.tvAll.layoutParams = rParams
        }
        if (container.isLaidOut && !container.isLayoutRequested) align()
        else container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, b: Int,
                ol: Int, ot: Int, or: Int, ob: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                align()
            }
        })
    }

    /** 程序化驱动 ViewPager2 — 必须先 endFakeDrag 再 seek，避免状态冲突 */
    private fun seekViewPagerTo(position: Int, smoothScroll: Boolean) {
        // A fake drag still in progress would conflict with setCurrentItem, so it is closed first;
        // a failure is only logged.
        if (binding.cardViewPager.isFakeDragging) {
            try {
                binding.cardViewPager.endFakeDrag()
            } catch (e: Exception) {
                LogUtil.e(TAG, "endFakeDrag failed: ${e.message}")
            }
        }
        // Set before setCurrentItem so the onPageSelected it causes reaches the else branch of
        // reportRoleSwitchIfNeeded and is not tracked; cleared here if the call throws.
        isProgrammaticSeek = true
        try {
            binding.cardViewPager.setCurrentItem(position, smoothScroll)
        } catch (e: IllegalStateException) {
            LogUtil.e(TAG, "setCurrentItem failed: ${e.message}")
            isProgrammaticSeek = false
        }
    }

    /** 监听切卡——用 lastRealIndex 跟踪真实切换，并推断方向 */
    private fun reportRoleSwitchIfNeeded(realPos: Int) {
        val size = cardAdapter.realItemCount()
        // Tracks only when the change is not programmatic, the list is non-empty and the real
        // index actually changed; otherwise the flag is cleared and the index just recorded.
        if (!isProgrammaticSeek && size > 0 && realPos != lastRealIndex) {
            // Direction is "next" only for exactly one step forward with wrap; e.g. size 5, last
            // 4: realPos 0 is "next", realPos 3 or 2 is "prev".
            val nextReal = (lastRealIndex + 1) % size
            val direction = if (realPos == nextReal) "next" else "prev"
            lastRealIndex = realPos
            // The role id falls back to 0 when the item or its aiId is null.
            PageEventTrack.track(
                page = TrackPage.RECOMMEND,
                trigger = BehaviorTrigger.PAGE_EVENT_ROLE_SWITCH,
                behaviorType = "userClick",
                extra = "role_id=${cardAdapter.realItem(realPos)?.aiId ?: 0};direction=$direction"
            )
        } else {
            isProgrammaticSeek = false
            lastRealIndex = realPos
        }
    }

    override fun initData() {
        super.initData()

        cardAdapter = HomeCardAdapter(mContext)

        applyCardSpacing()
        applyAllButtonAnchor()

        // ViewPager2：卡片分页，月牙控件通过 fakeDrag/setCurrentItem 程序驱动。
        binding.cardViewPager.apply {
            adapter = cardAdapter
            // Two pages kept on each side so neighbours shown in the padding exist and can be
            // scaled by the transformer.
            offscreenPageLimit = 2
            setPageTransformer(ScaleFadeTransformer())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // 实时拖拽/惯性回调 — 把进度同步转给月牙让它"同款跟手"
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    // Forwarding raw position and offset lets the arc follow the finger during
                    // drags and flings.
                    binding.arcIndicator.onPageScrolled(position, positionOffset)
                }

                // Order matters: the report uses lastRealIndex before it is overwritten, then
                // focus and the playing card move to the new real index.
                override fun onPageSelected(position: Int) {
                    // currentItem 用于 ArcIndicator 选中态，positionOffset 由上面 onPageScrolled 持续驱动
                    binding.arcIndicator.setSelected(position, animate = true)
                    // 上报角色切换 — 使用真实位置
                    val realPos = cardAdapter.realPosition(position)
                    reportRoleSwitchIfNeeded(realPos)
                    recordsData = cardAdapter.realItem(realPos)
                    // 切换卡片时同步播放状态
                    cardAdapter.setCurrentPlaying(realPos)
                }
            })
        }

        // 月牙头像点击 → 计算最短路径 seek
        binding.arcIndicator.setOnAvatarClick { virtualIdx ->
            val size = cardAdapter.realItemCount()
            // The clicked index is a real index, so anything outside 0 until size is ignored.
            if (virtualIdx in 0 until size && size > 0) {
                val current = binding.cardViewPager.currentItem
                val currentReal = cardAdapter.realPosition(current)
                // 最短跳数：在 (-size/2, size/2] 之间走最短路
                var delta = ((virtualIdx - currentReal) % size + size) % size
                // E.g. size 4, currentReal 0, target 3: delta 3 > 2 becomes -1; a tie such as
                // delta 2 of 4 stays forward.
                if (delta > size / 2f) delta -= size
                if (delta == 0) return@setOnAvatarClick
                // Seeking relative to the current virtual position keeps the move short instead of
                // jumping across the range.
                seekViewPagerTo(current + delta, smoothScroll = true)
            }
        }
        // 月牙角色列表变化后，ViewPager 接近末尾时跳回中间位置。
        binding.arcIndicator.setOnRolesChanged { _ ->
            val current = binding.cardViewPager.currentItem
            val size = cardAdapter.realItemCount()
            // 接近末尾时回到中间位置
            if (size > 0 && current > (100000 / size) * size - 1) {
                seekViewPagerTo(HomeCardAdapter.middlePosition(), smoothScroll = false)
            }
        }
        // 月牙托底条拖拽 — fakeDrag 跟手，松手 endFakeDrag 自动 settle
        binding.arcIndicator.setOnDragStart {
            if (!binding.cardViewPager.isFakeDragging) {
                // The arc's drag is mirrored by a fake drag on the pager, begun only if none is
                // running.
                binding.cardViewPager.beginFakeDrag()
            }
        }
        binding.arcIndicator.setOnDragProgress { dx ->
            if (binding.cardViewPager.isFakeDragging) {
                binding.cardViewPager.fakeDragBy(dx)
            }
        }
        binding.arcIndicator.setOnDragEnd {
            if (binding.cardViewPager.isFakeDragging) {
                // Ending the fake drag lets ViewPager2 settle on the nearest page, which then
                // fires onPageSelected.
                binding.cardViewPager.endFakeDrag()
            }
        }


        // 加载数据
        viewModel.recommendFeatured()
        // The page-show event is sent once per initData, independent of whether data arrives.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SELECT_SHOW.value,
            "other",
            "userInto",
            "精选页",
            "精选页展示",
            "",
            "",
            "启动页",
            ""
        )



    }

    override fun initClick() {
        super.initClick()

        // The tab switch happens only when the parent fragment is a HomeFragment; the click event
        // is sent either way.
        binding.tvAll.setOnClickListener {
            viewModel.behaviorAdd(BehaviorTrigger.AI_SELECT_SHOW.value, "other", "userClick", "精选页", "点击更多角色", "", "", "启动页", "")
            (parentFragment as? HomeFragment)?.switchToAllTab()
        }

        cardAdapter.setOnItemClickListener(object : HomeCardAdapter.OnCardItemClickListener {

            override fun onFriendClick(position: Int, data: RoleListData) {
            }
            override fun onAlbumClick(position: Int, data: RoleListData) {
            }
            override fun onCameraClick(position: Int, data: RoleListData) {
            }
            override fun onHaremClick(position: Int, data: RoleListData) {
            }

            // A plain card click only records the role; it does not open chat.
            override fun onCardClick(position: Int, data: RoleListData) {
                LogUtil.d(TAG, "onCardClick: $position ${data.aiName}")
                recordsData = data
            }

            override fun onCardButtonClick(position: Int, data: RoleListData) {
                recordsData = data
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_BUTTON_CLICK.value,
                    "other",
                    "userClick",
                    "精选页",
                    "开启互动按钮点击",
                    "",
                    "${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )

                // The ad-click stat uses the aiId string with the "featured" source before the
                // unlock flow starts.
                viewModel.contentAiAdClickStatAdd(data.aiId.toString(), "featured")

                enterChatOrUnlock(data)
            }
        })
    }

    fun refresh() {
        viewModel.recommendFeatured()
    }

    /**
     * Only the current card's video resumes when shown; all videos pause when hidden.
     */
    override fun onFragmentVisibilityChanged(isVisible: Boolean) {
        super.onFragmentVisibilityChanged(isVisible)
        if (isVisible) {
            cardAdapter.resumeCurrentVideo()
        } else {
            cardAdapter.pauseAllVideos()
        }
    }

    /**
     * Players are released before super so the adapter frees them while the view still exists.
     */
    override fun onDestroyView() {
        cardAdapter.releaseAllPlayers()
        super.onDestroyView()
    }

    /**
     * 解锁成功后进入 MainChatActivity，传入 aiAdConfigId
     */
    private fun enterChatOrUnlock(data: RoleListData) {
        // Without an attached activity the unlock flow is skipped entirely.
        val hostActivity = activity ?: return
        // On unlock the card is marked unlocked, an event is sent and MainChatActivity opens with
        // the aiId as the aiAdConfigId extra; a null aiId is passed to unlock as 0.
        V5UnlockManager.unlock(
            hostActivity,
            V5UnlockPoint.AI_V5_CHAT_WITH_CHARACTER,
            aiId = data.aiId ?: 0,
            adTrigger = AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
            onUnlocked = { _ ->
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_ADS_DIALOG_UNLOCK.value,
                    "other",
                    "other",
                    "精选解锁弹窗",
                    "解锁成功",
                    "",
                    "",
                    "首页",
                    ""
                )
                cardAdapter.updateUnlockedState(data.aiId)
                val ctx = activity ?: return@unlock
                val intent = Intent(ctx, MainChatActivity::class.java)
                 intent.putExtra("aiAdConfigId", "${data.aiId}")
                ctx.startActivity(intent)

            }
        )
    }

    /**
     * 缩放渐隐动画 — 中间页满尺寸，左右缩小 + 透明度渐变
     */
    private class ScaleFadeTransformer : ViewPager2.PageTransformer {
        /**
         * |position| is capped at 1: at 0.5 scale is 0.94 and alpha 0.8; at 1 or beyond, scale
         * 0.88 and alpha 0.6.
         */
        override fun transformPage(page: View, position: Float) {
            val absPos = abs(position)
            val scale = 1f - absPos.coerceAtMost(1f) * 0.12f
            val alpha = 1f - absPos.coerceAtMost(1f) * 0.4f

            page.scaleX = scale
            page.scaleY = scale
            page.alpha = alpha
        }
    }

}
