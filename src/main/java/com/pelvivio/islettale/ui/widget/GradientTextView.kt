/*
 * A TextView that paints its text with a horizontal gradient from a start color to an end color
 * across the view's width. Both colors are read once at construction, and the shader is rebuilt
 * after every layout pass so it always spans the current width.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelvivio.islettale.R

/**
 * 渐变文字
 *
 * 文字从左到右由 gtv_startColor 渐变到 gtv_endColor；未设置颜色时取当前文字颜色。
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val startColor: Int
    private val endColor: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        // An unset color falls back to the text color in effect at construction, so with neither
        // attribute set the text stays a single color.
        startColor = a.getColor(R.styleable.GradientTextView_gtv_startColor, currentTextColor)
        endColor = a.getColor(R.styleable.GradientTextView_gtv_endColor, currentTextColor)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 文字或宽度变化后重新布局时，按当前宽度铺满渐变
        paint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            startColor, endColor, Shader.TileMode.CLAMP
        )
    }
}
