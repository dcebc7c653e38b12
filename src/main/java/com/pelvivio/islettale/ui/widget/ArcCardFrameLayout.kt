/*
 * Clips its children to an outline with rounded top corners and square bottom corners. The radius
 * is read once from cardTopRadius, falling back to 20dp. The path is rebuilt on every size change
 * and clipped only around child drawing in dispatchDraw, so the layout's own background stays
 * unclipped.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelvivio.islettale.R
import kotlin.math.min

/**
 * 弧形卡片容器：在 dispatchDraw 阶段用 Path 裁剪出
 * 「上方圆角、下方直角」的轮廓。
 */
class ArcCardFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val path = Path()
    private var topRadius: Float = 0f

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ArcCardFrameLayout,
            0, 0
        )
        try {
            topRadius = array.getDimension(
                R.styleable.ArcCardFrameLayout_cardTopRadius,
                DEFAULT_TOP_RADIUS_DP * resources.displayMetrics.density
            )
        } finally {
            array.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildPath(w.toFloat(), h.toFloat())
    }

    private fun rebuildPath(w: Float, h: Float) {
        // Caps the radius at half the shorter side so the two top curves cannot overlap; for
        // example, a 30×100 view with a 20px radius uses 15px.
        val r = topRadius.coerceAtMost(min(w, h) / 2f)
        path.reset()
        // 上边：左上圆角 -> 右上圆角 -> 其余用直线闭合
        path.moveTo(r, 0f)
        path.lineTo(w - r, 0f)
        // Each corner is a quadratic curve whose control point is the corner itself, which gives
        // an approximate rounding rather than a true circular arc.
        path.quadTo(w, 0f, w, r)
        path.lineTo(w, h)
        path.lineTo(0f, h)
        path.lineTo(0f, r)
        path.quadTo(0f, 0f, r, 0f)
        path.close()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (width == 0 || height == 0) {
            return
        }
        val saveId = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveId)
    }

    companion object {
        private const val DEFAULT_TOP_RADIUS_DP = 20f
    }
}
