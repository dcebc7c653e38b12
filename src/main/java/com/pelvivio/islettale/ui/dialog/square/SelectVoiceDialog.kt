/*
 * Shows a bottom sheet that lists TTS speakers. Tapping a row reports that speaker and closes the
 * sheet. Tapping a row's demo control asks the host through onDemoClick to fetch a sample. The
 * host answers with onDemoReady or onDemoFailed, and the sample is played with a single
 * MediaPlayer, streamed from an http(s) URL or decoded from base64 into memory. demoLoadingCode
 * marks a pending fetch and playingCode marks active playback, and every change is reported to the
 * adapter as updateDemoState(loading, playing).
 */
package com.pelvivio.islettale.ui.dialog.square

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerDemoData
import com.pelvivio.islettale.ui.adapter.square.SelectVoiceAdapter

/**
 * selectedName is passed to the adapter so it can mark the current voice.
 */
@Suppress("unused")
class SelectVoiceDialog(
    context: Context,
    private val speakers: List<TtsSpeakerData>,
    private val selectedName: String? = null
) : BottomSheetDialog(context) {

    /**
     * After onDemoClick, the host must call onDemoReady or onDemoFailed. Until then
     * demoLoadingCode stays set, and further demo taps on that voice are ignored.
     */
    var onVoiceSelected: ((TtsSpeakerData) -> Unit)? = null
    var onDemoClick: ((TtsSpeakerData) -> Unit)? = null

    private val density = context.resources.displayMetrics.density
    private val adapter = SelectVoiceAdapter(speakers, selectedName)
    /**
     * The player and its in-memory source are owned here and are always freed together in
     * releasePlayer.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var mediaDataSource: ByteArrayMediaDataSource? = null
    private var playingCode: String? = null
    private var demoLoadingCode: String? = null

    init {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_select_voice, null)
        setContentView(layoutView)
        // Dragging is turned off, but tapping outside the sheet still closes it.
        behavior.isDraggable = false

        setCanceledOnTouchOutside(true)
        layoutView.clipToOutline = true
        // The sheet container is made transparent so the layout's own clipped background shows.
        findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        setupViews(layoutView)
    }

    /**
     * Also runs after a voice is chosen. Once the sheet is no longer showing, onDemoReady drops
     * late results.
     */
    override fun dismiss() {
        releasePlayer()
        playingCode = null
        demoLoadingCode = null
        super.dismiss()
    }

    private fun setupViews(layoutView: View) {
        FontManager.applyFont(layoutView.findViewById<View>(R.id.tv_voice_title), Typeface.BOLD)

        layoutView.findViewById<RecyclerView>(R.id.rv_voice_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SelectVoiceDialog.adapter
            
            // 精确控制高度
            val wrappedHeight = (dp(76) * speakers.size) + dp(10)
            // For example, at density 2 with 3 speakers: 152 × 3 + 20 = 476 px, under the 760 px
            // cap. With 6 speakers, 932 px is capped to 760.
            layoutParams.height = minOf(wrappedHeight, dp(380))
        }

        adapter.onVoiceClick = { speaker ->
            onVoiceSelected?.invoke(speaker)
            dismiss()
        }
        adapter.onDemoClick = { speaker ->
            handleDemoClick(speaker)
        }
    }

    /**
     * A tap on the playing voice stops it, and a tap on the voice already loading is ignored. Any
     * other voice is marked loading while current playback continues until its result arrives.
     */
    private fun handleDemoClick(speaker: TtsSpeakerData) {
        val voiceType = speaker.code
        if (voiceType.isBlank()) return
        if (playingCode == voiceType) {
            stopPlay()
            return
        }
        if (demoLoadingCode == voiceType) {
            return
        }
        demoLoadingCode = voiceType
        adapter.updateDemoState(voiceType, playingCode)
        onDemoClick?.invoke(speaker)
    }

    fun onDemoReady(voiceType: String, demo: TtsSpeakerDemoData?) {
        if (!isShowing) return
        // A result for a voice other than the one now loading is dropped.
        if (voiceType != demoLoadingCode) return
        demoLoadingCode = null
        // Missing or blank audio clears only the loading mark; any other voice's playback is left
        // alone.
        val audio = demo?.audioBase64?.trim().orEmpty()
        if (audio.isEmpty()) {
            adapter.updateDemoState(null, playingCode)
            ToastUtil.showMessage("试听失败，请稍后重试")
            return
        }
        play(voiceType, audio)
    }

    /**
     * Not tied to a voice: clears both states and stops any playback.
     */
    fun onDemoFailed() {
        demoLoadingCode = null
        playingCode = null
        releasePlayer()
        adapter.updateDemoState(null, null)
        if (isShowing) {
            ToastUtil.showMessage("试听失败，请稍后重试")
        }
    }

    /**
     * A URL is handed to MediaPlayer as is; other text must decode as base64, or it is treated as
     * a failure.
     */
    private fun play(voiceType: String, audio: String) {
        releasePlayer()
        val isRemote = isRemoteUrl(audio)
        val audioBytes = if (isRemote) null else decodeBase64Audio(audio)
        if (!isRemote && audioBytes == null) {
            onPlayFinished()
            ToastUtil.showMessage("试听失败，请稍后重试")
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        player.apply {
            try {
                if (audioBytes == null) {
                    setDataSource(audio)
                } else {
                    val playableBytes = audioBytes
                    setDataSource(ByteArrayMediaDataSource(playableBytes).also {
                        mediaDataSource = it
                    })
                }
                // Until preparation finishes, the row still shows the loading state set in
                // handleDemoClick.
                setOnPreparedListener {
                    playingCode = voiceType
                    demoLoadingCode = null
                    adapter.updateDemoState(null, voiceType)
                    it.start()
                }
                setOnCompletionListener {
                    onPlayFinished()
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, _, _ ->
                    onPlayFinished()
                    true
                }
                prepareAsync()
            } catch (_: Exception) {
                onPlayFinished()
                ToastUtil.showMessage("试听失败，请稍后重试")
            }
        }
    }

    /**
     * demoLoadingCode is kept so that a fetch pending for another voice keeps its loading mark.
     */
    private fun onPlayFinished() {
        playingCode = null
        releasePlayer()
        adapter.updateDemoState(demoLoadingCode, null)
    }

    private fun stopPlay() {
        playingCode = null
        releasePlayer()
        adapter.updateDemoState(demoLoadingCode, null)
    }

    private fun releasePlayer() {
        mediaPlayer?.let { player ->
            try {
                // stop is guarded because querying or stopping a player in an error state can
                // throw IllegalStateException.
                if (player.isPlaying) {
                    player.stop()
                }
            } catch (_: IllegalStateException) {
            }
            player.release()
        }
        mediaPlayer = null
        mediaDataSource?.let { dataSource ->
            try {
                dataSource.close()
            } catch (_: Exception) {
            }
        }
        mediaDataSource = null
    }

    private fun isRemoteUrl(audio: String): Boolean =
        audio.startsWith("http://") || audio.startsWith("https://")

    private fun decodeBase64Audio(content: String): ByteArray? {
        // Text up to and including "base64," is dropped if present, otherwise the whole string is
        // used. All whitespace is then removed, and empty or invalid input gives null.
        val pure = content.substringAfter("base64,", content).replace(Regex("\\s"), "")
        if (pure.isEmpty()) return null
        return try {
            Base64.decode(pure, Base64.DEFAULT)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Truncates toward zero; for example, 76 at density 2.625 gives 199.5, which becomes 199.
     */
    private fun dp(value: Int): Int = (value * density).toInt()
}
