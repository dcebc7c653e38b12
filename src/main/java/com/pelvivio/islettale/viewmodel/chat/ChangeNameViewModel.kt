/*
 * Sends a chat persona's identity calls (save, fetch, and unlocking a role relation or background
 * persona) and behavior-log entries to the repositories. Each call runs through the base class's
 * launchRequest and publishes its result to its own LiveData. Every failure goes to the shared
 * errorState instead, so one observer of errorState sees errors from all five calls. Callers
 * observe the LiveData that matches the method they invoked.
 */
package com.pelvivio.islettale.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.IdentitySaveData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository

class ChangeNameViewModel : BaseViewModel() {

    /**
     * Built lazily on first use and shared by the four identity methods.
     */
    private val repository: ContentRepository by lazy { ContentRepository() }

    val identitySaveResult = MutableLiveData<IdentitySaveData>()
    fun identitySave(
        aiId: String,
        exclusiveName: String,
        bgPersona: String,
        roleRelation: String
    ) {
        // Assigning through value rather than postValue means LiveData requires this block to run
        // on the main thread.
        launchRequest(
            requestBlock = {
                val result = repository.identitySave(aiId, exclusiveName, bgPersona, roleRelation)
                identitySaveResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Fetch results go to a separate LiveData from save results, so an observer of one never
     * receives the other's data.
     */
    val identityGetResult = MutableLiveData<IdentitySaveData>()
    fun identityGet(
        aiId: String
    ) {
        launchRequest(
            requestBlock = {
                val result = repository.identityGet(aiId)
                identityGetResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    val identityUnlockRoleRelationResult = MutableLiveData<IdentitySaveData>()
    /**
     * Both unlock methods send groupId with aiId and return the same IdentitySaveData type as save
     * and get.
     */
    fun identityUnlockRoleRelation(
        aiId: String,
        groupId: String
    ) {
        launchRequest(
            requestBlock = {
                val result = repository.identityUnlockRoleRelation(aiId, groupId)
                identityUnlockRoleRelationResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    val identityUnlockBgPersonaResult = MutableLiveData<IdentitySaveData>()
    fun identityUnlockBgPersona(
        aiId: String,
        groupId: String
    ) {
        launchRequest(
            requestBlock = {
                val result = repository.identityUnlockBgPersona(aiId, groupId)
                identityUnlockBgPersonaResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Only behaviorAdd uses this repository, so it is built only when behavior logging first runs.
     */
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }

    val behaviorAddResult = MutableLiveData<String>()
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // All nine arguments are Strings passed by position, so swapping two of them still
        // compiles.
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                )
                behaviorAddResult.value = result
            },
            onError = { error ->
                errorState.value = error
            }
        )
    }
}
