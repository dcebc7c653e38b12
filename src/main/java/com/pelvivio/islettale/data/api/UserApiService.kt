/*
 * Declares user, profile and coin endpoints as a Retrofit interface, and Retrofit generates the
 * implementation. Each suspend call runs one HTTP request and returns a Response that wraps a
 * BaseResponse envelope. Callers therefore check two layers: the HTTP status on Response, then the
 * envelope, before reading its data.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.UserInfoDetailsData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.coin.CoinFlowPageData
import com.pelvivio.islettale.data.model.remote.system.LoginValidAndUmidData
import com.pelvivio.islettale.data.model.remote.user.LoginData
import com.pelvivio.islettale.data.model.remote.user.V5MyProfileData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditOptionsData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditOptionsRequest
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditResultData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditSubmitRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * the host root.
 */
interface UserApiService {

    @POST("login/new/login")
    suspend fun newLogin(@Body request: NewLoginRequest): Response<BaseResponse<LoginData>>

    @POST("user/loginValidAndUmid")
    suspend fun loginValid(): Response<BaseResponse<LoginValidAndUmidData>>

    @GET("v5/my/profile")
    suspend fun profile(): Response<BaseResponse<V5MyProfileData>>

    @POST("v5/my/profile/edit/options")
    suspend fun profileEditOptions(
        @Body request: V5ProfileEditOptionsRequest,
    ): Response<BaseResponse<V5ProfileEditOptionsData>>

    @POST("v5/my/profile/edit/submit")
    suspend fun submitProfileEdit(
        @Body request: V5ProfileEditSubmitRequest,
    ): Response<BaseResponse<V5ProfileEditResultData>>

    /**
     * The payload type is a nullable String, so a successful envelope may still carry no value.
     */
    @POST("content/my/updateAvatar")
    suspend fun updateAvatar(@Body request: UpdateAvatarRequest): Response<BaseResponse<String?>>

    @POST("content/my/updateGender")
    suspend fun updateGender(@Body request: UpdateGenderRequest): Response<BaseResponse<Boolean>>

    @POST("userInfo/detail")
    suspend fun userInfoDetail(): Response<BaseResponse<UserInfoDetailsData>>

    @POST("userInfo/update")
    suspend fun userInfoUpdate(@Body request: UserInfoUpdateRequest): Response<BaseResponse<Boolean>>

    @POST("content/aiIntimacy/getUndoneCount")
    suspend fun getUndoneCount(@Body request: GetUndoneCountRequest): Response<BaseResponse<IntimacyAddData>>

    @POST("content/coin/balance")
    suspend fun coinBalance(): Response<BaseResponse<CoinBalanceData>>

    @POST("content/coin/flow/page")
    suspend fun coinFlowPage(@Body request: CoinFlowQueryRequest): Response<BaseResponse<CoinFlowPageData>>
}
