/*
 * Declares Retrofit suspend calls for ad reporting and member counts. Each posts a JSON body and
 * returns a Response around BaseResponse.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 广告相关接口。
 *
 * - `AD/adInfo`：上报广告信息
 * - `AD/syncAdRecord`：同步广告记录
 * - `content/aiVip/addMemberCount`：增加会员次数
 */
interface AdApiService {

    /**
     * The payload comes back as a plain String.
     */
    @POST("AD/adInfo")
    suspend fun loadAdInfo(
        @Body request: AdInfoRequest,
    ): Response<BaseResponse<String>>

    @POST("AD/syncAdRecord")
    suspend fun syncAdRecord(
        @Body request: SyncAdRecordRequest,
    ): Response<BaseResponse<String>>

    /**
     * Only this call returns a Boolean payload.
     */
    @POST("content/aiVip/addMemberCount")
    suspend fun addMemberCount(
        @Body request: AddMemberCountRequest,
    ): Response<BaseResponse<Boolean>>
}
