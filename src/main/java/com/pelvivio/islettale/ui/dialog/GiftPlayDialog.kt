/*
 * Shows a full-screen gift effect image and optionally plays a sound from a URL. The dialog closes
 * on a tap or when the sound finishes. A MediaPlayer is created only when soundUrl is not blank;
 * it is prepared asynchronously and started once ready. The tap and completion paths both go
 * through dismiss, which releases the player first.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil

/**
 * 礼物播放弹窗：全屏展示礼物特效图并播放礼物音效；音效播完或点击屏幕时关闭。
 */
class GiftPlayDialog(
    context: Context,
    private val effectUrl: String?,
    private val soundUrl: String? = null
) : Dialog(context, R.style.FullScreenDialog) {

    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(context)
        val effect = ImageView(context)
        effect.scaleType = ImageView.ScaleType.FIT_CENTER
        root.addView(
            effect,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        setContentView(root)
        root.setOnClickListener { dismiss() }
        GlideUtil.loadImage(context, effectUrl, effect)
        playSound()
    }

    private fun playSound() {
        if (soundUrl.isNullOrBlank()) return
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(soundUrl)
            player.setOnPreparedListener { it.start() }
            player.setOnCompletionListener { dismiss() }
            // prepareAsync loads the source without blocking the main thread. An exception thrown
            // before it, for example by setDataSource, lands in the catch, which releases the
            // player.
            player.prepareAsync()
        } catch (e: Exception) {
            LogUtil.e(TAG, "play sound failed: ${e.message}")
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun dismiss() {
        // The player is released before super.dismiss and the field is cleared, so a second
        // dismiss finds null and leaves the player alone.
        releasePlayer()
        super.dismiss()
    }

    companion object {
        private const val TAG = "GiftPlayDialog"
    }
}
