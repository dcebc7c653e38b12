/*
 * Shows one image full screen, either straight from a URL in the intent or, in generating mode,
 * after waiting for a result published by PhotoTogetherTaskManager. initData picks the mode.
 * showGenerating starts an animated tip loop on a main-thread handler and subscribes to a result
 * value and an error value. Those values switch the layout to showImage or showGenerateError, and
 * both stop the loop and clear the generating flag. That flag decides whether back asks for
 * confirmation. When the enable-save extra is set, a long press leads through a confirm dialog, a
 * storage permission check and a coroutine that saves to the album.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.manager.PhotoTogetherTaskManager
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.databinding.ActivityImagePreviewBinding
import com.pelvivio.islettale.ui.dialog.TipDialog3
import kotlinx.coroutines.launch

class ImagePreviewActivity : BaseActivity<ActivityImagePreviewBinding, BaseViewModel>() {

    companion object {
        const val EXTRA_IMAGE_URL = "url"

        /** 是否为"生成中"页面：传入后页面不立即加载图片，订阅 PhotoTogetherTaskManager 的结果 */
        const val EXTRA_GENERATING = "generating"

        /** 生成结果页是否开启保存：长按图片弹窗，确认后保存到系统相册 */
        const val EXTRA_ENABLE_SAVE = "enable_save"

        private const val SAVE_CONFIRM_TITLE = "保存图片"
        private const val SAVE_CONFIRM_CONTENT = "图片将保存到系统相册，请注意保护个人隐私"

        /** 生成中沉浸提示语，循环播放，末尾动态补充"." */
        private val GENERATING_TIPS = arrayOf(
            "图片正在加速生成中",
            "AI 正在为你合成专属合影",
            "正在渲染画面细节，马上就好"
        )
        private const val EXIT_CONFIRM_CONTENT = "照片还在生成中，离开将丢失本次结果，确定离开？"
    }

    /** 是否处于生成中页面 */
    private var generating = false
    /**
     * Bound to the main looper, so tipRunnable can write to the title view directly; its callbacks
     * are removed in stopGenerating and onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * These two counters form the cursor into GENERATING_TIPS and the current dot count, and only
     * tipRunnable changes them.
     */
    private var tipIndex = 0
    private var dotCount = 0

    /** 生成中页面退出确认弹窗（快速连点返回会重入 handleBack，只弹这一条） */
    private var generatingExitDialog: TipDialog3? = null

    /** 存储权限回调后继续保存的目标图片地址 */
    private var pendingSaveUrl: String? = null

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. The
     * stored URL is read and cleared before branching, so a denial also drops it, while a grant
     * re-enters saveToAlbum with that URL.
     */
    private val savePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val url = pendingSaveUrl
            pendingSaveUrl = null
            if (granted && !url.isNullOrEmpty()) {
                saveToAlbum(url)
            } else {
                ToastUtil.showMessage("未获得存储权限，无法保存到相册")
            }
        }

    private val tipRunnable = object : Runnable {
        override fun run() {
            // 圆点在 "." / ".." / "..." 间循环，满 3 个点后切下一条提示语
            dotCount = if (dotCount >= 3) 1 else dotCount + 1
            binding.tvGeneratingTitle.text = GENERATING_TIPS[tipIndex] + ".".repeat(dotCount)
            if (dotCount == 3) {
                tipIndex = (tipIndex + 1) % GENERATING_TIPS.size
            }
            // Reposts itself on every tick, so the loop ends only when removeCallbacks is called.
            handler.postDelayed(this, 600)
        }
    }

    override fun getViewBinding(): ActivityImagePreviewBinding =
        ActivityImagePreviewBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initData() {
        super.initData()
        // In generating mode the URL extra is not read at all.
        if (intent.getBooleanExtra(EXTRA_GENERATING, false)) {
            showGenerating()
            return
        }
        val url = intent.getStringExtra(EXTRA_IMAGE_URL)
        if (url.isNullOrEmpty()) {
            ToastUtil.showMessage("图片地址为空")
            finish()
            return
        }
        showImage(url)
    }

    /** 进入生成中页面：展示生成中布局并订阅任务管理器的生成完成/失败结果 */
    private fun showGenerating() {
        generating = true
        binding.img.visibility = View.GONE
        binding.llError.visibility = View.GONE
        binding.llGenerating.visibility = View.VISIBLE
        // Posted rather than run inline, so the first tick happens on a later pass of the main
        // looper.
        handler.post(tipRunnable)
        PhotoTogetherTaskManager.generateResult.observe(this) { result ->
            val url = result?.imageUrl
            if (!url.isNullOrEmpty()) {
                // Setting the shared value back to null keeps a later observer from handling this
                // same result again; both observers skip null values.
                PhotoTogetherTaskManager.generateResult.value = null
                showImage(url)
            }
        }
        PhotoTogetherTaskManager.generateError.observe(this) { err ->
            if (err == null) return@observe
            PhotoTogetherTaskManager.generateError.value = null
            // 全局处理的错误码：弹出金币不足引导后直接收起页面
            if (BaseViewModel.isGloballyHandledError(err.code)) {
                showCoinShortGuideDialog()
                finish()
                return@observe
            }
            showGenerateError(err.message)
        }
    }

    private fun showImage(url: String) {
        stopGenerating()
        binding.llGenerating.visibility = View.GONE
        binding.llError.visibility = View.GONE
        binding.img.visibility = View.VISIBLE
        GlideUtil.loadImage(this, url, binding.img)
        // The long-press listener is attached only here, so saving is offered only once an image
        // is shown, never on the generating or error layouts.
        if (intent.getBooleanExtra(EXTRA_ENABLE_SAVE, false)) {
            binding.img.setOnLongClickListener {
                showSaveConfirm(url)
                true
            }
        }
    }

    private fun showGenerateError(message: String) {
        stopGenerating()
        binding.llGenerating.visibility = View.GONE
        binding.img.visibility = View.GONE
        binding.llError.visibility = View.VISIBLE
        binding.tvErrorTip.text = if (message.isBlank()) "图片生成失败，请返回重试" else message
    }

    private fun stopGenerating() {
        generating = false
        handler.removeCallbacks(tipRunnable)
    }


    private fun showSaveConfirm(imageUrl: String) {
        // The dialog can be requested after the activity has begun closing, so it is skipped in
        // that case.
        if (isFinishing || isDestroyed) return
        val dlg = TipDialog3(this, SAVE_CONFIRM_CONTENT, "保存", SAVE_CONFIRM_TITLE)
        dlg.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                dlg.dismiss()
                saveToAlbum(imageUrl)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {}
        }
        dlg.show()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { handleBack() }
        // The toolbar back button and system back both route through handleBack, so the
        // confirmation rule applies to each.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBack()
        })
    }

    /** 生成中页面点返回要二次确认退出，避免误触丢失本次生成结果 */
    private fun handleBack() {
        if (generating) {
            showExitConfirm()
        } else {
            finish()
        }
    }

    private fun showExitConfirm() {
        if (isFinishing || isDestroyed) return
        // 快速连点返回会重入 handleBack，已有弹窗时只弹一条
        if (generatingExitDialog?.isShowing == true) return
        val dlg = TipDialog3(this, EXIT_CONFIRM_CONTENT, "确认", cancelText = "取消")
        dlg.tipListener = object : TipDialog3.TipListener {
            override fun confirm() {
                dlg.dismiss()
                // Finishes without calling stopGenerating; onDestroy then removes the tip loop.
                finish()
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {}
        }
        generatingExitDialog = dlg
        dlg.show()
    }

    override fun onDestroy() {
        // Stops the self-reposting tip runnable so it no longer writes to the binding after
        // destroy, and dismisses any open exit dialog before the window goes away.
        handler.removeCallbacks(tipRunnable)
        generatingExitDialog?.dismiss()
        generatingExitDialog = null
        super.onDestroy()
    }

    /** 检查存储权限，未授权则发起申请，返回是否已就绪 */
    private fun ensureStoragePermission(imageUrl: String): Boolean {
        // Returns true at once when permission is already held. Otherwise it stores the URL for
        // the launcher callback, starts the request and returns false, which makes saveToAlbum
        // stop.
        if (AlbumSaver.hasStoragePermission(this)) return true
        pendingSaveUrl = imageUrl
        savePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
        return false
    }

    /** 保存图片到系统相册 */
    private fun saveToAlbum(imageUrl: String) {
        if (!ensureStoragePermission(imageUrl)) return
        // A visible loading dialog means a save is already running, so repeated confirms are
        // dropped.
        if (loadingDialog.isShowing) return
        loadingDialog.show()
        // Runs in lifecycleScope, which is cancelled when the activity is destroyed. The toast
        // text depends only on the boolean returned by AlbumSaver.saveImage.
        lifecycleScope.launch {
            val ok = AlbumSaver.saveImage(this@ImagePreviewActivity, imageUrl)
            loadingDialog.dismiss()
            ToastUtil.showMessage(if (ok) "图片已保存到相册" else "保存失败，请稍后重试")
        }
    }
}
