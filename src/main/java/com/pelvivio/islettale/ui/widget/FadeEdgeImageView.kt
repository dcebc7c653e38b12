/*
 * Fades an image toward transparency along its left or right edge, and optionally along its
 * bottom, by cutting the drawn image rather than painting a colour over it. onDraw renders the
 * image into an offscreen layer, then draws full-size rectangles with DST_IN paints whose gradient
 * shaders updateMaskShader builds from the current size and ratios. The setters and onSizeChanged
 * rebuild those shaders, so the masks follow width, height and settings.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

/**
 * 图片左侧或右侧边缘做渐变透明，可选底部渐变透明，不额外绘制纯色遮罩。
 */
class FadeEdgeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * DST_IN keeps the pixels already drawn and multiplies their alpha by this paint's alpha, so
     * opaque parts of the shader keep the image and transparent parts erase it.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private val bottomMaskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private var fadeFromEnd: Boolean = false
    private var fadeRatio: Float = DEFAULT_FADE_RATIO
    private var fadeFromBottom: Boolean = false
    private var bottomFadeRatio: Float = DEFAULT_BOTTOM_FADE_RATIO

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // The layer holds only the image, so the DST_IN rectangles below erase from the image
        // itself and not from what the parent drew behind the view.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        // Until the first size change this paint has no shader and draws in its default opaque
        // black, so the image stays whole.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        if (fadeFromBottom) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bottomMaskPaint)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMaskShader()
    }

    fun setFadeFromEnd(fromEnd: Boolean) {
        if (fadeFromEnd == fromEnd) return
        fadeFromEnd = fromEnd
        updateMaskShader()
        invalidate()
    }

    fun setFadeRatio(ratio: Float) {
        val normalizedRatio = ratio.coerceIn(0f, 1f)
        if (fadeRatio == normalizedRatio) return
        fadeRatio = normalizedRatio
        updateMaskShader()
        invalidate()
    }

    fun setFadeFromBottom(fromBottom: Boolean) {
        if (fadeFromBottom == fromBottom) return
        fadeFromBottom = fromBottom
        updateMaskShader()
        invalidate()
    }

    fun setBottomFadeRatio(ratio: Float) {
        val normalizedRatio = ratio.coerceIn(0f, 1f)
        if (bottomFadeRatio == normalizedRatio) return
        bottomFadeRatio = normalizedRatio
        updateMaskShader()
        invalidate()
    }

    private fun updateMaskShader() {
        val viewWidth = width.toFloat()
        // With zero width nothing is built; onSizeChanged calls this again after layout, so
        // setters called earlier still take effect.
        if (viewWidth <= 0f) return

        val fadeWidth = viewWidth * fadeRatio
        maskPaint.shader = if (fadeFromEnd) {
            LinearGradient(
                viewWidth - fadeWidth,
                0f,
                viewWidth,
                0f,
                intArrayOf(Color.BLACK, Color.TRANSPARENT),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        } else {
            // Transparent at x=0, rising to opaque at fadeWidth, and CLAMP keeps everything beyond
            // it opaque; for example, width 200 and ratio 0.38 give a 76 px fade on the left.
            LinearGradient(
                0f,
                0f,
                fadeWidth,
                0f,
                intArrayOf(Color.TRANSPARENT, Color.BLACK),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }

        val viewHeight = height.toFloat()
        if (viewHeight <= 0f) return

        val bottomFadeHeight = viewHeight * bottomFadeRatio
        // Built whatever fadeFromBottom says, and onDraw decides whether to apply it; it is opaque
        // above height minus the band and fades to transparent at the bottom edge, so height 400
        // and ratio 0.35 fade the lowest 140 px.
        bottomMaskPaint.shader = LinearGradient(
            0f,
            viewHeight - bottomFadeHeight,
            0f,
            viewHeight,
            intArrayOf(Color.BLACK, Color.TRANSPARENT),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    companion object {
        private const val DEFAULT_FADE_RATIO = 0.38f
        private const val DEFAULT_BOTTOM_FADE_RATIO = 0.35f
    }
}
