/*
 * Retrofit suspend endpoints for content scenes. Each returns the raw Retrofit Response, so
 * callers check HTTP success before reading the BaseResponse payload.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.scene.SceneListData

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SceneApiService {
    @POST("content/aiScene/list")
    suspend fun aiSceneList(@Body request: SceneListRequest): Response<BaseResponse<SceneListData>>

    /**
     * Returns a plain list of AIDetailsData, unlike the wrapped scene list.
     */
    @POST("content/aiAdConfig/intimacy/list")
    suspend fun intimacyList(@Body request: IntimacyListRequest): Response<BaseResponse<List<AIDetailsData>>>
}
