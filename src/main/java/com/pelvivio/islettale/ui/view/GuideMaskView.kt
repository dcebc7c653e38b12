/*
 * Dims the whole view with a translucent mask that has an oval cut out inside the rectangle given
 * to setHole; setHole stores that rect and requests a redraw, and until it is called the entire
 * view is dimmed.
 */
package com.pelvivio.islettale.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 引导覆盖层：全屏半透明遮罩 + 椭圆高亮镂空。
 */
class GuideMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var hole: RectF? = null

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MASK_COLOR
    }
    private val maskPath = Path()

    fun setHole(rect: RectF) {
        hole = rect
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = hole
        if (h == null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            return
        }
        // 镂空
        maskPath.reset()
        maskPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // With EVEN_ODD filling, points inside both the full-view rectangle and the oval are
        // enclosed twice and stay unpainted, which leaves the oval transparent.
        maskPath.addOval(h, Path.Direction.CW)
        maskPath.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(maskPath, maskPaint)
    }

    companion object {
        private val MASK_COLOR = Color.argb(0x99, 0x00, 0x00, 0x00) // 约60%不透明
    }
}
