/*
 * Prepares local images for upload and sends them to Qiniu object storage through the SDK's
 * UploadManager. Content Uris are identified by their header bytes: PNG and JPEG bytes are copied
 * into the cache unchanged, while other image types are decoded, downsampled, flattened onto white
 * and re-encoded as JPEG. Files can also be size-checked and recompressed to JPEG. upload
 * validates the credential, gets an UploadManager cached per host under a lock, and turns the
 * SDK's callback-based put into a suspending call that returns the credential's fileUrl.
 * Cancelling the coroutine sets a flag that the SDK polls through its cancellation signal.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskUploadCredentialData
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 七牛直传工具。
 *
 * 使用七牛 SDK 的 [UploadManager] 在端侧完成上传。直传凭证包含 objectKey
 * 与 uploadToken。
 *
 * 本类将 SDK 的回调式 `put` 包装为挂起函数。
 */
object QiniuUploader {

    private const val TAG = "QiniuUploader"

    /** 默认上传域名，仅在上传凭证未提供 uploadUrl 时兜底使用。 */
    private const val DEFAULT_UPLOAD_HOST = "upload.qiniup.com"

    private const val EXT_JPEG = ".jpg"
    private const val EXT_PNG = ".png"

    /** 单张图片上传大小上限（5MB）。 */
    const val MAX_FILE_SIZE_BYTES: Long = 5L * 1024L * 1024L

    private const val MIME_JPEG = "image/jpeg"
    private const val MIME_PNG = "image/png"
    private const val MIME_WEBP = "image/webp"
    private const val MIME_GIF = "image/gif"
    private const val MIME_BMP = "image/bmp"
    private const val MIME_HEIC = "image/heic"
    private const val MIME_AVIF = "image/avif"

    /** 读取文件头用于识别真实图片类型的字节数。 */
    private const val HEADER_SIZE = 12

    /** 非 PNG 图片转 JPEG 时的压缩质量。 */
    private const val JPEG_QUALITY = 90

    /** 上传前压缩的 JPEG 质量（默认 80）。 */
    private const val UPLOAD_COMPRESS_QUALITY = 80

    /** 解码时允许的最大单边像素，超出则按比例缩小。 */
    private const val MAX_DECODE_SIZE = 4096

    /**
     * Paired with cachedUploadHost; both are read and written only inside synchronized(this) in
     * obtainUploadManager, so a cached manager is always returned together with the host it was
     * built for.
     */
    @Volatile
    private var cachedUploadManager: UploadManager? = null

    @Volatile
    private var cachedUploadHost: String? = null

    /**
     * 判断文件 MIME 类型。
     *
     * - png → `image/png`
     * - 其他 → `image/jpeg`
     */
    fun resolveContentType(file: File): String {
        // Only the lowercased name is checked, so "A.PNG" maps to image/png, while ".webp" or a
        // name with no extension falls to image/jpeg; the file content is never inspected.
        val name = file.name.lowercase()
        return when {
            name.endsWith(EXT_PNG) -> MIME_PNG
            else -> MIME_JPEG
        }
    }

    /**
     * 校验文件大小不能超过 [MAX_FILE_SIZE_BYTES]。
     *
     * @throws IOException 文件大小不大于 0 或超过上限
     */
    fun checkFileSize(file: File) {
        val length = file.length()
        // A missing or empty file reports length 0 and fails with the same message as an oversized
        // one; a file of exactly 5,242,880 bytes passes.
        if (length <= 0L || length > MAX_FILE_SIZE_BYTES) {
            throw IOException("单张图片不能超过5MB")
        }
    }

    /**
     * 将图片文件压缩为质量 80 的 jpg，并生成临时文件。
     *
     * @param file 原始图片文件
     * @return 压缩后的 jpg 临时文件；解码失败返回 null
     */
    fun compressImage(file: File): File? {
        // The decoded bitmap may be downsampled, so the output can have smaller dimensions than
        // the input as well as a lower quality.
        val source = decodeBitmap(file) ?: return null
        val bitmap = if (source.hasAlpha()) flattenToWhite(source) else source
        return try {
            // The temporary file is created beside the source file, or in the JVM temp directory
            // when the file has no parent; deleting it is left to the caller.
            val output = File.createTempFile(
                "upload_compress_",
                EXT_JPEG,
                file.parentFile ?: File(System.getProperty("java.io.tmpdir")),
            )
            output.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_COMPRESS_QUALITY, stream)
            }
            output
        } catch (e: Exception) {
            LogUtil.e(TAG, "compressImage failed: ${e.message}")
            null
        } finally {
            // Runs on success and on failure; the identity check stops the same bitmap from being
            // recycled twice when no flattened copy was made.
            if (bitmap !== source) {
                bitmap.recycle()
            }
            source.recycle()
        }
    }

    /**
     * 校验图片 Uri 对应的原始大小是否不超过 [MAX_FILE_SIZE_BYTES]。
     *
     * 仅依据 Uri 的元信息（不解码）。无法获取大小时视为通过。
     *
     * @param context 用于解析 Uri
     * @param uri 图片 uri
     * @return `true` 大小可接受或无法判定；`false` 大小可判定且超过上限
     */
    fun isImageSizeValid(context: Context, uri: Uri): Boolean {
        val size = queryImageSize(context, uri)
        // queryImageSize returns -1 when the size is unknown, so unknown sizes are accepted and
        // only a known size above the limit gives false.
        return size <= 0L || size <= MAX_FILE_SIZE_BYTES
    }

    /**
     * 查询图片 Uri 的字节大小。
     *
     * @return 图片字节大小；无法获取返回 -1
     */
    private fun queryImageSize(context: Context, uri: Uri): Long {
        try {
            // The early return inside use exits queryImageSize directly; a descriptor that reports
            // no length falls through to the cursor query.
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                if (afd.length > 0L) return afd.length
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "queryImageSize by descriptor failed: ${e.message}")
        }

        return try {
            // Falls back to the OpenableColumns.SIZE column; a null cursor, an empty cursor, a
            // missing column or a null value all give -1.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else -1L
                    } else {
                        -1L
                    }
                } ?: -1L
        } catch (e: Exception) {
            LogUtil.w(TAG, "queryImageSize by cursor failed: ${e.message}")
            -1L
        }
    }

    /**
     * 将图片 Uri 转为可直传七牛的临时文件。
     *
     * 按字节头识别真实图片类型：
     * - png → 保持 png；jpg → 保持 jpg；其他（webp/heic/gif 等）→ 解码转为 jpg。
     *
     * @param context 用于解析 Uri 与缓存目录
     * @param uri 原始图片 uri
     * @return 可直传七牛的临时文件；失败返回 null
     */
    fun prepareUploadFile(context: Context, uri: Uri): File? {
        // A null type, when neither sniffing nor the resolver recognises an image, goes to the
        // else branch, so decoding is still attempted.
        val type = resolveImageMime(context, uri)
        return try {
            when (type) {
                // PNG and JPEG bytes are copied verbatim, so no re-encoding happens and any
                // embedded metadata is kept.
                MIME_PNG -> copyUriToCache(context, uri, EXT_PNG)
                MIME_JPEG -> copyUriToCache(context, uri, EXT_JPEG)
                else -> convertToJpeg(context, uri)
            }
        } catch (e: Exception) {
            // Exceptions from copying or converting become null, the same result as a failed
            // decode inside convertToJpeg.
            LogUtil.e(TAG, "prepareUploadFile failed: ${e.message}")
            null
        }
    }

    /**
     * 通过字节头识别图片真实 MIME 类型，识别不到时回退到 ContentResolver.getType。
     *
     * @return MIME 类型，无法识别返回 null
     */
    private fun resolveImageMime(context: Context, uri: Uri): String? {
        val sniffed = sniffImageMime(context, uri)
        if (sniffed != null) return sniffed
        // getType is wrapped in runCatching; for example "IMAGE/WEBP" becomes image/webp and is
        // returned, while "application/octet-stream" gives null.
        val resolver = runCatching { context.contentResolver.getType(uri) }.getOrNull()
            ?.lowercase()
        return resolver?.takeIf { it.startsWith("image/") }
    }

    /**
     * 读取文件头字节以识别图片类型（魔数判定）。
     *
     * @return 识别到的 MIME 类型，无法识别返回 null
     */
    private fun sniffImageMime(context: Context, uri: Uri): String? {
        val header = ByteArray(HEADER_SIZE)
        // One read call may return fewer bytes than requested, so the loop reads until 12 bytes
        // are filled or the stream ends.
        val count = try {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                var read = 0
                while (read < header.size) {
                    val r = stream.read(header, read, header.size - read)
                    if (r <= 0) break
                    read += r
                }
                read
            } ?: return null
        } catch (e: Exception) {
            LogUtil.w(TAG, "sniffImageMime failed: ${e.message}")
            return null
        }
        // Fewer than two bytes cannot match any signature; after a short read, the unread tail of
        // header stays zero.
        if (count < 2) return null
        return when {
            matchesAt(header, 0, 0xFF, 0xD8, 0xFF) -> MIME_JPEG
            matchesAt(header, 0, 0x89, 'P'.code, 'N'.code, 'G'.code) -> MIME_PNG
            matchesAt(header, 0, 'G'.code, 'I'.code, 'F'.code, '8'.code) -> MIME_GIF
            matchesAt(header, 0, 'B'.code, 'M'.code) -> MIME_BMP
            // RIFF alone is not enough: WEBP must also appear at offset 8, so other RIFF
            // containers fall through and end as null.
            matchesAt(header, 0, 'R'.code, 'I'.code, 'F'.code, 'F'.code) &&
                matchesAt(header, 8, 'W'.code, 'E'.code, 'B'.code, 'P'.code) -> MIME_WEBP
            // ISO BMFF：偏移 4 为 "ftyp"，偏移 8 起为品牌（heic/avif 等）
            matchesAt(header, 4, 'f'.code, 't'.code, 'y'.code, 'p'.code) ->
                resolveHeifMime(header)
            else -> null
        }
    }

    /**
     * 区分 HEIC/AVIF 等 BMFF 家族格式。
     *
     * @return 对应 MIME 类型
     */
    private fun resolveHeifMime(header: ByteArray): String {
        // Reads bytes 8 to 11, the major brand of the ftyp box; "avif" or "avis" gives image/avif,
        // and any other brand, such as "heic" or "mif1", gives image/heic.
        val brand = String(header, 8, header.size - 8, Charsets.US_ASCII)
            .trim()
            .lowercase()
        return when (brand) {
            "avif", "avis" -> MIME_AVIF
            else -> MIME_HEIC
        }
    }

    /** 判断 [bytes] 从 [offset] 开始是否与期望字节序列一致。 */
    private fun matchesAt(bytes: ByteArray, offset: Int, vararg expected: Int): Boolean {
        // Returns false instead of indexing past the array; with offset 8 and four expected bytes,
        // the array needs at least 12 bytes.
        if (offset + expected.size > bytes.size) return false
        // The expected values are Ints so that 0xFF can be written; toByte wraps 0xFF to -1, which
        // is how the signed header byte stores it.
        return expected.indices.all { i -> bytes[offset + i] == expected[i].toByte() }
    }

    private fun copyUriToCache(context: Context, uri: Uri, extension: String): File {
        // The file is placed in the app cache directory and deleting it is left to the caller;
        // IOExceptions from here reach prepareUploadFile.
        val target = File.createTempFile("upload_", extension, context.cacheDir)
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IOException("无法读取图片")
        input.use { stream ->
            target.outputStream().use { output -> stream.copyTo(output) }
        }
        return target
    }

    private fun convertToJpeg(context: Context, uri: Uri): File? {
        // A failed decode returns null before any temporary file is created.
        val source = decodeBitmap(context, uri) ?: return null
        // jpg 不支持透明通道，先铺白色背景再压缩。
        val bitmap = if (source.hasAlpha()) flattenToWhite(source) else source
        return try {
            // Uses quality 90, whereas compressImage uses 80.
            val output = File.createTempFile("upload_", EXT_JPEG, context.cacheDir)
            output.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
            }
            output
        } catch (e: Exception) {
            LogUtil.e(TAG, "convertToJpeg failed: ${e.message}")
            null
        } finally {
            if (bitmap !== source) {
                bitmap.recycle()
            }
            source.recycle()
        }
    }

    private fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        // The first pass reads only the dimensions; the Uri is then opened again because that
        // first stream has been consumed.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, bounds)
        }
        // A null stream or undecodable data leaves the reported dimensions non-positive, which
        // means the image is treated as unreadable.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight)
        }
        // The second decode can still return null, for example when the stream cannot be reopened.
        val returnBitmap = context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        }
        return returnBitmap
    }

    /**
     * 从 [File] 解码出可用于压缩 / 上传的位图。
     *
     * @param file 原始图片文件
     * @return 解码后的位图，失败返回 null
     */
    private fun decodeBitmap(file: File): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Same two-pass decode as the Uri overload, but a file path can simply be decoded twice.
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight)
        }
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    private fun calculateSampleSize(width: Int, height: Int): Int {
        // Powers of two are used because BitmapFactory rounds inSampleSize down to a power of two;
        // images with an edge of 4096 or less keep 1.
        var sampleSize = 1
        var maxEdge = maxOf(width, height)
        // Halves the longest edge until it is no larger than MAX_DECODE_SIZE. For example,
        // 10000 px gives 5000 and then 2500, sample size 4. 8000 px gives 4000, sample size 2,
        // so the decoded edge stays within 4096.
        while (maxEdge > MAX_DECODE_SIZE) {
            maxEdge /= 2
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * White is painted first and the source is drawn over it, so fully transparent pixels end up
     * white and opaque ones are unchanged.
     */
    private fun flattenToWhite(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(
            source.width,
            source.height,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(source, 0f, 0f, null)
        return result
    }

    /**
     * 将文件上传到七牛。
     *
     * @param file 待上传的图片文件（jpg / png）
     * @param credential 上传凭证，包含 objectKey、uploadToken 与可选的 uploadUrl
     * @return 上传成功后的资源访问地址，取自 [ReferralTaskUploadCredentialData.fileUrl]
     * @throws IOException 上传失败时抛出
     */
    suspend fun upload(
        file: File,
        credential: ReferralTaskUploadCredentialData,
    ): String {
        val token = credential.uploadToken
        // The token and the key are both checked before any UploadManager is built; a null or
        // blank value throws IOException.
        if (token.isNullOrBlank()) {
            throw IOException("上传凭证无效")
        }
        val key = credential.objectKey.orEmpty()
        if (key.isBlank()) {
            throw IOException("上传对象Key无效")
        }

        val manager = obtainUploadManager(credential.uploadUrl)
        // Read by the UpCancellationSignal below, which the SDK polls during the upload.
        val canceled = AtomicBoolean(false)
        return suspendCancellableCoroutine { continuation ->
            val options = UploadOptions(
                null,
                resolveContentType(file),
                true,
                null,
                UpCancellationSignal { canceled.get() },
            )
            manager.put(
                file,
                key,
                token,
                UpCompletionHandler { _, response, _ ->
                    if (!continuation.isActive) {
                        return@UpCompletionHandler
                    }
                    if (response != null && response.isOK) {
                        LogUtil.d(TAG, "upload success: $key")
                        // The result comes from the credential, not the response; a null fileUrl
                        // gives an empty string even after a successful upload.
                        continuation.resume(credential.fileUrl.orEmpty())
                    } else {
                        // A null response or a blank error message falls back to the fixed text.
                        val cause = response?.error?.takeIf { it.isNotBlank() } ?: "未知错误"
                        LogUtil.e(TAG, "upload failed: $key, $cause")
                        continuation.resumeWithException(IOException("图片上传失败：$cause"))
                    }
                },
                options,
            )
            // Cancellation only sets the flag; put itself is not stopped here, and the SDK notices
            // the flag the next time it polls.
            continuation.invokeOnCancellation { canceled.set(true) }
        }
    }

    /**
     * 根据上传地址获取（或构建）一个绑定对应区域的 [UploadManager]。
     *
     * 按 host 缓存，host 不变时复用。
     */
    private fun obtainUploadManager(uploadUrl: String?): UploadManager {
        val host = resolveUploadHost(uploadUrl)
        // The host is compared inside the lock, so concurrent callers cannot build two managers
        // and leave mismatched host and manager fields.
        synchronized(this) {
            val cached = cachedUploadManager
            if (cached != null && cachedUploadHost == host) {
                return cached
            }
            val configuration = Configuration.Builder()
                .zone(FixedZone(arrayOf(host)))
                .useHttps(!(uploadUrl ?: "").startsWith("http://"))
                .connectTimeout(10)
                .responseTimeout(30)
                .build()
            val manager = UploadManager(configuration)
            cachedUploadHost = host
            cachedUploadManager = manager
            return manager
        }
    }

    /**
     * 从上传地址中提取域名，用于构建区域。
     *
     * 兼容带协议前缀的地址，并在缺失时使用默认域名兜底。
     */
    private fun resolveUploadHost(uploadUrl: String?): String {
        val raw = uploadUrl.orEmpty().trim()
        if (raw.isEmpty()) {
            return DEFAULT_UPLOAD_HOST
        }
        return raw
            .removePrefix("https://")
            .removePrefix("http://")
            .substringBefore('/')
    }
}
