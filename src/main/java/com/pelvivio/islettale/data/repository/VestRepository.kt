/*
 * Exposes four suspend calls backed by one VestApiService. Each call follows the same path: the
 * service call runs inside requestIO, its result goes through handleResult, and the method returns
 * whatever checkResponse produces from the response's code, message and body.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.VestApiService
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.vest.VestChatModeData
import com.pelvivio.islettale.data.model.remote.vest.VestFirstChargeDisplayData
import com.pelvivio.islettale.data.model.remote.vest.VestHomeGateData

/**
 * 马甲包模式接口仓库
 *
 * 提供马甲包模式专用接口，使用 VestApiService 接口服务
 */
class VestRepository : BaseRepository() {

    /**
     * Created on first access and then kept, so every method in this repository shares one service
     * instance.
     */
    private val vestService: VestApiService by lazy {
        RetrofitConfig.createService(VestApiService::class.java)
    }

    // ========== 马甲包首页接口 ==========

    /**
     * 获取首充展示信息
     */
    suspend fun firstChargeDisplay(): VestFirstChargeDisplayData {
        val response = handleResult(requestIO { vestService.firstChargeDisplay() })
        // The return value is exactly what checkResponse gives back for this code, message and
        // body.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 马甲包前置首页
     */
    suspend fun homeGate(): VestHomeGateData {
        val response = handleResult(requestIO { vestService.homeGate() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    // ========== 马甲包聊天模式接口 ==========

    /**
     * 获取聊天模式信息
     *
     * @return 聊天模式数据
     */
    suspend fun chatModeGet(): VestChatModeData {
        val response = handleResult(requestIO { vestService.chatModeGet() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 标记聊天模式引导已显示
     *
     * @return 聊天模式数据
     */
    suspend fun chatModeMarkGuideShown(): VestChatModeData {
        // Follows the same flow as chatModeGet but calls a different endpoint, and yields the same
        // data type.
        val response = handleResult(requestIO { vestService.chatModeMarkGuideShown() })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
