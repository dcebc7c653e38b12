package com.pelvivio.islettale.ui.activity.chat

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.ChatBgmPlayer
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.ui.dialog.ChatPictureDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel
import kotlinx.coroutines.launch

class MainChatActivity :
    BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    // ID of the current AI, used for the settings, dress and chat mode requests
    lateinit var aiAdConfigId: String

    var aIDetailsData: AIDetailsData? = null

    private fun showLoveRecordDialog() {
        // VIP users and permanent diamond members get the dialog built with 1. Everyone else gets
        // the default constructor.
        var loveRecordDialog = if (App.isVIP() || App.userInfo.hasPermanentDiamondMember == true) {
            LoveRecordDialog(this, 1)
        } else {
            LoveRecordDialog(this)
        }
        loveRecordDialog.setTipListener(object :
            LoveRecordDialog.TipListener {
            override fun share() {
                val shareText = buildString {
                    append("快来和 ")
                    // Falls back to "AI" when no details have loaded.
                    append(aIDetailsData?.aiName ?: "AI")
                    append(" 聊天吧！")
                    if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                        append("\n")
                        append(aIDetailsData?.introduction)
                    }
                }

                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.setType("text/plain")
                startActivity(Intent.createChooser(intent, "分享到"))
            }

            override fun download(layout: RelativeLayout?) {
                if (layout == null) return
                // From Android 10 on, no storage permission is checked or requested before the
                // save.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    doSaveLayoutToGallery(layout)
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this@MainChatActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@MainChatActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            1001
                        )
                        // Held until onRequestPermissionsResult reports code 1001; it is then
                        // saved only if the permission was granted.
                        pendingSaveLayout = layout
                        return
                    }
                    doSaveLayoutToGallery(layout)
                }
            }

            override fun success() {
                viewModel.behaviorAdd(BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other",
                    "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-"+aIDetailsData?.id+"-"+aIDetailsData?.aiName,
                    "首页",
                    "")
            }

            override fun close() {
            }
            override fun sure(groupId :String) {
               AdShowManager.showRewardAd(this@MainChatActivity, LoveRecordSureRewardAdStateDelegate(groupId,this@MainChatActivity,getAdsViewModel(),AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,loadingDialog) {
                    loveRecordDialog.addNum()
               },false)
            }
        })
        loveRecordDialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other",
            "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-"+aIDetailsData?.id+"-"+aIDetailsData?.aiName,
            "首页",
            "")
    }

    private var pendingSaveLayout: RelativeLayout? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is also handed to ChatPictureDialog, whatever its request code.
        ChatPictureDialog.onStoragePermissionResult(requestCode, grantResults)
        // 1001 must match the code passed to requestPermissions in download().
        if (requestCode == 1001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingSaveLayout?.let { doSaveLayoutToGallery(it) }
                pendingSaveLayout = null
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }
    }

    private fun doSaveLayoutToGallery(layout: View) {
        val bitmap = viewToBitmap(layout)
        // The view has no size until it has been laid out.
        if (bitmap == null) {
            ToastUtil.showMessage("布局尚未完成绘制")
            return
        }
        // lifecycleScope cancels this coroutine when the activity is destroyed, so no toast
        // appears afterwards.
        lifecycleScope.launch {
            val saved = AlbumSaver.saveBitmap(
                this@MainChatActivity,
                bitmap,
                "love_record",
                "image/png",
                "LoveRecord",
                Bitmap.CompressFormat.PNG
            )
            ToastUtil.showMessage(if (saved) "图片已保存到相册" else "保存失败，请重试")
        }
    }

    private var timerElapsedSeconds = 0
    private var timerTotalSeconds = 0
    private var timerRunnable: Runnable? = null
    private var inactivityRunnable: Runnable? = null
    private var isTimerCompleted = false
    private var isTimerPaused = false
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so its runnables may touch binding.
     */
    private val handler = Handler()

    private fun setOnLineTimer() {
        val durationMinutes = AppDataManager.intimacyConfigData?.companionSingleDuration ?: 0
        // A missing or non-positive duration means no companion timer starts.
        if (durationMinutes <= 0) return
        timerTotalSeconds = durationMinutes * 60
        timerElapsedSeconds = 0
        isTimerCompleted = false
        // A max of 10000 gives steps of 0.01%. With 30 minutes, total is 1800 s, and after 45 s
        // progress is 45 / 1800 * 10000 = 250.
        binding.progressBar.max = 10000
        binding.progressBar.progress = 0
        binding.progressBarTv.text = "陪伴"
        startTimerCycle()
    }

    private fun startTimerCycle() {
        timerElapsedSeconds = 0
        isTimerCompleted = false
        isTimerPaused = false
        // Any earlier tick and inactivity callbacks are removed first, so a restart never leaves
        // two loops running.
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }

        timerRunnable = object : Runnable {
            override fun run() {
                timerElapsedSeconds++
                val progress = ((timerElapsedSeconds.toFloat() / timerTotalSeconds) * 10000).toInt().coerceAtMost(10000)
                binding.progressBar.progress = progress
                // On completion the tick is not reposted and the pending inactivity pause is
                // cancelled, so the bar stays full until a new cycle starts.
                if (timerElapsedSeconds >= timerTotalSeconds) {
                    isTimerCompleted = true
                    inactivityRunnable?.let { handler.removeCallbacks(it) }
                    binding.progressBar.progress = 10000
                    binding.progressBarTv.text = "待领取"
                    return
                }
                // Reposts itself once a second. Pausing works by removing this callback.
                handler.postDelayed(this, 1000)
            }
        }
        // The first tick comes one second after the start, not at once.
        handler.postDelayed(timerRunnable!!, 1000)
        startInactivityTimer()
    }

    // Pauses the companion timer after a minute without activity
    private fun startInactivityTimer() {
        inactivityRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable = Runnable { pauseOnlineTimer() }
        handler.postDelayed(inactivityRunnable!!, 60_000)
    }

    /**
     * Any activity resumes a paused timer and restarts the one-minute countdown. After completion
     * it does nothing.
     */
    private fun resetInactivityTimer() {
        if (isTimerCompleted) return
        if (isTimerPaused) resumeOnlineTimer()
        startInactivityTimer()
    }

    private fun pauseOnlineTimer() {
        if (isTimerCompleted || isTimerPaused) return
        isTimerPaused = true
        // Only the tick is removed. The inactivity runnable has already fired at this point.
        timerRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun resumeOnlineTimer() {
        if (isTimerCompleted || !isTimerPaused) return
        isTimerPaused = false
        // Removing before posting keeps the tick from being queued twice, which would count two
        // seconds per second.
        timerRunnable?.let { handler.removeCallbacks(it) }
        handler.postDelayed(timerRunnable!!, 1000)
    }

    /**
     * The paused and completed flags are left as they are.
     */
    private fun stopOnlineTimer() {
        timerRunnable?.let { handler.removeCallbacks(it) }
        inactivityRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun showAginUnlockDialog(num: String) {
        // One group id per dialog, shared by every ad viewed from it.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        val aginUnlockDialog = AginUnlockDialog(this, num)
        aginUnlockDialog.setTipListener(object :
            AginUnlockDialog.TipListener {
            override fun lookAds() {
                AdShowManager.showRewardAd(this@MainChatActivity, AginUnlockLookAdsRewardDelegate(adGroupId,this@MainChatActivity,aginUnlockDialog,getAdsViewModel(),
                    AdTrigger.AI_AGAIN_LOOK.value,loadingDialog) {

                },false)
            }

            override fun close() {
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
            }
        })
        aginUnlockDialog.show()
    }

    private var chatBgmUrl: String? = null
    private var chatSettingsDirty = false

    private fun applyChatBgm(settings: ChatSettingsData) {
        // A blank URL is stored as null, so onResume releases the player instead of playing.
        chatBgmUrl = settings.backgroundMusicUrl?.takeIf { it.isNotBlank() }

        if (settings.backgroundMusicUrl.isNullOrBlank()) {
            ChatBgmPlayer.release()
            return
        }

        val enable = settings.backgroundMusicEnabled == true
        // The flag is saved so that onResume can decide whether to replay the stored URL.
        SpUtil.putBoolean(this, "chat_setting_music", enable)
        if (enable) {
            ChatBgmPlayer.play(settings.backgroundMusicUrl.orEmpty())
        } else {
            ChatBgmPlayer.release()
        }
    }

    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null

    override fun onResume() {
        super.onResume()
        // Ids that do not parse as numbers are sent as 0.
        viewModel.chatSettingsGet(aiAdConfigId.toLongOrNull() ?: 0L)
        viewModel.dressChangeGet(aiAdConfigId)
        viewModel.chatModeGet(aiAdConfigId.toIntOrNull() ?: 0)
        loadVestChatMode()
        // Playback paused in onPause is started again here, but only while the saved music flag is
        // on.
        chatBgmUrl?.let { url ->
            val musicOn = SpUtil.getBoolean(this@MainChatActivity, "chat_setting_music")
            if (musicOn && url.isNotBlank()) {
                ChatBgmPlayer.play(url)
            } else {
                ChatBgmPlayer.release()
            }
        } ?: ChatBgmPlayer.release()
        if (chatSettingsDirty) {
            chatSettingsDirty = false
            viewModel.chatSettingsGet(aiAdConfigId.toLongOrNull() ?: 0L)
        }
    }

    override fun onPause() {
        super.onPause()
        ChatBgmPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatBgmPlayer.release()
        releaseMediaPlayer()
        releaseVideoPlayer()
        stopOnlineTimer()
        // The dialog is dismissed only while it is showing.
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    /**
     * Returns null for a view that has not been laid out. ARGB_8888 takes 4 bytes per pixel, so
     * 1080 × 1920 is about 8.3 MB.
     */
    private fun viewToBitmap(view: View): Bitmap? {
        val w = view.width
        val h = view.height
        if (w <= 0 || h <= 0) return null

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    companion object {

    }
}
