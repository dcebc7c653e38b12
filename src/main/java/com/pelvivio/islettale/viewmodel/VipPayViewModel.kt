/*
 * Runs the network calls behind a member purchase flow and publishes each outcome through LiveData
 * for the screen to observe. Every public method starts one request through launchRequest with two
 * lambdas: a request block that stores the repository's result in the matching LiveData, and an
 * error handler. For all but closeRetention, that handler writes the error into errorState.
 * createOrder alone checks its input and builds its request before any call is made, so a bad
 * package id never reaches the network. The calls share no state except these LiveData fields, and
 * the code enforces no order among them.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.PaymentMethodV3Data
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.member.V5CreateOrderData
import com.pelvivio.islettale.data.model.remote.member.V5CreateOrderRequest
import com.pelvivio.islettale.data.model.remote.member.V5RetentionEligibilityData
import com.pelvivio.islettale.data.model.remote.member.V5RetentionEligibilityRequest
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.CpaRepository
import com.pelvivio.islettale.data.repository.MemberRepository
import com.pelvivio.islettale.data.repository.UserRepository
import java.util.UUID

class VipPayViewModel : BaseViewModel() {

    /**
     * Each repository is built only when a method first needs it, and each view model instance
     * holds its own set.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val memberRepository by lazy { MemberRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val cpaRepository by lazy { CpaRepository() }
    private val userRepository by lazy { UserRepository() }

    /**
     * The results are assigned with value rather than postValue, and LiveData accepts value only
     * on the main thread. Each field keeps only its latest result, which a new observer receives
     * at once.
     */
    val userInfoResult = MutableLiveData<UserInfoData>()

    val referralConfigResult = MutableLiveData<ReferralAppConfigData>()

    val paymentMethodResult = MutableLiveData<List<PaymentMethodV3Data>>()

    val createOrderResult = MutableLiveData<V5CreateOrderData>()

    val queryPatmentResult = MutableLiveData<String>()

    val behaviorAddResult = MutableLiveData<String>()

    val retentionEligibilityResult = MutableLiveData<V5RetentionEligibilityData>()

    val retentionCloseResult = MutableLiveData<String>()

    /**
     * Passes launchRequest a block that fetches the configuration and a handler that reports
     * failures. findUserInfo and getPaymentMethod follow the same two-lambda pattern with their
     * own repositories and fields.
     */
    fun referralConfig() {
        launchRequest(
            {
                referralConfigResult.value = cpaRepository.referralConfig()
            },
            { errorState.value = it }
        )
    }

    fun findUserInfo() {
        launchRequest(
            {
                userInfoResult.value = userRepository.findUserInfo()
            },
            { errorState.value = it }
        )
    }

    fun getPaymentMethod() {
        launchRequest(
            {
                paymentMethodResult.value = contentRepository.getPaymentMethodV3()
            },
            { errorState.value = it }
        )
    }

    /**
     * 创建订单（V5 版本，packageId + purchaseSource 模式）
     *
     * @param memberPackageId  套餐 ID，必填
     * @param purchaseSource   购买来源，必传
     */
    fun createOrder(
        entranceCode: String,
        memberPackageId: Long,
        subject: String,
        purchaseSource: String,
        jointTargetUserId: Long? = null,
        retentionInstanceId: Long? = null,
    ) {
        // A package id of 0 or -1 sets a readable error message and returns at once. No request
        // object is built and launchRequest is never called for such an id.
        if (memberPackageId <= 0L) {
            errorState.value = "套餐信息异常，请稍后重试"
            return
        }
        // A fresh requestId is generated on every call, so a retry never reuses an earlier order
        // number. The 36-character UUID becomes 32 hex characters once its four hyphens are
        // removed. If the app channel is not an integer, such as an empty or alphabetic channel,
        // channel falls back to 0 rather than failing.
        val requestData = V5CreateOrderRequest(
            requestId = UUID.randomUUID().toString().replace("-", ""),
            memberPackageId = memberPackageId,
            jointTargetUserId = jointTargetUserId,
            entranceCode = entranceCode,
            channel = App.getChannel().toIntOrNull() ?: 0,
            packageName = App.instance.packageName,
            subject = subject,
            thirdPartyPlatform = "",
            retentionInstanceId = retentionInstanceId,
            purchaseSource = purchaseSource
        )
        // requestData is built outside the request block, so its requestId is fixed before the
        // call starts.
        launchRequest(
            {
                createOrderResult.value = memberRepository.createOrder(requestData)
            },
            { errorState.value = it }
        )
    }

    /**
     * The method has the same name as the String LiveData field that receives its result. Kotlin
     * allows this because one is a function and the other a property.
     */
    fun queryPatmentResult(orderId: String) {
        launchRequest(
            {
                queryPatmentResult.value = contentRepository.queryPatmentResult(orderId)
            },
            { errorState.value = it }
        )
    }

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
        launchRequest(
            {
                // The nine arguments are passed to behaviorAdd in the order they were received.
                // Swapping two string parameters would compile but log the wrong fields.
                behaviorAddResult.value = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                    contentName, contentDetail, referer, behaviorDetail,
                )
            },
            { errorState.value = it }
        )
    }

    /**
     * 询问是否挽留本次购买
     */
    fun checkRetentionEligibility(
        packageId: Long,
        checkoutSessionId: String,
        checkoutEventCode: String = "CHECKOUT_ABANDON",
        requestId: String
    ) {
        launchRequest(
            {
                // Unlike createOrder, the caller supplies requestId here. When checkoutEventCode
                // is left out, it takes the default value from the signature.
                val requestData = V5RetentionEligibilityRequest(
                    packageId = packageId,
                    checkoutSessionId = checkoutSessionId,
                    checkoutEventCode = checkoutEventCode,
                    requestId = requestId
                )
                retentionEligibilityResult.value = memberRepository.retentionEligibility(requestData)
            },
            { errorState.value = it }
        )
    }

    fun closeRetention(retentionInstanceId: Long) {
        launchRequest(
            {
                // The error handler is empty, so a failed close leaves errorState unchanged and
                // retentionCloseResult not updated.
                retentionCloseResult.value = memberRepository.closeRetention(retentionInstanceId)
            },
            { }
        )
    }

}
