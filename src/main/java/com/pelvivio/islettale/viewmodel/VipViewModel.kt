/*
 * VipViewModel runs the network calls behind a VIP screen: banners, member packages, recharge,
 * behavior logging, subscription and joint-account checks. Most public methods pass launchRequest
 * a block that calls a repository and writes the result to its own LiveData. Their error blocks
 * copy the failure into the shared errorState. validateJointAccount is the exception: it launches
 * on viewModelScope itself and answers through a callback rather than LiveData.
 */
package com.pelvivio.islettale.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeData
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeRequest
import com.pelvivio.islettale.data.model.remote.member.V5MemberRechargeData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.MemberRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.launch

class VipViewModel : BaseViewModel() {

    /**
     * Each repository is created on its first use, so a screen that never calls one never builds
     * it; contentRepository serves both the package list and the subscription.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val memberRepository by lazy { MemberRepository() }
    private val systemRepository by lazy { SystemRepository() }

    /**
     * Each of these LiveData fields is set only by its matching method's success path; failures go
     * to errorState instead, so observers need to watch both.
     */
    val memberPackageListResult = MutableLiveData<List<MemberPackageData>>()
    val behaviorAddResult = MutableLiveData<String>()
    val memberRechargeResult = MutableLiveData<V5MemberRechargeData>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()
    val subscribeVipResult = MutableLiveData<MemberSubscribeData>()

    /**
     * A null bannerPosition is sent as an empty string through orEmpty rather than being left out.
     */
    fun bannerList(bannerPosition: String?) {
        launchRequest(
            requestBlock = {
                val list = systemRepository.bannerList(bannerPosition.orEmpty())
                bannerListResult.value = list
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * The recharge call takes no arguments; its returned data is published as it comes back.
     */
    fun memberRecharge() {
        launchRequest(
            requestBlock = {
                val data = memberRepository.recharge()
                memberRechargeResult.value = data
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * On each of the three handled paths, onResult is called once: (exists, null) on success, and
     * false plus an optional message on failure.
     */
    fun validateJointAccount(
        targetUserId: Long,
        onResult: (Boolean, String?) -> Unit,
    ) {
        viewModelScope.launch {
            try {
                val data = memberRepository.validateJointAccount(targetUserId)
                onResult(data.exists, null)
            } catch (e: ApiException) {
                // postApiError runs first; if isGloballyHandledError(e.code) is true, the callback
                // gets (false, null), leaving the message to that shared handling rather than
                // showing it twice.
                postApiError(e)
                onResult(false, if (!isGloballyHandledError(e.code)) e.message else null)
            } catch (e: Exception) {
                Log.e("VipViewModel", "validateJointAccount error", e)
                // Other exceptions are only logged, not posted, and a fixed fallback text is sent
                // when the exception has no message.
                onResult(false, e.message ?: "账号校验失败，请稍后重试")
            }
        }
    }

    /**
     * packageCode defaults to null and is passed to the repository unchanged, so a call with no
     * argument requests without a code.
     */
    fun memberPackageList(packageCode: String? = null) {
        launchRequest(
            requestBlock = {
                val list = contentRepository.memberPackageList(packageCode)
                memberPackageListResult.value = list
            },
            onError = {
                errorState.value = it
            }
        )
    }

    /**
     * All nine strings are forwarded to the repository by name, and the string it returns is
     * published to behaviorAddResult.
     */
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
            requestBlock = {
                val data = behaviorRepository.behaviorAdd(
                    triggerPoint = triggerPoint,
                    behaviorModule = behaviorModule,
                    behaviorType = behaviorType,
                    behaviorTarget = behaviorTarget,
                    behaviorTargetType = behaviorTargetType,
                    contentName = contentName,
                    contentDetail = contentDetail,
                    referer = referer,
                    behaviorDetail = behaviorDetail
                )
                behaviorAddResult.value = data
            },
            onError = {
                errorState.value = it
            }
        )
    }


    /**
     * The caller supplies every subscription field except deviceUserId and appPackageName, which
     * are filled in below.
     */
    fun subscribeVip(
        memberPackageId: Int,
        accountType: String,
        subject: String,
        channel: Int,
        callbackUrl: String,
        sourceType: String,
        currentType: String,
        sourceChannelId: String,
        sourceSubChannelId: String,
        productCommission: String,
        purchaseSource: String,
    ) {
        // The request is built before launching, so its fields, including the app package name,
        // are fixed at call time. deviceUserId is always sent as 0.
        val request = MemberSubscribeRequest(
            memberPackageId = memberPackageId,
            deviceUserId = 0, // 默认值
            accountType = accountType,
            subject = subject,
            channel = channel,
            callbackUrl = callbackUrl,
            appPackageName = App.instance.packageName,
            sourceType = sourceType,
            currentType = currentType,
            sourceChannelId = sourceChannelId,
            sourceSubChannelId = sourceSubChannelId,
            productCommission = productCommission,
            purchaseSource = purchaseSource,

            )
        // On success the subscription data goes to subscribeVipResult; on failure only errorState
        // changes, so subscribeVipResult keeps its previous value.
        launchRequest(
            requestBlock = {
                val data = contentRepository.memberSubscribe(request)
                subscribeVipResult.value = data
            },
            onError = {
                errorState.value = it
            }
        )
    }
}
