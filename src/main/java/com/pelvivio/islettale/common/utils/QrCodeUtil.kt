/*
 * Renders text as a black-on-white QR code bitmap using ZXing. QRCodeWriter encodes the content
 * into a bit matrix at the requested size. Each cell of the matrix becomes a pixel colour, and the
 * pixels are copied into an RGB_565 bitmap. The square overload only passes its side length as
 * both width and height.
 */
package com.pelvivio.islettale.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtil {

    /**
     * 生成正方形二维码
     * @param content 要生成二维码的文本内容
     * @param sizePx 二维码边长（像素）
     */
    fun createQrCode(content: String, sizePx: Int): Bitmap? =
        createQrCode(content, sizePx, sizePx)

    /**
     * 生成二维码（可设置宽和高）
     * @param content 要生成二维码的文本内容
     * @param widthPx 二维码宽度（像素）
     * @param heightPx 二维码高度（像素）
     */
    fun createQrCode(content: String, widthPx: Int, heightPx: Int): Bitmap? {
        // Empty content or a non-positive size returns null before ZXing is called. Encoding
        // errors, such as content too long for a QR code, are caught below and also return null.
        if (content.isEmpty() || widthPx <= 0 || heightPx <= 0) return null

        val hints = mutableMapOf<EncodeHintType, Any?>().apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            // MARGIN 1 keeps the quiet zone around the code to one module wide.
            put(EncodeHintType.MARGIN, 1)
        }

        return try {
            // 1. 生成二维码矩阵
            val bitMatrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, widthPx, heightPx, hints
            )

            // 2. 将矩阵转换为像素数组
            val pixels = IntArray(widthPx * heightPx)
            for (y in 0 until heightPx) {
                for (x in 0 until widthPx) {
                    // Pixels are stored row by row: at width 200, x = 3 and y = 2 land at index 2
                    // × 200 + 3 = 403.
                    pixels[y * widthPx + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            // 3. 创建Bitmap并设置像素
            Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.RGB_565).apply {
                // The stride equals widthPx, matching the row-by-row layout built above. RGB_565
                // has no alpha channel, which a black-and-white image does not need.
                setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
