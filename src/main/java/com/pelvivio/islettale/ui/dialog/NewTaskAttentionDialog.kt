/*
 * Shows a full-screen dialog where the user attaches proof images to a task and submits them.
 * Images come from remote URLs passed in, which are pre-filled in onCreate, and from the gallery,
 * picked through a launcher registered on the host's ActivityResultRegistry. NewTaskImgAdapter
 * holds both kinds of image and enforces the limit on how many there can be. The submit button is
 * enabled only while the adapter reports at least one image. Submitting hands the remote URLs and
 * the new local URIs to the listener as separate lists. The launcher is registered without a
 * lifecycle owner, so dismiss unregisters it by hand.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.ui.activity.ImagePreviewActivity
import com.pelvivio.islettale.ui.adapter.NewTaskImgAdapter

/**
 * Both URL lists go to the adapter together in onCreate, and nothing is pre-filled when
 * evidenceImageUrls is empty.
 */
class NewTaskAttentionDialog(
    private val hostContext: Context,
    private val evidenceImageUrls: List<String> = emptyList(),
    private val evidenceImagePreviewUrls: List<String> = emptyList()
) : Dialog(hostContext, R.style.FullScreenDialog) {

    private var rootView: RelativeLayout? = null
    private var taskButton1: TextView? = null
    private var taskButton2: TextView? = null
    private var closeButton: ImageView? = null
    private var button: TextView? = null
    private var rvImg: RecyclerView? = null

    var tipListener: TipListener? = null
    private var imgAdapter: NewTaskImgAdapter? = null

    /**
     * The timestamp gives each dialog instance its own key in the host's registry.
     */
    private val resultKey = "new_task_attention_${System.currentTimeMillis()}"
    private val pickKey = "${resultKey}_pick"
    private var pickImageLauncher: ActivityResultLauncher<String>? = null

    /**
     * This list is empty until initRecyclerView has created the adapter.
     */
    val selectedImages: List<Uri>
        get() = imgAdapter?.getImages() ?: emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_task_attention)
        FontManager.applyFontByTag(window?.decorView)
        rootView = findViewById(R.id.rootView)
        taskButton1 = findViewById(R.id.taskButton1)
        taskButton2 = findViewById(R.id.taskButton2)
        closeButton = findViewById(R.id.close)
        button = findViewById(R.id.button)
        rvImg = findViewById(R.id.rv_img)
        // The adapter must exist before init, because init calls updateSubmitState, which reads
        // it.
        initImagePicker()
        initRecyclerView()
        init()

        // 若传入了证据图片 URL，预填充显示
        if (evidenceImageUrls.isNotEmpty()) {
            imgAdapter?.addRemoteImages(evidenceImageUrls, evidenceImagePreviewUrls)
            updateSubmitState()
        }
    }

    private fun initImagePicker() {
        // If the host is not a registry owner, no launcher is created, and tapping add later does
        // nothing.
        val owner = hostContext as? ActivityResultRegistryOwner
        owner?.activityResultRegistry?.let { registry ->
            pickImageLauncher =
                registry.register(
                    pickKey,
                    ActivityResultContracts.GetMultipleContents()
                ) { uris ->
                    if (uris.isNotEmpty()) {
                        imgAdapter?.let { adapter ->
                            val validUris = uris.filter {
                                QiniuUploader.isImageSizeValid(hostContext, it)
                            }
                            // For example, if 4 images are picked and 1 fails the size check, this
                            // shows the size toast and passes 3 images on.
                            if (uris.size > validUris.size) {
                                ToastUtil.showMessage("单张图片不能超过5MB")
                            }
                            // 传入大小合格的图片，返回实际添加的数量
                            val validAddUris = adapter.addImages(validUris)
                            // addImages returns how many images it actually accepted. If the
                            // adapter had room for only 2 of the 3, this shows the limit toast.
                            if (validAddUris < validUris.size) {
                                ToastUtil.showMessage("最多上传5张图片")
                            }
                            updateSubmitState()
                        }
                    }
                }
        }
    }

    private fun initRecyclerView() {

        val adapter = NewTaskImgAdapter(hostContext)

        adapter.setOnAddClickListener {
            pickImages()
        }
        // Deleting the last image disables the submit button again.
        adapter.setOnDeleteClickListener { position ->
            imgAdapter?.removeImage(position)
            updateSubmitState()
        }
        adapter.setOnImageClickListener { position ->
            previewImage(position)
        }
        imgAdapter = adapter

        // Lays the thumbnails out in five columns.
        rvImg?.layoutManager = GridLayoutManager(hostContext, 5)
        rvImg?.adapter = adapter
    }

    private fun init() {
        taskButton1?.setOnClickListener {
            // Each of the two buttons maps only to a type number, and the listener decides what
            // each number means.
            tipListener?.jumpType(0)
        }
        taskButton2?.setOnClickListener {
            tipListener?.jumpType(1)
        }
        button?.setOnClickListener {
            // Submitting does not dismiss the dialog, so closing it afterward is up to the
            // listener.
            tipListener?.sure(
                imgAdapter?.getRemoteUrls() ?: emptyList(),
                imgAdapter?.getLocalUris() ?: emptyList()
            )
        }
        // Tapping the backdrop closes the dialog like the close icon. close is notified only from
        // these two taps, because dismiss itself does not call it.
        rootView?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        updateSubmitState()
    }

    private fun pickImages() {
        // This check covers only the case where the adapter is already full; a pick that overflows
        // it is limited later by the count addImages returns.
        if (imgAdapter?.isFull() == true) {
            ToastUtil.showMessage("最多上传5张图片")
            return
        }

        openGallery()
    }

    private fun openGallery() {
        // launch can throw, for example when no app handles the content request. A null launcher
        // makes this call do nothing.
        try {
            pickImageLauncher?.launch("image/*")
        } catch (e: Exception) {
            ToastUtil.showMessage("打开相册失败，请稍后再试")
        }
    }

    private fun previewImage(position: Int) {
        // An out-of-range position opens no preview. The image URI is passed as a string under the
        // "url" key.
        imgAdapter?.getImages()?.getOrNull(position)?.let { uri ->
            val intent = Intent(hostContext, ImagePreviewActivity::class.java)
            intent.putExtra("url", uri.toString())
            hostContext.startActivity(intent)
        }
    }

    private fun updateSubmitState() {
        button?.isEnabled = selectedImages.isNotEmpty()
    }

    override fun dismiss() {
        // Removes the callback from the host's registry, so the registry no longer holds on to
        // this dialog.
        pickImageLauncher?.unregister()
        pickImageLauncher = null
        super.dismiss()
    }

    /**
     * Only sure, jumpType and close reach the caller, and they are fired by the buttons, the close
     * icon and the backdrop.
     */
    interface TipListener {
        /**
         * 提交任务。
         * @param remoteUrls 已上传的证据图 URL
         * @param newUris 新选的本地图 Uri
         */
        fun sure(remoteUrls: List<String>, newUris: List<Uri>)
        fun jumpType(type: Int)
        fun close()
    }
}
