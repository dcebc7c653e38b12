/*
 * Wraps a set of cosmetic-shop server calls (catalog, inventory, equip, unequip, purchase) as
 * suspend functions that return typed data. Every method follows the same order: build a request
 * object from its arguments, log that request, run the matching API call through requestIO and
 * handleResult, then pass the response's code, message and body to checkResponse for the return
 * value. The only state is the API service, which all five methods share.
 */
package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.CosmeticApiService
import com.pelvivio.islettale.data.api.CosmeticCatalogQueryRequest
import com.pelvivio.islettale.data.api.CosmeticEquipRequest
import com.pelvivio.islettale.data.api.CosmeticInventoryQueryRequest
import com.pelvivio.islettale.data.api.CosmeticPurchaseRequest
import com.pelvivio.islettale.data.api.CosmeticUnequipRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticAssetData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticCatalogData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticEquipData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticPurchaseData

class CosmeticRepository : BaseRepository() {

    /**
     * Kotlin's lazy builds the service on first use and then reuses that one instance for every
     * later call on this repository.
     */
    private val apiService: CosmeticApiService by lazy {
        RetrofitConfig.createService(CosmeticApiService::class.java)
    }

    /**
     * 商城商品目录。
     */
    suspend fun cosmeticCatalog(
        categoryCode: String? = null,
        gender: String? = null,
        scopeType: String? = null,
        aiId: Long? = null
    ): CosmeticCatalogData {
        // All four filters are optional, and nulls go into the request unchanged.
        val request = CosmeticCatalogQueryRequest(categoryCode, gender, scopeType, aiId)
        // Logs the request's string form under the OkHttp client tag before the network call, so
        // it appears alongside the HTTP logs.
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.cosmeticCatalog(request) })
        // The checkResponse call turns the response's code, message and body into the declared
        // return type, and the other four methods end the same way.
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 我的库存。传 categoryCode 筛单类。
     */
    suspend fun cosmeticInventory(categoryCode: String? = null): List<CosmeticAssetData> {
        // With the default null, no category is set on the request.
        val request = CosmeticInventoryQueryRequest(categoryCode)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.cosmeticInventory(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 穿戴/换装。
     */
    suspend fun cosmeticEquip(cosmeticCode: String, scopeType: String? = null, aiId: Long? = null): CosmeticEquipData {
        val request = CosmeticEquipRequest(cosmeticCode, scopeType, aiId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.cosmeticEquip(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 卸下一个槽位。
     */
    suspend fun cosmeticUnequip(slotCode: String, scopeType: String? = null, aiId: Long? = null): CosmeticEquipData {
        // Unequip names a slot code rather than a cosmetic code, yet it returns the same
        // CosmeticEquipData as equip.
        val request = CosmeticUnequipRequest(slotCode, scopeType, aiId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.cosmeticUnequip(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 购买。
     */
    suspend fun cosmeticPurchase(cosmeticCode: String, requestId: String, aiId: Long? = null): CosmeticPurchaseData {
        // The caller must provide requestId, which is sent as given.
        val request = CosmeticPurchaseRequest(cosmeticCode, requestId, aiId)
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        val response = handleResult(requestIO { apiService.cosmeticPurchase(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
