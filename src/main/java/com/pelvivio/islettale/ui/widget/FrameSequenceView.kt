/*
 * Plays a list of drawable resources as a frame animation while holding only a small window of
 * decoded bitmaps. play() resets the state and calls renderCurrentFrame, which shows the cached
 * bitmap for frameIndex, prefetches the next frames and schedules advanceRunnable. A frame that is
 * not yet cached goes to requestDecode, whose background result is posted back to the main looper
 * and enters renderCurrentFrame again. stop and releaseFrames increment sessionId so that decodes
 * started earlier are dropped. Visibility and attach callbacks go through syncPlayState, which
 * pauses when the view cannot be seen and restarts from the first frame once it can.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

/**
 * 帧动画视图
 *
 * 根据指定的帧资源列表播放动画：播放时只按窗口预解码少量帧；
 * 绘制时按 scaleType 缩放并保持原图比例（FIT_CENTER 不裁切，CENTER_CROP 铺满并裁切）。
 */
class FrameSequenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var frames: IntArray = IntArray(0)

    private var frameDuration: Long = 40L
    private var loop: Boolean = false
    private var playing: Boolean = false
    private var frameIndex: Int = 0
    /**
     * Each decode request captures this value and compares it on return, so any increment
     * invalidates every outstanding decode.
     */
    private var sessionId: Int = 0
    var onFinished: (() -> Unit)? = null

    val isPlaying: Boolean get() = playing

    private var currentFrame: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val srcRect = Rect()
    private val dstRect = RectF()
    private val handler = Handler(Looper.getMainLooper())
    private val frameCache = HashMap<Int, Bitmap>()
    private val decodingFrames = HashSet<Int>()
    private var decodeExecutor: ExecutorService? = null
    private var pausedWhileInvisible: Boolean = false

    /**
     * 采样倍率，解码时按 1/sampleSize 缩小。
     */
    var sampleSize: Int = 1
        set(value) { field = value.coerceAtLeast(1) }

    var scaleType: ScaleType = ScaleType.FIT_CENTER

    enum class ScaleType { FIT_CENTER, CENTER_CROP }

    /**
     * 播放一段帧动画。
     *
     * @param frameResList 按顺序的 drawable 资源 ID 数组
     * @param frameDurationMs 每帧停留毫秒
     * @param loop 是否循环播放
     * @param listener 单次完成回调（loop=false 播完一轮时触发；帧列表为空时立即触发）
     */
    fun play(
        frameResList: IntArray,
        frameDurationMs: Long = 40L,
        loop: Boolean = false,
        listener: (() -> Unit)? = null
    ) {
        // Clears the previous run, including its listener, without calling that listener.
        stop()
        if (frameResList.isEmpty()) {
            listener?.invoke()
            return
        }
        frames = frameResList
        frameDuration = frameDurationMs.coerceAtLeast(MIN_FRAME_DURATION_MS)
        this.loop = loop
        onFinished = listener
        frameIndex = 0
        pausedWhileInvisible = false
        // Setting visibility here may call syncPlayState while playing is still false, and that
        // call does nothing; the syncPlayState call below is the one that pauses a play() started
        // while detached or hidden, so playback waits until the view is shown.
        visibility = VISIBLE
        playing = true
        renderCurrentFrame()
        syncPlayState()
    }

    fun stop() {
        sessionId++
        playing = false
        pausedWhileInvisible = false
        handler.removeCallbacks(advanceRunnable)
        onFinished = null
        releaseFrames()
        frames = IntArray(0)
        invalidate()
    }

    fun pause() {
        if (!playing) return
        playing = false
        // Marks the run for resumePlaybackIfNeeded, which restarts from frame 0 rather than from
        // the paused frame; the last bitmap stays on screen and onFinished is kept.
        pausedWhileInvisible = true
        handler.removeCallbacks(advanceRunnable)
        releaseFrames(keepCurrentFrame = true)
        invalidate()
    }

    private val advanceRunnable = Runnable {
        if (!playing) return@Runnable
        frameIndex++
        renderCurrentFrame()
    }

    private fun renderCurrentFrame() {
        if (!playing) return

        if (frameIndex >= frames.size) {
            if (loop) {
                frameIndex = 0
            } else {
                finish()
                return
            }
        }

        // A missing frame stops the clock: nothing is scheduled until the decode callback calls
        // this method again for the same index.
        val frame = frameCache[frameIndex]
        if (frame == null) {
            requestDecode(frameIndex)
            return
        }

        currentFrame = frame
        invalidate()
        prefetchFrames()
        handler.removeCallbacks(advanceRunnable)
        handler.postDelayed(advanceRunnable, frameDuration)
    }

    private fun prefetchFrames() {
        val size = frames.size
        if (size == 0) return

        val keepIndexes = HashSet<Int>()
        keepIndexes.add(frameIndex)

        // Keeps the current frame plus up to PREFETCH_COUNT − 1 following frames and evicts the
        // rest; with 10 frames at index 9 it keeps 9, 0 and 1 when looping, but only 9 otherwise
        // because index 10 breaks the loop.
        for (offset in 1 until PREFETCH_COUNT) {
            val nextIndex = if (loop) (frameIndex + offset) % size else frameIndex + offset
            if (nextIndex !in frames.indices) break
            keepIndexes.add(nextIndex)
            if (!frameCache.containsKey(nextIndex)) {
                requestDecode(nextIndex)
            }
        }

        frameCache.entries.removeIf { it.key !in keepIndexes }
    }

    private fun requestDecode(index: Int) {
        // decodingFrames.add returns false for an index already being decoded, so a frame is never
        // in flight twice.
        if (index !in frames.indices || frameCache.containsKey(index) || !decodingFrames.add(index)) {
            return
        }

        val currentSessionId = sessionId
        val resId = frames[index]
        val options = BitmapFactory.Options().apply {
            // sampleSize is read at request time, so a change applies only to decodes requested
            // afterwards.
            inSampleSize = sampleSize
        }

        decodeExecutor().execute {
            val bitmap = BitmapFactory.decodeResource(resources, resId, options)
            handler.post {
                decodingFrames.remove(index)
                if (currentSessionId != sessionId || !playing) return@post

                // A frame that fails to decode is skipped if it is the one playback is waiting
                // for.
                if (bitmap == null) {
                    if (index == frameIndex) {
                        frameIndex++
                        renderCurrentFrame()
                    }
                    return@post
                }

                frameCache[index] = bitmap
                if (index == frameIndex) {
                    renderCurrentFrame()
                }
            }
        }
    }

    private fun decodeExecutor(): ExecutorService {
        val executor = decodeExecutor
        if (executor != null && !executor.isShutdown) return executor
        // Created lazily because releaseFrames shuts the executor down and drops it.
        return Executors.newSingleThreadExecutor().also { decodeExecutor = it }
    }

    private fun releaseFrames(keepCurrentFrame: Boolean = false) {
        sessionId++
        frameCache.clear()
        decodingFrames.clear()
        if (!keepCurrentFrame) {
            currentFrame = null
        }
        // Tasks already queued still run after shutdown, and the session check discards their
        // results.
        decodeExecutor?.shutdown()
        decodeExecutor = null
    }

    private fun finish() {
        if (!playing) return
        playing = false
        handler.removeCallbacks(advanceRunnable)
        releaseFrames(keepCurrentFrame = true)
        // onFinished is cleared before the call, so a listener that starts a new play() keeps the
        // listener that play() installs.
        val cb = onFinished
        onFinished = null
        cb?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = currentFrame
        if (bmp == null || bmp.isRecycled || width <= 0 || height <= 0) return

        // Example: a 100×100 bitmap in a 300×600 view draws at 300×300 centred at dy 150 for
        // FIT_CENTER, or at 600×600 with dx −150 for CENTER_CROP, with the overflow clipped.
        val fitScale = min(width / bmp.width.toFloat(), height / bmp.height.toFloat())
        val cropScale = max(width / bmp.width.toFloat(), height / bmp.height.toFloat())
        val scale = if (scaleType == ScaleType.CENTER_CROP) cropScale else fitScale
        val drawW = bmp.width * scale
        val drawH = bmp.height * scale
        val dx = (width - drawW) / 2f
        val dy = (height - drawH) / 2f
        dstRect.set(dx, dy, dx + drawW, dy + drawH)
        srcRect.set(0, 0, bmp.width, bmp.height)

        if (scaleType == ScaleType.CENTER_CROP) {
            canvas.save()
            canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())
        }
        canvas.drawBitmap(bmp, srcRect, dstRect, paint)
        if (scaleType == ScaleType.CENTER_CROP) {
            canvas.restore()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        syncPlayState()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        syncPlayState()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        syncPlayState()
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumePlaybackIfNeeded()
    }

    private fun syncPlayState() {
        if (isPlayableNow()) {
            resumePlaybackIfNeeded()
        } else {
            pause()
        }
    }

    private fun isPlayableNow(): Boolean {
        // isShown needs this view and every ancestor to be visible, and the window check covers
        // the window itself being hidden.
        return isAttachedToWindow && isShown && windowVisibility == VISIBLE
    }

    private fun resumePlaybackIfNeeded() {
        // Only a run stopped by pause() resumes; views that finished, were stopped or never
        // started stay idle.
        if (!pausedWhileInvisible || frames.isEmpty() || !isPlayableNow()) return
        pausedWhileInvisible = false
        frameIndex = 0
        playing = true
        renderCurrentFrame()
    }

    companion object {
        private const val MIN_FRAME_DURATION_MS = 16L
        private const val PREFETCH_COUNT = 3
    }
}
