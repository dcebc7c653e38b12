/*
 * Gives this layout a blurred copy of what the window shows within its own bounds as its
 * background. On attach it posts applyBlur, which retries until the view is sized. It then clamps
 * the view's window rectangle to the decor and hides the view. In a second post it draws the decor
 * to a bitmap, crops and downscales it by 4, and blurs it with RenderScript. blurApplied stops
 * later attaches from redoing this, and every failure path restores opacity.
 */
package com.pelvivio.islettale.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 模糊背景叠加层：截取窗口中自身所在区域的内容，缩小后做 RenderScript 高斯模糊，
 * 作为自身 background 渲染。
 */
class BlurOverlayLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var blurApplied = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!blurApplied) {
            post { applyBlur() }
        }
    }

    private fun applyBlur() {
        if (width <= 0 || height <= 0) {
            // The view is not laid out yet, so this reposts itself, and it keeps doing so for as
            // long as the size stays zero.
            post { applyBlur() }
            return
        }
        val activity = context as? Activity ?: return
        val window = activity.window ?: return
        val decor = window.decorView
        if (decor == null || decor.width <= 0 || decor.height <= 0) {
            return
        }
        try {
            val location = IntArray(2)
            getLocationInWindow(location)
            // Clamping keeps the crop inside the decor bitmap; for example, a view at y=-30 with a
            // height of 200 in a 1000px-tall decor captures rows 0 to 170.
            val left = location[0].coerceAtLeast(0)
            val top = location[1].coerceAtLeast(0)
            val right = (location[0] + width).coerceAtMost(decor.width)
            val bottom = (location[1] + height).coerceAtMost(decor.height)
            val captureW = right - left
            val captureH = bottom - top
            if (captureW <= 0 || captureH <= 0) {
                return
            }
            // 先隐藏自身，在下一次 post 中截图模糊后再淡入
            alpha = 0f
            post {
                try {
                    val scale = 4
                    // Integer division is used, so a 200×150 capture becomes 50×37; a capture
                    // narrower or shorter than 4px gives a zero size, createScaledBitmap throws,
                    // and the catch restores alpha.
                    val outW = captureW / scale
                    val outH = captureH / scale
                    val full = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                        ?: run { restoreAlpha(); return@post }
                    val decorCanvas = Canvas(full)
                    decor.draw(decorCanvas)

                    val crop = try {
                        Bitmap.createBitmap(full, left, top, captureW, captureH)
                    } catch (e: IllegalArgumentException) {
                        full.recycle()
                        restoreAlpha()
                        return@post
                    }
                    full.recycle()

                    val small = Bitmap.createScaledBitmap(crop, outW, outH, true)
                    crop.recycle()

                    val blurred = renderScriptBlur(small)
                    small.recycle()

                    // If the blur returns null, the view still fades back in with its old
                    // background, and blurApplied stays false so the next attach tries again.
                    if (blurred != null) {
                        background = BitmapDrawable(resources, blurred)
                        blurApplied = true
                    }
                    animate().alpha(1f).setDuration(150).start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    restoreAlpha()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            restoreAlpha()
        }
    }

    private fun restoreAlpha() {
        alpha = 1f
    }

    private fun renderScriptBlur(src: Bitmap): Bitmap? {
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        return try {
            rs = RenderScript.create(context)
            input = Allocation.createFromBitmap(rs, src)
            output = Allocation.createTyped(rs, input.type)
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            // 25 is the largest radius ScriptIntrinsicBlur accepts; because it runs on the
            // quarter-size bitmap, the blur spreads about four times wider once the bitmap is
            // stretched over the view.
            script.setRadius(25f)
            script.setInput(input)
            script.forEach(output)
            val dst = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            output.copyTo(dst)
            dst
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            input?.destroy()
            output?.destroy()
            script?.destroy()
            rs?.destroy()
        }
    }
}
