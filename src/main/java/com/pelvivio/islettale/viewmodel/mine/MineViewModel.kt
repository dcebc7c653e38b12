/*
 * Holds the observable state behind the "mine" screen and turns each screen request into a network
 * call. Each public method starts a coroutine-style request through a launcher inherited from
 * BaseViewModel and calls one lazily created repository. It writes the result into its own
 * MutableLiveData field, which the UI observes. Most failures go to the shared errorState. Image
 * uploads report to their own error field instead. The two unlock calls use a separate launcher
 * and answer failure with an event whose data is null.
 */
package com.pelvivio.islettale.viewmodel.mine

import androidx.lifecycle.MutableLiveData

import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.InviteBindData
import com.pelvivio.islettale.data.model.remote.activity.InviteRelationData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.square.CustomCreatePermissionData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditOptionsData
import com.pelvivio.islettale.data.model.remote.user.V5ProfileEditResultData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost

import java.io.File

class MineViewModel : BaseViewModel(), V5UnlockHost {

    /**
     * Each repository is created on first use and then kept for the life of this view model, so
     * screens that never call a given group of methods never build its repository.
     */
    private val behaviorRepository by lazy {
        BehaviorRepository()
    }
    private val userRepository by lazy {
        UserRepository()
    }
    private val contentRepository by lazy {
        ContentRepository()
    }
    private val systemRepository by lazy {
        SystemRepository()
    }
    private val squareRepository by lazy {
        SquareRepository()
    }
    private val signRepository by lazy {
        SignRepository()
    }
    private val unlockRepository by lazy {
        UnlockRepository()
    }

    /**
     * Both unlock fields are declared by V5UnlockHost. Their events carry the businessCode next to
     * the data, so an observer can tell which business a reply belongs to even when the data is
     * null.
     */
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent?>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent?>()
    val profileEditOptionsResult = MutableLiveData<V5ProfileEditOptionsData>()
    val profileEditSubmitResult = MutableLiveData<V5ProfileEditResultData>()
    val userInfoResult = MutableLiveData<UserInfoData>()
    val myRoleListResult = MutableLiveData<List<MyRoleListData>>()
    /**
     * Declared nullable because the repository result is stored as-is, with no empty-list
     * fallback.
     */
    val bannerListResult = MutableLiveData<List<BannerConfigData>?>()  // Banner 列表
    val userInfoUpdateResult = MutableLiveData<Boolean>()
    /**
     * A successful upload and a failed upload are reported on two separate fields. Observers
     * therefore need both to learn when an upload has ended.
     */
    val uploadImageResult = MutableLiveData<String?>()
    val uploadImageError = MutableLiveData<String?>()
    val behaviorAddResult = MutableLiveData<String?>()
    val customCreatePermissionResult = MutableLiveData<CustomCreatePermissionData>()
    val customRoleUnlockResult = MutableLiveData<Boolean>()
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()
    val inviteBindResult = MutableLiveData<InviteBindData>()
    val inviteRelationResult = MutableLiveData<InviteRelationData>()

    fun findUserInfo() {
        launchRequest({
            // Results are assigned through .value, which LiveData only allows on the main thread,
            // so the launcher's block must run there.
            userInfoResult.value =
                userRepository.findUserInfo()
        }, onError = {
            errorState.value = it
        })
    }

    fun getMyRoleList() {
        launchRequest({
            myRoleListResult.value =
                contentRepository.myRoleList()
        }, onError = {
            errorState.value = it
        })
    }

    /**
     * 获取 Banner 配置列表
     *
     * @param bannerPosition Banner 位置
     */
    fun bannerList(bannerPosition: String? = "mine") {
        launchRequest({
            // The default "mine" only applies when the argument is left out. An explicit null
            // reaches orEmpty and is sent as "", so bannerList(null) asks for the "" position.
            bannerListResult.value = systemRepository.bannerList(bannerPosition.orEmpty())
        }, onError = {
            errorState.value = it
        })
    }

    /**
     * 行为上报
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
        launchRequest({
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail,
            )
        }, onError = {
            errorState.value = it
        })
    }

    fun userInfoUpdate(userNickname: String?) {
        launchRequest({
            userInfoUpdateResult.value =
                userRepository.userInfoUpdate(
                    userNickname.orEmpty()
                )
        }, onError = {
            errorState.value = it
        })
    }

    fun uploadImage(file: File) {
        launchRequest({
            uploadImageResult.value = systemRepository.uploadImage(file)
        }, onError = {
            uploadImageError.value = it
        })
    }

    override fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
    ) {
        // This launcher differs from the one the other methods use. Its failures never reach
        // errorState and are instead turned into a V5UnlockEvent.
        launchRequestNoLoading({
            val data = unlockRepository.unlockQuery(
                requestId = requestId,
                businessCode = businessCode,
                aiId = aiId?.toLong(),
                resourceId = resourceId,
            )
            unlockQueryResult.value = V5UnlockEvent(businessCode, data)
        }, onError = {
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
        // Follows the same pattern as unlockQuery: on success the repository data is wrapped with
        // the businessCode, and on failure null data is posted.
        launchRequestNoLoading({
            val data = unlockRepository.unlockComplete(
                requestId = requestId,
                operationId = operationId,
                businessCode = businessCode,
                aiId = aiId?.toLong(),
                resourceId = resourceId,
                methodCode = methodCode,
                optionCode = optionCode,
                groupId = groupId,
            )
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, data)
        }, onError = {
            unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null)
        })
    }

    fun profileEditOptions(fieldCode: String) {
        launchRequest({
            profileEditOptionsResult.value = userRepository.profileEditOptions(fieldCode)
        }, onError = {
            errorState.value = it
        })
    }

    /**
     * The operationId defaults to null and is passed through unchanged. A caller that got one from
     * a prior unlock step can hand it back here.
     */
    fun submitProfileEdit(requestId: String, fieldCode: String, value: String, operationId: String? = null) {
        launchRequest({
            profileEditSubmitResult.value =
                userRepository.submitProfileEdit(requestId, fieldCode, value, operationId)
        }, onError = {
            errorState.value = it
        })
    }

    fun coinBalance() {
        launchRequest({
            coinBalanceResult.value = userRepository.coinBalance()
        }, onError = {
            errorState.value = it
        })
    }

    fun inviteBind(inviteCode: String?, bindType: String = "CODE") {
        launchRequest({
            // A null inviteCode is sent as "". The bindType is "CODE" unless the caller gives
            // another value.
            inviteBindResult.value = signRepository.inviteBind(inviteCode.orEmpty(), bindType)
        }, onError = {
            errorState.value = it
        })
    }

    fun inviteRelation() {
        launchRequest({
            inviteRelationResult.value = signRepository.inviteRelation()
        }, onError = {
            errorState.value = it
        })
    }

    fun customCreatePermission() {
        launchRequest({
            customCreatePermissionResult.value = squareRepository.customCreatePermission()
        }, onError = {
            errorState.value = it
        })
    }

    fun customRoleUnlock(groupId: String) {
        launchRequest({
            // The outcome is a Boolean stored as-is, and a thrown error produces no value on this
            // field at all.
            customRoleUnlockResult.value = squareRepository.customRoleUnlock(groupId)
        }, onError = {
            errorState.value = it
        })
    }
}
