/*
 * Wraps the message page's HTTP endpoints as suspend functions covering the message list, greeting
 * trigger, unlocked roles, the moments feed, posts, likes, image unlocks, comments and
 * invitations. Each method builds a request model where the endpoint takes a body, runs the
 * service call inside requestIO, passes that to handleResult, and returns whatever checkResponse
 * yields for the response code, message and body. Endpoints whose body carries a Boolean share
 * requestMomentBoolean. The only state is the service instance, which is built on first use and
 * shared by every call.
 */
package com.pelvivio.islettale.data.repository

import com.google.gson.JsonObject
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.MessageApiService
import com.pelvivio.islettale.data.api.MessagePageRequest
import com.pelvivio.islettale.data.api.MomentCommentRequest
import com.pelvivio.islettale.data.api.MomentFeedRequest
import com.pelvivio.islettale.data.api.MomentImageUnlockRequest
import com.pelvivio.islettale.data.api.MomentInviteRequest
import com.pelvivio.islettale.data.api.MomentPostRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.message.MessageListData
import com.pelvivio.islettale.data.model.remote.message.MomentsV5FeedData
import retrofit2.Response

/**
 *   消息页网络仓库
 */
class MessageRepository : BaseRepository() {
    /**
     * Built lazily, so the Retrofit service is created on the first request rather than when the
     * repository is constructed. Kotlin's default lazy is synchronized, so concurrent first calls
     * still get one instance.
     */
    private val apiService by lazy { RetrofitConfig.createService(MessageApiService::class.java) }

    /**
     * Both paging values go straight into MessagePageRequest, and no range check happens here.
     */
    suspend fun messageList(pageNum: Int, pageSize: Int): MessageListData {
        val requestModel = MessagePageRequest(pageNum, pageSize)
        // Logs the request model's string form at warn level under the OkHttp client tag before
        // the call is made.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestModel")
        val response = handleResult(requestIO {
        apiService.messageList(requestModel)
    })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Takes no arguments, and the result is whatever checkResponse returns for the Boolean body.
     */
    suspend fun greetingTrigger(): Boolean {
        val response = handleResult(requestIO { apiService.greetingTrigger() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun singleUnlockedRoles(): List<AIDetailsData> {
        val response = handleResult(requestIO { apiService.singleUnlockedRoles() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * With no arguments this asks for page 1 with 20 items. Unlike messageList, the declared
     * result is nullable.
     */
    suspend fun momentsFeed(pageNum: Int = 1, pageSize: Int = 20): MomentsV5FeedData? {
        val requestModel = MomentFeedRequest(pageNum, pageSize)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestModel")
        val response = handleResult(requestIO { apiService.momentsFeed(requestModel) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * imageUrl defaults to null and is passed into MomentPostRequest unchanged, so a post can be
     * created without an image.
     */
    suspend fun createMomentPost(
        content: String,
        operationId: String,
        resourceId: String,
        imageUrl: String? = null
    ): Boolean {
        return requestMomentBoolean {
            apiService.createMomentPost(
                MomentPostRequest(content, operationId, resourceId, imageUrl)
            )
        }
    }

    /**
     * Delete, like and unlike send only the post id, with no request body.
     */
    suspend fun deleteMomentPost(postId: Long): Boolean {
        return requestMomentBoolean { apiService.deleteMomentPost(postId) }
    }

    suspend fun likeMomentPost(postId: Long): Boolean {
        return requestMomentBoolean { apiService.likeMomentPost(postId) }
    }

    suspend fun unlikeMomentPost(postId: Long): Boolean {
        return requestMomentBoolean { apiService.unlikeMomentPost(postId) }
    }

    /**
     * The id goes in as a separate argument, and only the two ids go into the body model.
     */
    suspend fun unlockMomentPostImage(
        postId: Long,
        operationId: String,
        resourceId: String
    ): Boolean {
        return requestMomentBoolean {
            apiService.unlockMomentPostImage(
                postId,
                MomentImageUnlockRequest(operationId, resourceId)
            )
        }
    }

    /**
     * If the caller gives no values, beforeId is sent as 0 and size as 20. The body comes back as
     * a raw JsonObject rather than a typed model.
     */
    suspend fun momentComments(
        postId: Long,
        beforeId: Long = 0L,
        size: Int = 20
    ): JsonObject? {
        val response = handleResult(requestIO { apiService.momentComments(postId, beforeId, size) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * parentId defaults to null and is placed in MomentCommentRequest as given.
     */
    suspend fun createMomentComment(
        postId: Long,
        content: String,
        operationId: String,
        resourceId: String,
        parentId: Long? = null
    ): Boolean {
        return requestMomentBoolean {
            apiService.createMomentComment(
                postId,
                MomentCommentRequest(content, operationId, resourceId, parentId)
            )
        }
    }

    /**
     * Like momentComments, this returns the untyped JsonObject body.
     */
    suspend fun momentInvitations(): JsonObject? {
        val response = handleResult(requestIO { apiService.momentInvitations() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * This read endpoint also goes through the Boolean helper, so a null status becomes false.
     */
    suspend fun momentInvitationStatus(aiId: Long): Boolean {
        return requestMomentBoolean { apiService.momentInvitationStatus(aiId) }
    }

    /**
     * unlockGroupId is optional and is passed into MomentInviteRequest unchanged.
     */
    suspend fun inviteMoment(
        aiId: Long,
        operationId: String,
        resourceId: String,
        unlockGroupId: String? = null
    ): Boolean {
        return requestMomentBoolean {
            apiService.inviteMoment(
                MomentInviteRequest(aiId, operationId, resourceId, unlockGroupId)
            )
        }
    }

    /**
     * Shared path for every endpoint whose body is BaseResponse<Boolean?>; null data reads as false. The block is only
     * invoked inside requestIO, so callers pass the call itself rather than its result.
     */
    private suspend fun requestMomentBoolean(block: suspend () -> retrofit2.Response<BaseResponse<Boolean?>>): Boolean {
        val response = handleResult(requestIO { block() })
        return checkResponse(response.code(), response.message(), response.body()) == true
    }
}
