package com.pelvivio.islettale.common.base

import com.pelvivio.islettale.data.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The three steps of every repository call: requestIO runs the service call on the IO
 * dispatcher, handleResult turns a failed transport into an ApiException, and checkResponse
 * yields the payload of a body whose code is 200.
 */
open class BaseRepository {

    companion object {
        const val SUCCESS_CODE = 200
    }

    suspend fun <T> requestIO(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

    /**
     * A response that reached the server is passed on for checkResponse to read; only a missing
     * response fails here.
     */
    fun <T> handleResult(response: Response<T>?): Response<T> =
        response ?: throw ApiException(-1, "请求失败")

    @JvmName("handleResponse")
    fun <T> Response<T>.handleResult(): Response<T> = handleResult(this)

    /**
     * The payload of a successful answer. A failed HTTP status throws with that status, a body
     * whose code isn't 200 throws with the body's code and message.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> checkResponse(code: Int, message: String?, body: BaseResponse<T>?): T {
        if (body == null) {
            throw ApiException(code, message?.takeIf { it.isNotEmpty() } ?: "HTTP请求失败")
        }
        if (body.code != SUCCESS_CODE) {
            throw ApiException(body.code, body.message)
        }
        return body.data as T
    }

    fun <T> Response<BaseResponse<T>>.checkResponse(): T = checkResponse(code(), message(), body())

    @JvmName("checkResponseOf")
    fun <T> checkResponse(response: Response<BaseResponse<T>>): T = response.checkResponse()
}
