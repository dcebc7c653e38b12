/*
 * Shows a full-screen confirm dialog whose background is a blurred snapshot of the activity behind
 * it. onStart posts applyBlurToContent, which draws the activity's decor view into a bitmap,
 * shrinks it to a quarter, blurs it with RenderScript and sets it as the background of the
 * dialog's content view. If any step is unavailable, a translucent black fill is used instead: a
 * non-Activity context, an unmeasured decor, a failed allocation or a failed blur. Sure reports to
 * the listener and dismisses, back only dismisses, and every dismissal ends with close.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.widget.ImageView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class HomeMaskLayerDialog(var ctx: Context) : Dialog(ctx, R.style.FullScreenDialog) {
    var tipListener: TipListener? = null
    private var back: ImageView? = null
    private var sure: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_mask_layer)
        //应用字体
        FontManager.applyFontByTag(window?.decorView)
        back = findViewById(R.id.back)
        sure = findViewById(R.id.sure)
        init()
    }

    override fun onStart() {
        super.onStart()
        // Posting runs the blur on a later pass of the UI thread's queue rather than inside
        // onStart itself.
        window?.decorView?.post { applyBlurToContent() }
    }

    private fun applyBlurToContent() {
        // The snapshot only works when the constructor's context is an Activity, because the view
        // drawn is that activity's window decor, not the dialog's own.
        val activity = ctx as? Activity ?: return applyFallbackDim()
        val decor = activity.window?.decorView ?: return applyFallbackDim()

        val w = decor.width
        val h = decor.height
        // A decor that has not been laid out reports a width or height of 0, which
        // Bitmap.createBitmap rejects, so the dialog dims instead.
        if (w <= 0 || h <= 0) return applyFallbackDim()

        var bitmap: Bitmap?
        // 1. 截取当前 Activity 的视图作为背景
        bitmap = createBitmapSafe(w, h) ?: return applyFallbackDim()
        val canvas = Canvas(bitmap)
        decor.draw(canvas)

        // 2. 缩小图片到 1/4 再做模糊
        val scaled = Bitmap.createScaledBitmap(bitmap, w / 4, h / 4, true)
        bitmap.recycle()

        val blurred = renderScriptBlur(scaled)
        scaled.recycle()

        if (blurred != null) {
            // 3. 应用模糊后的背景到 Dialog 容器
            val parent = findViewById<View>(android.R.id.content)
            // The BitmapDrawable stretches the quarter-size result back across the whole content
            // view.
            parent?.background = BitmapDrawable(ctx.resources, blurred)
        } else {
            applyFallbackDim()
        }
    }

    private fun applyFallbackDim() {
        val parent = findViewById<View>(android.R.id.content)
        // 使用半透明黑色作为背景
        parent?.setBackgroundColor(Color.argb(150, 0, 0, 0))
    }

    /**
     * Tries a 4-byte-per-pixel ARGB_8888 bitmap first and, on OutOfMemoryError, a 2-byte RGB_565
     * one without alpha; it returns null only when both attempts fail.
     */
    private fun createBitmapSafe(width: Int, height: Int): Bitmap? {
        return try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            try {
                Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            } catch (e2: OutOfMemoryError) {
                null
            }
        }
    }

    /**
     * Blurs with ScriptIntrinsicBlur at radius 25, the largest the intrinsic accepts, into a new
     * ARGB_8888 bitmap of the same size. It returns null for a non-Activity context or for any
     * exception, which sends the caller to the dim fallback.
     */
    private fun renderScriptBlur(bitmap: Bitmap): Bitmap? {
        // 仅在 ctx 为 Activity 时进行模糊
        val activityContext = ctx as? Activity ?: return null
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        return try {
            rs = RenderScript.create(activityContext)
            input = Allocation.createFromBitmap(rs, bitmap)
            output = Allocation.createTyped(rs, input.type)
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(25f) // 设置模糊半径
            script.setInput(input)
            script.forEach(output)

            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            // The pixels are copied out of the allocation here, so the native objects freed in
            // finally no longer matter to the returned bitmap.
            output.copyTo(result)
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // finally frees the native RenderScript objects on both success and failure; any that
            // were never created are still null and are skipped.
            input?.destroy()
            output?.destroy()
            script?.destroy()
            rs?.destroy()
        }
    }


    private fun init() {
        if (sure != null) {
            sure!!.setOnClickListener { v ->
                if (tipListener != null) {
                    tipListener!!.sure()
                }
                dismiss()
            }
        }
        if (back != null) {
            back!!.setOnClickListener { v -> dismiss() }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }

    interface TipListener {
        fun sure()

        fun close()
    }
}
