/*
 * Shrinks a Glide-loaded bitmap so its longer side is baseSize pixels, blurs it at that small
 * size, and stretches the result to Glide's requested size when one is given. transform draws into
 * pool bitmaps and hands the small copy to blur, which tries RenderScript first and falls back to
 * the three-pass box blur in fastBlur when RenderScript throws. updateDiskCacheKey, equals and
 * hashCode all depend on baseSize and radius, so instances with equal values share cached results.
 */
package com.pelvivio.islettale.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.pelvivio.islettale.App

import java.security.MessageDigest

/**
 * 通用模糊变换 - 返回固定比例的位图
 * @param baseSize 长边固定像素数
 * @param radius 模糊半径 0-25
 */
class UniformBlurTransformation(
    private val baseSize: Int = 96,
    private val radius: Float = 25f
) : BitmapTransformation() {
    
    companion object {
        private val CHARSET = Charsets.UTF_8
    }
    
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // 安全检查
        if (toTransform.isRecycled || radius <= 0f) {
            // A recycled source cannot be drawn, and a radius of zero or less means no blur, so
            // the input is passed through untouched.
            return toTransform
        }
        
        // 计算缩放比例 - 基于原图的长边
        val sourceWidth = toTransform.width
        val sourceHeight = toTransform.height
        // Scale comes from the longer side: a 400x300 source with baseSize 96 gives 0.24, so the
        // target is 96x72. Sources smaller than baseSize are scaled up.
        val scale = baseSize.toFloat() / maxOf(sourceWidth, sourceHeight)
        
        // 计算目标尺寸
        val targetWidth = (sourceWidth * scale).toInt().coerceAtLeast(1)
        // coerceAtLeast(1) keeps thin images from truncating to zero, e.g. 1000x2 at scale 0.096
        // would otherwise give height 0.
        val targetHeight = (sourceHeight * scale).toInt().coerceAtLeast(1)
        
        // 从池中获取缩小后的画布
        val scaledBitmap = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        
        // 在小画布上缩放绘制
        val canvas = Canvas(scaledBitmap)
        // FILTER_BITMAP_FLAG turns on bilinear filtering, so shrinking blends neighbouring pixels
        // instead of sampling single ones.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(
            toTransform,
            null,
            Rect(0, 0, targetWidth, targetHeight),
            paint
        )
        
        // 在小尺寸下模糊
        val blurredBitmap = blur(scaledBitmap, radius)
        
        // 确定最终输出
        val processedBitmap = blurredBitmap ?: scaledBitmap
        
        // 如果需要放大到原始请求的尺寸
        if (outWidth > 0 && outHeight > 0 && (outWidth != targetWidth || outHeight != targetHeight)) {
            val finalBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            val finalPaint = Paint(Paint.FILTER_BITMAP_FLAG)
            finalCanvas.drawBitmap(
                processedBitmap,
                null,
                Rect(0, 0, outWidth, outHeight),
                finalPaint
            )
            
            // 清理中间位图
            if (processedBitmap != scaledBitmap) {
                processedBitmap.recycle()
            }
            // Both intermediates are recycled once their pixels have been drawn into finalBitmap.
            scaledBitmap.recycle()
            
            return finalBitmap
        }
        
        // 清理未使用的位图
        if (processedBitmap != scaledBitmap) {
            scaledBitmap.recycle()
        }
        
        return processedBitmap
    }
    
    /**
     * Returns a newly created bitmap and leaves the input for the caller to release.
     */
    private fun blur(bitmap: Bitmap, radius: Float): Bitmap {
        // 优先使用 RenderScript（如果可用）
        val rsResult = renderScriptBlur(bitmap, radius)
        if (rsResult != null) {
            return rsResult
        }
        
        // 降级使用简单盒式模糊算法
        return fastBlur(bitmap, radius.toInt().coerceIn(1, 25))
    }
    
    /**
     * Returns null on any exception so blur can fall back; the finally block destroys whichever
     * RenderScript objects were created before the failure.
     */
    private fun renderScriptBlur(bitmap: Bitmap, radius: Float): Bitmap? {
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var blurScript: ScriptIntrinsicBlur? = null
        return try {
            rs = RenderScript.create(App.instance.applicationContext)
            input = Allocation.createFromBitmap(rs, bitmap)
            output = Allocation.createTyped(rs, input.type)
            // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps that transform
            // allocates.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            
            // ScriptIntrinsicBlur accepts radii up to 25; transform has already turned away radii
            // of zero or less.
            blurScript.setRadius(radius.coerceIn(0f, 25f))
            blurScript.setInput(input)
            blurScript.forEach(output)
            
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            output.copyTo(result)
            
            result
        } catch (e: Exception) {
            null
        } finally {
            input?.destroy()
            output?.destroy()
            blurScript?.destroy()
            rs?.destroy()
        }
    }
    
    /**
     * Separable box blur run three times, horizontal then vertical each time, since repeated box
     * blurs approximate a Gaussian. pix holds the source and each iteration's output, and pix2
     * holds the horizontal result.
     */
    private fun fastBlur(src: Bitmap, radius: Int): Bitmap {
        val w = src.width
        val h = src.height
        val r = radius.coerceIn(1, 25)
        
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val pix = IntArray(w * h)
        val pix2 = IntArray(w * h)
        
        src.getPixels(pix, 0, w, 0, 0, w, h)
        
        // 简单的盒式模糊
        repeat(3) {
            // 水平
            for (y in 0 until h) {
                var rSum = 0
                var gSum = 0
                var bSum = 0
                var aSum = 0
                
                // The running sum adds pixel x+r and drops pixel x-r-1, so it covers x-r..x+r.
                // Positions outside 0 until w add nothing.
                for (x in -r until w + r) {
                    if (x + r >= 0 && x + r < w) {
                        val pixel = pix[y * w + x + r]
                        rSum += (pixel shr 16) and 0xff
                        gSum += (pixel shr 8) and 0xff
                        bSum += pixel and 0xff
                        aSum += (pixel ushr 24) and 0xff
                    }
                    
                    if (x - r - 1 >= 0 && x - r - 1 < w) {
                        val pixel = pix[y * w + x - r - 1]
                        rSum -= (pixel shr 16) and 0xff
                        gSum -= (pixel shr 8) and 0xff
                        bSum -= pixel and 0xff
                        aSum -= (pixel ushr 24) and 0xff
                    }
                    
                    if (x >= 0 && x < w) {
                        // The divisor stays 2r+1 even near edges, where fewer pixels are in the
                        // sum; with r = 25 the window spans 51 pixels.
                        val div = r * 2 + 1
                        // Channels are repacked as ARGB; each average lies in 0..255, so the
                        // shifted fields don't overlap.
                        pix2[y * w + x] = ((aSum / div) shl 24) or
                                ((rSum / div) shl 16) or
                                ((gSum / div) shl 8) or
                                (bSum / div)
                    }
                }
            }
            
            // 垂直
            for (x in 0 until w) {
                var rSum = 0
                var gSum = 0
                var bSum = 0
                var aSum = 0
                
                // Same sliding window as the horizontal pass, run down each column of pix2 and
                // written back into pix for the next iteration.
                for (y in -r until h + r) {
                    if (y + r >= 0 && y + r < h) {
                        val pixel = pix2[(y + r) * w + x]
                        rSum += (pixel shr 16) and 0xff
                        gSum += (pixel shr 8) and 0xff
                        bSum += pixel and 0xff
                        aSum += (pixel ushr 24) and 0xff
                    }
                    
                    if (y - r - 1 >= 0 && y - r - 1 < h) {
                        val pixel = pix2[(y - r - 1) * w + x]
                        rSum -= (pixel shr 16) and 0xff
                        gSum -= (pixel shr 8) and 0xff
                        bSum -= pixel and 0xff
                        aSum -= (pixel ushr 24) and 0xff
                    }
                    
                    if (y >= 0 && y < h) {
                        val div = r * 2 + 1
                        pix[y * w + x] = ((aSum / div) shl 24) or
                                ((rSum / div) shl 16) or
                                ((gSum / div) shl 8) or
                                (bSum / div)
                    }
                }
            }
        }
        
        // After the third iteration pix holds the final pixels.
        result.setPixels(pix, 0, w, 0, 0, w, h)
        return result
    }
    
    
    private fun getUniformKey(): String {
        // A fixed string identifies this transformation in the disk cache key.
        return "com.pelvivio.islettale.common.utils.UniformBlurTransformation"
    }
    
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide hashes these bytes into the disk cache key, so a different baseSize or radius
        // yields a separate cached entry.
        messageDigest.update(getUniformKey().toByteArray(CHARSET))
        messageDigest.update(baseSize.toString().toByteArray(CHARSET))
        messageDigest.update(radius.toString().toByteArray(CHARSET))
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniformBlurTransformation) return false
        // Uses the same two fields as the disk key, keeping Glide's memory cache consistent with
        // it.
        return baseSize == other.baseSize && radius == other.radius
    }
    
    override fun hashCode(): Int {
        return 31 * baseSize + radius.hashCode()
    }
}
