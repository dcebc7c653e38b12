/*
 * Declares the Retrofit endpoints for cosmetics: reading the catalog and inventory, buying items,
 * and equipping or unequipping them. Each call is a suspending POST. Its JSON body is the matching
 * request class, and its result comes back wrapped in BaseResponse inside a Retrofit Response.
 */
package com.pelvivio.islettale.data.api

import com.pelvivio.islettale.common.base.BaseResponse
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticAssetData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticCatalogData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticEquipData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticPurchaseData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CosmeticApiService {

    @POST("v5/cosmetic/catalog")
    suspend fun cosmeticCatalog(@Body request: CosmeticCatalogQueryRequest): Response<BaseResponse<CosmeticCatalogData>>

    @POST("v5/cosmetic/inventory")
    suspend fun cosmeticInventory(@Body request: CosmeticInventoryQueryRequest): Response<BaseResponse<List<CosmeticAssetData>>>

    @POST("v5/cosmetic/purchase")
    suspend fun cosmeticPurchase(@Body request: CosmeticPurchaseRequest): Response<BaseResponse<CosmeticPurchaseData>>

    @POST("v5/cosmetic/equip")
    suspend fun cosmeticEquip(@Body request: CosmeticEquipRequest): Response<BaseResponse<CosmeticEquipData>>

    /**
     * Unequip names a slot code, not a cosmetic code, but it returns the same CosmeticEquipData
     * shape as equip.
     */
    @POST("v5/cosmetic/unequip")
    suspend fun cosmeticUnequip(@Body request: CosmeticUnequipRequest): Response<BaseResponse<CosmeticEquipData>>

}
