package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.AiAdConfigPageRequest
import com.pelvivio.islettale.data.api.ContentApiService
import com.pelvivio.islettale.data.api.RecommendAllRequest
import com.pelvivio.islettale.data.api.RecommendFeaturedRequest
import com.pelvivio.islettale.data.api.SearchQueryRequest
import com.pelvivio.islettale.data.api.SearchSuggestRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.search.SearchQueryData
import com.pelvivio.islettale.data.model.remote.search.SearchSuggestData
import com.pelvivio.islettale.data.model.remote.user.AIConfigData
import com.pelvivio.islettale.data.model.remote.user.RoleListData
import com.pelvivio.islettale.data.model.remote.user.RolePageListData
import retrofit2.Response

// Holds the lazily created content API service and the suspending calls that fetch
// ad configuration, featured and recommended content, and search suggestions and results.
class ContentRepository : BaseRepository() {
    /**
     * Created on first use rather than at construction. Kotlin's default lazy is synchronized, so
     * concurrent first calls share one service instance.
     */
    private val contentService = lazy { RetrofitConfig.createService(ContentApiService::class.java) }
    /**
     * current, size and gender are all Int and passed by position, so swapping them still
     * compiles. Keep their order matching AiAdConfigPageRequest.
     */
    suspend fun contentAiAdConfigPage(current: Int, size: Int, gender: Int, type: String): AIConfigData {
        val requestBody = AiAdConfigPageRequest(current, size, gender, type)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
            // The return inside let exits the whole function, so the checked result of the call is
            // what this method returns.
            requestIO { contentService.value.contentAiAdConfigPage(requestBody) }.handleResult()
            .checkResponse<BaseResponse<AIConfigData>>().let {
                return it
            }

    }

    suspend fun recommendFeatured(): List<RoleListData> {
        // Built from the request's default values only. Unlike the other calls, this request is
        // not logged.
        val requestBody = RecommendFeaturedRequest()
        requestIO { contentService.value.recommendFeatured(requestBody) }.handleResult()
            .checkResponse<BaseResponse<List<RoleListData>>>().let {
                return it
            }
    }

    suspend fun recommendAll(current: Int, size: Int, gender: Int): RolePageListData {
        val requestBody = RecommendAllRequest(current, size, gender)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.recommendAll(requestBody) }.handleResult()
            .checkResponse<BaseResponse<RolePageListData>>().let {
                return it
            }
    }

    suspend fun searchSuggest(size: Int): SearchSuggestData {
        val requestBody = SearchSuggestRequest(size)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.searchSuggest(requestBody) }.handleResult()
            .checkResponse<BaseResponse<SearchSuggestData>>().let {
                return it
            }
    }

    /**
     * page and size are both Int and passed by position, so their order must match
     * SearchQueryRequest's constructor.
     */
    suspend fun searchQuery(keyword: String, searchType: String, page: Int,size: Int): SearchQueryData {
        val requestBody = SearchQueryRequest(keyword, searchType, page,size)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$requestBody")
        requestIO { contentService.value.searchQuery(requestBody) }.handleResult()
            .checkResponse<BaseResponse<SearchQueryData>>().let {
                return it
            }
    }




}
