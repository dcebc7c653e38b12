/*
 * A pink overlay that fills the view and whose opacity pulses while a ValueAnimator runs.
 * startBreath creates the animator, and each of its updates stores the alpha and redraws the view.
 * stopBreath, which detaching from the window also calls, cancels the animator and zeroes the
 * alpha so onDraw draws nothing.
 */
package com.pelvivio.islettale.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 粉色呼吸氛围层：startBreath 后整屏粉色遮罩的透明度在淡与浓之间往复，stopBreath 后隐去。
 */
class PinkBreathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = PINK }
    private var breathAlpha = 0f
    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (breathAlpha <= 0f) return
        // The fraction maps onto 0–255, so the range 0.05 to 0.3 gives a paint alpha of 12 to 76
        // after truncation.
        paint.alpha = (breathAlpha * 255).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    fun startBreath() {
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA).apply {
            duration = BREATH_DURATION_MS
            // With REVERSE, each 1200 ms leg runs from 0.05 to 0.3 and back again, so one full
            // breath takes 2400 ms and repeats until it is cancelled.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                breathAlpha = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopBreath() {
        animator?.cancel()
        animator = null
        breathAlpha = 0f
        invalidate()
    }

    fun release() {
        stopBreath()
    }

    override fun onDetachedFromWindow() {
        stopBreath()
        super.onDetachedFromWindow()
    }

    companion object {
        private val PINK = Color.rgb(255, 105, 180)
        private const val MIN_ALPHA = 0.05f
        private const val MAX_ALPHA = 0.3f
        private const val BREATH_DURATION_MS = 1200L
    }
}
