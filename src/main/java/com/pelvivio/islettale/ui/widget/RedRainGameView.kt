/*
 * Runs a timed tapping game on the main thread. A frame task spawns and moves packets about every
 * 16 ms, and a once-a-second task counts down and finishes the game at zero. start, pause, resume
 * and stop flip the running and paused flags and post or remove both tasks. Each task returns at
 * once when the game isn't live, so a stale post does nothing.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.random.Random

/**
 * 红包雨游戏视图
 *
 * 开始后红包从顶部随机位置落下，点中一个红包连击数加一；每秒回调剩余秒数，
 * 倒计时结束时停止并回调最终连击数。切到后台时可暂停、回到前台继续。
 */
class RedRainGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private class Packet(val rect: RectF, val speed: Float)

    /**
     * Both repeating tasks post to this handler, so removeCallbacksAndMessages(null) cancels them
     * together.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val packets = mutableListOf<Packet>()
    private val packetPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E53935") }
    private val goldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFD54F") }
    private val density = resources.displayMetrics.density

    private var durationSeconds = 30
    /**
     * This is kept apart from durationSeconds so that setDurationSeconds can't reset a running
     * countdown; start and reset copy the duration back in.
     */
    private var remainingSeconds = 30
    private var combo = 0
    private var running = false
    private var paused = false
    private var lastFrameTime = 0L
    private var spawnElapsed = 0L

    private var onScoreChanged: ((combo: Int, score: Int) -> Unit)? = null
    private var onTimeChanged: ((currentTime: Int) -> Unit)? = null
    private var onFinish: ((combo: Int) -> Unit)? = null

    private val frameRunnable = object : Runnable {
        override fun run() {
            if (!running || paused) return
            val now = System.currentTimeMillis()
            // The value is clamped to 0–100 ms, so a long stall, or a clock that steps backwards,
            // moves packets by at most 100 ms' worth in a single frame.
            val dt = (now - lastFrameTime).coerceIn(0L, 100L)
            lastFrameTime = now
            step(dt)
            invalidate()
            handler.postDelayed(this, FRAME_MS)
        }
    }

    private val secondRunnable = object : Runnable {
        override fun run() {
            if (!running || paused) return
            remainingSeconds--
            onTimeChanged?.invoke(remainingSeconds.coerceAtLeast(0))
            if (remainingSeconds <= 0) {
                finish()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun setDurationSeconds(seconds: Int) {
        durationSeconds = seconds
        if (!running) remainingSeconds = seconds
    }

    fun setOnScoreChanged(listener: (combo: Int, score: Int) -> Unit) {
        onScoreChanged = listener
    }

    fun setOnTimeChanged(listener: (currentTime: Int) -> Unit) {
        onTimeChanged = listener
    }

    fun setOnFinish(listener: (combo: Int) -> Unit) {
        onFinish = listener
    }

    fun start() {
        if (running) return
        running = true
        paused = false
        remainingSeconds = durationSeconds
        combo = 0
        packets.clear()
        scheduleTicks()
    }

    fun pauseGame() {
        if (!running || paused) return
        paused = true
        handler.removeCallbacksAndMessages(null)
    }

    fun resumeGame() {
        if (!running || !paused) return
        paused = false
        scheduleTicks()
    }

    fun stop() {
        running = false
        paused = false
        handler.removeCallbacksAndMessages(null)
    }

    fun reset() {
        stop()
        combo = 0
        remainingSeconds = durationSeconds
        packets.clear()
        invalidate()
    }

    private fun scheduleTicks() {
        // The frame clock is restarted here so the first dt after a resume doesn't count the
        // paused time.
        lastFrameTime = System.currentTimeMillis()
        handler.postDelayed(frameRunnable, FRAME_MS)
        handler.postDelayed(secondRunnable, 1000L)
    }

    private fun finish() {
        stop()
        packets.clear()
        invalidate()
        onFinish?.invoke(combo)
    }

    private fun step(dt: Long) {
        spawnElapsed += dt
        // Spawning waits for a non-zero width. spawnElapsed is reset to zero rather than reduced,
        // so at most one packet appears per frame, roughly every 400 ms.
        if (spawnElapsed >= SPAWN_MS && width > 0) {
            spawnElapsed = 0L
            val w = PACKET_W_DP * density
            val h = PACKET_H_DP * density
            // For example, at density 3 a packet is 120 px wide, so on a 1080 px view its left
            // edge falls in 0–960. A view narrower than one packet pins it to 0.
            val left = Random.nextFloat() * (width - w).coerceAtLeast(0f)
            // Speed ranges from 160 to 280 dp/s, which at density 3 is 480 to 840 px/s, or about 8
            // to 13 px per 16 ms frame.
            val speed = (SPEED_MIN_DP + Random.nextFloat() * SPEED_RANGE_DP) * density
            packets.add(Packet(RectF(left, -h, left + w, 0f), speed))
        }
        val it = packets.iterator()
        while (it.hasNext()) {
            val p = it.next()
            p.rect.offset(0f, p.speed * dt / 1000f)
            if (p.rect.top > height) it.remove()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = 6 * density
        for (p in packets) {
            canvas.drawRoundRect(p.rect, r, r, packetPaint)
            canvas.drawCircle(p.rect.centerX(), p.rect.centerY(), p.rect.width() / 5f, goldPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the game isn't live, touches are declined. Otherwise every event is claimed, so the
        // rest of the gesture keeps arriving here.
        if (!running || paused) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Packets are drawn in list order, so the last match is the one drawn on top under the
            // finger.
            val hit = packets.lastOrNull { it.rect.contains(event.x, event.y) }
            if (hit != null) {
                packets.remove(hit)
                combo++
                onScoreChanged?.invoke(combo, combo)
                invalidate()
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDetachedFromWindow() {
        // The game is marked paused rather than stopped, so resumeGame can post the tasks again
        // later.
        if (running) paused = true
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MS = 16L
        private const val SPAWN_MS = 400L
        private const val PACKET_W_DP = 40f
        private const val PACKET_H_DP = 52f
        private const val SPEED_MIN_DP = 160f
        private const val SPEED_RANGE_DP = 120f
    }
}
