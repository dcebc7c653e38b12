package com.pelvivio.islettale.common.base

import com.pelvivio.islettale.data.exception.ApiException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Response

/** The rules by which every repository turns an answer into its payload or an ApiException. */
class BaseRepositoryTest {

    private val repository = object : BaseRepository() {
        fun check(response: Response<BaseResponse<String>>): String? = response.checkResponse()
    }

    private fun failure(block: () -> Unit): ApiException {
        try {
            block()
        } catch (e: ApiException) {
            return e
        }
        fail("no ApiException")
        throw IllegalStateException()
    }

    @Test
    fun payloadOnlyWhenTheBodyCodeIs200() {
        assertEquals("ok", repository.check(Response.success(BaseResponse(200, "fine", "ok"))))
        assertNull(repository.check(Response.success(BaseResponse<String>(200, "fine", null))))

        // The server's own code and reason reach the caller, not the transport's.
        val refused = failure { repository.check(Response.success(BaseResponse<String>(520, "金币不足"))) }
        assertEquals(520, refused.code)
        assertEquals("金币不足", refused.msg)

        // A failed transport has no body: its HTTP status is reported.
        val broken = failure { repository.check(Response.error(503, "".toResponseBody())) }
        assertEquals(503, broken.code)
    }
}
