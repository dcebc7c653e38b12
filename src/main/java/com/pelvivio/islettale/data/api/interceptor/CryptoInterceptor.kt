/*
 * Encrypts the JSON body of a POST request and decrypts the response to that same request, pairing
 * the two through the EncryptResult that EncryptionUtils returns for the request path. The request
 * goes out unchanged, and its response comes back untouched, in these cases: the interceptor is
 * disabled, the X-No-Encrypt header is present, the method is not POST, or the body is missing,
 * blank, unreadable or fails to encrypt. Otherwise buildEncryptedRequest swaps in the encrypted
 * body, and decryptResponseBody replaces the consumed response body with the decrypted text.
 */
package com.pelvivio.islettale.data.api.interceptor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvivio.islettale.common.utils.DecryptUtils
import com.pelvivio.islettale.common.utils.EncryptionUtils
import com.pelvivio.islettale.common.utils.LogUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * OkHttp拦截器 - 实现自动加密请求和解密响应
 *
 * 使用方式：添加到OkHttp客户端的拦截器列表
 *
 * ```kotlin
 * val client = OkHttpClient.Builder()
 *     .addInterceptor(CryptoInterceptor())
 *     .build()
 * ```
 */
class CryptoInterceptor : Interceptor {

    companion object {
        private const val TAG = "CryptoInterceptor"

        // 请求头标记：用于某些不需要加密的请求
        private const val HEADER_NO_ENCRYPT = "X-No-Encrypt"

        // JSON媒体类型
        private val JSON_MEDIA_TYPE = "application/json;charset=UTF-8".toMediaType()
    }

    /**
     * 是否启用加密（可以根据需要关闭）
     */
    var enabled = true

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 如果未启用加密，直接执行原请求
        if (!enabled) {
            return chain.proceed(originalRequest)
        }

        // 检查是否需要跳过加密
        if (originalRequest.header(HEADER_NO_ENCRYPT) != null) {
            // 移除标记头，正常执行
            val cleanRequest = originalRequest.newBuilder()
                .removeHeader(HEADER_NO_ENCRYPT)
                .build()
            // The marker header is removed before sending, so it never reaches the server, and
            // this response is not decrypted.
            return chain.proceed(cleanRequest)
        }

        // 只处理POST请求
        val encryptResult = if (originalRequest.method.equals("POST", ignoreCase = true)) {
            encryptRequestBody(originalRequest)
        } else {
            null
        }

        // 构建新请求（使用加密后的请求体）
        val newRequest = if (encryptResult != null) {
            buildEncryptedRequest(originalRequest, encryptResult)
        } else {
            originalRequest
        }

        // 执行请求
        val response = chain.proceed(newRequest)

        // 解密响应
        return if (encryptResult != null) {
            // This is the same encodedPath used for encryption, so decryption gets the same path
            // and EncryptResult as the request.
            decryptResponseBody(response, encryptResult, originalRequest.url.encodedPath)
        } else {
            response
        }
    }

    /**
     * 加密请求体
     */
    private fun encryptRequestBody(request: Request): EncryptionUtils.EncryptResult? {
        // Returning null on any failure below makes intercept send the plain request instead of
        // failing it.
        val requestBody = request.body ?: return null

        // 读取原始请求体
        val originalBody = try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to read request body: ${e.message}")
            return null
        }

        // 如果请求体为空，不加密
        if (originalBody.isBlank()) {
            return null
        }

        val extractUrl = request.url.encodedPath
        LogUtil.d(TAG, ">>> Encrypting request [${request.method}] $extractUrl")

        return try {
            // 将原始请求体解析为Map，然后加密
            val bodyMap = parseJsonToMap(originalBody)
            EncryptionUtils.encrypt(extractUrl, bodyMap)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Encryption failed for $extractUrl: ${e.message}")
            null
        }
    }

    /**
     * 构建加密后的请求
     */
    private fun buildEncryptedRequest(originalRequest: Request, encryptResult: EncryptionUtils.EncryptResult): Request {
        // 将加密后的请求体转换为JSON字符串
        val encryptedBodyJson = Gson().toJson(encryptResult.requestBody)

        // 创建新的请求体
        val newRequestBody = encryptedBodyJson.toRequestBody(JSON_MEDIA_TYPE)

        // 构建新请求
        return originalRequest.newBuilder()
            .method(originalRequest.method, newRequestBody)
            .build()
    }

    /**
     * 解密响应体
     */
    private fun decryptResponseBody(
        response: Response,
        encryptResult: EncryptionUtils.EncryptResult,
        requestPath: String
    ): Response {
        val responseBody = response.body ?: return response

        // 读取原始响应体
        val originalResponseBody = try {
            // string() reads the whole body and closes it, so the response must be rebuilt with a
            // new body before it is returned.
            responseBody.string()
        } catch (e: IOException) {
            LogUtil.e(TAG, "Failed to read response body for $requestPath: ${e.message}")
            // I/O errors are rethrown so OkHttp reports the call as failed. Any other read error
            // yields the response with an empty body.
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to read response body for $requestPath: ${e.message}")
            return response.newBuilder()
                .body("".toResponseBody(responseBody.contentType()))
                .build()
        }

        return try {
            LogUtil.d(TAG, "<<< Decrypting response for $requestPath")

            // 使用现有的解密方法
            val decryptedBody = DecryptUtils.getRealBody(originalResponseBody, encryptResult, requestPath)

            // 创建新的响应（关键：替换掉已耗尽的响应体）
            response.newBuilder()
                .body(decryptedBody.toResponseBody(responseBody.contentType()))
                .build()
        } catch (e: Exception) {
            // When decryption fails, the caller gets the raw server text with its original content
            // type instead of an exception.
            LogUtil.e(TAG, "Decryption failed for $requestPath: ${e.message}")

            // 解密失败时返回原始响应体（避免请求失败）
            response.newBuilder()
                .body(originalResponseBody.toResponseBody(responseBody.contentType()))
                .build()
        }
    }

    /**
     * 将JSON字符串解析为Map
     */
    private fun parseJsonToMap(json: String): Map<String, Any> {
        // The TypeToken keeps the generic Map type. Gson turns JSON numbers in such a map into
        // Double, so 5 becomes 5.0. A body that is a JSON array or any other non-object makes
        // fromJson throw, which encryptRequestBody catches, and the request then goes out
        // unencrypted.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // A body of the literal null parses to null and is encrypted as an empty map.
        return Gson().fromJson(json, type) ?: emptyMap()
    }
}
