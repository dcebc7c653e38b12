/*
 * Collects a comment link and at least two screenshots, then submits them as a task result through
 * the view model. New local images go to `viewModel.uploadImages` first. Its result comes back
 * through the `uploadImagesResult` observer, which calls `submitEvidence`, and the
 * `submitTaskResult` observer then closes the screen with `RESULT_OK`. `submitTask` stores the
 * link and the remote image URLs in fields before the asynchronous upload so that `submitEvidence`
 * can read them later. A separate flag passes a scroll request from the window-insets listener to
 * the layout listener.
 */
package com.pelvivio.islettale.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ClipboardUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.databinding.ActivityNewTaskEvaluateBinding
import com.pelvivio.islettale.ui.adapter.NewTaskImgAdapter
import com.pelvivio.islettale.viewmodel.MainViewModel
import java.io.File

/**
 * 评论任务完成页。
 *
 * 负责输入评论链接、选择评论截图、上传图片并提交任务结果。
 */
class NewTaskEvaluateActivity : BaseActivity<ActivityNewTaskEvaluateBinding, MainViewModel>() {

    companion object {
        /**
         * The paste button waits up to this many times, 200 ms apart, for window focus before
         * reading the clipboard anyway, so it waits at most about 600 ms.
         */
        private const val CLIPBOARD_READ_MAX_RETRY = 3
        /** 已有证据图片的 URL 列表 */
        const val EXTRA_EVIDENCE_IMAGES = "extra_evidence_images"
        /** 已有证据图片的预览 URL 列表 */
        const val EXTRA_EVIDENCE_PREVIEW_IMAGES = "extra_evidence_preview_images"
    }

    private var imgAdapter: NewTaskImgAdapter? = null
    private val TAG = "NewTaskEvaluateActivity"
    /**
     * Holds the link trimmed at submit time, so edits typed while the upload runs do not change
     * what is submitted.
     */
    private var pendingContentUrl: String = ""
    /**
     * Holds the adapter's already-uploaded URLs, captured at submit time and placed before the
     * newly uploaded URLs.
     */
    private var remoteEvidenceUrls: List<String> = emptyList()

    /**
     * The picker itself allows at most five images per pick, but the adapter decides how many it
     * actually keeps.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(5)
    ) { uris ->
        if (uris.isEmpty()) return@registerForActivityResult
        val adapter = imgAdapter ?: return@registerForActivityResult

        // 过滤大小不合规的图片
        val (validUris, oversizedUris) = uris.partition {
            // For example, with three picked and one too large, two go to the adapter and the size
            // message is shown once.
            QiniuUploader.isImageSizeValid(this, it)
        }
        if (oversizedUris.isNotEmpty()) {
            ToastUtil.showMessage("单张图片不能超过5MB")
        }

        // addImages 返回实际加入的数量
        val accepted = adapter.addImages(validUris)
        // A shortfall means the adapter dropped some valid images, so the limit message is shown
        // in addition to any size message.
        if (accepted < validUris.size) {
            ToastUtil.showMessage("最多上传5张图片")
        }
        // The image count changed, so the button's enabled state is recomputed.
        updateSubmitState()
    }

    override fun getViewBinding(): ActivityNewTaskEvaluateBinding {
        return ActivityNewTaskEvaluateBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.title, 2)
        initImageList()

        // 预填充已有证据图片
        val existingImages = intent.getStringArrayListExtra(EXTRA_EVIDENCE_IMAGES) ?: arrayListOf()
        // The preview list may be empty or shorter than the URL list, and it is passed to the
        // adapter as it is.
        val existingPreviews = intent.getStringArrayListExtra(EXTRA_EVIDENCE_PREVIEW_IMAGES) ?: arrayListOf()
        if (existingImages.isNotEmpty()) {
            imgAdapter?.addRemoteImages(existingImages, existingPreviews)
        }

        // The button starts disabled unless the prefilled images already reach two and a link is
        // present.
        updateSubmitState()
        setupKeyboardInsets()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.uploadImagesResult.observe(this) { uploadedUrls ->
            if (uploadedUrls == null || uploadedUrls.isEmpty()) return@observe
            // LiveData replays its last value to a new observer, so clearing it keeps a recreated
            // screen from submitting twice.
            viewModel.uploadImagesResult.value = null
            submitEvidence(uploadedUrls)
        }
        // Any emission counts as success; the data is only logged.
        viewModel.submitTaskResult.observe(this) { data ->
            LogUtil.d(TAG, "submitTaskResult: $data")
            dismissLoadingDialog()
            ToastUtil.showMessage("提交成功")
            setResult(RESULT_OK)
            finish()
        }
        // Errors only hide the loading dialog and leave the screen open, so the user can press
        // submit again.
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
        }
        viewModel.apiException.observe(this) {
            dismissLoadingDialog()
        }
    }

    override fun initClick() {
        super.initClick()
        binding.shareLink.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
        binding.paste.setOnClickListener {
            pasteFromClipboard(binding.shareLink)
        }
        // A long press does the same as a click and returns true to consume the event.
        binding.paste.setOnLongClickListener {
            pasteFromClipboard(binding.shareLink)
            true
        }
        binding.back.setOnClickListener { finish() }
        binding.douyinLayout.setOnClickListener {
            // A missing config falls back to an empty string, which `openAppByScheme` reports as
            // an invalid link.
            val url = AppDataManager.referralAppConfigData?.taskLinks?.task3?.douyinUrl ?: ""
            openAppByScheme(url, "com.ss.android.ugc.aweme", "抖音")
        }
        binding.xoaphongshuLayout.setOnClickListener {
            val url = AppDataManager.referralAppConfigData?.taskLinks?.task3?.xiaohongshuUrl ?: ""
            openAppByScheme(url, "com.xingin.xhs", "小红书")
        }
        binding.button.setOnClickListener { submitTask() }
    }

    private fun submitTask() {
        val commentUrl = binding.shareLink.text.toString().trim()
        if (commentUrl.isEmpty()) {
            ToastUtil.showMessage("请填写评论链接")
            return
        }
        // This count includes both remote and local images, matching the `> 1` rule in
        // `updateSubmitState`.
        if (getSelectedImages().size < 2) {
            ToastUtil.showMessage("请上传2张评论截图")
            return
        }

        // 分离已有网络图和新选的本地图
        remoteEvidenceUrls = imgAdapter?.getRemoteUrls() ?: emptyList()
        val localUris = imgAdapter?.getLocalUris() ?: emptyList()
        // Local images that cannot be prepared are dropped without a message.
        val files = localUris.mapNotNull { getFileFromUri(it) }
        // This stops only when nothing at all is left; a partial loss still proceeds.
        if (files.isEmpty() && remoteEvidenceUrls.isEmpty()) {
            ToastUtil.showMessage("图片处理失败")
            return
        }

        pendingContentUrl = commentUrl
        showLoadingDialog()
        // When every image is already remote, the upload step is skipped.
        if (files.isEmpty()) {
            // 没有新图片需要上传，直接提交（全部为已有网络图）
            submitEvidence(emptyList())
        } else {
            // The uploaded URLs arrive later through the `uploadImagesResult` observer.
            viewModel.uploadImages("RECOMMEND_COMMENT", files)
        }
    }

    /**
     * The URLs are sent with remote ones first and then new ones; the link comes from the field
     * set in `submitTask`.
     */
    private fun submitEvidence(newUrls: List<String>) {
        viewModel.submitTask(
            "RECOMMEND_COMMENT",
            "",
            remoteEvidenceUrls + newUrls,
            pendingContentUrl,
            "",
        )
    }

    private fun getFileFromUri(uri: Uri): File? =
        com.pelvivio.islettale.common.utils.QiniuUploader.prepareUploadFile(this, uri)

    private fun pasteFromClipboard(editText: android.widget.EditText, retryCount: Int = 0) {
        // Newer Android versions return clipboard data only to the focused window, so the read is
        // retried after a delay until focus arrives or the retries run out.
        if (!hasWindowFocus() && retryCount < CLIPBOARD_READ_MAX_RETRY) {
            binding.root.postDelayed({
                pasteFromClipboard(editText, retryCount + 1)
            }, 200L)
            return
        }

        val clipText = ClipboardUtils.getClipText(this)
        if (clipText.isNullOrEmpty()) {
            LogUtil.e(TAG, "pasteFromClipboard failed, hasWindowFocus=${hasWindowFocus()}")
            ToastUtil.showMessage("未能读取剪贴板，请长按输入框选择“粘贴”")
            return
        }

        editText.setText(clipText)
        // Moves the caret to the end of the pasted text.
        editText.setSelection(editText.text.length)
    }

    private fun initImageList() {
        imgAdapter = NewTaskImgAdapter(this).apply {
            setOnAddClickListener { pickImages() }
            setOnDeleteClickListener { position ->
                imgAdapter?.removeImage(position)
                updateSubmitState()
            }
            setOnImageClickListener { position -> previewImage(position) }
        }
        // The grid shows five images per row.
        binding.rvImg.layoutManager = GridLayoutManager(this, 5)
        binding.rvImg.adapter = imgAdapter
    }

    private fun pickImages() {
        // Checks the limit before opening the picker, so a full list never opens it.
        if (imgAdapter?.isFull() == true) {
            ToastUtil.showMessage("最多上传5张图片")
            return
        }
        openGallery()
    }

    private fun openGallery() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    private fun previewImage(position: Int) {
        val adapter = imgAdapter?: return
        // The position indexes `getImages()`; an out-of-range position does nothing.
        val uri = adapter.getImages().getOrNull(position) ?: return
        val i = Intent(this, ImagePreviewActivity::class.java)
        i.putExtra("url", uri.toString())
        startActivity(i)
    }

    fun getSelectedImages(): List<Uri> = imgAdapter?.getImages().orEmpty()

    private fun updateSubmitState() {
        // `> 1` means at least two images, the same rule that `submitTask` enforces.
        val hasEnoughImages = getSelectedImages().size > 1
        val hasLink = binding.shareLink.text.isNotBlank()
        binding.button.isEnabled = hasEnoughImages && hasLink
    }

    // 键盘适配：根据键盘占用高度给根布局一个同等的底部 padding，使内容可被整体向上顶。
    private fun setupKeyboardInsets() {
        // Runs on every insets change, including when the keyboard shows or hides.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // For example, with the keyboard bottom at 900 and the navigation bar at 48, the extra
            // is 852 and the bottom padding becomes 900; with the keyboard hidden, the extra is 0.
            val extraKeyboard = if (imeInsets.bottom > systemBars.bottom) {
                imeInsets.bottom - systemBars.bottom
            } else 0
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom + extraKeyboard
            )
            // Scrolling now would use the old layout, because the new padding has not yet been
            // laid out.
            if (extraKeyboard > 0) {
                // 标记「等待滚动输入框进入可视区域」，由 layout change 在布局完成后真正执行。
                pendingScrollInput = true
            }
            // The insets are returned unconsumed so child views still receive them.
            insets
        }
        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (pendingScrollInput) {
                pendingScrollInput = false
                scrollInputIntoView()
            }
        }
    }

    /**
     * Set by the insets listener and cleared by the layout listener.
     */
    private var pendingScrollInput = false

    private fun scrollInputIntoView() {
        val input = binding.shareLink
        val scrollView = binding.scrollView
        // Does nothing unless the link field has focus and the scroll view has been measured.
        if (!input.hasFocus() || scrollView.height <= 0) return
        val rect = Rect()
        input.getDrawingRect(rect)
        // Converts the input's bounds into the scroll view's content coordinates.
        scrollView.offsetDescendantRectToMyCoords(input, rect)
        val padding = (12 * resources.displayMetrics.density).toInt()
        // For example, with a bottom of 1500, 12 dp at density 3 (which is 36) and a height of
        // 1000, it scrolls to 536; a negative target becomes 0.
        scrollView.smoothScrollTo(0, (rect.bottom + padding - scrollView.height).coerceAtLeast(0))
    }

    override fun isStatusBarLightMode(): Boolean = true

    /**
     * 根据 scheme 链接打开指定 App；App 未安装时提示，Scheme 无效时提示，均不跳转浏览器。
     */
    fun openAppByScheme(url: String?, packageName: String, appName: String) {
        // A null, empty or blank link shows the invalid-link message and opens nothing.
        val u = url?.trim()
        if (u.isNullOrEmpty()) {
            ToastUtil.showMessage("链接无效")
            return
        }
        LogUtil.e(TAG, "openAppByScheme: $u")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(u)
            // Restricting the intent to one package means that, if the app is not installed,
            // `startActivity` throws `ActivityNotFoundException` instead of falling back to a
            // browser.
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Any other exception is logged and reported as a failure to open.
            ToastUtil.showMessage("未安装${appName}App")
        } catch (e: Exception) {
            LogUtil.e(TAG, "openAppByScheme failed: ${e.message}")
            ToastUtil.showMessage("打开${appName}失败")
        }
    }

    /**
     * Opens only http or https links, and checks that some activity can handle the intent before
     * starting it.
     */
    fun openBrowser(url: String?) {
        val u = url?.trim()
        if (u.isNullOrEmpty()) {
            ToastUtil.showMessage("链接无效")
            return
        }
        if (!android.webkit.URLUtil.isHttpUrl(u) && !android.webkit.URLUtil.isHttpsUrl(u)) {
            LogUtil.e(TAG, "openBrowser invalid url: $u")
            ToastUtil.showMessage("链接无效")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(u)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (intent.resolveActivity(packageManager) == null) {
                ToastUtil.showMessage("未找到可用的浏览器")
                return
            }
            startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(TAG, "openBrowser error: ${e.message}")
            ToastUtil.showMessage("打开链接失败")
        }
    }

}
