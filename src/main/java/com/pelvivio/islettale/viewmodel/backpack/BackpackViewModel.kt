/*
 * Loads, equips, unequips and buys user avatar frames through CosmeticRepository, publishing each
 * outcome on a LiveData for the UI to observe. Every call runs inside launchRequest, whose error
 * handler writes the failure message to errorState. Catalog items become AvatarFrameData through a
 * private extension that derives a numeric type from price and membership fields. Equip and
 * unequip both report on equipResult, so an observer cannot tell which call produced a value.
 */
package com.pelvivio.islettale.viewmodel.backpack

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.backpack.AvatarFrameData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticEquipData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticItemData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticPurchaseData
import com.pelvivio.islettale.data.repository.CosmeticRepository

class BackpackViewModel : BaseViewModel() {

    companion object {
        /**
         * These strings go to the repository as-is; the category is shared by the catalog and
         * unequip calls.
         */
        private const val CATEGORY_AVATAR_FRAME = "AVATAR_FRAME"
        private const val SCOPE_USER = "USER"
        private const val GENDER_ALL = "ALL"
        private const val PRICE_TYPE_FREE = "FREE"
        private const val PRICE_TYPE_MEMBER_ONLY = "MEMBER_ONLY"
        private const val MEMBER_ACCESS_ALL_ACTIVE = "ALL_ACTIVE_MEMBER"
    }

    private val cosmeticRepository by lazy { CosmeticRepository() }

    /**
     * Replaced with a whole new list on each successful load and left unchanged when the request
     * fails.
     */
    val avatarFrameListResult = MutableLiveData<List<AvatarFrameData>>()
    val equipResult = MutableLiveData<CosmeticEquipData>()
    val purchaseResult = MutableLiveData<CosmeticPurchaseData>()

    /**
     * 请求用户头像框列表。
     */
    fun getAvatarFrameList() {
        // The catalog is filtered to the avatar-frame category, all genders and user scope.
        launchRequest(
            requestBlock = {
                val result = cosmeticRepository.cosmeticCatalog(CATEGORY_AVATAR_FRAME, GENDER_ALL, SCOPE_USER)
                avatarFrameListResult.value = result.items.map { it.toAvatarFrameData() }.toMutableList()
            },
            onError = { msg -> errorState.value = msg }
        )
    }

    /**
     * 装备头像框。
     *
     * @param cosmeticCode 头像框编码。
     */
    fun equipAvatarFrame(cosmeticCode: String) {
        launchRequest(
            requestBlock = {
                equipResult.value = cosmeticRepository.cosmeticEquip(cosmeticCode, SCOPE_USER)
            },
            onError = { msg -> errorState.value = msg }
        )
    }

    /**
     * 卸下头像框。
     */
    fun unequipAvatarFrame() {
        // Unequip names only the category, not a frame code, so whatever frame is equipped in that
        // category is the one removed.
        launchRequest(
            requestBlock = {
                equipResult.value = cosmeticRepository.cosmeticUnequip(CATEGORY_AVATAR_FRAME, SCOPE_USER)
            },
            onError = { msg -> errorState.value = msg }
        )
    }

    /**
     * 购买头像框。
     *
     * @param cosmeticCode 头像框编码。
     * @param requestId 请求 ID。
     */
    fun purchaseAvatarFrame(cosmeticCode: String, requestId: String) {
        launchRequest(
            requestBlock = {
                purchaseResult.value = cosmeticRepository.cosmeticPurchase(cosmeticCode, requestId)
            },
            onError = { msg -> errorState.value = msg }
        )
    }

    private fun CosmeticItemData.toAvatarFrameData(): AvatarFrameData {
        // The first matching branch wins, so price checks take precedence over membership; for
        // example, priceType MEMBER_ONLY with policy ALL_ACTIVE_MEMBER yields 4, not 1.
        val type = when {
            priceType == PRICE_TYPE_FREE -> 2
            priceType == PRICE_TYPE_MEMBER_ONLY -> 4
            memberAccessPolicy == MEMBER_ACCESS_ALL_ACTIVE -> 1
            else -> 0
        }
        // A null code or name becomes an empty string, and a blank badge name becomes a null
        // tag.
        return AvatarFrameData(
            id = cosmeticCode.orEmpty(),
            name = name.orEmpty(),
            iconUrl = iconUrl,
            price = priceCoin.toInt(),
            type = type,
            tag = badgeName?.takeIf { it.isNotBlank() },
            owned = owned,
            using = equipped,
            usable = usable
        )
    }
}
