/*
 * Keeps one looping MediaPlayer for one URL at a time. play either resumes the same URL, or
 * releases the old player and prepares a new one asynchronously. The prepared listener starts
 * playback only if playWhenReady is still true, and pause clears that flag. A setup or playback
 * error releases the player and resets all state, so the next play starts fresh.
 */
package com.pelvivio.islettale.common.utils

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * 聊天页背景音乐：循环播放一个地址，同一时间只有一首
 */
object ChatBgmPlayer {

    private const val TAG = "ChatBgmPlayer"

    private var player: MediaPlayer? = null
    private var currentUrl: String? = null
    private var prepared = false
    /** Cleared by pause, so a player that finishes preparing after a pause stays silent. */
    private var playWhenReady = false

    /**
     * 播放url；同一地址已在播放时不动，暂停中则继续播放
     */
    fun play(url: String) {
        if (url.isBlank()) return
        // Set before the same-URL check, so a play during preparation undoes an earlier pause.
        playWhenReady = true
        val current = player
        if (current != null && url == currentUrl) {
            // Until preparation finishes, the listener below starts playback.
            if (prepared && !current.isPlaying) current.start()
            return
        }
        release()
        // Set again because release just cleared it.
        playWhenReady = true
        currentUrl = url
        try {
            player = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                isLooping = true
                setOnPreparedListener {
                    prepared = true
                    if (playWhenReady) it.start()
                }
                setOnErrorListener { _, what, extra ->
                    LogUtil.e(TAG, "play error: $what/$extra")
                    release()
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    true
                }
                setDataSource(url)
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "play failed: ${e.message}")
            release()
        }
    }

    /**
     * 暂停，play同一地址时继续
     */
    fun pause() {
        playWhenReady = false
        val current = player ?: return
        if (prepared && current.isPlaying) current.pause()
    }

    /**
     * 停止并释放播放器
     */
    fun release() {
        player?.let {
            // Listeners are detached first so a late callback from this player cannot start
            // playback or release whatever player replaces it.
            it.setOnPreparedListener(null)
            it.setOnErrorListener(null)
            try {
                it.release()
            } catch (e: Exception) {
                LogUtil.e(TAG, "release failed: ${e.message}")
            }
        }
        player = null
        currentUrl = null
        prepared = false
        playWhenReady = false
    }
}
