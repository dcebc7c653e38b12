package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.HaremBathRequest
import com.pelvivio.islettale.data.api.HaremColdPalaceRequest
import com.pelvivio.islettale.data.api.HaremCosmeticEquipRequest
import com.pelvivio.islettale.data.api.HaremCosmeticListRequest

class ContentRepository : BaseRepository() {

    /**
     * 冷宫
     */
    suspend fun haremColdPalace(
        palaceId: Int,
        aiRoleId: Int,
        resourceId: String,
        operationId: String
    ) = handleResult(
        requestIO {
            getContentService().haremColdPalace(
                HaremColdPalaceRequest(palaceId, aiRoleId, resourceId, operationId)
            )
        }
    ).checkResponse()

    /**
     * 后宫洗澡
     */
    suspend fun haremBath(
        aiRoleId: Int,
        resourceId: String,
        operationId: String? = null
    ) = handleResult(
        requestIO {
            // operationId defaults to null, so a bath can be sent without one and the request then
            // carries null.
            getContentService().haremBath(
                HaremBathRequest(aiRoleId, resourceId, operationId)
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-宫殿列表
     */
    suspend fun haremPalaceList(
        aiId: Int?
    ) = handleResult(
        requestIO {
            // The request field takes a Long, so the id is widened; a null aiId stays null rather
            // than turning into 0.
            getContentService().haremPalaceList(
                HaremCosmeticListRequest(aiId = aiId?.toLong())
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-头饰列表（空白的 gender 按未传处理）
     */
    suspend fun haremHeadwearList(
        aiId: Int?,
        gender: String? = null
    ) = handleResult(
        requestIO {
            // An empty or whitespace-only gender becomes null, so "" or "  " is sent exactly as if
            // gender were left out.
            getContentService().haremHeadwearList(
                HaremCosmeticListRequest(aiId = aiId?.toLong(), gender = gender?.takeIf { it.isNotBlank() })
            )
        }
    ).checkResponse()

    /**
     * 后宫主页-在宫殿装备指定皮肤
     */
    suspend fun haremCosmeticEquip(
        palaceId: Int,
        cosmeticCode: String
    ) = handleResult(
        requestIO {
            getContentService().haremCosmeticEquip(
                HaremCosmeticEquipRequest(palaceId, cosmeticCode)
            )
        }
    ).checkResponse()
}
