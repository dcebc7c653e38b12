/*
 * Serves the lucky wheel screen by sending wheel, user, coin and unlock requests and publishing
 * each answer in its own LiveData. Each public method starts one repository call through a
 * BaseViewModel launch helper and writes the result when it arrives. A failure either goes to the
 * shared errorState or writes null, or an event with null data, into that method's own LiveData.
 * The two overridden unlock methods fill the V5UnlockHost LiveData and tag each answer with its
 * businessCode. Nothing here forces an order of calls, and each call writes only its own LiveData.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelClaimData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelConfigData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelDrawData
import com.pelvivio.islettale.data.model.remote.activity.LuckyWheelStatusData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost
import java.util.UUID

class LuckyWheelViewModel : BaseViewModel(), V5UnlockHost {

    /**
     * Each repository is built only the first time one of the methods below uses it.
     */
    private val signRepository: SignRepository by lazy { SignRepository() }
    private val userRepository: UserRepository by lazy { UserRepository() }
    private val unlockRepository: UnlockRepository by lazy { UnlockRepository() }

    /**
     * Both success and failure post an event here, so an observer waiting on an unlock step always
     * gets an answer for its businessCode.
     */
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent?>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent?>()

    val configResult = MutableLiveData<LuckyWheelConfigData>()
    val drawResult = MutableLiveData<LuckyWheelDrawData>()
    /**
     * Null here means the preview request failed, because the failure path writes null instead of
     * reporting to errorState.
     */
    val wheelPreviewResult = MutableLiveData<V5UnlockQueryData?>()
    val claimResult = MutableLiveData<LuckyWheelClaimData>()
    val ruleConfigResult = MutableLiveData<ActivityRuleConfigData?>()
    val wheelStatusResult = MutableLiveData<LuckyWheelStatusData?>()
    val userInfoResult = MutableLiveData<UserInfoData>()
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()

    fun luckyWheelConfig() {
        launchRequest(
            requestBlock = { configResult.value = signRepository.luckyWheelConfig() },
            onError = { errorState.value = it }
        )
    }

    /**
     * A failed status request does not reach errorState and posts null, so the caller must handle
     * a missing status itself.
     */
    fun luckyWheelStatus() {
        launchRequestNoLoading(
            requestBlock = { wheelStatusResult.value = signRepository.luckyWheelStatus() },
            onError = { wheelStatusResult.value = null }
        )
    }

    /**
     * Each call makes a fresh random request id and sends no aiId. The answer goes only to
     * wheelPreviewResult and not to unlockQueryResult, so V5UnlockHost observers are not told
     * about it.
     */
    fun previewWheelUnlock(businessCode: String, resourceId: String?) {
        launchRequestNoLoading(
            requestBlock = {
                wheelPreviewResult.value = unlockRepository.unlockQuery(
                    UUID.randomUUID().toString(),
                    businessCode,
                    null,
                    resourceId
                )
            },
            onError = { wheelPreviewResult.value = null }
        )
    }

    fun luckyWheelRuleConfig() {
        launchRequestNoLoading(
            requestBlock = { ruleConfigResult.value = signRepository.luckyWheelRuleConfig() },
            onError = { ruleConfigResult.value = null }
        )
    }

    fun findUserInfo() {
        launchRequest(
            requestBlock = { userInfoResult.value = userRepository.findUserInfo() },
            onError = { errorState.value = it }
        )
    }

    fun coinBalance() {
        launchRequest(
            requestBlock = { coinBalanceResult.value = userRepository.coinBalance() },
            onError = { errorState.value = it }
        )
    }

    /**
     * A null wheelCode or drawSource is sent as an empty string, while resourceId and operationId
     * are passed on as given, null included. For example, luckyWheelDraw(null, "daily") sends "",
     * "daily", null, null.
     */
    fun luckyWheelDraw(
        wheelCode: String?,
        drawSource: String?,
        resourceId: String? = null,
        operationId: String? = null
    ) {
        launchRequestNoLoading(
            requestBlock = {
                drawResult.value = signRepository.luckyWheelDraw(
                    wheelCode.orEmpty(),
                    drawSource.orEmpty(),
                    resourceId,
                    operationId
                )
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * A null drawNo is sent as an empty string, and operationId and resourceId are passed on
     * unchanged. Failures go to errorState.
     */
    fun luckyWheelClaim(drawNo: String?, operationId: String? = null, resourceId: String? = null) {
        launchRequest(
            requestBlock = {
                claimResult.value = signRepository.luckyWheelClaim(
                    drawNo.orEmpty(),
                    operationId,
                    resourceId
                )
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * aiId is widened from Int to Long for the repository, and a null aiId stays null. On failure
     * the event keeps the businessCode and carries null data.
     */
    override fun unlockQuery(requestId: String, businessCode: String, aiId: Int?, resourceId: String?) {
        launchRequestNoLoading(
            requestBlock = {
                val data = unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)
                unlockQueryResult.value = V5UnlockEvent(businessCode, data)
            },
            onError = { unlockQueryResult.value = V5UnlockEvent(businessCode, null) }
        )
    }

    /**
     * Every argument except aiId is passed through unchanged. aiId is widened to Long like in
     * unlockQuery, and the result or failure is tagged with businessCode.
     */
    override fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?
    ) {
        launchRequestNoLoading(
            requestBlock = {
                val data = unlockRepository.unlockComplete(
                    requestId,
                    operationId,
                    businessCode,
                    aiId?.toLong(),
                    resourceId,
                    methodCode,
                    optionCode,
                    groupId
                )
                unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, data)
            },
            onError = { unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null) }
        )
    }
}
