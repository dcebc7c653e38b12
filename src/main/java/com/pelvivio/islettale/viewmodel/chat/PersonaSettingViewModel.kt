/*
 * Saves a persona mask for an AI role by passing the role id, description, preference and the two
 * optional ids to chatRepository.personaMaskSave inside launchRequest. The saved mask data is
 * published in personaMaskSaveResult, and any failure goes to the shared errorState.
 */
package com.pelvivio.islettale.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.ChatPersonaMaskData
import com.pelvivio.islettale.data.repository.ChatRepository

class PersonaSettingViewModel : BaseViewModel() {

    private val chatRepository by lazy { ChatRepository() }

    val personaMaskSaveResult = MutableLiveData<ChatPersonaMaskData>()

    /**
     * operationId and resourceId default to null and are forwarded unchanged, while description
     * and preference must always be given.
     */
    fun personaMaskSave(
        aiRoleId: Long,
        description: String,
        preference: String,
        operationId: String? = null,
        resourceId: String? = null
    ) {
        launchRequest(
            requestBlock = {
                personaMaskSaveResult.value = chatRepository.personaMaskSave(
                    aiRoleId = aiRoleId,
                    description = description,
                    preference = preference,
                    operationId = operationId,
                    resourceId = resourceId
                )
            },
            onError = {
                errorState.value = it
            }
        )
    }

}
