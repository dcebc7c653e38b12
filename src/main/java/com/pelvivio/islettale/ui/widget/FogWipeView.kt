package com.pelvivio.islettale.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 雾面擦拭层：内容图上盖一层白雾，手指划过处擦去雾面露出内容图；擦开面积过半即回调 onRevealed。
 * 水珠动画期间雾面上有几颗水珠缓慢下滑。
 */
class FogWipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var contentBitmap: Bitmap? = null
    private var fogBitmap: Bitmap? = null
    private var fogCanvas: Canvas? = null
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val dropletPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DROPLET_COLOR }
    private val contentRect = Rect()

    /** 擦拭覆盖的网格格子，用来估算擦开比例 */
    private val wipedCells = BooleanArray(GRID * GRID)
    private var wipedCount = 0
    private var wipeStarted = false
    private var revealed = false

    private var onWipeStart: (() -> Unit)? = null
    private var onRevealed: (() -> Unit)? = null

    private val dropletX = FloatArray(DROPLET_COUNT)
    private val dropletY = FloatArray(DROPLET_COUNT)
    private var dropletsRunning = false
    private val dropletTick = object : Runnable {
        override fun run() {
            if (!dropletsRunning) return
            for (i in 0 until DROPLET_COUNT) {
                dropletY[i] += DROPLET_STEP
                if (dropletY[i] > height) dropletY[i] = 0f
            }
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    private val eraseRadius = ERASE_RADIUS_DP * resources.displayMetrics.density

    fun setContentBitmap(bitmap: Bitmap?) {
        contentBitmap = bitmap
        invalidate()
    }

    fun setOnWipeStart(listener: () -> Unit) {
        onWipeStart = listener
    }

    fun setOnRevealed(listener: () -> Unit) {
        onRevealed = listener
    }

    fun startSlideDroplets() {
        if (dropletsRunning) return
        dropletsRunning = true
        for (i in 0 until DROPLET_COUNT) {
            dropletX[i] = width * (i + 0.5f) / DROPLET_COUNT
            dropletY[i] = height * ((i * 37) % 100) / 100f
        }
        removeCallbacks(dropletTick)
        post(dropletTick)
    }

    fun stopSlideDroplets() {
        dropletsRunning = false
        removeCallbacks(dropletTick)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetFog(w, h)
    }

    /** 重新铺满雾面，擦拭进度清零 */
    private fun resetFog(w: Int, h: Int) {
        if (w <= 0 || h <= 0) return
        fogBitmap?.recycle()
        val fog = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        fog.eraseColor(FOG_COLOR)
        fogBitmap = fog
        fogCanvas = Canvas(fog)
        wipedCells.fill(false)
        wipedCount = 0
        wipeStarted = false
        revealed = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        contentBitmap?.let {
            contentRect.set(0, 0, width, height)
            canvas.drawBitmap(it, null, contentRect, bitmapPaint)
        }
        fogBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        if (dropletsRunning) {
            for (i in 0 until DROPLET_COUNT) {
                canvas.drawCircle(dropletX[i], dropletY[i], DROPLET_RADIUS, dropletPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (revealed) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (!wipeStarted) {
                    wipeStarted = true
                    onWipeStart?.invoke()
                }
                wipeAt(event.x, event.y)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun wipeAt(x: Float, y: Float) {
        if (width <= 0 || height <= 0) return
        fogCanvas?.drawCircle(x, y, eraseRadius, erasePaint)
        val cellW = width / GRID.toFloat()
        val cellH = height / GRID.toFloat()
        val c0 = ((x - eraseRadius) / cellW).toInt().coerceIn(0, GRID - 1)
        val c1 = ((x + eraseRadius) / cellW).toInt().coerceIn(0, GRID - 1)
        val r0 = ((y - eraseRadius) / cellH).toInt().coerceIn(0, GRID - 1)
        val r1 = ((y + eraseRadius) / cellH).toInt().coerceIn(0, GRID - 1)
        for (r in r0..r1) for (c in c0..c1) {
            val i = r * GRID + c
            if (!wipedCells[i]) {
                wipedCells[i] = true
                wipedCount++
            }
        }
        invalidate()
        if (!revealed && wipedCount >= GRID * GRID * REVEAL_RATIO) {
            revealed = true
            onRevealed?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        stopSlideDroplets()
        super.onDetachedFromWindow()
    }

    companion object {
        private val FOG_COLOR = Color.argb(230, 235, 238, 242)
        private val DROPLET_COLOR = Color.argb(160, 255, 255, 255)
        private const val GRID = 10
        private const val REVEAL_RATIO = 0.5f
        private const val ERASE_RADIUS_DP = 28f
        private const val DROPLET_COUNT = 6
        private const val DROPLET_RADIUS = 6f
        private const val DROPLET_STEP = 3f
        private const val FRAME_MS = 40L
    }
}
