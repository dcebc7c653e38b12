package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.CharacterDetailRequest
import com.pelvivio.islettale.data.api.GuideHobbyTagsByGenderRequest
import com.pelvivio.islettale.data.api.GuideSubmitRequest
import com.pelvivio.islettale.data.api.GuideSubmitV5Request
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagV5Data
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagsData
import com.pelvivio.islettale.data.model.remote.role.GuidePreferenceV5Data
import com.pelvivio.islettale.data.model.remote.role.MomentsGetData
import com.pelvivio.islettale.data.model.remote.role.UserLoveData

/**
 * Each call builds its request body first, runs the service call through requestIO and
 * handleResult, then passes code, message and body to checkResponse for the typed result.
 */
class ContentRepository : BaseRepository() {
    
    /**
     * 获取动态
     */
    suspend fun momentsGet(aiId: String): MomentsGetData {
        // toInt throws NumberFormatException for a non-numeric id or one outside the Int range,
        // before any request is made.
        val requestBody = CharacterDetailRequest(aiId.toInt())
        val response = handleResult(
            requestIO { getContentService().momentsGet(requestBody) }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 获取引导选项
     */
    suspend fun guideHobbyTags(): List<GuideHobbyTagsData> {
        val response = handleResult(
            requestIO { getContentService().guideHobbyTags() }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 根据性别获取引导选项池（v5.0）
     */
    suspend fun guideHobbyTagsByGender(gender: Int): List<GuideHobbyTagV5Data> {
        val requestBody = GuideHobbyTagsByGenderRequest(gender)
        val response = handleResult(
            requestIO { getContentService().guideHobbyTagsByGender(requestBody) }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 提交引导偏好
     */
    suspend fun guideSubmit(
        gender: Int?,
        hobbyTagIds: List<Int>?,
        personality: String?,
        appearancePref: String?,
        status: String?
    ): UserLoveData {
        // Every field here may be null and is handed to the request as given.
        val requestBody = GuideSubmitRequest(gender, hobbyTagIds, personality, appearancePref, status)
        val response = handleResult(
            requestIO { 
                getContentService().guideSubmit(requestBody) 
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
    /**
     * 提交引导偏好（v5.0）
     */
    suspend fun guideSubmitV5(
        gender: Int,
        hobbyTagIds: List<Long>,
        personality: String,
        appearancePref: String,
        status: Int
    ): GuidePreferenceV5Data {
        // Unlike guideSubmit, every field is non-null, tag ids are Long and status is an Int, so
        // the two request types are not interchangeable.
        val requestBody = GuideSubmitV5Request(gender, hobbyTagIds, personality, appearancePref, status)
        val response = handleResult(
            requestIO { 
                getContentService().guideSubmitV5(requestBody) 
            }
        )
        return checkResponse(response.code(), response.message(), response.body())
    }
    
}
