/*
 * Drives a seed-plan screen. It loads the user profile, a seed home payload and banners through
 * SeedPlanViewModel, then binds reward counts, copy-text categories, up to three posters and an
 * upload/claim button from that payload. homeData keeps the last payload and is read by the click
 * handlers, so saving, sharing and upload decisions follow the most recent seedHome result.
 * Sharing downloads the selected poster with Glide on the IO dispatcher into a cache subdirectory
 * and wraps it in a FileProvider URI. It then sends an ACTION_SEND intent aimed at one package
 * when possible, with a chooser and a scheme link as fallbacks. Home data is reloaded after a
 * successful claim and on every resume except the first.
 */
package com.pelvivio.islettale.ui.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.ClipboardUtils
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.seed.SeedCopyCategoryData
import com.pelvivio.islettale.data.model.remote.seed.SeedHomeData
import com.pelvivio.islettale.data.model.remote.seed.SeedPosterData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.databinding.ActivityPostBinding
import com.pelvivio.islettale.manage.AnnouncementJumpManage
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.adapter.PostTagAdapter
import com.pelvivio.islettale.ui.adapter.PosterAdapter
import com.pelvivio.islettale.viewmodel.SeedPlanViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostActivity : BaseActivity<ActivityPostBinding, SeedPlanViewModel>() {

    companion object {
        private const val TAG = "PostActivity"
        /**
         * Package names used both to test whether the app is installed and to pin the share intent
         * to that app.
         */
        private const val XHS_PACKAGE = "com.xingin.xhs"
        private const val DY_PACKAGE = "com.ss.android.ugc.aweme"
        /**
         * Values of homeData.buttonStatus: bindUploadButton maps them to a label and enabled
         * state, and onUploadOrClaimClick maps them to the action taken.
         */
        private const val BUTTON_STATUS_UPLOAD = 1
        private const val BUTTON_STATUS_REVIEWING = 2
        private const val BUTTON_STATUS_CLAIMABLE = 3
        private const val BUTTON_STATUS_CLAIMED = 4
        private const val BUTTON_STATUS_RESUBMIT = 5
        /**
         * Subdirectory of cacheDir for share images; before each download, only files whose names
         * start with SHARE_IMAGE_PREFIX are deleted from it.
         */
        private const val SHARE_IMAGE_DIR = "Download"
        private const val SHARE_IMAGE_PREFIX = "share_poster_"
    }

    override fun getViewBinding() = ActivityPostBinding.inflate(layoutInflater)
    override fun getViewModelClass() = SeedPlanViewModel::class.java

    private val tagAdapter = PostTagAdapter()
    private val posterAdapter = PosterAdapter()
    private var copyCategories: List<SeedCopyCategoryData> = emptyList()
    /**
     * Maps a category index to the item index last shown in that category, so rotating within one
     * tag survives switching to another tag; cleared on each new payload because the indices refer
     * to the old list.
     */
    private val copyIndexMap = mutableMapOf<Int, Int>()
    private var currentCategoryIndex = 0
    private var homeData: SeedHomeData? = null
    /**
     * Index into homeData.posters used by save and share; selectPoster only ever sets it within
     * 0..2.
     */
    private var selectedPosterIndex = 0

    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this) { data ->
            GlideUtil.loadCircleImage(this, data.avatarUrl, binding.avatar)
            binding.tvNickname.text = data.nickname ?: ""
            binding.tvUid.text = "UID：${data.id}"
            GlideUtil.loadAvatarFrame(this, data.avatarFrameUrl, data.hasExclusiveAvatarFrame == true, binding.avatarFrame)
        }

        viewModel.seedHomeResult.observe(this) { data ->
            homeData = data
            // homeData is stored even when null, so later clicks see no posters and no button
            // status, while the views keep whatever was last bound.
            bindHomeData(data ?: return@observe)
        }

        viewModel.bannerListResult.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                binding.bannerView.visibility = View.VISIBLE
                binding.bannerView.setData(list)
                binding.bannerView.setOnBannerClickListener { banner ->
                    onBannerClick(banner)
                }
            } else {
                binding.bannerView.visibility = View.GONE
            }
        }

        // Closes the loading dialog opened by claimSeedReward and reloads home data so the button
        // status and totals update.
        viewModel.seedClaimResult.observe(this) {
            dismissLoadingDialog()
            ToastUtil.showMessage("奖励已到账！快来继续分享原创笔记，丰厚好礼持续解锁")
            refreshSeedData()
        }

        // Any view-model error closes the loading dialog, which covers a failed claim.
        viewModel.errorState.observe(this) {
            dismissLoadingDialog()
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        setupTagRecyclerView()
        viewModel.findUserInfo()
        refreshSeedData()
        viewModel.bannerList("seed_plan")
    }

    private fun onBannerClick(banner: BannerConfigData) {
        val url = banner.jumpUrl
        if (url.isNullOrEmpty()) return

        // Only external jumps whose URL contains http open in the system browser; everything else,
        // including external types without http, goes to AnnouncementJumpManage. A missing browser
        // produces a toast instead of a crash.
        if (banner.jumpType == "external" && url.contains("http")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                ToastUtil.showMessage("未安装浏览器或不支持该操作")
            }
        } else {
            AnnouncementJumpManage.jump(this, url)
        }
    }

    private fun refreshSeedData() {
        viewModel.seedHome()
    }

    /**
     * The first resume skips the reload because initData has already requested seedHome; later
     * resumes, such as returning from NewTaskPublishActivity, reload to pick up a changed status.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        } else {
            refreshSeedData()
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }

        binding.share.setOnClickListener { CustomerUtils.onLineCustomer(this) }

        binding.more.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }

        // Copies the visible copy text; blank text is neither tracked nor copied.
        binding.btnCopy.setOnClickListener {
            val text = binding.tvCopyText.text.toString()
            if (text.isNotBlank()) {
                // The tracking extra replaces semicolons with a full-width comma and pipes with
                // spaces, then keeps at most 100 characters, so a 150-character text sends its
                // first 100.
                PageEventTrack.track(
                    TrackPage.SEED_PLAN,
                    BehaviorTrigger.PAGE_EVENT_SEED_PLAN_COPY_COPYWRITING,
                    "userClick",
                    extra = "content=${text.replace(";", "，").replace("|", " ").take(100)}",
                )
                ClipboardUtils.clip(this, text)
                ToastUtil.showMessage("已复制到剪贴板")
            }
        }

        binding.btnRefresh.setOnClickListener { nextCopyText() }

        binding.btnSavePoster.setOnClickListener {
            // The URL is read here only for tracking; saveSelectedPosterToAlbum reads it again and
            // handles a blank one.
            val posterUrl = homeData?.posters?.getOrNull(selectedPosterIndex)?.imageUrl
            PageEventTrack.track(
                TrackPage.SEED_PLAN,
                BehaviorTrigger.PAGE_EVENT_SEED_PLAN_DOWNLOAD_POSTER,
                "userClick",
                extra = "image=${posterUrl ?: ""}",
            )
            saveSelectedPoster()
        }

        binding.btnPublishXhs.setOnClickListener {
            val linkUrl = AppDataManager.referralAppConfigData?.taskLinks?.task3?.xiaohongshuUrl
            shareToPlatform(XHS_PACKAGE, "小红书", linkUrl)
        }

        binding.btnPublishDy.setOnClickListener {
            val linkUrl = AppDataManager.referralAppConfigData?.taskLinks?.task3?.douyinUrl
            shareToPlatform(DY_PACKAGE, "抖音", linkUrl)
        }

        binding.btnUpload.setOnClickListener { onUploadOrClaimClick() }

        // Poster taps route through selectPoster, which ignores positions outside 0..2.
        binding.posterList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.posterList.adapter = posterAdapter
        posterAdapter.onItemClick = { selectPoster(it) }
    }

    private fun selectPoster(index: Int) {
        // Only indices 0–2, matching the three bound posters, are accepted.
        if (index !in 0..2) return
        selectedPosterIndex = index
        // The adapter colours the selected poster's name white and the others #B3FFFFFF.
        posterAdapter.selectPosition(index)
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires.
     */
    private val savePosterPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            saveSelectedPosterToAlbum()
        } else {
            ToastUtil.showMessage("未获得存储权限，无法保存海报")
        }
    }

    /**
     * 保存图片到相册
     */
    private fun saveSelectedPoster() {
        // Requests WRITE_EXTERNAL_STORAGE only when AlbumSaver reports no permission; a grant
        // resumes the save in the launcher callback, and a denial shows a toast.
        if (!AlbumSaver.hasStoragePermission(this)) {
            savePosterPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        saveSelectedPosterToAlbum()
    }

    private fun saveSelectedPosterToAlbum() {
        val posterUrl = homeData?.posters?.getOrNull(selectedPosterIndex)?.imageUrl
        if (posterUrl.isNullOrBlank()) {
            ToastUtil.showMessage("暂无可保存的海报")
            return
        }
        showLoadingDialog()
        // Runs in lifecycleScope, tied to the activity; AlbumSaver's boolean result chooses the
        // success or failure toast after the dialog closes.
        lifecycleScope.launch {
            val success = AlbumSaver.saveImage(this@PostActivity, posterUrl)
            dismissLoadingDialog()
            ToastUtil.showMessage(if (success) "海报已保存到相册" else "保存失败，请稍后重试")
        }
    }

    private fun setupTagRecyclerView() {
        binding.tagLayout.apply {
            layoutManager = LinearLayoutManager(this@PostActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = tagAdapter
            itemAnimator = null
        }
        // Tapping a tag switches the category and shows the item remembered for it in
        // copyIndexMap, or its first item.
        tagAdapter.onItemClick = { _, position ->
            currentCategoryIndex = position
            refreshCopyText()
        }
    }

    private fun bindHomeData(data: SeedHomeData) {
        // Missing counts display as 0.
        binding.tvNoteCount.text = (data.rewardedNoteCount ?: 0).toString()
        binding.tvCoinCount.text = (data.rewardedCoinTotal ?: 0L).toString()

        // A new payload resets the category to the first tag and forgets per-category positions
        // before showing that category's first item.
        copyCategories = data.copyCategories
        copyIndexMap.clear()
        currentCategoryIndex = 0
        tagAdapter.setData(copyCategories.map { it.categoryName ?: "" })
        refreshCopyText()

        // At most three posters are bound, which matches the 0..2 range selectPoster accepts.
        val posters = data.posters.take(3)
        posterAdapter.setData(posters)

        // 自动选中第一个有海报的位置
        val firstValid = posters.indexOfFirst { !it.imageUrl.isNullOrBlank() }
        selectPoster(if (firstValid >= 0) firstValid else 0)

        bindUploadButton()
    }

    private fun bindUploadButton() {
        // A missing or unknown status shows the upload label but disables the button; REVIEWING is
        // the only known status that disables it.
        when (homeData?.buttonStatus) {
            BUTTON_STATUS_UPLOAD -> {
                binding.btnUpload.text = "上传审核"
                binding.btnUpload.isEnabled = true
            }

            BUTTON_STATUS_REVIEWING -> {
                binding.btnUpload.text = "审核中"
                binding.btnUpload.isEnabled = false
            }

            BUTTON_STATUS_CLAIMABLE -> {
                binding.btnUpload.text = "待领取"
                binding.btnUpload.isEnabled = true
            }

            BUTTON_STATUS_CLAIMED -> {
                binding.btnUpload.text = "已领取"
                binding.btnUpload.isEnabled = true
            }

            BUTTON_STATUS_RESUBMIT -> {
                binding.btnUpload.text = "重新提交"
                binding.btnUpload.isEnabled = true
            }

            else -> {
                binding.btnUpload.text = "上传审核"
                binding.btnUpload.isEnabled = false
            }
        }
    }

    private fun onUploadOrClaimClick() {
        // REVIEWING and unknown statuses do nothing here; CLAIMED stays enabled only so that
        // tapping it shows the daily-limit toast.
        when (homeData?.buttonStatus) {
            BUTTON_STATUS_CLAIMABLE -> claimSeedReward()
            BUTTON_STATUS_CLAIMED -> ToastUtil.showMessage("今日已达提交上限")
            BUTTON_STATUS_UPLOAD -> openPublishPage()
            BUTTON_STATUS_RESUBMIT -> openPublishPage()
        }
    }

    private fun claimSeedReward() {
        val submissionId = homeData?.claimableSubmissionId
        // A null or non-positive id counts as nothing to claim; otherwise the dialog stays open
        // until seedClaimResult or errorState closes it.
        if (submissionId == null || submissionId <= 0) {
            ToastUtil.showMessage("暂无可领取的奖励")
            return
        }
        showLoadingDialog()
        viewModel.seedClaim(submissionId)
    }


    /**
     * Falls back to 0 when there is no payload or no limit; the value is passed to
     * NewTaskPublishActivity as the dailySubmitLimit extra.
     */
    private fun getDailySubmitLimit(): Int {
        return homeData?.dailySubmitLimit?:0
    }

    private fun openPublishPage() {
        startActivity(Intent(this, NewTaskPublishActivity::class.java).apply {
            putExtra("dailySubmitLimit", getDailySubmitLimit())
        })
    }

    /**
     * Shows the poster's parent card and loads the image only when a URL exists, and hides the
     * card otherwise. Returns early if the parent is not a ViewGroup; with a URL present,
     * posterView must be an ImageView because it is cast.
     */
    private fun bindPoster(posterView: View, poster: SeedPosterData?) {
        val card = posterView.parent as? ViewGroup ?: return
        val url = poster?.imageUrl
        if (!url.isNullOrBlank()) {
            card.visibility = View.VISIBLE
            GlideUtil.loadImage(this, url, posterView as ImageView)
        } else {
            card.visibility = View.GONE
        }
    }

    private fun refreshCopyText() {
        val category = copyCategories.getOrNull(currentCategoryIndex)
        val items = category?.items ?: emptyList()
        if (items.isEmpty()) {
            binding.tvCopyText.text = ""
            return
        }
        // The modulo keeps a stored index in range even if the list has shrunk, so a stored 4 with
        // 3 items shows item 1.
        val index = (copyIndexMap[currentCategoryIndex] ?: 0) % items.size
        binding.tvCopyText.text = items[index].content ?: ""
    }

    private fun nextCopyText() {
        val category = copyCategories.getOrNull(currentCategoryIndex)
        val items = category?.items ?: emptyList()
        if (items.isEmpty()) return
        val current = copyIndexMap[currentCategoryIndex] ?: 0
        // Advances cyclically, so with 3 items the index goes 0, 1, 2, 0; an empty category leaves
        // the text unchanged.
        copyIndexMap[currentCategoryIndex] = (current + 1) % items.size
        refreshCopyText()
    }

    /**
     * Text-only share through a chooser, using a fixed promotional line when the copy text is
     * blank.
     */
    private fun shareContent() {
        val text = binding.tvCopyText.text.toString()
            .ifBlank { "来平行岛一起体验超真实的AI聊天吧！发布原创笔记还能领取心动币奖励~" }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "分享到"))
    }

    /**
     * The target is decided before any async work. An installed package is pinned; otherwise
     * shareTarget is null, so startSystemShare uses the chooser after the degrade tip appears. A
     * non-blank degradeTip from the payload replaces the built-in message.
     */
    private fun shareToPlatform(targetPackage: String, appName: String, fallbackUrl: String?) {
        val installed = isPackageInstalled(targetPackage)
        val shareTarget = if (installed) targetPackage else null
        val needDegradeTip = !installed
        val degradeTip = homeData?.degradeTip.takeIf { !it.isNullOrBlank() }
            ?: "未安装${appName}，请先安装后再分享"

        // 拿当前选中的海报 URL
        val posterUrl = homeData?.posters?.getOrNull(selectedPosterIndex)?.imageUrl
        // 分享文案，空白时不带文案
        val shareText = binding.tvCopyText.text.toString().trim()

        // A poster URL means the image is downloaded first; without one, only text is shared.
        if (!posterUrl.isNullOrBlank()) {
            // 有海报：显示 loading → Glide 下载到本地 → FileProvider URI → 系统分享（图 + 文案）
            showLoadingDialog()
            lifecycleScope.launch {
                // Download and JPEG encoding run on Dispatchers.IO because prepareShareImage
                // blocks on Glide's future; any exception becomes null, so the loading dialog
                // always closes before the outcome is checked.
                val imageFile = try {
                    withContext(Dispatchers.IO) {
                        prepareShareImage(posterUrl)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "shareToPlatform prepareImage failed: ${e.message}")
                    null
                }
                dismissLoadingDialog()
                if (imageFile == null) {
                    ToastUtil.showMessage("海报图片下载失败，请稍后重试")
                    return@launch
                }
                doShare(needDegradeTip, degradeTip, this@PostActivity, shareText, shareTarget, appName, fallbackUrl, imageFile)
            }
            return
        }
        // 没有海报：仅分享文案
        doShare(needDegradeTip, degradeTip, this, shareText, shareTarget, appName, fallbackUrl, null)
    }

    private fun doShare(
        needDegradeTip: Boolean,
        degradeTip: String,
        activity: PostActivity,
        shareText: String,
        shareTarget: String?,
        appName: String,
        fallbackUrl: String?,
        imageFile: File?
    ) {
        // When the app is missing, the tip toast appears and the share starts from a coroutine;
        // otherwise it starts directly.
        if (needDegradeTip) {
            ToastUtil.showMessage(degradeTip)
            activity.lifecycleScope.launch {
                activity.startSystemShare(imageFile, shareText, shareTarget, appName, fallbackUrl)
            }
        } else {
            activity.startSystemShare(imageFile, shareText, shareTarget, appName, fallbackUrl)
        }
    }

    /**
     * 判断目标 App 是否安装
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        // getApplicationInfo throws NameNotFoundException for an absent package; other exceptions
        // are logged and also treated as not installed.
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "isPackageInstalled failed: ${e.message}")
            false
        }
    }

    /** 下载图片到 cache 并返回 FILE_PROVIDER 可读的 File
     * @return 本地文件，失败返回 null
     */
    private fun prepareShareImage(posterUrl: String): File? {
        // Returns null when the directory neither exists nor can be created.
        val downloadDir = File(cacheDir, SHARE_IMAGE_DIR)
        if (!downloadDir.exists() && !downloadDir.mkdirs()) return null

        // 清理旧分享图（仅清自己生成的目录，不动 Glide 缓存）
        downloadDir.listFiles()?.forEach { oldFile ->
            if (oldFile.name.startsWith(SHARE_IMAGE_PREFIX)) {
                oldFile.delete()
            }
        }

        // submit() returns a future that get() waits on, so this method must run off the main
        // thread; DiskCacheStrategy.ALL lets an already loaded poster come from the disk cache.
        val future = Glide.with(this)
            .asBitmap()
            .load(posterUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .submit()
        val bitmap: Bitmap? = future.get()
        if (bitmap == null) return null

        // The timestamped name carries the prefix, so the next call's cleanup removes this file;
        // the bitmap is written as JPEG at quality 100.
        val outFile = File(downloadDir, "$SHARE_IMAGE_PREFIX${System.currentTimeMillis()}.jpg")
        try {
            FileOutputStream(outFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
        } finally {
            // Clearing the future in finally releases the Glide request even if writing fails; a
            // write exception still reaches the caller's catch.
            Glide.with(this).clear(future)
        }
        return outFile
    }

    /**
     * 启动系统分享（可选指定包名），带图片 + 可选文案。
     *
     * @param imageFile     分享图；null = 文本分享
     * @param shareText     分享文案；空白则不带文案
     * @param targetPackage 指定平台包名；null = 系统选择器
     * @param appName       显示用平台名
     * @param fallbackUrl   指定平台分享失败时的兜底 scheme 链接
     */
    private fun startSystemShare(
        imageFile: File?, shareText: String, targetPackage: String?,
        appName: String, fallbackUrl: String?
    ) {
        // An image share needs a FileProvider URI under the authority packageName.fileprovider, so
        // the file must lie in a path that provider exposes. The URI is set as both EXTRA_STREAM
        // and clipData with FLAG_GRANT_READ_URI_PERMISSION so the receiving app can read it.
        val intent = Intent(Intent.ACTION_SEND)
        if (imageFile != null) {
            val provider = "$packageName.fileprovider"
            val fileUri = FileProvider.getUriForFile(this, provider, imageFile)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.clipData = ClipData.newRawUri("poster", fileUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
        }
        if (shareText.isNotBlank()) {
            intent.putExtra(Intent.EXTRA_TEXT, shareText)
        }

        try {
            // With no target, only the chooser or a toast is possible. With a target, the order is
            // the pinned package, then the chooser if any app handles the intent, then the scheme
            // link.
            if (targetPackage == null) {
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(Intent.createChooser(intent, "分享到"))
                } else {
                    ToastUtil.showMessage("暂无可用的分享应用")
                }
                return
            }
            val targetIntent = Intent(intent).setPackage(targetPackage)
            if (targetIntent.resolveActivity(packageManager) != null) {
                startActivity(targetIntent)
            } else if (intent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(intent, "分享到"))
            } else {
                openAppByScheme(fallbackUrl, targetPackage, appName)
            }
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(TAG, "startSystemShare failed: ${e.message}")
            if (targetPackage != null) {
                openAppByScheme(fallbackUrl, targetPackage, appName)
            } else {
                ToastUtil.showMessage("分享失败，请稍后重试")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "startSystemShare error: ${e.message}")
            ToastUtil.showMessage("分享失败，请稍后重试")
        }
    }

    /** 通过 scheme 链接打开目标 App */
    private fun openAppByScheme(url: String?, packageName: String, appName: String) {
        // A null or blank link shows an invalid-link toast. Otherwise an ACTION_VIEW intent
        // restricted to the package is started in a new task, with separate toasts for a missing
        // app and for other failures.
        val encryption = url?.trim()
        if (encryption.isNullOrEmpty()) {
            ToastUtil.showMessage("链接无效")
            return
        }
        LogUtil.e(TAG, "openAppByScheme: $encryption")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(encryption)
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            ToastUtil.showMessage("未安装${appName}App")
        } catch (e: Exception) {
            LogUtil.e(TAG, "openAppByScheme failed: ${e.message}")
            ToastUtil.showMessage("打开${appName}失败")
        }
    }
}
