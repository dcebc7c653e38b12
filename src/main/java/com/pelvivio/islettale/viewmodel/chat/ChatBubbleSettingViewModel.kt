/*
 * Loads the chat bubble list for an AI, buys a bubble and equips a bubble through the chat and
 * cosmetic repositories. Each of the three methods hands a request block and an error handler to
 * the inherited launchRequest. The block writes the repository's reply into that method's own
 * LiveData, and the handler writes any failure into the shared errorState. The methods share no
 * state beyond errorState and can be called in any order, so the screen must observe the matching
 * result field for each.
 */
package com.pelvivio.islettale.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleItemData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticEquipData
import com.pelvivio.islettale.data.model.remote.cosmetic.CosmeticPurchaseData
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.CosmeticRepository
import java.util.UUID

class ChatBubbleSettingViewModel : BaseViewModel() {

    /**
     * Both repositories are built only when a request first uses them.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val cosmeticRepository by lazy { CosmeticRepository() }

    val chatBubbleListResult = MutableLiveData<List<ChatBubbleItemData>>()
    val purchaseResult = MutableLiveData<CosmeticPurchaseData>()
    val equipResult = MutableLiveData<CosmeticEquipData>()

    fun chatBubbleList(aiId: Long) {
        launchRequest(
            requestBlock = {
                chatBubbleListResult.value = chatRepository.chatBubbleList(aiId)
            },
            onError = {
                errorState.value = it
            }
        )
    }

    fun purchase(cosmeticCode: String, aiId: Long) {
        launchRequest(
            requestBlock = {
                purchaseResult.value = cosmeticRepository.cosmeticPurchase(
                    cosmeticCode = cosmeticCode,
                    requestId = UUID.randomUUID().toString(),
                    aiId = aiId
                )
            },
            onError = {
                errorState.value = it
            }
        )
    }

    fun equip(cosmeticCode: String, scopeType: String, aiId: Long) {
        launchRequest(
            requestBlock = {
                equipResult.value = cosmeticRepository.cosmeticEquip(
                    cosmeticCode = cosmeticCode,
                    scopeType = scopeType,
                    aiId = aiId
                )
            },
            onError = {
                errorState.value = it
            }
        )
    }

}
