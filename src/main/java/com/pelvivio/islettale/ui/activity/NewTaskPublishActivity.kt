/*
 * Collects a post link, one like-plus-favorite tier and screenshots, then sends them for review as
 * either an ORIGINAL_NOTE task or a SEED_PLAN submission. The mode comes from the daily-limit
 * extra. In SEED_PLAN mode the screen fetches the user's latest submission and restores it;
 * otherwise it prefills from intent extras. On submit, submitTask validates the input, turns local
 * Uris into Files and uploads them. The upload observer then calls submitEvidence, which merges
 * the new URLs with the already-remote ones and posts them, and either success observer finishes
 * with RESULT_OK. updateSubmitState is re-run after every input change to gate the button.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ClipboardUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.seed.SeedMineData
import com.pelvivio.islettale.databinding.ActivityNewTaskPublishBinding
import com.pelvivio.islettale.ui.adapter.NewTaskCountAdapter
import com.pelvivio.islettale.ui.adapter.NewTaskImgAdapter
import com.pelvivio.islettale.viewmodel.MainViewModel
import java.io.File

// 任务提交页：填写帖子链接、选择档位并上传截图（ORIGINAL_NOTE 或 SEED_PLAN）。
class NewTaskPublishActivity : BaseActivity<ActivityNewTaskPublishBinding, MainViewModel>() {

    private val TAG = "NewTaskPublishActivity"

    override fun getViewBinding() = ActivityNewTaskPublishBinding.inflate(layoutInflater)

    override fun getViewModelClass() = MainViewModel::class.java

    /**
     * Link captured when submit is pressed, so that submitEvidence, which may run later from the
     * upload observer, posts that same link even if the field is edited in between.
     */
    private var pendingContentUrl: String = ""
    private var imgAdapter: NewTaskImgAdapter? = null
    private var countAdapter: NewTaskCountAdapter? = null
    // 已上传的历史截图地址，提交时与新上传的地址合并。
    private var remoteEvidenceUrls: List<String> = emptyList()
    /**
     * Set only from the SEED mine data; while true, submitTask refuses and the button stays
     * disabled with the in-review label.
     */
    private var hasPendingReview = false

    /**
     * Raised by the insets listener when the keyboard lifts the content and cleared by the layout
     * listener, so the input is scrolled once per lift, after layout.
     */
    private var pendingScrollInput = false
    // 每日提交上限大于 0 时为 SEED_PLAN 提交。
    private val isSeedSubmission: Boolean
        get() = dailySubmitLimit > 0
    /** 每日提交上限，决定提交类型与说明文本。 */
    private var dailySubmitLimit: Int = 0
    override fun initData() {
        super.initData()
        // 标题使用粗体字重。
        FontManager.applyFont(binding.title, 2)
        // Adapters are created first because the remote-image restore and updateSubmitState below
        // go through the nullable adapter fields; with null adapters those calls would silently do
        // nothing.
        initImageList()
        initCountList()
        // A missing extra yields 0, which selects the ORIGINAL_NOTE path.
        dailySubmitLimit = intent.getIntExtra(EXTRA_DAILY_SUBMIT_LIMIT, 0)
        showDailySubmitTip(dailySubmitLimit)
        if (isSeedSubmission) {
            // SEED_PLAN 先拉取 mine，用最近一次提交回显截图、链接与拒绝原因。
            viewModel.seedSubmissionMine()
        } else {
            // Missing extras become empty lists; the preview list is handed over together with the
            // remote list for the adapter to pair them.
            val remoteUrls = intent.getStringArrayListExtra(EXTRA_EVIDENCE_IMAGES).orEmpty()
            val previewUrls = intent.getStringArrayListExtra(EXTRA_EVIDENCE_PREVIEW_IMAGES).orEmpty()
            if (remoteUrls.isNotEmpty()) {
                imgAdapter?.addRemoteImages(remoteUrls, previewUrls)
            }
            showRejectionReason(intent.getStringExtra(EXTRA_REJECTION_REASON))
        }
        // Sets the initial button state, e.g. disabled when images were restored but no link or
        // tier is present yet.
        updateSubmitState()
        setupKeyboardInsets()
    }

    /** 每日提交上限提示：传入上限时按 SEED 当日次数限制文案，否则保持原文案。 */
    private fun showDailySubmitTip(limit: Int) {
        // For limit 3 the tip reads "每日只可提交3次审核…"; 0 or less keeps the one-review-per-post text.
        binding.tvDailyTip.text = if (limit > 0) {
            "每日只可提交${limit}次审核，同一帖子达到更高档位可再次申请，奖励仅补差额。已有奖励申请审核中时，请等待审核完成"
        } else {
            "同一帖子仅审核一次，务必在赞藏数据最高时再提交，以确保获得最高档奖励。"
        }
    }

    /**
     * Calls updateSubmitState twice: first so the pending-review state shows even when there is no
     * latest submission (early return), then again after images and link are filled in.
     */
    private fun bindSeedMineData(data: SeedMineData) {
        // 按 mine 返回的 hasPendingReview 恢复按钮状态。
        hasPendingReview = data.hasPendingReview
        updateSubmitState()
        val submission = data.latestSubmission ?: return
        imgAdapter?.addRemoteImages(submission.evidenceImageUrls, submission.evidenceImagePreviewUrls)
        // A non-blank shareContent wins, then contentUrl, then empty; a blank result leaves the
        // link field untouched.
        val shareUrl = submission.shareContent.takeIf { !it.isNullOrBlank() } ?: submission.contentUrl.orEmpty()
        if (shareUrl.isNotBlank()) {
            binding.shareLink.setText(shareUrl)
            binding.shareLink.setSelection(shareUrl.length)
        }
        showRejectionReason(submission.rejectionReason)
        updateSubmitState()
    }

    private fun showRejectionReason(reason: String?) {
        // Null or whitespace-only reasons hide the label; others are trimmed and prefixed.
        val normalized = reason?.trim().orEmpty()
        if (normalized.isEmpty()) {
            binding.tvReason.visibility = View.GONE
            return
        }
        binding.tvReason.text = "拒绝原因：$normalized"
        binding.tvReason.visibility = View.VISIBLE
    }

    /** 图片上传成功后直接把结果交给 submitEvidence。 */
    override fun initObserver() {
        super.initObserver()
        // The value is reset to null before submitting, so a re-delivered last value (LiveData
        // replays it to a newly active observer) cannot post the same evidence twice; the null is
        // then skipped by the emptiness check.
        viewModel.uploadImagesResult.observe(this, Observer { urls ->
            if (urls?.isNotEmpty() == true) {
                viewModel.uploadImagesResult.value = null
                submitEvidence(urls)
            }
        })

        // The payload is only logged; success always closes the dialog, toasts, returns RESULT_OK
        // and finishes.
        viewModel.submitTaskResult.observe(this, Observer {
            LogUtil.d(TAG, "submitTaskResult: $it")
            dismissLoadingDialog()
            ToastUtil.showMessage("提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        })

        viewModel.seedSubmissionResult.observe(this, Observer {
            LogUtil.d(TAG, "seedSubmissionResult: $it")
            dismissLoadingDialog()
            ToastUtil.showMessage("提交成功，等待审核")
            setResult(Activity.RESULT_OK)
            finish()
        })

        viewModel.seedMineResult.observe(this, Observer {
            bindSeedMineData(it)
        })

        // Errors only close the loading dialog, leaving the user on the page to retry.
        viewModel.errorState.observe(this, Observer {
            dismissLoadingDialog()
        })

        viewModel.apiException.observe(this, Observer {
            dismissLoadingDialog()
        })
    }

    /** 为什么：链接输入、选图张数和档位共同决定提交按钮是否可用。 */
    override fun initClick() {
        super.initClick()
        binding.shareLink.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every text change re-checks whether the button can be enabled.
            override fun afterTextChanged(s: Editable?) = updateSubmitState()
        })
        binding.paste.setOnClickListener {
            pasteFromClipboard(binding.shareLink)
        }
        // A long press does the same paste and returns true to consume the event.
        binding.paste.setOnLongClickListener {
            pasteFromClipboard(binding.shareLink)
            true
        }
        binding.back.setOnClickListener { finish() }
        binding.button.setOnClickListener { submitTask() }
    }

    private fun submitTask() {
        // Checks run in the same order as the enabled rule, but each gap gets its own toast.
        if (hasPendingReview) {
            ToastUtil.showMessage("作品正在审核中，请耐心等待")
            return
        }
        val url = binding.shareLink.text.toString().trim()
        if (url.isEmpty()) {
            ToastUtil.showMessage("请填写帖子链接")
            return
        }
        if (selectedTierCode.isEmpty()) {
            ToastUtil.showMessage("请选择点赞+收藏总数档位")
            return
        }
        if (selectedImages.isEmpty()) {
            ToastUtil.showMessage("请上传截图")
            return
        }
        // The remote URLs are stored in a field because submitEvidence may run later, from the
        // upload observer.
        remoteEvidenceUrls = imgAdapter?.getRemoteUrls().orEmpty()
        val images = imgAdapter?.getLocalUris().orEmpty()
        val files = mutableListOf<File>()
        // Uris that prepareUploadFile cannot turn into a File are dropped silently; e.g. of 3
        // local images with 1 failing, 2 are uploaded.
        images.forEach { uri ->
            getFileFromUri(uri)?.let { files.add(it) }
        }
        // Fails only when nothing usable remains, neither new files nor remote URLs.
        if (files.isEmpty() && remoteEvidenceUrls.isEmpty()) {
            ToastUtil.showMessage("图片处理失败")
            return
        }
        pendingContentUrl = url
        showLoadingDialog()
        // When every image is already remote, the upload is skipped and the evidence is submitted
        // directly.
        if (files.isEmpty()) {
            submitEvidence(emptyList())
        } else {
            viewModel.uploadImages(if (isSeedSubmission) TASK_CODE_SEED else TASK_CODE_ORIGINAL_NOTE, files)
        }
    }

    /** 历史远程截图与新上传截图合并后一起提交。 */
    private fun submitEvidence(newUrls: List<String>) {
        // Remote URLs come first: remote [a] plus new [b, c] gives [a, b, c].
        val evidenceUrls = remoteEvidenceUrls + newUrls
        if (isSeedSubmission) {
            // SEED_PLAN receives a mutable copy and no task code; ORIGINAL_NOTE passes its code
            // and an empty second argument.
            viewModel.seedSubmission(evidenceUrls.toMutableList(), pendingContentUrl, selectedTierCode)
        } else {
            viewModel.submitTask(TASK_CODE_ORIGINAL_NOTE, "", evidenceUrls, pendingContentUrl, selectedTierCode)
        }
    }

    private fun getFileFromUri(uri: Uri): File? {
        return QiniuUploader.prepareUploadFile(this, uri)
    }

    /** 窗口未获得焦点时剪贴板可能读不到，短间隔重试几次。 */
    private fun pasteFromClipboard(editText: EditText, retryCount: Int = 0) {
        // Retries at most 3 times, 200 ms apart, only while the window lacks focus; after the
        // third retry it reads regardless.
        if (!hasWindowFocus() && retryCount < CLIPBOARD_READ_MAX_RETRY) {
            binding.root.postDelayed({ pasteFromClipboard(editText, retryCount + 1) }, 200L)
            return
        }
        // Null or empty clip text falls through to the error toast, keeping the field as it was.
        val text = ClipboardUtils.getClipText(this)
        if (!text.isNullOrEmpty()) {
            editText.setText(text)
            editText.setSelection(editText.text.length)
            return
        }
        LogUtil.e(TAG, "pasteFromClipboard failed, hasWindowFocus=${hasWindowFocus()}")
        ToastUtil.showMessage("未能读取剪贴板，请长按输入框选择“粘贴”")
    }

    private fun initImageList() {
        val adapter = NewTaskImgAdapter(this)
        adapter.setOnAddClickListener { pickImages() }
        adapter.setOnDeleteClickListener { position ->
            imgAdapter?.removeImage(position)
            updateSubmitState()
        }
        adapter.setOnImageClickListener { position ->
            previewImage(position)
        }
        imgAdapter = adapter
        // Five columns, matching the five-image cap used in the toasts and the picker.
        binding.rvImg.layoutManager = GridLayoutManager(this, 5)
        binding.rvImg.adapter = adapter
    }

    private fun initCountList() {
        val adapter = NewTaskCountAdapter()
        adapter.setData(countItems)
        // Choosing a tier re-evaluates the button.
        adapter.setOnItemSelectedListener { updateSubmitState() }
        countAdapter = adapter
        binding.rvCount.layoutManager = LinearLayoutManager(this)
        binding.rvCount.adapter = adapter
    }

    private fun pickImages() {
        // Early exit when the adapter is already full; the picker itself is also capped at 5.
        if (imgAdapter?.isFull() == true) {
            ToastUtil.showMessage("最多上传5张图片")
            return
        }
        openGallery()
    }

    /** 直接调用系统 Photo Picker 选择图片。 */
    private fun openGallery() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /** 单张超限直接提示，未超限的正常加入。 */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(5)) { picked ->
            if (picked.isNullOrEmpty()) return@registerForActivityResult
            val adapter = imgAdapter ?: return@registerForActivityResult
            // Images failing the size check are dropped, with one toast however many there are.
            val (valid, oversize) = picked.partition { QiniuUploader.isImageSizeValid(this, it) }
            if (oversize.isNotEmpty()) {
                ToastUtil.showMessage("单张图片不能超过5MB")
            }
            // addImages reports how many it kept; if fewer than offered, the cap toast is shown.
            val accepted = adapter.addImages(valid)
            if (accepted < valid.size) {
                ToastUtil.showMessage("最多上传5张图片")
            }
            updateSubmitState()
        }

    private fun previewImage(position: Int) {
        // Out-of-range positions are ignored; the Uri string is passed under the "url" extra.
        val images = imgAdapter?.getImages() ?: return
        val uri = images.getOrNull(position) ?: return
        val intent = Intent(this, ImagePreviewActivity::class.java)
            .putExtra("url", uri.toString())
        startActivity(intent)
    }

    val selectedImages: List<Uri>
        get() = imgAdapter?.getImages() ?: emptyList()

    /**
     * Empty when no tier is selected, which keeps both submit paths blocked.
     */
    val selectedTierCode: String
        get() = countAdapter?.getSelectedCode().orEmpty()

    private fun updateSubmitState() {
        // All four conditions must hold; e.g. a link and a tier with no images leaves the button
        // disabled.
        val enabled = selectedTierCode.isNotEmpty() &&
            selectedImages.isNotEmpty() &&
            binding.shareLink.text.isNotBlank() &&
            !hasPendingReview
        binding.button.isEnabled = enabled
        // The label depends only on the pending-review flag, not on the other conditions.
        binding.button.text = if (hasPendingReview) "作品审核中" else "提交审核"
    }

    override fun isStatusBarLightMode(): Boolean = true

    /**
     * 用 WindowInsets 为内容区加上系统栏边距，键盘弹出时把底部抬到 max(系统栏边距, IME 高度)，
     * 并在布局完成后把输入框滚入可视区。
     */
    private fun setupKeyboardInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Insets 阶段只记录键盘抬起情况，滚动交给 OnLayoutChangeListener 在布局后处理。
            val imeLift = if (ime.bottom > systemBars.bottom) ime.bottom - systemBars.bottom else 0
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom + imeLift)
            if (imeLift > 0) pendingScrollInput = true
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        // 布局完成后再测量并滚动输入框。
        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (pendingScrollInput) {
                pendingScrollInput = false
                scrollInputIntoView()
            }
        }
    }

    private fun scrollInputIntoView() {
        val input = binding.shareLink
        val scrollView = binding.scrollView
        // Scrolls only when the link field has focus and the scroll view has been measured.
        if (!input.hasFocus() || scrollView.height <= 0) return
        val rect = Rect()
        input.getDrawingRect(rect)
        // Converts the field's bounds into the scroll view's content coordinates, which
        // smoothScrollTo expects.
        scrollView.offsetDescendantRectToMyCoords(input, rect)
        val margin = (12 * resources.displayMetrics.density).toInt()
        // Puts the field's bottom 12dp above the visible bottom edge; with density 3 (36 px),
        // rect.bottom 1500 and height 1000, it scrolls to 536.
        val maxScroll = (rect.bottom + margin - scrollView.height).coerceAtLeast(0)
        scrollView.smoothScrollTo(0, maxScroll)
    }

    companion object {
        /**
         * Sent as the upload task code and as the ORIGINAL_NOTE submit code.
         */
        private const val TASK_CODE_ORIGINAL_NOTE = "ORIGINAL_NOTE"
        private const val TASK_CODE_SEED = "SEED_PLAN"
        /**
         * Upper bound on delayed clipboard read attempts while the window has no focus.
         */
        private const val CLIPBOARD_READ_MAX_RETRY = 3

        // 调用方传入的历史截图 URL、预览图 URL 与拒绝原因。
        const val EXTRA_EVIDENCE_IMAGES = "extra_evidence_images"
        const val EXTRA_EVIDENCE_PREVIEW_IMAGES = "extra_evidence_preview_images"
        const val EXTRA_REJECTION_REASON = "extra_rejection_reason"

        /** 每日提交上限。大于 0 表示 SEED_PLAN 提交，按次数限制提示。 */
        const val EXTRA_DAILY_SUBMIT_LIMIT = "dailySubmitLimit"
    }

    /**
     * The first value is the tier code sent on submit; the second is the label shown in the list.
     */
    private val countItems: List<NewTaskCountAdapter.CountItem> = listOf(
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_100_500", "100-500： 永久钻石会员＋1000心动币"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_500_1000", "500-1000：永久钻石会员＋2000心动币"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_1000_2000", "1000-2000：永久钻石会员＋4000心动币+绝版头像"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_2000_8000", "2000-8000：永久钻石会员＋6000心动币+绝版头像"),
        NewTaskCountAdapter.CountItem("LIKE_FAVORITE_8000_PLUS", "8000+：永久钻石会员＋10000心动币+绝版头像+50元现金奖励")
    )
}
