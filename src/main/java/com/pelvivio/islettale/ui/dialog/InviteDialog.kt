package com.pelvivio.islettale.ui.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.QrCodeUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.databinding.DialogInviteBinding
import com.pelvivio.islettale.wxapi.WXPayConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

/**
 * 邀请分享面板：展示带邀请码和落地页二维码的分享卡片，可复制链接、保存卡片到相册、分享到微信好友或朋友圈。
 *
 * @param inviteCode 邀请码
 * @param landingUrl 落地页地址（二维码内容与分享链接）
 */
class InviteDialog(
    private val hostContext: Context,
    private val inviteCode: String,
    private val landingUrl: String
) : Dialog(hostContext, R.style.FullScreenDialog) {

    interface TipListener {
        fun close()
        fun complete()
    }

    private lateinit var binding: DialogInviteBinding
    private var tipListener: TipListener? = null

    fun setTipListener(listener: TipListener?) {
        tipListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FontManager.applyFontByTag(window?.decorView)

        val userInfo = App.userInfo
        GlideUtil.loadCircleImage(hostContext, userInfo.avatarUrl, binding.avatar)
        binding.nickName.text = userInfo.nickname
        binding.uid.text = "UID：${userInfo.id}"
        binding.inviteCode.text = "邀请码：$inviteCode"
        val qrSize = (160 * hostContext.resources.displayMetrics.density).toInt()
        QrCodeUtil.createQrCode(landingUrl, qrSize)?.let { binding.qrCode.setImageBitmap(it) }

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnCopy.setOnClickListener { copyLink() }
        binding.btnSave.setOnClickListener { saveCard() }
        binding.btnWeiXin.setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneSession) }
        binding.btnMoment.setOnClickListener { shareToWeChat(SendMessageToWX.Req.WXSceneTimeline) }
    }

    private fun copyLink() {
        val cm = hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("invite_link", landingUrl))
        ToastUtil.showMessage("链接已复制")
        tipListener?.complete()
    }

    private fun saveCard() {
        val activity = hostContext as? Activity
        if (!AlbumSaver.hasStoragePermission(hostContext)) {
            if (activity == null) {
                ToastUtil.showMessage("保存失败，请稍后再试")
                return
            }
            // The activity forwards the result to onStoragePermissionResult, which saves again.
            pendingSave = WeakReference(this)
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_STORAGE_PERMISSION
            )
            return
        }
        val bitmap = captureView(binding.shareCard) ?: run {
            ToastUtil.showMessage("保存失败，请稍后再试")
            return
        }
        val owner = hostContext as? LifecycleOwner ?: return
        owner.lifecycleScope.launch {
            val saved = AlbumSaver.saveBitmap(
                hostContext,
                bitmap,
                "invite",
                "image/png",
                "",
                Bitmap.CompressFormat.PNG
            )
            if (saved) {
                ToastUtil.showMessage("已保存到相册")
                tipListener?.complete()
            } else {
                ToastUtil.showMessage("保存失败，请稍后再试")
            }
        }
    }

    private fun captureView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun shareToWeChat(scene: Int) {
        val appId = WXPayConfig.getAppId(hostContext)
        val api = WXAPIFactory.createWXAPI(hostContext, appId, true)
        if (!WXPayConfig.isConfigured(appId) || !api.isWXAppInstalled) {
            ToastUtil.showMessage("未安装微信或不支持该操作")
            return
        }
        api.registerApp(appId)
        val message = WXMediaMessage(WXWebpageObject(landingUrl)).apply {
            title = "邀请码：$inviteCode"
            description = landingUrl
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "invite_${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        if (api.sendReq(req)) {
            tipListener?.complete()
        } else {
            ToastUtil.showMessage("分享失败，请稍后再试")
        }
    }

    override fun dismiss() {
        if (pendingSave?.get() === this) pendingSave = null
        super.dismiss()
        tipListener?.close()
    }

    companion object {
        private const val REQUEST_STORAGE_PERMISSION = 3101

        /** 正在等待存储权限结果的面板 */
        private var pendingSave: WeakReference<InviteDialog>? = null

        /**
         * 由宿主 Activity 转发权限结果；授权后继续保存分享卡片。
         */
        fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
            if (requestCode != REQUEST_STORAGE_PERMISSION) return
            val dialog = pendingSave?.get() ?: return
            pendingSave = null
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dialog.isShowing) dialog.saveCard()
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }
    }
}
