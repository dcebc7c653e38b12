/*
 * Shows a chat picture in a full-screen dialog and saves it to the album. handleChatPictureClick
 * is the entry point: it either opens the dialog or runs the dialogue-to-image unlock. Without
 * storage permission, save() keeps the URL and host activity in companion fields and requests
 * WRITE_EXTERNAL_STORAGE with REQUEST_STORAGE. The host must forward that result to
 * onStoragePermissionResult, which clears the fields and saves on a grant. Saving only proceeds
 * when the context is a LifecycleOwner, which the coroutine needs.
 */
package com.pelvivio.islettale.ui.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.manage.V5UnlockManager
import kotlinx.coroutines.launch

/**
 * 聊天配图弹窗：展示对话生成的图片，点下载保存到相册，点关闭收起。
 * 低于 Android 10 的系统保存前需要存储权限，权限结果由宿主 Activity 转给 [onStoragePermissionResult]。
 */
class ChatPictureDialog(context: Context, private val imageUrl: String) :
    Dialog(context, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_picture)
        GlideUtil.loadImage(context, imageUrl, findViewById<ImageView>(R.id.chatPictureImg))
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.downloadPic).setOnClickListener { save() }
    }

    private fun save() {
        if (AlbumSaver.hasStoragePermission(context)) {
            // When permission is already granted, the host activity is preferred because saveImage
            // needs a LifecycleOwner; a context that is not one ends the save with no message.
            saveImage(hostActivity() ?: context, imageUrl)
            return
        }
        val activity = hostActivity() ?: return
        // Kept until the host forwards the permission result.
        pendingUrl = imageUrl
        pendingContext = activity
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_STORAGE
        )
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, for example a themed wrapper around
     * the activity. A context that is not a wrapper returns null.
     */
    private fun hostActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    companion object {
        private const val REQUEST_STORAGE = 2001
        private var pendingUrl: String? = null
        private var pendingContext: Context? = null

        /** 宿主 Activity 收到的权限结果；只处理本弹窗发起的请求。 */
        fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
            if (requestCode != REQUEST_STORAGE) return
            val url = pendingUrl
            val context = pendingContext
            pendingUrl = null
            pendingContext = null
            // A result with no pending request, such as a second delivery after the fields were
            // cleared, does nothing.
            if (url == null || context == null) return
            // An empty grantResults array, which arrives when the request is interrupted, counts
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage(context, url)
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }

        private fun saveImage(context: Context, url: String) {
            // A context that is not a LifecycleOwner returns without showing a toast.
            val owner = context as? LifecycleOwner ?: return
            owner.lifecycleScope.launch {
                val saved = AlbumSaver.saveImage(context, url)
                ToastUtil.showMessage(if (saved) "已保存到相册" else "保存失败")
            }
        }
    }
}

/**
 * 聊天消息配图点击：已有图片时直接展示；没有时先走“对话转图片”解锁，解锁后由 [onUnlocked] 发起生成。
 */
fun handleChatPictureClick(
    activity: Activity,
    imageUrl: String?,
    aiId: Int,
    onUnlocked: (UnlockGrant) -> Unit
) {
    if (!imageUrl.isNullOrBlank()) {
        ChatPictureDialog(activity, imageUrl).show()
        return
    }
    // A non-positive aiId is sent as null for both aiId and resourceId. For example, 0 passes null
    // and null, while 42 passes 42 and "42".
    V5UnlockManager.unlock(
        activity = activity,
        point = V5UnlockPoint.AI_V5_DIALOGUE_TO_IMAGE,
        aiId = aiId.takeIf { it > 0 },
        resourceId = aiId.takeIf { it > 0 }?.toString(),
        adTrigger = AdTrigger.AI_MAIN_CHAT_IMAGE_UNLOCK.value,
        onUnlocked = onUnlocked
    )
}
