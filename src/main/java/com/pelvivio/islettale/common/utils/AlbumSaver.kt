/*
 * Saves images into the shared Pictures directory. saveImage downloads a URL as a bitmap with
 * Glide and passes it to saveBitmap. saveBitmap names the file and uses MediaStore on Android 10
 * and later, or a direct file write followed by a media scan on older versions. Both paths report
 * failure as false rather than throwing, because saveBitmap catches exceptions on the IO
 * dispatcher. hasStoragePermission tells callers whether the older path may write.
 */
package com.pelvivio.islettale.common.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到系统相册（Pictures目录）
 */
object AlbumSaver {

    private const val TAG = "AlbumSaver"

    /**
     * Android 10起写入相册无需权限；更早的系统需要WRITE_EXTERNAL_STORAGE
     */
    fun hasStoragePermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 下载网络图片并保存到相册，成功返回true
     */
    suspend fun saveImage(context: Context, url: String): Boolean {
        // submit only starts the request; the blocking get runs on the IO dispatcher below, so the
        // caller's thread is not blocked.
        val future = Glide.with(context.applicationContext).asBitmap().load(url).submit()
        val bitmap = withContext(Dispatchers.IO) {
            try {
                future.get()
            } catch (e: Exception) {
                LogUtil.e(TAG, "download failed: ${e.message}")
                // A download error becomes a false result instead of an exception.
                null
            }
        } ?: return false
        try {
            // Saves as JPEG at quality 100 with the prefix image, straight into Pictures because
            // the folder is empty.
            return saveBitmap(
                context,
                bitmap,
                "image",
                "image/jpeg",
                "",
                Bitmap.CompressFormat.JPEG
            )
        } finally {
            // Clearing in finally releases the Glide request whether saving succeeded or failed.
            Glide.with(context.applicationContext).clear(future)
        }
    }

    /**
     * 把bitmap写入相册 Pictures/[folder]，文件名为 [namePrefix]_时间戳，成功返回true
     */
    suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        namePrefix: String,
        mimeType: String,
        folder: String,
        format: Bitmap.CompressFormat
    ): Boolean = withContext(Dispatchers.IO) {
        val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
        // Produces a timestamped name, for example image_<millis>.jpg. Every format other than PNG
        // gets the .jpg extension.
        val fileName = "${namePrefix}_${System.currentTimeMillis()}.$extension"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(context, bitmap, fileName, mimeType, folder, format)
            } else {
                saveToPictures(context, bitmap, fileName, mimeType, folder, format)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "save failed: ${e.message}")
            false
        }
    }

    private fun saveToMediaStore(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        mimeType: String,
        folder: String,
        format: Bitmap.CompressFormat
    ): Boolean {
        val resolver = context.contentResolver
        // An empty folder puts the file directly in Pictures; otherwise it goes in
        // Pictures/folder.
        val relativePath = if (folder.isEmpty()) {
            Environment.DIRECTORY_PICTURES
        } else {
            Environment.DIRECTORY_PICTURES + File.separator + folder
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // IS_PENDING 1 hides the entry from other apps while its bytes are written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // A null stream and a false compress result both count as not written.
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) } == true
        if (!written) {
            // Deletes the unfinished entry so no empty pending row remains.
            resolver.delete(uri, null, null)
            return false
        }
        // Cleared once the bytes are written, so the gallery shows the image from now on.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }

    @Suppress("DEPRECATION")
    private fun saveToPictures(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        mimeType: String,
        folder: String,
        format: Bitmap.CompressFormat
    ): Boolean {
        // Reached only below Android 10; an empty folder resolves to Pictures itself.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
        // A missing directory that mkdirs cannot create ends with false; an existing one is used
        // as it is.
        if (!dir.exists() && !dir.mkdirs()) return false
        val file = File(dir, fileName)
        val written = FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        // A failed compress returns false without starting a scan.
        if (!written) return false
        // The media scanner adds the file to the gallery.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
        return true
    }
}
