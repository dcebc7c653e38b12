package com.pelvivio.islettale.ui.activity.chat

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.remote.system.GiftConfigData
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.ui.adapter.chat.InspirationSuggestionAdapter
import com.pelvivio.islettale.ui.adapter.chat.MainChatAdapter
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    private var mainChatAdapter: MainChatAdapter? = null
    private var inspirationAdapter: InspirationSuggestionAdapter? = null
    private var giftConfigList: GiftConfigData? = null
    private var guideHoleRect: RectF? = null
    var aiAdConfigId: String = ""

    companion object

    override fun initData() {
        super.initData()
        // 获取传递过来的参数
        aiAdConfigId = intent.getStringExtra("aiAdConfigId") ?: ""
        mainChatAdapter = MainChatAdapter(this, 1)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mainChatAdapter
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) { // 键盘弹出，布局变矮
                // Posted so the scroll runs after the shrunken layout has finished.
                binding.recyclerView.post {
                    mainChatAdapter?.let { adapter ->
                        val itemCount = adapter.itemCount
                        if (itemCount > 0) {
                            // 滚动到最后一项
                            binding.recyclerView.scrollToPosition(itemCount - 1)
                        }
                    }
                }
            }
        }

        // 记录初始的底部边距
        val initialBottomMargin = (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

        val initialTopMargin = (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Runs on every inset change, including each keyboard show and hide, so the bottom menu
        // and inspiration panel are closed every time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            binding.bottomMenu.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
            updateMoreMenuIcon()  // 设置more按钮图标
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime()) // IME 高度（键盘高度）

            // 计算键盘实际高度：只有当键盘高度大于系统栏高度时，才减去系统栏高度
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // IME bottom inset also covers the navigation bar, and the root already pads by
            // systemInsets.bottom, so only the excess moves the input. Example: ime 900px, nav bar
            // 48px gives 852px; with the keyboard hidden the IME inset is 0 or equal to the nav
            // bar, giving 0.
            val imeHeight = if (imeInsets.bottom > systemInsets.bottom) {
                imeInsets.bottom - systemInsets.bottom
            } else {
                0
            }
            // 修改底部输入框的位置：在原始位置基础上叠加键盘高度
            val bottomLayoutParams = binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Built from the margin captured once before the listener, so repeated inset
            // dispatches replace the offset rather than adding to it.
            bottomLayoutParams.bottomMargin = initialBottomMargin + imeHeight
            binding.bottomInputLayout.layoutParams = bottomLayoutParams

            // Top padding stays 0 because the status bar inset is applied as topLayout's margin
            // below instead.
            view.setPadding(
                systemInsets.left,
                0,
                systemInsets.right,
                systemInsets.bottom
            )
            // addOnLayoutChangeListener 会自动处理 recyclerview 的滚动
            val topLayoutParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
            topLayoutParams.topMargin = initialTopMargin + systemInsets.top
            binding.topLayout.layoutParams = topLayoutParams

            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        viewModel.getAiAdConfig(aiAdConfigId)
        viewModel.getUndoneCount(aiAdConfigId)
        requestCustomRoleListIfNeeded()

        // 初始化灵感输入建议列表
        inspirationAdapter = InspirationSuggestionAdapter { suggestionText ->
            // 点击直接发送消息，不填充输入框
            sendMessageDirectly(suggestionText)
            // 关闭灵感栏菜单
            binding.inspirationLayout.visibility = View.GONE
            binding.inspiration.setImageResource(R.drawable.ic_more_send)
        }
        binding.inspirationRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.inspirationRecyclerView.adapter = inspirationAdapter
        // 应用默认字体
        FontManager.applyFont(binding.hotNum)
        FontManager.applyFont(binding.messageInput)
        viewModel.giftConfigList()

        // 初次进入聊天室时显示模型选择弹框
        showChatModelDialogOnFirstEnter()
    }

    /**
     * 初次进入聊天室时显示模型选择弹框
     * 会员用户：chat_model_guide_shown_date_vip
     * 普通用户：chat_model_guide_shown_date_normal
     */
    private fun showChatModelDialogOnFirstEnter() {
        val isVip = App.isVIP()
        // VIP and normal users use separate keys, so a change in VIP status can show the guide a
        // second time on the same day.
        val dateKey = if (isVip) "chat_model_guide_shown_date_vip" else "chat_model_guide_shown_date_normal"

        // 检查今天是否已经显示过对应用户类型的引导
        if (isGuideShownToday(dateKey)) {
            return // 已经显示过了，不再显示
        }

        // 延迟一下再显示，确保页面已经加载完成
        binding.root.post {
            if (!isFinishing && !isDestroyed) {
                // 显示引导，并在显示后更新日期
                showChangeModelGuideIfNeeded(dateKey)
            }
        }
    }

    /**
     * 显示模型选择弹框（每天一次）
     */
    private fun showChatModelGuideDialogOnce() {
        // 检查今天是否已经显示过模型选择弹框
        if (isGuideShownToday("chat_model_dialog_shown_date")) {
            return // 今天已经显示过了，不再显示
        }

        // 标记今天已显示
        SpUtil.putString(this, "chat_model_dialog_shown_date", todayDate())
        showChatModelGuideDialog()
    }

    private fun showChangeModelGuideIfNeeded(dateKey: String) {
        // 再次检查是否已显示
        if (isGuideShownToday(dateKey)) {
            return
        }

        // 使用 INVISIBLE 确保布局已计算但不可见，避免闪烁
        binding.guideLayout.visibility = View.INVISIBLE

        // 在布局准备好后显示
        binding.guideLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 确保布局已完成测量
                    val targetView = binding.changeModel2
                    // Global layout can fire before these views are measured; the listener stays
                    // attached until both heights are non-zero.
                    if (binding.guideLayout.height > 0 && targetView.height > 0) {
                        // Removed before the finishing check, so a closed page never runs this
                        // again.
                        binding.guideLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // 再次检查页面状态，防止在布局完成前关闭
                        if (isFinishing || isDestroyed) {
                            return
                        }

                        // 获取changeModel2在窗口中的位置
                        val changeModel2Location = IntArray(2)
                        targetView.getLocationInWindow(changeModel2Location)

                        // 获取guideLayout在窗口中的位置
                        val guideLayoutLocation = IntArray(2)
                        binding.guideLayout.getLocationInWindow(guideLayoutLocation)

                        // 计算changeModel2相对于guideLayout的位置
                        val targetCenterX = changeModel2Location[0] - guideLayoutLocation[0] + targetView.width / 2f
                        val targetCenterY = changeModel2Location[1] - guideLayoutLocation[1] + targetView.height / 2f
                        // The hole is a square around a circle of half the larger side plus 8dp.
                        val targetRadius = (maxOf(targetView.width, targetView.height) / 2f) + 8.dpToPx() // 加点padding

                        // 设置镂空区域
                        val holeRect = RectF(
                            targetCenterX - targetRadius,
                            targetCenterY - targetRadius,
                            targetCenterX + targetRadius,
                            targetCenterY + targetRadius
                        )
                        binding.guideMask.setHole(holeRect)
                        guideHoleRect = holeRect

                        // 设置guide_text位置（显示在镂空区域上方）
                        val guideText = binding.guideText

                        // 先测量 TextView
                        guideText.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )

                        // 底部对齐，文字底边贴在镂空顶部上方
                        val params = guideText.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.START or Gravity.BOTTOM
                        params.leftMargin = (targetCenterX - 20.dpToPx()).toInt()
                        // With BOTTOM gravity this margin is measured from the guide layout's
                        // bottom. Example: height 2000, hole top 1800 gives 200px plus 8dp, so the
                        // text ends 8dp above the hole.
                        params.bottomMargin = (binding.guideLayout.height - holeRect.top).toInt() + 8.dpToPx()
                        guideText.layoutParams = params

                        // 显示guide layout
                        binding.guideLayout.visibility = View.VISIBLE

                        // 记录日期
                        SpUtil.putString(this@MainChatActivity, dateKey, todayDate())
                    }
                }
            }
        )
    }
}
