/*
 * Composes a post with text and at most one image, uploads the image before publishing and hands
 * the result back to the calling screen. Picking an image replaces whatever imageList held, so it
 * keeps at most one entry, and starts an upload keyed by the local URI string. The upload
 * observers use that key to find the entry again and set its url, uploading and failed fields.
 * After each change updatePublishState works out the button state. Publishing first passes an
 * unlock step, then the view model call, and on success the screen returns the text and image URL
 * and finishes.
 */
package com.pelvivio.islettale.ui.activity.role

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityPostUpdateBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.adapter.role.PostImage
import com.pelvivio.islettale.ui.adapter.role.PostImageAdapter
import com.pelvivio.islettale.viewmodel.role.PostUpdateViewModel

class PostUpdateActivity : BaseActivity<ActivityPostUpdateBinding, PostUpdateViewModel>() {

    companion object {
        const val EXTRA_CONTENT = "content"
        const val EXTRA_IMAGE_URLS = "imageUrls"
        const val EXTRA_IS_FIRST_MOMENT = "isFirstMoment"
        const val EXTRA_AI_ID = "aiId"
    }

    /**
     * Given to the adapter as dataBean, so every add, remove or field change here is followed by a
     * matching notify call on imageAdapter.
     */
    private val imageList = mutableListOf<PostImage>()
    private var imageAdapter: PostImageAdapter? = null
    /**
     * Set only in publishMoment and cleared in both publish observers; it blocks a second publish
     * while one is in flight.
     */
    private var isPublishing = false

    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri ?: return@registerForActivityResult
            // The size check runs before prepareUploadFile, so an oversized image is rejected
            // without any file being prepared.
            if (!QiniuUploader.isImageSizeValid(this, uri)) {
                ToastUtil.showMessage("单张图片不能超过5MB")
                return@registerForActivityResult
            }
            val uploadFile = QiniuUploader.prepareUploadFile(this, uri) ?: run {
                ToastUtil.showMessage("图片处理失败")
                return@registerForActivityResult
            }
            // Clearing before adding replaces the previous image rather than appending, and a
            // whole-list change needs notifyDataSetChanged. The upload key is uri.toString(), the
            // same string indexOfImage compares against.
            imageList.clear()
            imageList.add(PostImage(uri))
            imageAdapter?.notifyDataSetChanged()
            viewModel.uploadImage(uri.toString(), uploadFile)
            updatePublishState()
        }

    override fun getViewBinding(): ActivityPostUpdateBinding {
        return ActivityPostUpdateBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PostUpdateViewModel> {
        return PostUpdateViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // If the image was deleted or replaced before its upload finished, indexOfImage returns -1
        // and the late result is dropped.
        viewModel.uploadImageResult.observe(this) { (localKey, remoteUrl) ->
            val index = indexOfImage(localKey)
            if (index < 0) return@observe
            imageList[index].apply {
                url = remoteUrl
                uploading = false
                failed = false
            }
            imageAdapter?.notifyItemChanged(index)
            updatePublishState()
        }
        // The entry stays in the list marked failed, which keeps publishing disabled until the
        // user deletes it.
        viewModel.uploadImageError.observe(this) { (localKey, msg) ->
            val index = indexOfImage(localKey)
            if (index < 0) return@observe
            imageList[index].apply {
                uploading = false
                failed = true
            }
            imageAdapter?.notifyItemChanged(index)
            updatePublishState()
            ToastUtil.showMessage("图片上传失败：$msg")
        }
        viewModel.publishResult.observe(this) { isFirstMoment ->
            dismissLoadingDialog()
            PageEventTrack.track(
                TrackPage.MOMENTS,
                BehaviorTrigger.PAGE_EVENT_MOMENTS_PUBLISH,
                "other",
                extra = "has_image;object（自己/AI）"
            )
            isPublishing = false
            // The text and URL are read again at success time rather than carried through the view
            // model; with no image, firstUrl becomes an empty string.
            val content = binding.etContent.text?.toString()?.trim().orEmpty()
            val firstUrl = imageList.firstOrNull()?.url.orEmpty()
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(EXTRA_CONTENT, content)
                    .putExtra(EXTRA_IMAGE_URLS, firstUrl)
                    .putExtra(EXTRA_IS_FIRST_MOMENT, isFirstMoment)
            )
            ToastUtil.showMessage("发布成功")
            finish()
        }
        viewModel.publishError.observe(this) { msg ->
            dismissLoadingDialog()
            isPublishing = false
            updatePublishState()
            ToastUtil.showMessage("发布失败：$msg")
        }
    }

    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.title, 2)
        setupImageGrid()
        updatePublishState()
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.tvPublish.setOnClickListener { requestPublish() }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePublishState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupImageGrid() {
        imageAdapter = PostImageAdapter(
            mContext = this,
            dataBean = imageList,
            onAddClick = { checkPermissionAndPick() },
            onDeleteClick = { position -> deleteImage(position) }
        )
        binding.rvImages.apply {
            // Three columns per row. With the item animator off, notifyItemChanged redraws a cell
            // in place without an animation.
            layoutManager = GridLayoutManager(this@PostUpdateActivity, 3)
            adapter = imageAdapter
            itemAnimator = null
        }
    }

    private fun checkPermissionAndPick() {
        // When the adapter reports no room for more images, the picker is never launched.
        if (imageAdapter?.canAddMore() == true) {
            try {
                pickImageLauncher.launch("image/*")
            } catch (e: Exception) {
                ToastUtil.showMessage("打开相册失败，请稍后再试")
            }
        } else {
            ToastUtil.showMessage("只能上传1张图片")
        }
    }

    private fun deleteImage(position: Int) {
        // The index check ignores stale positions, for example a second delete tap on a row that
        // is already gone.
        if (position in imageList.indices) {
            imageList.removeAt(position)
            imageAdapter?.notifyItemRemoved(position)
            updatePublishState()
        }
    }

    private fun updatePublishState() {
        val content = binding.etContent.text?.toString()?.trim().orEmpty()
        // Failed images count here as well as uploading ones. For example, empty text plus one
        // failed image gives canPublish false, and deleting that image also leaves it false
        // because both text and list are then empty.
        val isUploading = imageList.any { it.uploading || it.failed }
        val canPublish = (content.isNotEmpty() || imageList.isNotEmpty()) &&
                !isUploading && !isPublishing
        binding.tvPublish.isEnabled = canPublish
        binding.tvPublish.alpha = if (canPublish) 1f else 0.5f
    }

    /**
     * This is a separate check from the button state, so it repeats the guards and shows a message
     * for each reason publishing is blocked. The timestamp gives each attempt its own resourceId.
     * The same id goes to the unlock call and then to publishMoment, together with the operation
     * id the manager holds when onUnlocked runs.
     */
    private fun requestPublish() {
        if (isPublishing) return
        if (!checkPublishInput()) return

        val resourceId = "moments-publish:${System.currentTimeMillis()}"
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_MOMENTS_PUBLISH,
            resourceId = resourceId,
            adTrigger = AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value,
            onUnlocked = {
                publishMoment(V5UnlockManager.lastOperationId, resourceId)
            }
        )
    }

    private fun checkPublishInput(): Boolean {
        val content = binding.etContent.text?.toString()?.trim().orEmpty()
        if (content.isEmpty() && imageList.isEmpty()) {
            ToastUtil.showMessage("说点什么或添加图片吧")
            return false
        }
        if (imageList.any { it.uploading }) {
            ToastUtil.showMessage("图片上传中，请稍候")
            return false
        }
        if (imageList.any { it.failed }) {
            ToastUtil.showMessage("有图片上传失败，请删除后重试")
            return false
        }
        return true
    }

    private fun publishMoment(operationId: String, resourceId: String) {
        // Repeats the guard because the unlock callback can arrive after a publish has already
        // started.
        if (isPublishing) return
        val content = binding.etContent.text?.toString()?.trim().orEmpty()
        // A missing or empty URL becomes null, so the view model gets null, not an empty string,
        // for a text-only post.
        val imageUrl = imageList.firstOrNull()?.url.takeIf { !it.isNullOrEmpty() }

        // The flag is set before updatePublishState so the button turns disabled before the
        // request goes out.
        isPublishing = true
        updatePublishState()
        showLoadingDialog()

        viewModel.publishMoment(
            content = content,
            imageUrl = imageUrl,
            operationId = operationId,
            resourceId = resourceId
        )
    }

    /**
     * Compares by URI string and returns -1 when nothing matches, which both upload observers
     * check.
     */
    private fun indexOfImage(localKey: String): Int {
        return imageList.indexOfFirst { it.uri.toString() == localKey }
    }
}
