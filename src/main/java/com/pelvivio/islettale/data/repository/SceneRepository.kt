/*
 * Fetches scene lists and intimacy lists from a remote service. Each method builds a request
 * object, logs it, runs the service call through requestIO and handleResult, then passes the
 * response code, message and body to checkResponse and returns its result.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.IntimacyListRequest
import com.pelvivio.islettale.data.api.SceneApiService
import com.pelvivio.islettale.data.api.SceneListRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.scene.SceneListData

/// <summary>
/// 文 件 名:    SceneRepository
/// 描    述:    场景页面相关
/// </summary>

class SceneRepository : BaseRepository() {
    /**
     * Created on first access and reused for every later call on this repository instance.
     */
    private val apiService: SceneApiService by lazy {
        RetrofitConfig.createService(SceneApiService::class.java)
    }

    suspend fun aiSceneList(current: Int, size: Int, sceneType: String, gender: Int): SceneListData {
        val plainBody = SceneListRequest(current, size, sceneType, gender)
        // Logged at warning level under the HTTP client tag, so the request body shows up next to
        // the network logs.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${plainBody}")

        val response = handleResult(
            requestIO {
                apiService.aiSceneList(plainBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun intimacyList(celebrity: String, gender: Int?): List<AIDetailsData> {
        // Gender may be null here, unlike in aiSceneList, and goes into the request unchanged.
        val plainBody = IntimacyListRequest(celebrity, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:${plainBody}")

        val response = handleResult(
            requestIO {
                apiService.intimacyList(plainBody)
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
}
