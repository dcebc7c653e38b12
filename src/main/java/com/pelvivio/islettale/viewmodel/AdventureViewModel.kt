/*
 * Runs adventure status, start, claim and rule-config requests, plus the unlock query and complete
 * steps, and posts each result to its own LiveData field. Each method returns nothing, so
 * observers read outcomes only from these fields. Adventure failures go to the inherited
 * errorState. ruleConfig and the two unlock methods instead post null into their own field, so
 * their observer still gets an event. The unlock fields and methods implement V5UnlockHost, so
 * code typed against that interface can drive unlocking through this model.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData

import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.AdventureClaimData
import com.pelvivio.islettale.data.model.remote.activity.AdventurePartnerData
import com.pelvivio.islettale.data.model.remote.activity.AdventureStartData
import com.pelvivio.islettale.data.model.remote.activity.AdventureStatusData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost

class AdventureViewModel : BaseViewModel(), V5UnlockHost {
    /**
     * Both repositories are built lazily on first use, so creating the view model does no
     * repository work.
     */
    private val signRepository by lazy { SignRepository() }
    private val unlockRepository by lazy { UnlockRepository() }
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent>()

    val adventureStatusResult = MutableLiveData<AdventureStatusData>()
    val adventureStartResult = MutableLiveData<AdventureStartData>()
    val adventureClaimResult = MutableLiveData<AdventureClaimData>()
    /**
     * Nullable because a failed ruleConfig request posts null here instead of setting errorState.
     */
    val ruleConfigResult = MutableLiveData<ActivityRuleConfigData?>()

    fun adventureStatus() {
        launchRequest({
            adventureStatusResult.value = signRepository.adventureStatus()
        }, { msg ->
            errorState.value = msg
        })
    }

    fun ruleConfig() {
        launchRequestNoLoading({
            // Reuses the lucky-wheel rule config call, and on failure replaces any earlier value
            // with null.
            ruleConfigResult.value = signRepository.luckyWheelRuleConfig()
        }, {
            ruleConfigResult.value = null
        })
    }

    /**
     * The optional arguments default to null and reach the repository unchanged.
     */
    fun adventureStart(
        partners: List<AdventurePartnerData>,
        durationHours: Int? = null,
        operationId: String? = null,
        resourceId: String? = null
    ) {
        launchRequest({
            adventureStartResult.value =
                signRepository.adventureStart(partners, durationHours, operationId, resourceId)
        }, { msg ->
            errorState.value = msg
        })
    }

    fun adventureClaim(adventureNo: String, durationHours: Int, operationId: String? = null, resourceId: String? = null) {
        launchRequest({
            adventureClaimResult.value = signRepository.adventureClaim(adventureNo, durationHours, operationId, resourceId)
        }, { msg ->
            errorState.value = msg
        })
    }

    override fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
    ) {
        launchRequestNoLoading({
            // aiId is widened from Int to Long for the repository, and a null aiId stays null
            // through the safe call.
            val result = unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)
            // Wrapping the result with businessCode lets observers of this shared LiveData tell
            // which business it answers.
            unlockQueryResult.value = V5UnlockEvent(businessCode, result)
        }, {
            // A failure still emits an event with the same businessCode and a null result, leaving
            // errorState untouched.
            unlockQueryResult.value = V5UnlockEvent(businessCode, null)
        })
    }

    override fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?,
    ) {
        launchRequestNoLoading({
            val result =
                unlockRepository.unlockComplete(
                    requestId,
                    operationId,
                    businessCode,
                    aiId?.toLong(),
                    resourceId,
                    methodCode,
                    optionCode,
                    groupId,
                )
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, result)
        }, {
            // As with the query, a failure sends a null result tagged with businessCode.
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null)
        })
    }
}
