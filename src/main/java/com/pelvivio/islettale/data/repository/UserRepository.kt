/*
 * Wraps the user-related server calls: login and its validation, profile reads and edits, avatar,
 * gender, nickname, coin flow and balance. Every method follows the same path: build a request
 * object, run the service call inside requestIO, pass the result through handleResult, then let
 * checkResponse produce the returned payload. login and findUserInfo also write values to SpUtil
 * under "TOKEN", "RISK_ID" and "RISK_STATUS". findUserInfo also stores the user info on the App
 * instance, so code reading those keys or that field sees the latest values written by these two
 * calls.
 */
package com.pelvivio.islettale.data.repository

import android.os.Build
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.DeviceIDManager
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.api.CoinFlowQueryRequest
import com.pelvivio.islettale.data.api.GetUndoneCountRequest
import com.pelvivio.islettale.data.api.NewLoginRequest
import com.pelvivio.islettale.data.api.UpdateAvatarRequest
import com.pelvivio.islettale.data.api.UpdateGenderRequest
import com.pelvivio.islettale.data.api.UserApiService
import com.pelvivio.islettale.data.api.UserInfoUpdateRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.chat.IntimacyAddData
import com.pelvivio.islettale.data.model.remote.chat.UserInfoDetailsData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.coin.CoinFlowPageData
import com.pelvivio.islettale.data.model.remote.system.LoginValidAndUmidData
import com.pelvivio.islettale.data.model.remote.user.LoginData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditOptionsData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditOptionsRequest
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditResultData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditSubmitRequest

/**
 * 用户仓库类，负责处理用户相关的数据操作
 */
class UserRepository : BaseRepository() {
    /**
     * Built through RetrofitConfig on first access only; Kotlin's default lazy is synchronized, so
     * concurrent first calls still share one service instance.
     */
    private val apiService: UserApiService by lazy { RetrofitConfig.createService(UserApiService::class.java) }


    /**
     * 登录校验
     */
    suspend fun loginValid(): LoginValidAndUmidData = checkResponse(
        handleResult(this@UserRepository.requestIO { apiService.loginValid() })
    )

    /**
     * 登录，并保存 token 与风控信息
     */
    suspend fun login(adId: String): LoginData {
        // boxId falls back to an empty string when no box id is available; adBool and
        // versionId are always "0" and 1.
        val reqBodyJson = NewLoginRequest(
            boxId = DeviceIDManager.boxId ?: "",
            oaid = DeviceIDManager.oaid,
            umiId = DeviceIDManager.umid,
            deviceBrand = Build.MANUFACTURER,
            channel = App.getChannel(),
            deviceModel = Build.MODEL,
            adBool = "0",
            adId = adId,
            versionId = 1
        )
        // Writes the request's string form to the log under the OkHttp tag before the call is
        // sent.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${reqBodyJson}")
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.newLogin(reqBodyJson)
            }
        )
        // Keeps the raw body rather than only the checked result, because the saves below read
        // token and risk fields from its nested data.
        val data = response.body()
        // Uses the overload that takes code, message and body separately; the three saves run only
        // if this call returns.
        val result = checkResponse(response.code(), response.message(), data)
        // 保存数据
        SpUtil.putString(App.instance.applicationContext, "TOKEN", data?.data?.token ?: "")
        // A missing risk id is stored as an empty string, the same fallback the token uses.
        SpUtil.putString(App.instance.applicationContext, "RISK_ID", data?.data?.riskId ?: "")
        // A missing risk status is stored as "0" rather than empty.
        SpUtil.putString(App.instance.applicationContext, "RISK_STATUS", data?.data?.riskStatus ?: "0")
        return result
    }

    /**
     * 获取用户资料
     */
    suspend fun findUserInfo(): UserInfoData {
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.profile()
            }
        )
        val data = checkResponse(response)
        // RISK_STATUS is only overwritten when the server sent the field; a null leaves whatever
        // login or an earlier profile fetch stored.
        if (data.riskControlled != null) {
            // Stored as "1" when isRiskControlled() is true, otherwise "0".
            SpUtil.putString(App.instance.applicationContext, "RISK_STATUS", if (data.isRiskControlled()) "1" else "0")
        }
        // The response model is converted before both caching and returning, so callers and App
        // hold the same UserInfoData object.
        val userInfo = data.toUserInfoData()
        App.instance.setUserInfo(userInfo)
        return userInfo
    }

    /**
     * 用户设置（修改昵称）
     */
    suspend fun userInfoUpdate(userNickname: String?): Boolean {
        // A null nickname is passed through unchanged into the request.
        val request = UserInfoUpdateRequest(userNickname = userNickname)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.userInfoUpdate(request)
            }
        )
        // The Boolean from checkResponse is returned as the update result.
        val data = checkResponse(response)
        return data
    }

    /**
     * 我的-基本信息
     */
    suspend fun userInfoDetail(): UserInfoDetailsData {
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.userInfoDetail()
            }
        )
        val data = checkResponse(response)
        return data
    }

    /**
     * 独白
     */
    suspend fun getUndoneCount(aiId: String): IntimacyAddData {
        // The request carries only the aiId.
        val request = GetUndoneCountRequest(aiId = aiId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.getUndoneCount(request)
            }
        )
        // The payload is returned as IntimacyAddData.
        val data = checkResponse(response)
        return data
    }

    /**
     * 头像上传
     */
    suspend fun updateAvatar(avatarUrl: String): String? {
        // Only the given URL is sent; this method does not upload an image file.
        val request = UpdateAvatarRequest(avatarUrl = avatarUrl)
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.updateAvatar(request)
            }
        )
        // May be null, matching the nullable String return type.
        val data = checkResponse(response)
        return data
    }

    /**
     * 性别设置
     */
    suspend fun updateGender(gender: Int): Boolean {
        // The gender Int is sent as given, with no range check here.
        val request = UpdateGenderRequest(gender = gender)
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.updateGender(request)
            }
        )
        val data = checkResponse(response)
        return data
    }

    /**
     * 金币流水分页查询
     */
    suspend fun coinFlowPage(
        pageNum: Int,
        pageSize: Int,
        bizType: String? = null,
        scene: String? = null
    ): CoinFlowPageData {
        // Filters left at their null defaults are sent as null; for example, coinFlowPage(1, 20)
        // sends pageNum 1, pageSize 20 and no bizType or scene.
        val request = CoinFlowQueryRequest(
            pageNum = pageNum,
            pageSize = pageSize,
            bizType = bizType,
            scene = scene
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.coinFlowPage(request)
            }
        )
        // Returns the page payload directly without storing any of it.
        return checkResponse(response)
    }

    /**
     * 金币余额
     */
    suspend fun coinBalance(): CoinBalanceData {
        // The request takes no arguments and sends no body.
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.coinBalance()
            }
        )
        return checkResponse(response)
    }

    /**
     * 获取指定字段的编辑资料选项
     *
     * @param fieldCode 字段代码
     * @return V5ProfileEditOptionsData 选项信息
     */
    suspend fun profileEditOptions(fieldCode: String): V5ProfileEditOptionsData {
        // Asks the server for the options of the single field named by fieldCode.
        val request = V5ProfileEditOptionsRequest(fieldCode = fieldCode)
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.profileEditOptions(request)
            }
        )
        // The returned options are not cached, so each call makes a new request.
        return checkResponse(response)
    }

    /**
     * 提交用户资料编辑
     *
     * @param requestId 请求标识
     * @param fieldCode 字段代码
     * @param value 字段值
     * @param operationId 操作标识（可选，默认 null）
     * @return V5ProfileEditResultData 提交处理结果
     */
    suspend fun submitProfileEdit(
        requestId: String,
        fieldCode: String,
        value: String,
        operationId: String? = null
    ): V5ProfileEditResultData {
        // operationId stays null unless the caller supplies one.
        val request = V5ProfileEditSubmitRequest(
            requestId = requestId,
            fieldCode = fieldCode,
            value = value,
            operationId = operationId
        )
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${request}")
        val response = handleResult(
            this@UserRepository.requestIO {
                apiService.submitProfileEdit(request)
            }
        )
        // Returns the server's result for the edit without updating the cached App user info.
        return checkResponse(response)
    }
}
