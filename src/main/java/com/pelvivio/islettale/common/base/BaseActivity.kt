/*
 * Base for screens that create a ViewBinding and an Activity-scoped ViewModel in onCreate, then
 * run initObserver, initData and initClick in that order. The default observer turns globally
 * handled API error codes into the coin-short guide dialog, whose button opens the currency page.
 * The class also holds a lazily created loading dialog with guarded show and dismiss. Its helpers
 * draw content under the status bar and turn system bar insets into padding or margins.
 */
package com.pelvivio.islettale.common.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.pelvivio.islettale.ui.activity.CurrencyActivity
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.LoadingDialog

/**
 * Activity基类
 * 封装ViewBinding、ViewModel、加载弹窗和沉浸式状态栏
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    /**
     * Scoped to the Activity, so a recreated Activity gets the same instance.
     */
    lateinit var viewModel: VM

    /**
     * Created on first use and kept for the life of the Activity.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        // Must be assigned before initObserver, because the default observer reads viewModel.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        // Sets the status bar icon tone before any hook runs; true gives dark icons for light
        // backgrounds.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            isStatusBarLightMode()
        // Observers are registered before initData starts requests, and initClick runs last so
        // the adapters created in initData exist when listeners are attached.
        initObserver()
        initData()
        initClick()
    }

    /**
     * 创建ViewBinding
     */
    protected abstract fun getViewBinding(): VB

    /**
     * 获取ViewModel的Class对象
     */
    protected abstract fun getViewModelClass(): Class<VM>

    /**
     * 初始化数据观察
     * Codes handled globally (coin shortage) show the coin-short guide here, so subclasses skip
     * their own toast for them.
     */
    protected open fun initObserver() {
        // A null value, or an error code that is not handled globally, is left to the subclass's
        // own observers.
        viewModel.apiException.observe(this) { e ->
            if (e != null && BaseViewModel.isGloballyHandledError(e.code)) {
                showCoinShortGuideDialog()
            }
        }
    }

    /**
     * 初始化数据
     */
    protected open fun initData() {
        // 子类实现
    }

    /**
     * 初始化点击事件
     */
    protected open fun initClick() {
        // 子类实现
    }

    /**
     * 状态栏图标是否为深色（浅色背景页面返回true）
     */
    protected open fun isStatusBarLightMode(): Boolean = false

    fun showLoadingDialog() {
        // Skips showing on a finishing or destroyed Activity, and when the dialog is already up,
        // so repeated calls show it only once.
        if (isFinishing || isDestroyed || loadingDialog.isShowing) return
        loadingDialog.show()
    }

    fun dismissLoadingDialog() {
        // Reading isShowing creates the lazy dialog on first access, even if it was never shown.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    /**
     * 心动币不足引导弹窗：点击充值进入心动币页
     */
    fun showCoinShortGuideDialog() {
        if (isFinishing || isDestroyed) return
        // Each call builds a fresh dialog. Only the recharge button acts; the close and native ad
        // hooks do nothing.
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun button() {
                dialog.dismiss()
                startActivity(Intent(this@BaseActivity, CurrencyActivity::class.java))
            }

            override fun close() {
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }
        }
        dialog.show()
    }

    /**
     * 带参数启动Activity
     */
    inline fun <reified T : Activity> startActivity(vararg params: Pair<String, Any?>) {
        // bundleOf stores each pair under its key, for example
        // startActivity<CurrencyActivity>("id" to 3). A value type that Bundle cannot hold throws.
        startActivity(Intent(this, T::class.java).putExtras(bundleOf(*params)))
    }

    /**
     * 内容铺到状态栏下方，状态栏透明；顶部避让由各页面自己处理
     */
    protected fun setupWindowInsetsForTopBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            isStatusBarLightMode()
    }

    /**
     * 沉浸式：内容铺底，根布局按系统栏留出左右与底部内边距，顶部不留
     */
    protected fun setupImmersiveInsets() {
        setupWindowInsetsForTopBar()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 so each page handles the status bar itself, for example with
            // applyStatusBarTopInset.
            v.setPadding(sys.left, 0, sys.right, sys.bottom)
            insets
        }
        window.decorView.requestApplyInsets()
    }

    /**
     * 把view的上边距设为状态栏高度加gapDp
     */
    protected fun applyStatusBarTopInset(view: View, gapDp: Int) {
        // Converts dp to px with this Activity's density; for example, 8dp at density 3.0 gives
        // 24px, and toInt truncates any fraction.
        val gap = (gapDp * resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Runs only for margin-capable layout params. The margin is replaced rather than
                // added to, so repeated inset passes don't accumulate.
                it.topMargin = top + gap
                v.layoutParams = it
            }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * 把view的下边距设为导航栏高度加gapDp
     */
    protected fun applyNavigationBarBottomInset(view: View, gapDp: Int) {
        val gap = (gapDp * resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Same as the top helper but uses the navigation bar's bottom inset; for example,
                // a 48px bar plus 16dp at density 2.0 gives 80px.
                it.bottomMargin = bottom + gap
                v.layoutParams = it
            }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
