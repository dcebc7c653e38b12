/*
 * Declares Retrofit suspend endpoints for the message list, greeting trigger, moments feed,
 * invitations, posts, image unlocks, likes, comments and the unlocked role list. Every call
 * returns the raw Response wrapping BaseResponse, leaving HTTP status checks and body unwrapping
 * to the caller. Ids such as postId and aiId are substituted into the URL path, and the invitation
 * list and comment endpoints return an untyped JsonObject that callers parse themselves. Post,
 * like, unlike, invite, unlock and comment calls answer with a nullable Boolean, so a null data
 * field can arrive even on success.
 */
package com.pelvivio.islettale.data.api

import com.google.gson.JsonObject
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.message.MessageListData
import com.pelvivio.islettale.data.model.remote.message.MomentsV5FeedData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Message Module API Service
 */
interface MessageApiService {
    
    /**
     * Get message list.
     *
     * Paging parameters (pageSize, pageNum) are sent in the request body
     */
    @POST("content/message/list")
    suspend fun messageList(@Body request: MessagePageRequest): Response<BaseResponse<MessageListData>>

    /**
     * Trigger greeting message
     */
    @POST("content/message/greeting/trigger")
    suspend fun greetingTrigger(): Response<BaseResponse<Boolean>>

    @POST("v5/moments/feed")
    suspend fun momentsFeed(@Body request: MomentFeedRequest): Response<BaseResponse<MomentsV5FeedData>>

    /**
     * The invitation payload has no typed model here, so its shape is decoded by whoever reads the
     * JsonObject.
     */
    @GET("v5/moments/invitations")
    suspend fun momentInvitations(): Response<BaseResponse<JsonObject>>

    /**
     * Checks one AI's invitation status, with the Long id placed in the URL path.
     */
    @GET("v5/moments/invitations/{aiId}/status")
    suspend fun momentInvitationStatus(@Path("aiId") aiId: Long): Response<BaseResponse<Boolean?>>

    @POST("v5/moments/invitations")
    suspend fun inviteMoment(@Body request: MomentInviteRequest): Response<BaseResponse<Boolean?>>

    @POST("v5/moments/posts")
    suspend fun createMomentPost(@Body request: MomentPostRequest): Response<BaseResponse<Boolean?>>

    /**
     * Sent as a POST with no body to the bare post path, which the unlock, like, unlike and
     * comment paths extend.
     */
    @POST("v5/moments/posts/{postId}")
    suspend fun deleteMomentPost(@Path("postId") postId: Long): Response<BaseResponse<Boolean?>>

    @POST("v5/moments/posts/{postId}/image/unlock")
    suspend fun unlockMomentPostImage(
        @Path("postId") postId: Long,
        @Body request: MomentImageUnlockRequest
    ): Response<BaseResponse<Boolean?>>

    @POST("v5/moments/posts/{postId}/like")
    suspend fun likeMomentPost(@Path("postId") postId: Long): Response<BaseResponse<Boolean?>>

    @POST("v5/moments/posts/{postId}/unlike")
    suspend fun unlikeMomentPost(@Path("postId") postId: Long): Response<BaseResponse<Boolean?>>

    /**
     * With the defaults the request carries beforeId=0 and size=20; loading further comments means
     * passing a different beforeId.
     */
    @GET("v5/moments/posts/{postId}/comments")
    suspend fun momentComments(
        @Path("postId") postId: Long,
        @Query("beforeId") beforeId: Long = 0,
        @Query("size") size: Int = 20
    ): Response<BaseResponse<JsonObject>>

    @POST("v5/moments/posts/{postId}/comments")
    suspend fun createMomentComment(
        @Path("postId") postId: Long,
        @Body request: MomentCommentRequest
    ): Response<BaseResponse<Boolean?>>

    /**
     * Served under the ai/chat path rather than v5/moments, and returns a typed list of role
     * details.
     */
    @POST("ai/chat/single/unlockedRoles")
    suspend fun singleUnlockedRoles(): Response<BaseResponse<List<AIDetailsData>>>
}
