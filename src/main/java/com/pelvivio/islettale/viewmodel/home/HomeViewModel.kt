/*
 * Exposes home-screen network operations to the UI. Each public method starts a request through
 * the inherited launchRequest, calls one repository, and publishes the response into its own
 * MutableLiveData field. Activity, content, recommendation, ad-statistics, harem and user calls
 * are spread over four lazily built repositories, so a repository is only created once a method
 * that needs it runs. Every method sends failures to the shared errorState as message text, so one
 * observer sees errors from all of them. The methods need no call order; the UI observes the
 * result fields and triggers the calls.
 */
package com.pelvivio.islettale.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.Day2BenefitClaimData
import com.pelvivio.islettale.data.model.remote.activity.NewUserDay2GiftEntryData
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.user.AIConfigData
import com.pelvivio.islettale.data.model.remote.user.RoleListData
import com.pelvivio.islettale.data.model.remote.user.RolePageListData
import com.pelvivio.islettale.data.repository.ActivityRepository
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.UserRepository

/**
 * A result stays in its field after delivery, so an observer that attaches later, for example
 * after a configuration change, receives the last value again.
 */
class HomeViewModel : BaseViewModel() {

    /**
     * Each lazy delegate builds its repository once, on first access, and reuses it for the
     * ViewModel's lifetime.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }

    private val userRepository by lazy { UserRepository() }

    private val contentRepository by lazy { ContentRepository() }
    private val activityRepository by lazy { ActivityRepository() }

    /**
     * These fields are public MutableLiveData, so UI code could write to them too. Within this
     * class each one is written by exactly one method below.
     */
    val contentAiAdConfigPageResult = MutableLiveData<AIConfigData>()
    val recommendFeaturedResult = MutableLiveData<List<RoleListData>>()
    val recommendAllResult = MutableLiveData<RolePageListData>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()
    val contentAiAdExposureDetailAddResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val haremJoinResult = MutableLiveData<Boolean>()
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostByAdData>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    val updateGenderResult = MutableLiveData<Boolean>()
    val activityEntriesResult = MutableLiveData<Map<String, NewUserDay2GiftEntryData>>()
    val day2BenefitClaimResult = MutableLiveData<Day2BenefitClaimData>()


    /**
     * Replaces activityEntriesResult with the whole returned map, so observers get a full snapshot
     * rather than a change.
     */
    fun activityEntries() {
        // Assigning value (setValue) is only allowed on the main thread, so launchRequest must run
        // this block there. If the repository call throws, the assignment is skipped and the field
        // keeps its previous value.
        launchRequest(
            requestBlock = {
                val result = activityRepository.activityEntries()
                activityEntriesResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

 /**
  * Observers receive the claim data returned by the repository; nothing here marks the benefit as
  * claimed locally.
  */
 fun day2BenefitClaim() {
        launchRequest(
            requestBlock = {
                val result = activityRepository.day2BenefitClaim()
                day2BenefitClaimResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * current and size pass through unchanged, so paging arithmetic, such as asking for page 2
     * with size 20, lives in the caller.
     */
    fun contentAiAdConfigPage(current: Int, size: Int, gender: Int, type: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdConfigPage(current, size, gender, type)
                contentAiAdConfigPageResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Featured roles arrive as a plain list, unlike recommendAll, which returns a paged
     * RolePageListData wrapper.
     */
    fun recommendFeatured() {
        launchRequest(
            requestBlock = {
                val result = contentRepository.recommendFeatured()
                recommendFeaturedResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    fun recommendAll(current: Int, size: Int, gender: Int) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.recommendAll(current, size, gender)
                recommendAllResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Records a click for aiAdConfigId. The Boolean result reports only the call's outcome, and
     * nothing else in this class reads it.
     */
    fun contentAiAdClickStatAdd(aiAdConfigId: String, type: String) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.contentAiAdClickStatAdd(aiAdConfigId, type)
                contentAiAdClickStatAddResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Records an exposure with the same aiAdConfigId and type pair used for clicks, publishing to
     * a separate result field.
     */
    fun contentAiAdExposureDetailAdd(aiAdConfigId: String, type: String) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.contentAiAdExposureDetailAdd(aiAdConfigId, type)
                contentAiAdExposureDetailAddResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Forwards all nine strings to behaviorRepository in the same order. Because they share one
     * type, swapping two arguments still compiles, so callers must keep this parameter order.
     */
    fun behaviorAdd(triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String, behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.behaviorAdd(triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType, contentName, contentDetail, referer, behaviorDetail)
                behaviorAddResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Publishes to aiAdUnlockDetailIsUnlockedResult, which is named differently from this method.
     */
    fun contentAiAdUnlockDetailIsUnlocked(id: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailIsUnlocked(id)
                aiAdUnlockDetailIsUnlockedResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Passes all four strings straight to the repository without checks, so empty values reach the
     * repository as they are.
     */
    fun contentAiAdUnlockDetailAdd(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene)
                contentAiAdUnlockDetailAddResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * aiId is sent to the repository as the Int groupId. For example, "42" becomes 42, while "abc"
     * and "3000000000" (which overflows Int) both become 0 through toIntOrNull.
     */
    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                // A non-numeric id falls back to 0
                val groupId = aiId.toIntOrNull() ?: 0
                val result = contentRepository.haremJoin(operationId, resourceId, groupId)
                haremJoinResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Unlike haremJoin, this keeps aiId and groupId as strings and passes both through.
     */
    fun intimacyBoostByAd(aiId: String, groupId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.intimacyBoostByAd(aiId, groupId)
                intimacyBoostByAdResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Takes aiId as a string, even though haremJoin converts the same kind of id to an Int.
     */
    fun haremCheckJoin(aiId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremCheckJoin(aiId)
                haremCheckJoinResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    fun haremExpand(operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremExpand(operationId, resourceId)
                haremExpandResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }

    /**
     * Sends the gender as an Int code, the same type of gender argument that contentAiAdConfigPage
     * and recommendAll take.
     */
    fun updateGender(gender: Int) {
        launchRequest(
            requestBlock = {
                val result = userRepository.updateGender(gender)
                updateGenderResult.value = result
            },
            onError = { message -> errorState.value = message }
        )
    }
}
